/*
 * Four color identifiers; each value is its field name's hex part in decimal.
 */
package app.resources;

public final class ColorIds {
    public static int color_7f120004 = 2131886084;
    public static int color_7f120239 = 2131886649;
    public static int color_7f120245 = 2131886661;
    public static int color_7f120246 = 2131886662;
}
