/*
 * Holds attribute id arrays together with int fields that give positions within them, so code can
 * pick one entry of an array by name. Apart from noAttrs and emptyAttrs, an array's name gives its
 * first element in hex and then its element count: attrs_7f04004e_29 holds 29 values beginning
 * with 2130968654, which is 0x7f04004e. The index fields are declared in an interleaved order
 * unrelated to their arrays, and each field's value equals the N in its _indexN suffix. All fields
 * are static but not final, so none is a compile-time constant.
 */
package app.resources;

// Fields ending in _indexN hold the position of an attribute within the array of the same prefix.
public final class StyleableIds {
    /**
     * Example: attrs_7f04004e_6_index2 selects attrs_7f04004e_6[2], which is 2130968824.
     * attrs_7f04004e_29_index2 is also 2 but selects 2130968662, because the two arrays agree only
     * at positions 0 and 1. The count in the prefix is what keeps such index fields apart.
     */
    public static int attrs_7f04004e_6_index2 = 2;
    public static int attrs_01010057_127_index1 = 1;
    public static int attrs_01010002_23_index4 = 4;
    public static int attrs_01010124_14_index13 = 13;
    /**
     * This field has no initializer, so Java's default makes it 0, pointing at
     * attrs_010100d0_3[0], which is 16842960. Every _index0 field in the class relies on that
     * default rather than an explicit = 0.
     */
    public static int attrs_010100d0_3_index0;
    public static int attrs_7f04004e_6_index3 = 3;
    /**
     * Counting from 0 through attrs_01010057_127, position 86 holds 2130969502. Only positions 0,
     * 1, 86 and 116 to 126 of that array have index fields; its other entries have no named
     * position.
     */
    public static int attrs_01010057_127_index86 = 86;
    public static int attrs_01010002_23_index5 = 5;
    public static int attrs_010100d0_3_index1 = 1;
    public static int attrs_7f04004e_6_index4 = 4;
    /**
     * Position 116 holds 2130969887. The run ends at index126, the last slot of a 0-based array of
     * 127 elements, which holds 2130969911.
     */
    public static int attrs_01010057_127_index116 = 116;
    public static int attrs_01010002_23_index6 = 6;
    public static int attrs_01010095_16_index0;
    public static int attrs_010100d0_3_index2 = 2;
    public static int attrs_7f04004e_6_index5 = 5;
    public static int attrs_01010057_127_index117 = 117;
    public static int attrs_01010002_23_index7 = 7;
    public static int attrs_01010095_16_index1 = 1;
    public static int attrs_01010057_127_index118 = 118;
    public static int attrs_01010002_23_index8 = 8;
    public static int attrs_01010095_16_index2 = 2;
    public static int attrs_01010057_127_index119 = 119;
    public static int attrs_01010002_23_index9 = 9;
    public static int attrs_01010095_16_index3 = 3;
    /**
     * attrs_010100f2_8 has a field for each of its 8 positions: index1 gives 2130968738, and
     * index7 gives the last value, 2130969625. Its first element, 16842994, is 0x010100f2, the hex
     * in its name.
     */
    public static int attrs_010100f2_8_index0;
    public static int attrs_01010057_127_index120 = 120;
    public static int attrs_01010002_23_index10 = 10;
    public static int attrs_01010095_16_index4 = 4;
    public static int attrs_010100f2_8_index1 = 1;
    public static int attrs_01010057_127_index121 = 121;
    public static int attrs_01010002_23_index11 = 11;
    public static int attrs_01010095_16_index5 = 5;
    public static int attrs_010100f2_8_index2 = 2;
    public static int attrs_01010057_127_index122 = 122;
    public static int attrs_01010002_23_index12 = 12;
    /**
     * attrs_01010095_16 has fields for positions 0 to 5 and 10 to 15 only; no field names
     * positions 6 to 9. Position 10 holds 16843692.
     */
    public static int attrs_01010095_16_index10 = 10;
    public static int attrs_010100f2_8_index3 = 3;
    public static int attrs_01010057_127_index123 = 123;
    public static int attrs_01010002_23_index13 = 13;
    public static int attrs_01010095_16_index11 = 11;
    public static int attrs_010100f2_8_index4 = 4;
    public static int attrs_01010057_127_index124 = 124;
    public static int attrs_01010002_23_index14 = 14;
    public static int attrs_01010095_16_index12 = 12;
    public static int attrs_010100f2_8_index5 = 5;
    public static int attrs_01010057_127_index125 = 125;
    public static int attrs_01010002_23_index15 = 15;
    public static int attrs_01010095_16_index13 = 13;
    public static int attrs_010100f2_8_index6 = 6;
    public static int attrs_01010057_127_index126 = 126;
    public static int attrs_01010002_23_index16 = 16;
    public static int attrs_01010095_16_index14 = 14;
    public static int attrs_010100f2_8_index7 = 7;
    public static int attrs_01010002_23_index17 = 17;
    public static int attrs_01010095_16_index15 = 15;
    /**
     * attrs_7f040033_1 has a single element, 2130968627, so 0 is its only valid position. Any
     * larger index would throw ArrayIndexOutOfBoundsException.
     */
    public static int attrs_7f040033_1_index0;
    public static int attrs_01010002_23_index18 = 18;
    public static int attrs_01010002_23_index19 = 19;
    /**
     * attrs_010100af_30 has fields for 0 and for 2 through 29, but none for position 1, whose
     * element is 16843072. index29 reaches the last value, 2130969838.
     */
    public static int attrs_010100af_30_index0;
    /**
     * attrs_01010119_4 has fields for positions 1 to 3 but no _index0 field.
     */
    public static int attrs_01010119_4_index1 = 1;
    public static int attrs_01010108_4_index0;
    public static int attrs_01010002_23_index20 = 20;
    public static int attrs_010100af_30_index2 = 2;
    public static int attrs_01010119_4_index2 = 2;
    public static int attrs_01010108_4_index1 = 1;
    public static int attrs_01010002_23_index21 = 21;
    public static int attrs_010100af_30_index3 = 3;
    public static int attrs_01010119_4_index3 = 3;
    public static int attrs_01010108_4_index2 = 2;
    public static int attrs_01010002_23_index22 = 22;
    public static int attrs_010100af_30_index4 = 4;
    public static int attrs_01010108_4_index3 = 3;
    public static int attrs_010100af_30_index5 = 5;
    /**
     * attrs_01010142_4, attrs_01010107_4 and attrs_01010108_4 are each named at all four of their
     * positions.
     */
    public static int attrs_01010142_4_index0;
    /**
     * attrs_010100ae_9 is named only at positions 1, 5, 7 and 8. Position 8, its last, holds
     * 2130969673.
     */
    public static int attrs_010100ae_9_index1 = 1;
    public static int attrs_010100af_30_index6 = 6;
    public static int attrs_01010142_4_index1 = 1;
    public static int attrs_01010107_4_index0;
    public static int attrs_010100ae_9_index5 = 5;
    public static int attrs_010100af_30_index7 = 7;
    public static int attrs_01010142_4_index2 = 2;
    public static int attrs_01010107_4_index1 = 1;
    public static int attrs_010100ae_9_index7 = 7;
    public static int attrs_010100af_30_index8 = 8;
    public static int attrs_01010142_4_index3 = 3;
    public static int attrs_01010107_4_index2 = 2;
    public static int attrs_010100ae_9_index8 = 8;
    public static int attrs_010100af_30_index9 = 9;
    public static int attrs_01010107_4_index3 = 3;
    public static int attrs_010100af_30_index10 = 10;
    public static int attrs_01010034_7_index0;
    /**
     * attrs_01010176_3 has index0 and index2 but no index1; index2 reaches its last value,
     * 2130969491.
     */
    public static int attrs_01010176_3_index0;
    public static int attrs_010100af_30_index11 = 11;
    public static int attrs_01010034_7_index1 = 1;
    public static int attrs_01010176_3_index2 = 2;
    public static int attrs_010100af_30_index12 = 12;
    /**
     * attrs_7f04004e_29 is named at 18 of its 29 positions: 0 to 3, 7, 9, 10, 12 to 15, 17, 20, 22
     * and 25 to 28. The value 2130969840 sits at index28 here but at index5 in attrs_7f04004e_6,
     * so one attribute can hold different positions in different arrays.
     */
    public static int attrs_7f04004e_29_index0;
    public static int attrs_01010034_7_index2 = 2;
    /**
     * attrs_010100af_9 and attrs_010100af_30 both begin with 16842927 but differ after that. Their
     * index fields are told apart only by the _9 or _30 in the prefix. The _9 array is named at
     * all nine of its positions.
     */
    public static int attrs_010100af_9_index0;
    public static int attrs_010100af_30_index13 = 13;
    public static int attrs_7f04004e_29_index1 = 1;
    public static int attrs_01010034_7_index3 = 3;
    public static int attrs_010100af_9_index1 = 1;
    public static int attrs_010100af_30_index14 = 14;
    public static int attrs_7f04004e_29_index2 = 2;
    public static int attrs_01010034_7_index4 = 4;
    public static int attrs_010100af_9_index2 = 2;
    public static int attrs_7f040395_2_index0;
    public static int attrs_010100af_30_index15 = 15;
    public static int attrs_7f04004e_29_index3 = 3;
    public static int attrs_01010034_7_index5 = 5;
    public static int attrs_010100af_9_index3 = 3;
    public static int attrs_7f040395_2_index1 = 1;
    public static int attrs_010100af_30_index16 = 16;
    public static int attrs_7f04004e_29_index7 = 7;
    public static int attrs_01010034_7_index6 = 6;
    public static int attrs_010100af_9_index4 = 4;
    public static int attrs_010100af_30_index17 = 17;
    public static int attrs_7f04004e_29_index9 = 9;
    public static int attrs_010100af_9_index5 = 5;
    public static int attrs_010100af_30_index18 = 18;
    public static int attrs_7f04004e_29_index10 = 10;
    /**
     * Three arrays begin with 16842804: attrs_01010034_7, _22 and _29. The _22 array is named only
     * at positions 1 to 15, 18 and 19; index18 gives 2130969243 and index19 gives 2130969322.
     */
    public static int attrs_01010034_22_index1 = 1;
    public static int attrs_010100af_9_index6 = 6;
    /**
     * The last value of attrs_010100b2_5, 2130969527, is reached by index4. The same value sits at
     * index17 of attrs_010100af_30 and index22 of attrs_7f04004e_29, so a position only means
     * something together with its own array.
     */
    public static int attrs_010100b2_5_index0;
    public static int attrs_010100af_30_index19 = 19;
    public static int attrs_7f04004e_29_index12 = 12;
    public static int attrs_01010034_22_index2 = 2;
    public static int attrs_010100af_9_index7 = 7;
    public static int attrs_010100b2_5_index1 = 1;
    public static int attrs_010100af_30_index20 = 20;
    public static int attrs_7f04004e_29_index13 = 13;
    public static int attrs_01010034_22_index3 = 3;
    public static int attrs_010100af_9_index8 = 8;
    public static int attrs_010100b2_5_index2 = 2;
    public static int attrs_010100af_30_index21 = 21;
    public static int attrs_7f04004e_29_index14 = 14;
    public static int attrs_01010034_22_index4 = 4;
    public static int attrs_010100b2_5_index3 = 3;
    public static int attrs_010100af_30_index22 = 22;
    public static int attrs_7f04004e_29_index15 = 15;
    public static int attrs_01010034_22_index5 = 5;
    public static int attrs_010100b2_5_index4 = 4;
    public static int attrs_010100af_30_index23 = 23;
    public static int attrs_7f04004e_29_index17 = 17;
    public static int attrs_01010034_22_index6 = 6;
    public static int attrs_010102ac_2_index0;
    public static int attrs_010100af_30_index24 = 24;
    public static int attrs_7f04004e_29_index20 = 20;
    public static int attrs_01010034_22_index7 = 7;
    public static int attrs_010102ac_2_index1 = 1;
    /**
     * attrs_01010124_14 is named at all 14 of its positions, though index13 is declared well above
     * index0; declaration order carries no meaning here.
     */
    public static int attrs_01010124_14_index0;
    public static int attrs_010100af_30_index25 = 25;
    public static int attrs_7f04004e_29_index22 = 22;
    public static int attrs_01010034_22_index8 = 8;
    public static int attrs_01010124_14_index1 = 1;
    public static int attrs_010100af_30_index26 = 26;
    public static int attrs_7f04004e_29_index25 = 25;
    public static int attrs_01010034_22_index9 = 9;
    /**
     * attrs_0101000e_6 is named at all six of its positions; index5 gives 16843232.
     */
    public static int attrs_0101000e_6_index0;
    public static int attrs_01010124_14_index2 = 2;
    public static int attrs_010100af_30_index27 = 27;
    public static int attrs_7f04004e_29_index26 = 26;
    public static int attrs_01010034_22_index10 = 10;
    public static int attrs_0101000e_6_index1 = 1;
    public static int attrs_01010124_14_index3 = 3;
    public static int attrs_010100af_30_index28 = 28;
    public static int attrs_7f04004e_29_index27 = 27;
    public static int attrs_01010034_22_index11 = 11;
    public static int attrs_0101000e_6_index2 = 2;
    public static int attrs_01010124_14_index4 = 4;
    public static int attrs_010100af_30_index29 = 29;
    public static int attrs_7f04004e_29_index28 = 28;
    public static int attrs_01010034_22_index12 = 12;
    public static int attrs_0101000e_6_index3 = 3;
    public static int attrs_01010124_14_index5 = 5;
    public static int attrs_01010034_22_index13 = 13;
    public static int attrs_0101000e_6_index4 = 4;
    public static int attrs_01010124_14_index6 = 6;
    /**
     * attrs_01010000_5 is named only at positions 0 and 4; index4 gives its last value,
     * 2130969797.
     */
    public static int attrs_01010000_5_index0;
    /**
     * This field refers to the one-element attrs_010100b3_1, not attrs_010100b3_4, even though
     * both arrays start with 16842931.
     */
    public static int attrs_010100b3_1_index0;
    public static int attrs_01010034_22_index14 = 14;
    public static int attrs_0101000e_6_index5 = 5;
    public static int attrs_01010124_14_index7 = 7;
    public static int attrs_01010000_5_index4 = 4;
    public static int attrs_01010034_22_index15 = 15;
    public static int attrs_01010124_14_index8 = 8;
    public static int attrs_0101013f_1_index0;
    public static int attrs_01010034_22_index18 = 18;
    /**
     * attrs_01010002_23 is named at every one of its 23 positions: index0 gives 16842754 and
     * index22 gives 2130969849.
     */
    public static int attrs_01010002_23_index0;
    public static int attrs_01010124_14_index9 = 9;
    public static int attrs_010100d4_3_index0;
    public static int attrs_01010034_22_index19 = 19;
    public static int attrs_01010002_23_index1 = 1;
    public static int attrs_01010124_14_index10 = 10;
    public static int attrs_010100d4_3_index1 = 1;
    public static int attrs_01010002_23_index2 = 2;
    public static int attrs_01010124_14_index11 = 11;
    public static int attrs_010100d4_3_index2 = 2;
    public static int attrs_7f04004e_6_index0;
    public static int attrs_01010057_127_index0;
    public static int attrs_01010002_23_index3 = 3;
    public static int attrs_01010124_14_index12 = 12;
    public static int[] attrs_7f04004e_29 = {2130968654, 2130968661, 2130968662, 2130968908, 2130968909, 2130968910,
            2130968911, 2130968912, 2130968913, 2130968954, 2130968981, 2130968982, 2130969016, 2130969152, 2130969160,
            2130969166, 2130969167, 2130969171, 2130969189, 2130969214, 2130969340, 2130969472, 2130969527, 2130969546,
            2130969547, 2130969679, 2130969683, 2130969826, 2130969840};
    public static int[] attrs_010100b3_1 = {16842931};
    public static int[] attrs_0101013f_1 = {16843071};
    /**
     * noAttrs and emptyAttrs start as two separate zero-length arrays. Any index into either
     * throws ArrayIndexOutOfBoundsException, and the two are not == to each other.
     */
    public static int[] noAttrs = new int[0];
    public static int[] attrs_7f04004e_6 = {2130968654, 2130968661, 2130968824, 2130969152, 2130969683, 2130969840};
    public static int[] attrs_7f0401d7_2 = {2130969047, 2130969196};
    /**
     * Where an array mixes values near 16842752 with values near 2130968576, as this one does,
     * every smaller value comes before every larger one. The same holds for each mixed array in
     * this class.
     */
    public static int[] attrs_010100f2_8 = {16842994, 2130968738, 2130968741, 2130969329, 2130969330, 2130969468,
            2130969617, 2130969625};
    public static int[] emptyAttrs = new int[0];
    public static int[] attrs_01010119_4 = {16843033, 2130969648, 2130969823, 2130969824};
    public static int[] attrs_01010142_4 = {16843074, 2130969817, 2130969818, 2130969819};
    public static int[] attrs_01010034_7 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static int[] attrs_01010034_22 = {16842804, 2130968647, 2130968648, 2130968649, 2130968650, 2130968651,
            2130968994, 2130968995, 2130968996, 2130968997, 2130968999, 2130969000, 2130969001, 2130969002, 2130969020,
            2130969082, 2130969118, 2130969127, 2130969243, 2130969322, 2130969732, 2130969787};
    /**
     * Counting from 0 across its lines, 16842839 and 16842926 fill positions 0 and 1. They are the
     * only values here below 2130968576; the larger values start with 2130968578 at position 2.
     */
    public static int[] attrs_01010057_127 = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581,
            2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590,
            2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
            2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
            2130968610, 2130968616, 2130968620, 2130968621, 2130968622, 2130968623, 2130968645, 2130968711, 2130968730,
            2130968731, 2130968732, 2130968733, 2130968734, 2130968742, 2130968743, 2130968771, 2130968782, 2130968837,
            2130968838, 2130968839, 2130968841, 2130968842, 2130968843, 2130968844, 2130968869, 2130968871, 2130968892,
            2130968923, 2130968972, 2130968977, 2130968978, 2130968984, 2130968989, 2130969007, 2130969008, 2130969012,
            2130969013, 2130969015, 2130969166, 2130969183, 2130969325, 2130969326, 2130969327, 2130969328, 2130969331,
            2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969502,
            2130969503, 2130969504, 2130969526, 2130969528, 2130969554, 2130969556, 2130969557, 2130969558, 2130969582,
            2130969587, 2130969589, 2130969590, 2130969636, 2130969637, 2130969695, 2130969755, 2130969757, 2130969758,
            2130969759, 2130969761, 2130969762, 2130969763, 2130969764, 2130969775, 2130969776, 2130969843, 2130969844,
            2130969846, 2130969847, 2130969887, 2130969902, 2130969903, 2130969904, 2130969905, 2130969906, 2130969907,
            2130969908, 2130969909, 2130969910, 2130969911};
    public static int[] attrs_7f040033_1 = {2130968627};
    public static int[] attrs_01010108_4 = {16843016, 2130968768, 2130968769, 2130968770};
    public static int[] attrs_01010107_4 = {16843015, 2130968735, 2130968744, 2130968745};
    public static int[] attrs_7f040040_8 = {2130968640, 2130968641, 2130968691, 2130968836, 2130968998, 2130969134,
            2130969635, 2130969798};
    public static int[] attrs_010100af_9 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968982, 2130968987,
            2130969405, 2130969611};
    public static int[] attrs_010100b3_4 = {16842931, 16842996, 16842997, 16843137};
    public static int[] attrs_010102ac_2 = {16843436, 16843437};
    public static int[] attrs_0101000e_6 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static int[] attrs_01010002_23 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
            16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968629,
            2130968907, 2130969178, 2130969179, 2130969480, 2130969609, 2130969849};
    public static int[] attrs_010100ae_9 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
            2130969543, 2130969673};
    public static int[] attrs_01010176_3 = {16843126, 16843465, 2130969491};
    public static int[] attrs_7f04043b_1 = {2130969659};
    public static int[] attrs_7f040395_2 = {2130969493, 2130969500};
    public static int[] attrs_01010034_29 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364,
            2130968633, 2130968634, 2130968646, 2130968653, 2130968663, 2130968817, 2130968897, 2130968964, 2130969136,
            2130969151, 2130969159, 2130969180, 2130969245, 2130969551, 2130969552, 2130969579, 2130969580, 2130969581,
            2130969678, 2130969687, 2130969881, 2130969893};
    public static int[] attrs_010100b2_5 = {16842930, 16843126, 16843131, 16843362, 2130969527};
    public static int[] attrs_01010124_14 = {16843044, 16843045, 16843074, 2130969616, 2130969642, 2130969691,
            2130969692, 2130969696, 2130969809, 2130969810, 2130969811, 2130969854, 2130969866, 2130969867};
    public static int[] attrs_01010095_16 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
            16843106, 16843107, 16843108, 16843692, 16844165, 2130969118, 2130969127, 2130969732, 2130969787};
    public static int[] attrs_010100af_30 = {16842927, 16843072, 2130968736, 2130968825, 2130968826, 2130968908,
            2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130969340, 2130969342, 2130969397, 2130969406,
            2130969469, 2130969470, 2130969527, 2130969679, 2130969681, 2130969682, 2130969826, 2130969830, 2130969831,
            2130969832, 2130969833, 2130969834, 2130969835, 2130969837, 2130969838};
    public static int[] attrs_01010000_5 = {16842752, 16842970, 2130969495, 2130969498, 2130969797};
    public static int[] attrs_010100d4_3 = {16842964, 2130968663, 2130968664};
    /**
     * All three positions of attrs_010100d0_3 are named; index2 gives 16842995.
     */
    public static int[] attrs_010100d0_3 = {16842960, 16842994, 16842995};
}
