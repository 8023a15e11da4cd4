/*
 * Holds string identifiers; each field's value is the hexadecimal part of its name in decimal, all
 * under 7f11.
 */
package app.resources;

public final class StringIds {
    /**
     * 0x7f110000 is 2131820544, so 7f110001 gives 2131820545 and 7f110011 adds 17 for 2131820561.
     */
    public static int string_7f110001 = 2131820545;
    public static int string_7f110006 = 2131820550;
    public static int string_7f110007 = 2131820551;
    public static int string_7f110008 = 2131820552;
    public static int string_7f110009 = 2131820553;
    public static int string_7f11000a = 2131820554;
    public static int string_7f11000b = 2131820555;
    public static int string_7f11000c = 2131820556;
    public static int string_7f11000d = 2131820557;
    public static int string_7f11000e = 2131820558;
    public static int string_7f11000f = 2131820559;
    public static int string_7f110010 = 2131820560;
    public static int string_7f110011 = 2131820561;
}
