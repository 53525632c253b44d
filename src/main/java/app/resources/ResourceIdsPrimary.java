/*
 * Holds a flat table of int constants with no behaviour, so nothing here computes a result, shares
 * mutable state or needs calls in any order. Each name, read as hexadecimal after its prefix,
 * spells its own value, and every value lies between 0x7F0C0020 (2131492896) and 0x7F0C0218
 * (2131493400). Callers read the fields statically, and because each is a compile-time constant,
 * the compiler copies the value into every class that uses it when that class is compiled.
 */
package app.resources;

/**
 * Being abstract, the class cannot be created with new, and it declares no methods. Its fields are
 * reached either qualified, as in ResourceIdsPrimary.ID_7F0C00BA, or unqualified from a subclass,
 * which inherits the static fields.
 */
public abstract class ResourceIdsPrimary {

    /**
     * Worked check of the naming rule: 0x7F0C0000 is 2131492864, and 0xBA adds 186, giving
     * 2131493050. Every field in this class passes the same check, so changing a name or a value
     * without the other breaks that correspondence.
     */
    public static final int ID_7F0C00BA = 2131493050;
    /**
     * Declaration order is not numeric. The rows interleave three ascending runs (from 0x00BA,
     * 0x0118 and 0x016D upward), and Java ignores field order for constants, so an entry can be
     * inserted anywhere without changing any value.
     */
    public static final int ID_7F0C0118 = 2131493144;
    public static final int ID_7F0C016D = 2131493229;
    public static final int ID_7F0C00BB = 2131493051;
    public static final int ID_7F0C0119 = 2131493145;
    public static final int ID_7F0C016E = 2131493230;
    public static final int ID_7F0C00BC = 2131493052;
    public static final int ID_7F0C011A = 2131493146;
    /**
     * A run can skip numbers: 0x016E (2131493230) is followed by 0x0170 (2131493232), and no field
     * here holds 2131493231, so adding 1 to ID_7F0C016E does not yield a declared constant.
     */
    public static final int ID_7F0C0170 = 2131493232;
    public static final int ID_7F0C00BD = 2131493053;
    public static final int ID_7F0C011B = 2131493147;
    public static final int ID_7F0C0171 = 2131493233;
    public static final int ID_7F0C00BE = 2131493054;
    public static final int ID_7F0C011C = 2131493148;
    public static final int ID_7F0C0172 = 2131493234;
    public static final int ID_7F0C00BF = 2131493055;
    public static final int ID_7F0C011D = 2131493149;
    public static final int ID_7F0C0175 = 2131493237;
    public static final int ID_7F0C00C0 = 2131493056;
    public static final int ID_7F0C011F = 2131493151;
    public static final int ID_7F0C0177 = 2131493239;
    public static final int ID_7F0C00C1 = 2131493057;
    public static final int ID_7F0C0120 = 2131493152;
    public static final int ID_7F0C0179 = 2131493241;
    public static final int ID_7F0C00C3 = 2131493059;
    public static final int ID_7F0C0121 = 2131493153;
    public static final int ID_7F0C017A = 2131493242;
    public static final int ID_7F0C00C4 = 2131493060;
    public static final int ID_7F0C0122 = 2131493154;
    public static final int ID_7F0C0189 = 2131493257;
    public static final int ID_7F0C00C5 = 2131493061;
    public static final int ID_7F0C0123 = 2131493155;
    public static final int ID_7F0C018A = 2131493258;
    public static final int ID_7F0C00C6 = 2131493062;
    public static final int ID_7F0C0124 = 2131493156;
    public static final int ID_7F0C018B = 2131493259;
    public static final int ID_7F0C00C7 = 2131493063;
    public static final int ID_7F0C0125 = 2131493157;
    public static final int ID_7F0C0193 = 2131493267;
    public static final int ID_7F0C00C8 = 2131493064;
    public static final int ID_7F0C0126 = 2131493158;
    public static final int ID_7F0C0197 = 2131493271;
    public static final int ID_7F0C00C9 = 2131493065;
    public static final int ID_7F0C0127 = 2131493159;
    public static final int ID_7F0C01A3 = 2131493283;
    public static final int ID_7F0C00CA = 2131493066;
    public static final int ID_7F0C0128 = 2131493160;
    public static final int ID_7F0C01A4 = 2131493284;
    public static final int ID_7F0C00CB = 2131493067;
    public static final int ID_7F0C0129 = 2131493161;
    public static final int ID_7F0C01A5 = 2131493285;
    public static final int ID_7F0C00CC = 2131493068;
    public static final int ID_7F0C012A = 2131493162;
    public static final int ID_7F0C01A6 = 2131493286;
    public static final int ID_7F0C00CD = 2131493069;
    public static final int ID_7F0C012B = 2131493163;
    public static final int ID_7F0C01A7 = 2131493287;
    public static final int ID_7F0C00CE = 2131493070;
    public static final int ID_7F0C012C = 2131493164;
    public static final int ID_7F0C01A8 = 2131493288;
    public static final int ID_7F0C00CF = 2131493071;
    public static final int ID_7F0C012D = 2131493165;
    public static final int ID_7F0C01A9 = 2131493289;
    public static final int ID_7F0C00D0 = 2131493072;
    public static final int ID_7F0C012F = 2131493167;
    public static final int ID_7F0C01AA = 2131493290;
    public static final int ID_7F0C00D1 = 2131493073;
    public static final int ID_7F0C0134 = 2131493172;
    public static final int ID_7F0C01AC = 2131493292;
    public static final int ID_7F0C00D9 = 2131493081;
    public static final int ID_7F0C0135 = 2131493173;
    public static final int ID_7F0C01AD = 2131493293;
    public static final int ID_7F0C00E4 = 2131493092;
    public static final int ID_7F0C013B = 2131493179;
    public static final int ID_7F0C01AE = 2131493294;
    public static final int ID_7F0C00E5 = 2131493093;
    public static final int ID_7F0C013E = 2131493182;
    public static final int ID_7F0C01BB = 2131493307;

