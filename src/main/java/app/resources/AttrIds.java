/*
 * Holds integer attribute identifiers as static fields read by name. Each value is the decimal
 * form of the hexadecimal part of its field name: attr_7f04045f is 0x7f04045f, which is
 * 2130969695. All of the values share the 7f04 prefix. The fields are static but not final, so
 * they are not constant expressions and cannot serve as switch case labels.
 */
package app.resources;

public final class AttrIds {
    /**
     * The value 2130969007 also appears inside StyleableIds.attrs_01010057_127 at position 66.
     * Likewise, attr_7f040004's value 2130968580 sits there at position 4.
     */
    public static int attr_7f0401af = 2130969007;
    public static int attr_7f0401b7 = 2130969015;
    public static int attr_7f04025f = 2130969183;
    public static int attr_7f0402f3 = 2130969331;
    public static int attr_7f0402f4 = 2130969332;
    public static int attr_7f04039f = 2130969503;
    public static int attr_7f0403d2 = 2130969554;
    public static int attr_7f0403d4 = 2130969556;
    public static int attr_7f0403f3 = 2130969587;
    public static int attr_7f040425 = 2130969637;
    public static int attr_7f04045f = 2130969695;
    public static int attr_7f0404b0 = 2130969776;
    public static int attr_7f0404f3 = 2130969843;
    public static int attr_7f0404f4 = 2130969844;
    /**
     * Declaration order is not numeric: the run from 7f0401af to 7f0404f4 comes before this run
     * starting at 7f040004, and no value depends on that order.
     */
    public static int attr_7f040004 = 2130968580;
    public static int attr_7f040005 = 2130968581;
    public static int attr_7f040007 = 2130968583;
    public static int attr_7f040009 = 2130968585;
    public static int attr_7f04000a = 2130968586;
    public static int attr_7f04000b = 2130968587;
    public static int attr_7f04000c = 2130968588;
    public static int attr_7f04000e = 2130968590;
    public static int attr_7f04001a = 2130968602;
    public static int attr_7f04001e = 2130968606;
    public static int attr_7f040021 = 2130968609;
    public static int attr_7f040022 = 2130968610;
    public static int attr_7f04002d = 2130968621;
    public static int attr_7f04002e = 2130968622;
    public static int attr_7f04002f = 2130968623;
    public static int attr_7f040045 = 2130968645;
    public static int attr_7f0400a6 = 2130968742;
    public static int attr_7f0400c3 = 2130968771;
    public static int attr_7f0400ce = 2130968782;
    public static int attr_7f040105 = 2130968837;
    public static int attr_7f040107 = 2130968839;
    public static int attr_7f040109 = 2130968841;
    public static int attr_7f04010a = 2130968842;
    public static int attr_7f04010b = 2130968843;
    public static int attr_7f04013c = 2130968892;
    public static int attr_7f040192 = 2130968978;
}
