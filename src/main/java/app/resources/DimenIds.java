/*
 * Holds dimension identifiers; each value is the decimal form of its field name's hexadecimal
 * part, all under 7f07.
 */
package app.resources;

public final class DimenIds {
    public static int dimen_7f070009 = 2131165193;
    public static int dimen_7f07000a = 2131165194;
    public static int dimen_7f070016 = 2131165206;
    public static int dimen_7f070017 = 2131165207;
    public static int dimen_7f070036 = 2131165238;
    public static int dimen_7f070037 = 2131165239;
    public static int dimen_7f07003b = 2131165243;
    public static int dimen_7f07003c = 2131165244;
    public static int dimen_7f07003d = 2131165245;
    /**
     * Numbering jumps here: 7f07003d is followed by 7f070326, which is 2131165990.
     */
    public static int dimen_7f070326 = 2131165990;
    public static int dimen_7f070327 = 2131165991;
    public static int dimen_7f070329 = 2131165993;
    public static int dimen_7f07032a = 2131165994;
}
