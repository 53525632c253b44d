/*
 * Holds a second flat table of int constants with no methods and no state, so there is no call
 * order to keep. Each name, read as hexadecimal after its prefix, equals its value, and all values
 * fall between 0x7F100000 (2131755008) and 0x7F1000C4 (2131755204). Every one of these values is
 * above 2131493400, the top of ResourceIdsPrimary, so the two tables never share a number.
 */
package app.resources;

/**
 * The class is abstract and has no methods, so it exists only for static field access. Because
 * javac inlines constant variables where they are used, editing a value here takes effect in
 * another class only after that class is recompiled.
 */
public abstract class ResourceIdsSecondary {

    /**
     * Worked check: 0x7F100000 is 2131755008, and 0x21 adds 33, giving 2131755041. Every field in
     * this class matches its name the same way, which also makes every value in the class
     * distinct.
     */
    public static final int ID_7F100021 = 2131755041;
    /**
     * Rows interleave three ascending runs, starting at 0x21, 0x57 and 0x91. The order is only
     * visual, since Java assigns each constant independently of where it is declared.
     */
    public static final int ID_7F100057 = 2131755095;
    public static final int ID_7F100091 = 2131755153;
    public static final int ID_7F100022 = 2131755042;
    public static final int ID_7F100059 = 2131755097;
    public static final int ID_7F100092 = 2131755154;
    public static final int ID_7F100023 = 2131755043;
    public static final int ID_7F10005B = 2131755099;
    public static final int ID_7F100093 = 2131755155;
    public static final int ID_7F100024 = 2131755044;
    public static final int ID_7F10005C = 2131755100;
    public static final int ID_7F100094 = 2131755156;
    public static final int ID_7F100026 = 2131755046;
    public static final int ID_7F10005D = 2131755101;
    public static final int ID_7F100095 = 2131755157;
    public static final int ID_7F100027 = 2131755047;
    public static final int ID_7F10005E = 2131755102;
    public static final int ID_7F100096 = 2131755158;
    public static final int ID_7F100028 = 2131755048;
    public static final int ID_7F10005F = 2131755103;
    public static final int ID_7F100097 = 2131755159;
    public static final int ID_7F100029 = 2131755049;
    public static final int ID_7F100060 = 2131755104;
    public static final int ID_7F100098 = 2131755160;
    public static final int ID_7F10002A = 2131755050;
    public static final int ID_7F100061 = 2131755105;
    public static final int ID_7F100099 = 2131755161;
    public static final int ID_7F10002B = 2131755051;
    public static final int ID_7F100062 = 2131755106;
    public static final int ID_7F10009A = 2131755162;
    /**
     * This run skips a value: 0x2B (2131755051) is followed by 0x2D (2131755053), and 2131755052
     * is not declared here, so neighbouring constants cannot be reached by adding 1.
     */
    public static final int ID_7F10002D = 2131755053;
    public static final int ID_7F100063 = 2131755107;
    public static final int ID_7F10009B = 2131755163;
    public static final int ID_7F10002E = 2131755054;
    public static final int ID_7F100064 = 2131755108;
    /**
     * The third run skips too: 0x9B (2131755163) is followed by 0x9D (2131755165).
     */
    public static final int ID_7F10009D = 2131755165;
    public static final int ID_7F10002F = 2131755055;
    public static final int ID_7F100065 = 2131755109;
    public static final int ID_7F10009E = 2131755166;
    public static final int ID_7F100030 = 2131755056;
    public static final int ID_7F100066 = 2131755110;
    public static final int ID_7F10009F = 2131755167;
    public static final int ID_7F100031 = 2131755057;
    public static final int ID_7F100067 = 2131755111;
    public static final int ID_7F1000A0 = 2131755168;
    public static final int ID_7F100032 = 2131755058;
    public static final int ID_7F100068 = 2131755112;
    public static final int ID_7F1000A1 = 2131755169;
    public static final int ID_7F100033 = 2131755059;
    public static final int ID_7F100069 = 2131755113;
    public static final int ID_7F1000A2 = 2131755170;
    public static final int ID_7F100034 = 2131755060;
    public static final int ID_7F10006A = 2131755114;
    public static final int ID_7F1000A3 = 2131755171;
    public static final int ID_7F100035 = 2131755061;
    public static final int ID_7F10006B = 2131755115;
    public static final int ID_7F1000A4 = 2131755172;
    public static final int ID_7F100036 = 2131755062;
    public static final int ID_7F10006C = 2131755116;
    public static final int ID_7F1000A5 = 2131755173;
    public static final int ID_7F100037 = 2131755063;
    public static final int ID_7F10006D = 2131755117;
    public static final int ID_7F1000A6 = 2131755174;
    public static final int ID_7F100038 = 2131755064;
    public static final int ID_7F10006F = 2131755119;
    public static final int ID_7F1000A7 = 2131755175;
    public static final int ID_7F100039 = 2131755065;
    public static final int ID_7F100070 = 2131755120;
    public static final int ID_7F1000A8 = 2131755176;
    public static final int ID_7F10003A = 2131755066;
    public static final int ID_7F100071 = 2131755121;
    public static final int ID_7F1000A9 = 2131755177;
    public static final int ID_7F10003B = 2131755067;
    public static final int ID_7F100072 = 2131755122;
    public static final int ID_7F1000AA = 2131755178;
    public static final int ID_7F10003C = 2131755068;
    public static final int ID_7F100073 = 2131755123;
    public static final int ID_7F1000AB = 2131755179;

