/*
 * Holds integer view identifiers as static fields. Each value is the decimal form of the
 * hexadecimal part of its field name: id_7f090034 is 0x7f090034, which is 2131296308. The fields
 * are static but not final, so they are not constant expressions and cannot serve as switch case
 * labels; code reading them picks up the current field value at run time.
 */
package app.resources;

public final class ViewIds {
    public static int id_7f0901eb = 2131296747;
    public static int id_7f090201 = 2131296769;
    public static int id_7f090202 = 2131296770;
    public static int id_7f090210 = 2131296784;
    public static int id_7f090211 = 2131296785;
    public static int id_7f090212 = 2131296786;
    public static int id_7f090216 = 2131296790;
    /**
     * The list leaves off at 7f090216 above and restarts here at 7f090034; declaration order
     * affects no value.
     */
    public static int id_7f090034 = 2131296308;
    public static int id_7f090035 = 2131296309;
    public static int id_7f090036 = 2131296310;
    public static int id_7f090039 = 2131296313;
    public static int id_7f09003a = 2131296314;
    public static int id_7f09003c = 2131296316;
    public static int id_7f090040 = 2131296320;
    public static int id_7f090042 = 2131296322;
    public static int id_7f090043 = 2131296323;
    public static int id_7f090048 = 2131296328;
    public static int id_7f090072 = 2131296370;
    public static int id_7f090092 = 2131296402;
    public static int id_7f090093 = 2131296403;
    public static int id_7f09009b = 2131296411;
    public static int id_7f09009c = 2131296412;
    public static int id_7f0900a6 = 2131296422;
    public static int id_7f0900c7 = 2131296455;
    public static int id_7f0900ef = 2131296495;
    public static int id_7f09013f = 2131296575;
    public static int id_7f09018a = 2131296650;
    public static int id_7f0901b1 = 2131296689;
    public static int id_7f0901b2 = 2131296690;
    public static int id_7f0901b3 = 2131296691;
    public static int id_7f0901c8 = 2131296712;
    public static int id_7f0901d6 = 2131296726;
    public static int id_7f0901da = 2131296730;
}