    /**
     * The blank line above separates the declarations but changes neither scope nor meaning. From
     * here, rows hold four runs, and the first value, 0x20 (32 above 2131492864, giving
     * 2131492896), is the smallest in the class.
     */
    public static final int ID_7F0C0020 = 2131492896;
    public static final int ID_7F0C00E6 = 2131493094;
    public static final int ID_7F0C013F = 2131493183;
    public static final int ID_7F0C01BF = 2131493311;
    public static final int ID_7F0C0023 = 2131492899;
    public static final int ID_7F0C00E7 = 2131493095;
    public static final int ID_7F0C0140 = 2131493184;
    /**
     * 0x204 is 516, so 2131492864 + 516 = 2131493380. Even the top value, 0x7F0C0218 = 2131493400,
     * stays below Integer.MAX_VALUE (2147483647), so every field is a positive int.
     */
    public static final int ID_7F0C0204 = 2131493380;
    public static final int ID_7F0C0024 = 2131492900;
    public static final int ID_7F0C00E8 = 2131493096;
    public static final int ID_7F0C0141 = 2131493185;
    public static final int ID_7F0C0205 = 2131493381;
    public static final int ID_7F0C0025 = 2131492901;
    public static final int ID_7F0C00E9 = 2131493097;
    public static final int ID_7F0C0142 = 2131493186;
    public static final int ID_7F0C0206 = 2131493382;
    public static final int ID_7F0C002A = 2131492906;
    public static final int ID_7F0C00EC = 2131493100;
    public static final int ID_7F0C0143 = 2131493187;
    public static final int ID_7F0C0216 = 2131493398;
    public static final int ID_7F0C0030 = 2131492912;
    public static final int ID_7F0C00EE = 2131493102;
    public static final int ID_7F0C0144 = 2131493188;
    public static final int ID_7F0C0217 = 2131493399;
    public static final int ID_7F0C003D = 2131492925;
    public static final int ID_7F0C00EF = 2131493103;
    public static final int ID_7F0C0145 = 2131493189;
    public static final int ID_7F0C0218 = 2131493400;
    /**
     * From this row on, rows hold three values again, here 0x3F, 0xF2 and 0x14F, which are
     * 2131492927, 2131493106 and 2131493199.
     */
    public static final int ID_7F0C003F = 2131492927;
    public static final int ID_7F0C00F2 = 2131493106;
    public static final int ID_7F0C014F = 2131493199;
    public static final int ID_7F0C0041 = 2131492929;
    public static final int ID_7F0C00F3 = 2131493107;
    public static final int ID_7F0C0150 = 2131493200;
    public static final int ID_7F0C0042 = 2131492930;
    public static final int ID_7F0C00F5 = 2131493109;
    public static final int ID_7F0C0151 = 2131493201;
    public static final int ID_7F0C004C = 2131492940;
    public static final int ID_7F0C00F7 = 2131493111;
    public static final int ID_7F0C0153 = 2131493203;
    public static final int ID_7F0C004D = 2131492941;
    public static final int ID_7F0C00F8 = 2131493112;
    public static final int ID_7F0C0154 = 2131493204;
    public static final int ID_7F0C004F = 2131492943;
    public static final int ID_7F0C00FC = 2131493116;
    public static final int ID_7F0C0155 = 2131493205;
    public static final int ID_7F0C0051 = 2131492945;
    public static final int ID_7F0C00FD = 2131493117;
    public static final int ID_7F0C0156 = 2131493206;
    public static final int ID_7F0C0052 = 2131492946;
    public static final int ID_7F0C00FE = 2131493118;
    public static final int ID_7F0C015B = 2131493211;
    /**
     * Steps within a run are uneven: the run that had reached 0x52 (2131492946) continues at 0x93
     * (2131493011), a jump of 65, so no stride can be assumed between neighbours.
     */
    public static final int ID_7F0C0093 = 2131493011;
    public static final int ID_7F0C00FF = 2131493119;
    public static final int ID_7F0C015C = 2131493212;
    public static final int ID_7F0C009A = 2131493018;
    public static final int ID_7F0C0101 = 2131493121;
    public static final int ID_7F0C015D = 2131493213;
    public static final int ID_7F0C009B = 2131493019;
    public static final int ID_7F0C0102 = 2131493122;
    public static final int ID_7F0C0163 = 2131493219;
    public static final int ID_7F0C00A1 = 2131493025;
    public static final int ID_7F0C0103 = 2131493123;
    public static final int ID_7F0C0165 = 2131493221;
    public static final int ID_7F0C00A2 = 2131493026;
    public static final int ID_7F0C0104 = 2131493124;
    public static final int ID_7F0C0166 = 2131493222;
    public static final int ID_7F0C00A6 = 2131493030;
    public static final int ID_7F0C0105 = 2131493125;
    public static final int ID_7F0C0167 = 2131493223;
    public static final int ID_7F0C00A7 = 2131493031;
    public static final int ID_7F0C0107 = 2131493127;
    public static final int ID_7F0C0168 = 2131493224;
    public static final int ID_7F0C00B1 = 2131493041;
    public static final int ID_7F0C0109 = 2131493129;
    public static final int ID_7F0C0169 = 2131493225;
    public static final int ID_7F0C00B7 = 2131493047;
    public static final int ID_7F0C010A = 2131493130;
    public static final int ID_7F0C016A = 2131493226;
    public static final int ID_7F0C00B8 = 2131493048;
    public static final int ID_7F0C0113 = 2131493139;
    public static final int ID_7F0C016B = 2131493227;
    public static final int ID_7F0C00B9 = 2131493049;
    public static final int ID_7F0C0114 = 2131493140;
    /**
     * Every field is a constant expression, so any of them can label a switch case. Two labels
     * from this class never collide, because the field names are distinct and each name spells its
     * own value. This last field, 0x16C = 364 above the base, gives 2131493228, which is not the
     * class's largest value.
     */
    public static final int ID_7F0C016C = 2131493228;
}