    /**
     * The blank line above changes nothing in meaning. From here, rows hold four runs, and the
     * first value is the base itself, 0x7F100000 with an offset of zero, giving 2131755008, the
     * smallest in the class.
     */
    public static final int ID_7F100000 = 2131755008;
    public static final int ID_7F10003D = 2131755069;
    public static final int ID_7F100074 = 2131755124;
    public static final int ID_7F1000AC = 2131755180;
    public static final int ID_7F100001 = 2131755009;
    public static final int ID_7F10003E = 2131755070;
    public static final int ID_7F100075 = 2131755125;
    public static final int ID_7F1000AD = 2131755181;
    public static final int ID_7F100002 = 2131755010;
    public static final int ID_7F10003F = 2131755071;
    public static final int ID_7F100076 = 2131755126;
    public static final int ID_7F1000AE = 2131755182;
    public static final int ID_7F100004 = 2131755012;
    public static final int ID_7F100040 = 2131755072;
    public static final int ID_7F100077 = 2131755127;
    public static final int ID_7F1000AF = 2131755183;
    public static final int ID_7F100005 = 2131755013;
    public static final int ID_7F100041 = 2131755073;
    public static final int ID_7F100078 = 2131755128;
    public static final int ID_7F1000B0 = 2131755184;
    public static final int ID_7F100006 = 2131755014;
    public static final int ID_7F100042 = 2131755074;
    public static final int ID_7F100079 = 2131755129;
    public static final int ID_7F1000B1 = 2131755185;
    public static final int ID_7F100007 = 2131755015;
    public static final int ID_7F100043 = 2131755075;
    public static final int ID_7F10007A = 2131755130;
    public static final int ID_7F1000B2 = 2131755186;
    public static final int ID_7F100008 = 2131755016;
    public static final int ID_7F100044 = 2131755076;
    public static final int ID_7F10007B = 2131755131;
    public static final int ID_7F1000B3 = 2131755187;
    public static final int ID_7F100009 = 2131755017;
    public static final int ID_7F100045 = 2131755077;
    public static final int ID_7F10007C = 2131755132;
    /**
     * The fourth run jumps from 0xB3 (2131755187) to 0xB7 (2131755191), a step of 4 rather than 1.
     */
    public static final int ID_7F1000B7 = 2131755191;
    public static final int ID_7F10000A = 2131755018;
    public static final int ID_7F100046 = 2131755078;
    public static final int ID_7F10007D = 2131755133;
    public static final int ID_7F1000B8 = 2131755192;
    public static final int ID_7F10000B = 2131755019;
    public static final int ID_7F100047 = 2131755079;
    /**
     * The third run jumps from 0x7D (2131755133) to 0x81 (2131755137), so 2131755134 to 2131755136
     * are not declared.
     */
    public static final int ID_7F100081 = 2131755137;
    public static final int ID_7F1000B9 = 2131755193;
    public static final int ID_7F10000C = 2131755020;
    public static final int ID_7F100048 = 2131755080;
    public static final int ID_7F100082 = 2131755138;
    public static final int ID_7F1000BA = 2131755194;
    public static final int ID_7F10000D = 2131755021;
    public static final int ID_7F100049 = 2131755081;
    public static final int ID_7F100083 = 2131755139;
    public static final int ID_7F1000BB = 2131755195;
    public static final int ID_7F10000E = 2131755022;
    public static final int ID_7F10004A = 2131755082;
    public static final int ID_7F100084 = 2131755140;
    public static final int ID_7F1000BC = 2131755196;
    public static final int ID_7F100010 = 2131755024;
    public static final int ID_7F10004B = 2131755083;
    public static final int ID_7F100085 = 2131755141;
    public static final int ID_7F1000BD = 2131755197;
    public static final int ID_7F100011 = 2131755025;
    public static final int ID_7F10004C = 2131755084;
    public static final int ID_7F100086 = 2131755142;
    public static final int ID_7F1000BE = 2131755198;
    public static final int ID_7F100012 = 2131755026;
    public static final int ID_7F10004D = 2131755085;
    public static final int ID_7F100087 = 2131755143;
    public static final int ID_7F1000BF = 2131755199;
    public static final int ID_7F100013 = 2131755027;
    public static final int ID_7F10004E = 2131755086;
    public static final int ID_7F100088 = 2131755144;
    public static final int ID_7F1000C0 = 2131755200;
    public static final int ID_7F100014 = 2131755028;
    public static final int ID_7F10004F = 2131755087;
    public static final int ID_7F100089 = 2131755145;
    public static final int ID_7F1000C1 = 2131755201;
    public static final int ID_7F100015 = 2131755029;
    public static final int ID_7F100050 = 2131755088;
    public static final int ID_7F10008A = 2131755146;
    public static final int ID_7F1000C2 = 2131755202;
    public static final int ID_7F100016 = 2131755030;
    public static final int ID_7F100051 = 2131755089;
    public static final int ID_7F10008B = 2131755147;
    public static final int ID_7F1000C3 = 2131755203;
    public static final int ID_7F100017 = 2131755031;
    public static final int ID_7F100052 = 2131755090;
    public static final int ID_7F10008C = 2131755148;
    public static final int ID_7F1000C4 = 2131755204;
    public static final int ID_7F100018 = 2131755032;
    public static final int ID_7F100053 = 2131755091;
    public static final int ID_7F10008D = 2131755149;
    /**
     * Rows drop back to three here because the fourth run ended at 0xC4 (2131755204), the largest
     * value in the class. This row's first entry, 0x1D = 29, gives 2131755037, after 0x18
     * (2131755032) in the row above.
     */
    public static final int ID_7F10001D = 2131755037;
    public static final int ID_7F100054 = 2131755092;
    public static final int ID_7F10008E = 2131755150;
    public static final int ID_7F10001F = 2131755039;
    public static final int ID_7F100055 = 2131755093;
    public static final int ID_7F10008F = 2131755151;
    public static final int ID_7F100020 = 2131755040;
    public static final int ID_7F100056 = 2131755094;
    /**
     * This field is last only by declaration order. 0x90 = 144 above 2131755008 gives 2131755152,
     * below ID_7F1000C4, so code taking the last declared field as the maximum would get the wrong
     * number.
     */
    public static final int ID_7F100090 = 2131755152;
}
