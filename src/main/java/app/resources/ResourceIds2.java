/*
 * Defines a flat table of named int constants with no behavior: 203 uppercase names and 208
 * lowercase names, each group a bare letter name followed by that name with suffixes 0 through 6,
 * and every value sharing the upper sixteen bits 0x7f11. The 411 values are all distinct and fall
 * into sixteen non-overlapping, strictly ascending bands. The bands are ordered first by suffix
 * level (bare, then 0 through 6), then lowercase before uppercase within a level, then by letter.
 * So the lowest value is res_a at 0x7f110025 and the highest is RES_U6 at 0x7f110a50.
 */
package app.resources;

/**
 * Abstract and declaring no constructor or methods, so it cannot be created directly with new and
 * its fields are read statically. Each field is a static final int initialized with a literal,
 * which makes it a compile-time constant. javac copies such a value into every class that
 * references it, so a changed value here reaches those classes only after they are recompiled.
 * Since no two values are equal, any mix of these names can serve as case labels in one switch
 * without a duplicate-label error.
 */
public abstract class ResourceIds2 {
	/**
	 * Within every group the value rises with the suffix, because each suffix level's band lies
	 * wholly above the previous one: RES_A at 0x7f110114 is below RES_A0 at 0x7f110237, which is
	 * below RES_A1 at 0x7f11026c, and so on up to RES_A6. As a decimal int, 0x7f110114 is 32529 ×
	 * 65536 + 276 = 2131820820, positive because the top bit is clear.
	 */
	public static final int RES_A =  0x7f110114;
	public static final int RES_A0 = 0x7f110237;
	public static final int RES_A1 = 0x7f11026c;
	public static final int RES_A2 = 0x7f1102a0;
	public static final int RES_A3 = 0x7f1103fd;
	public static final int RES_A4 = 0x7f1106d0;
	public static final int RES_A5 = 0x7f11073b;
	public static final int RES_A6 = 0x7f11094e;
	public static final int RES_B =  0x7f110117;
	public static final int RES_B0 = 0x7f110238;
	public static final int RES_B1 = 0x7f11026d;
	public static final int RES_B2 = 0x7f1102a1;
	public static final int RES_B3 = 0x7f11040d;
	public static final int RES_B4 = 0x7f1106d1;
	public static final int RES_B5 = 0x7f11073c;
	public static final int RES_B6 = 0x7f11094f;
	/**
	 * Bare uppercase names form one band from 0x7f110114 at RES_A to 0x7f11021c at RES_Z,
	 * increasing by letter but unevenly: RES_C is 0x1a above RES_B (0x131 minus 0x117), while
	 * RES_T through RES_Z step by exactly one from 0x216.
	 */
	public static final int RES_C =  0x7f110131;
	public static final int RES_C0 = 0x7f110239;
	public static final int RES_C1 = 0x7f11026e;
	public static final int RES_C2 = 0x7f1102a2;
	public static final int RES_C3 = 0x7f11040e;
	public static final int RES_C4 = 0x7f1106d2;
	public static final int RES_C5 = 0x7f11073d;
	public static final int RES_C6 = 0x7f110950;
	public static final int RES_D =  0x7f110145;
	/**
	 * Uppercase suffix-0 values are consecutive, one per letter: RES_A0 is 0x7f110237 and each
	 * later letter adds one, so RES_D0 is 0x237 + 3 = 0x23a and RES_Z0 closes the run at 0x250, 25
	 * steps above A.
	 */
	public static final int RES_D0 = 0x7f11023a;
	public static final int RES_D1 = 0x7f11026f;
	public static final int RES_D2 = 0x7f1102a3;
	public static final int RES_D3 = 0x7f110424;
	public static final int RES_D4 = 0x7f1106d9;
	public static final int RES_D5 = 0x7f11073e;
	public static final int RES_D6 = 0x7f110951;
	public static final int RES_E =  0x7f110146;
	public static final int RES_E0 = 0x7f11023b;
	public static final int RES_E1 = 0x7f110270;
	public static final int RES_E2 = 0x7f1102a4;
	public static final int RES_E3 = 0x7f110425;
	public static final int RES_E4 = 0x7f1106db;
	public static final int RES_E5 = 0x7f110741;
	public static final int RES_E6 = 0x7f110953;
	public static final int RES_F =  0x7f110147;
	public static final int RES_F0 = 0x7f11023c;
	public static final int RES_F1 = 0x7f110271;
	public static final int RES_F2 = 0x7f1102a5;
	public static final int RES_F3 = 0x7f110426;
	public static final int RES_F4 = 0x7f1106e8;
	public static final int RES_F5 = 0x7f110742;
	public static final int RES_F6 = 0x7f110955;
	public static final int RES_G =  0x7f110155;
	public static final int RES_G0 = 0x7f11023d;
	public static final int RES_G1 = 0x7f110272;
	public static final int RES_G2 = 0x7f1102a6;
	public static final int RES_G3 = 0x7f110427;
	public static final int RES_G4 = 0x7f1106e9;
	public static final int RES_G5 = 0x7f110744;
	public static final int RES_G6 = 0x7f110958;
	public static final int RES_H =  0x7f11015d;
	public static final int RES_H0 = 0x7f11023e;
	/**
	 * Uppercase suffix-1 values form another unbroken run, 0x7f11026c at A through 0x7f110285 at
	 * Z; H, the eighth letter, lands at 0x26c + 7 = 0x273.
	 */
	public static final int RES_H1 = 0x7f110273;
	public static final int RES_H2 = 0x7f1102a7;
	public static final int RES_H3 = 0x7f110428;
	public static final int RES_H4 = 0x7f1106ea;
	public static final int RES_H5 = 0x7f110745;
	public static final int RES_H6 = 0x7f110959;
	public static final int RES_I =  0x7f110180;
	public static final int RES_I0 = 0x7f11023f;
	public static final int RES_I1 = 0x7f110274;
	public static final int RES_I2 = 0x7f1102a8;
	public static final int RES_I3 = 0x7f110443;
	public static final int RES_I4 = 0x7f1106eb;
	public static final int RES_I5 = 0x7f110751;
	public static final int RES_I6 = 0x7f11095c;
	public static final int RES_J =  0x7f110181;
	public static final int RES_J0 = 0x7f110240;
	public static final int RES_J1 = 0x7f110275;
	public static final int RES_J2 = 0x7f1102a9;
	/**
	 * Uppercase suffix-3 values spread unevenly from 0x7f1103fd at A to 0x7f110698 at Z. The step
	 * from RES_I3 at 0x443 to this one at 0x5c2 is 0x17f, the widest in the band.
	 */
	public static final int RES_J3 = 0x7f1105c2;
	public static final int RES_J4 = 0x7f1106ec;
	public static final int RES_J5 = 0x7f110752;
	public static final int RES_J6 = 0x7f110973;
	public static final int RES_K =  0x7f110183;
	public static final int RES_K0 = 0x7f110241;
	public static final int RES_K1 = 0x7f110276;
	public static final int RES_K2 = 0x7f1102aa;
	public static final int RES_K3 = 0x7f1105c3;
	public static final int RES_K4 = 0x7f1106ed;
	public static final int RES_K5 = 0x7f110754;
	public static final int RES_K6 = 0x7f110975;
	public static final int RES_L =  0x7f1101a2;
	public static final int RES_L0 = 0x7f110242;
	public static final int RES_L1 = 0x7f110277;
	public static final int RES_L2 = 0x7f1102ab;
	public static final int RES_L3 = 0x7f1105d9;
	public static final int RES_L4 = 0x7f1106f0;
	public static final int RES_L5 = 0x7f110755;
	public static final int RES_L6 = 0x7f110976;
	public static final int RES_M =  0x7f1101a3;
	public static final int RES_M0 = 0x7f110243;
	public static final int RES_M1 = 0x7f110278;
	public static final int RES_M2 = 0x7f1102ac;
	public static final int RES_M3 = 0x7f1105df;
	public static final int RES_M4 = 0x7f1106f3;
	public static final int RES_M5 = 0x7f110757;
	public static final int RES_M6 = 0x7f1109f9;
	public static final int RES_N =  0x7f1101b3;
	public static final int RES_N0 = 0x7f110244;
	public static final int RES_N1 = 0x7f110279;
	public static final int RES_N2 = 0x7f1102ad;
	public static final int RES_N3 = 0x7f1105e0;
	/**
	 * The uppercase suffix-4 band runs 0x7f1106d0 to 0x7f110706, and the lowercase suffix-4 band
	 * (0x69a to 0x6cf) fits between it and RES_Z3 at 0x698.
	 */
	public static final int RES_N4 = 0x7f1106f4;
	public static final int RES_N5 = 0x7f110758;
	public static final int RES_N6 = 0x7f1109fa;
	public static final int RES_O =  0x7f1101b4;
	public static final int RES_O0 = 0x7f110245;
	public static final int RES_O1 = 0x7f11027a;
	public static final int RES_O2 = 0x7f1102ae;
	public static final int RES_O3 = 0x7f1105ff;
	public static final int RES_O4 = 0x7f1106f5;
	public static final int RES_O5 = 0x7f11075a;
	public static final int RES_O6 = 0x7f110a00;
	public static final int RES_P =  0x7f1101b5;
	public static final int RES_P0 = 0x7f110246;
	public static final int RES_P1 = 0x7f11027b;
	public static final int RES_P2 = 0x7f1102af;
	public static final int RES_P3 = 0x7f11060e;
	public static final int RES_P4 = 0x7f1106f6;
	public static final int RES_P5 = 0x7f11075b;
	public static final int RES_P6 = 0x7f110a05;
	public static final int RES_Q =  0x7f1101b8;
	public static final int RES_Q0 = 0x7f110247;
	public static final int RES_Q1 = 0x7f11027c;
	public static final int RES_Q2 = 0x7f1102b0;
	public static final int RES_Q3 = 0x7f110630;
	public static final int RES_Q4 = 0x7f1106f7;
	public static final int RES_Q5 = 0x7f11075d;
	public static final int RES_Q6 = 0x7f110a06;
	public static final int RES_R =  0x7f1101cb;
	public static final int RES_R0 = 0x7f110248;
	public static final int RES_R1 = 0x7f11027d;
	public static final int RES_R2 = 0x7f1102b1;
	public static final int RES_R3 = 0x7f11065f;
	public static final int RES_R4 = 0x7f1106f8;
	public static final int RES_R5 = 0x7f11075e;
	/**
	 * Uppercase suffix-6 values are the highest in this class, from 0x7f11094e at A up to
	 * 0x7f110a50 at U. From RES_Q6 at 0xa06 this one jumps by 0x46 to 0xa4c.
	 */
	public static final int RES_R6 = 0x7f110a4c;
	public static final int RES_S =  0x7f1101ce;
	public static final int RES_S0 = 0x7f110249;
	public static final int RES_S1 = 0x7f11027e;
	public static final int RES_S2 = 0x7f1102b2;
	public static final int RES_S3 = 0x7f110660;
	public static final int RES_S4 = 0x7f1106f9;
	public static final int RES_S5 = 0x7f11075f;
	public static final int RES_S6 = 0x7f110a4d;
	public static final int RES_T =  0x7f110216;
	public static final int RES_T0 = 0x7f11024a;
	public static final int RES_T1 = 0x7f11027f;
	public static final int RES_T2 = 0x7f1102b3;
	public static final int RES_T3 = 0x7f11066a;
	public static final int RES_T4 = 0x7f1106fa;
	public static final int RES_T5 = 0x7f110762;
	public static final int RES_T6 = 0x7f110a4f;
	public static final int RES_U =  0x7f110217;
	public static final int RES_U0 = 0x7f11024b;
	public static final int RES_U1 = 0x7f110280;
	public static final int RES_U2 = 0x7f1102b4;
	public static final int RES_U3 = 0x7f11066b;
	public static final int RES_U4 = 0x7f1106fe;
	public static final int RES_U5 = 0x7f110764;
	public static final int RES_U6 = 0x7f110a50;
	/**
	 * From V through Z each uppercase group has seven members, the bare name plus suffixes 0
	 * through 5, with no suffix 6. That makes the uppercase total 21 × 8 + 5 × 7 = 203, and a
	 * reference such as RES_V6 does not compile.
	 */
	public static final int RES_V =  0x7f110218;
	public static final int RES_V0 = 0x7f11024c;
	public static final int RES_V1 = 0x7f110281;
	/**
	 * Through U the suffix-2 values step by one, from 0x7f1102a0 to 0x7f1102b4. From here the
	 * steps widen: V is 6 above U, W is 3 above V, X is 4 above W, and Y and Z follow at 0x2c5 and
	 * 0x2c6.
	 */
	public static final int RES_V2 = 0x7f1102ba;
	public static final int RES_V3 = 0x7f110672;
	public static final int RES_V4 = 0x7f1106ff;
	public static final int RES_V5 = 0x7f110765;
	public static final int RES_W =  0x7f110219;
	public static final int RES_W0 = 0x7f11024d;
	public static final int RES_W1 = 0x7f110282;
	public static final int RES_W2 = 0x7f1102bd;
	public static final int RES_W3 = 0x7f110690;
	public static final int RES_W4 = 0x7f110700;
	public static final int RES_W5 = 0x7f110766;
	public static final int RES_X =  0x7f11021a;
	public static final int RES_X0 = 0x7f11024e;
	public static final int RES_X1 = 0x7f110283;
	public static final int RES_X2 = 0x7f1102c1;
	public static final int RES_X3 = 0x7f110694;
	public static final int RES_X4 = 0x7f110704;
	public static final int RES_X5 = 0x7f110768;
	public static final int RES_Y =  0x7f11021b;
	public static final int RES_Y0 = 0x7f11024f;
	public static final int RES_Y1 = 0x7f110284;
	public static final int RES_Y2 = 0x7f1102c5;
	public static final int RES_Y3 = 0x7f110697;
	public static final int RES_Y4 = 0x7f110705;
	public static final int RES_Y5 = 0x7f110769;
	public static final int RES_Z =  0x7f11021c;
	public static final int RES_Z0 = 0x7f110250;
	public static final int RES_Z1 = 0x7f110285;
	public static final int RES_Z2 = 0x7f1102c6;
	public static final int RES_Z3 = 0x7f110698;
	public static final int RES_Z4 = 0x7f110706;
	/**
	 * Last uppercase constant; the suffix-5 band it closes runs 0x7f11073b to 0x7f11076c. It sits
	 * above the lowercase suffix-5 band (up to 0x739) and below the lowercase suffix-6 band, which
	 * starts two higher at res_a6 with 0x7f11076e.
	 */
	public static final int RES_Z5 = 0x7f11076c;
	
	/**
	 * The lowercase block repeats the layout, but all 26 groups have eight members, giving 208
	 * constants. Its bare names hold the lowest values in the class, 0x7f110025 at res_a to
	 * 0x7f110113 at res_z, and res_z sits exactly one below RES_A at 0x7f110114, so the two
	 * bare-name bands meet with no gap.
	 */
	public static final int res_a =  0x7f110025;
	public static final int res_a0 = 0x7f11021d;
	public static final int res_a1 = 0x7f110251;
	public static final int res_a2 = 0x7f110286;
	/**
	 * An outlier in the lowercase suffix-3 band: 0x7f1102c8 lies just two above RES_Z2 at
	 * 0x7f1102c6, while res_b3, the next lowercase suffix-3 value, is 0x7f11039c, 0xd4 higher.
	 */
	public static final int res_a3 = 0x7f1102c8;
	public static final int res_a4 = 0x7f11069a;
	public static final int res_a5 = 0x7f110708;
	public static final int res_a6 = 0x7f11076e;
	public static final int res_b =  0x7f110028;
	public static final int res_b0 = 0x7f11021e;
	public static final int res_b1 = 0x7f110252;
	public static final int res_b2 = 0x7f110287;
	public static final int res_b3 = 0x7f11039c;
	public static final int res_b4 = 0x7f11069c;
	public static final int res_b5 = 0x7f11070d;
	public static final int res_b6 = 0x7f11076f;
	public static final int res_c =  0x7f110056;
	public static final int res_c0 = 0x7f11021f;
	public static final int res_c1 = 0x7f110253;
	public static final int res_c2 = 0x7f110288;
	public static final int res_c3 = 0x7f1103b7;
	public static final int res_c4 = 0x7f11069d;
	public static final int res_c5 = 0x7f11070e;
	public static final int res_c6 = 0x7f110775;
	public static final int res_d =  0x7f110065;
	/**
	 * Lowercase suffix-0 values run without gaps from 0x7f11021d at res_a0 to 0x7f110236 at
	 * res_z0, filling exactly the space between RES_Z at 0x21c and RES_A0 at 0x237; res_d0 is
	 * 0x21d + 3 = 0x220.
	 */
	public static final int res_d0 = 0x7f110220;
	public static final int res_d1 = 0x7f110254;
	public static final int res_d2 = 0x7f110289;
	public static final int res_d3 = 0x7f1103b8;
	public static final int res_d4 = 0x7f11069e;
	public static final int res_d5 = 0x7f11070f;
	public static final int res_d6 = 0x7f110776;
	public static final int res_e =  0x7f110066;
	public static final int res_e0 = 0x7f110221;
	public static final int res_e1 = 0x7f110255;
	public static final int res_e2 = 0x7f11028a;
	public static final int res_e3 = 0x7f1103b9;
	public static final int res_e4 = 0x7f11069f;
	public static final int res_e5 = 0x7f110710;
	public static final int res_e6 = 0x7f110777;
	public static final int res_f =  0x7f110067;
	public static final int res_f0 = 0x7f110222;
	public static final int res_f1 = 0x7f110256;
	public static final int res_f2 = 0x7f11028b;
	public static final int res_f3 = 0x7f1103ba;
	public static final int res_f4 = 0x7f1106a2;
	public static final int res_f5 = 0x7f110711;
	public static final int res_f6 = 0x7f11077a;
	public static final int res_g =  0x7f110068;
	public static final int res_g0 = 0x7f110223;
	public static final int res_g1 = 0x7f110257;
	public static final int res_g2 = 0x7f11028c;
	public static final int res_g3 = 0x7f1103bb;
	public static final int res_g4 = 0x7f1106a4;
	public static final int res_g5 = 0x7f110714;
	public static final int res_g6 = 0x7f11077b;
	public static final int res_h =  0x7f110071;
	public static final int res_h0 = 0x7f110224;
	public static final int res_h1 = 0x7f110258;
	public static final int res_h2 = 0x7f11028d;
	public static final int res_h3 = 0x7f1103bc;
	public static final int res_h4 = 0x7f1106a7;
	public static final int res_h5 = 0x7f110717;
	public static final int res_h6 = 0x7f11077c;
	public static final int res_i =  0x7f110072;
	public static final int res_i0 = 0x7f110225;
	public static final int res_i1 = 0x7f110259;
	public static final int res_i2 = 0x7f11028e;
	public static final int res_i3 = 0x7f1103bd;
	public static final int res_i4 = 0x7f1106a8;
	public static final int res_i5 = 0x7f110719;
	public static final int res_i6 = 0x7f11077d;
	public static final int res_j =  0x7f110074;
	public static final int res_j0 = 0x7f110226;
	public static final int res_j1 = 0x7f11025a;
	public static final int res_j2 = 0x7f11028f;
	public static final int res_j3 = 0x7f1103be;
	public static final int res_j4 = 0x7f1106a9;
	public static final int res_j5 = 0x7f11071c;
	public static final int res_j6 = 0x7f11077e;
	/**
	 * Among bare lowercase names the step from res_j at 0x074 to res_k at 0x0ab is 0x37, the
	 * widest in that band; most other steps there are under 0x10.
	 */
	public static final int res_k =  0x7f1100ab;
	public static final int res_k0 = 0x7f110227;
	public static final int res_k1 = 0x7f11025b;
	public static final int res_k2 = 0x7f110290;
	public static final int res_k3 = 0x7f1103bf;
	public static final int res_k4 = 0x7f1106b2;
	public static final int res_k5 = 0x7f110720;
	public static final int res_k6 = 0x7f110788;
	public static final int res_l =  0x7f1100af;
	public static final int res_l0 = 0x7f110228;
	public static final int res_l1 = 0x7f11025c;
	public static final int res_l2 = 0x7f110291;
	public static final int res_l3 = 0x7f1103c0;
	public static final int res_l4 = 0x7f1106b3;
	public static final int res_l5 = 0x7f110722;
	public static final int res_l6 = 0x7f110797;
	public static final int res_m =  0x7f1100b1;
	public static final int res_m0 = 0x7f110229;
	public static final int res_m1 = 0x7f11025d;
	public static final int res_m2 = 0x7f110292;
	public static final int res_m3 = 0x7f1103c1;
	public static final int res_m4 = 0x7f1106b4;
	public static final int res_m5 = 0x7f110724;
	public static final int res_m6 = 0x7f110798;
	public static final int res_n =  0x7f1100e4;
	public static final int res_n0 = 0x7f11022a;
	public static final int res_n1 = 0x7f11025e;
	public static final int res_n2 = 0x7f110293;
	public static final int res_n3 = 0x7f1103c2;
	public static final int res_n4 = 0x7f1106b8;
	public static final int res_n5 = 0x7f110727;
	public static final int res_n6 = 0x7f1107ac;
	public static final int res_o =  0x7f1100e9;
	public static final int res_o0 = 0x7f11022b;
	public static final int res_o1 = 0x7f11025f;
	public static final int res_o2 = 0x7f110294;
	public static final int res_o3 = 0x7f1103c3;
	public static final int res_o4 = 0x7f1106b9;
	public static final int res_o5 = 0x7f110728;
	public static final int res_o6 = 0x7f1107b5;
	public static final int res_p =  0x7f1100ea;
	public static final int res_p0 = 0x7f11022c;
	public static final int res_p1 = 0x7f110260;
	public static final int res_p2 = 0x7f110295;
	public static final int res_p3 = 0x7f1103c4;
	public static final int res_p4 = 0x7f1106ba;
	public static final int res_p5 = 0x7f11072a;
	public static final int res_p6 = 0x7f11080d;
	public static final int res_q =  0x7f1100eb;
	public static final int res_q0 = 0x7f11022d;
	public static final int res_q1 = 0x7f110261;
	public static final int res_q2 = 0x7f110296;
	public static final int res_q3 = 0x7f1103d0;
	public static final int res_q4 = 0x7f1106bb;
	public static final int res_q5 = 0x7f11072b;
	public static final int res_q6 = 0x7f110814;
	public static final int res_r =  0x7f1100f2;
	public static final int res_r0 = 0x7f11022e;
	public static final int res_r1 = 0x7f110262;
	public static final int res_r2 = 0x7f110297;
	public static final int res_r3 = 0x7f1103de;
	public static final int res_r4 = 0x7f1106bd;
	public static final int res_r5 = 0x7f11072c;
	public static final int res_r6 = 0x7f11082d;
	public static final int res_s =  0x7f1100f3;
	public static final int res_s0 = 0x7f11022f;
	public static final int res_s1 = 0x7f110263;
	public static final int res_s2 = 0x7f110298;
	public static final int res_s3 = 0x7f1103e0;
	public static final int res_s4 = 0x7f1106be;
	public static final int res_s5 = 0x7f11072d;
	public static final int res_s6 = 0x7f110845;
	public static final int res_t =  0x7f1100f5;
	public static final int res_t0 = 0x7f110230;
	public static final int res_t1 = 0x7f110264;
	public static final int res_t2 = 0x7f110299;
	public static final int res_t3 = 0x7f1103e5;
	public static final int res_t4 = 0x7f1106bf;
	public static final int res_t5 = 0x7f11072e;
	public static final int res_t6 = 0x7f110846;
	public static final int res_u =  0x7f1100f6;
	public static final int res_u0 = 0x7f110231;
	public static final int res_u1 = 0x7f110265;
	public static final int res_u2 = 0x7f11029a;
	public static final int res_u3 = 0x7f1103e8;
	public static final int res_u4 = 0x7f1106c3;
	public static final int res_u5 = 0x7f110730;
	/**
	 * The lowercase suffix-6 band spans 0x7f11076e to 0x7f11094a; here it jumps 0xd5 from res_t6
	 * at 0x846 to 0x91b.
	 */
	public static final int res_u6 = 0x7f11091b;
	public static final int res_v =  0x7f1100f7;
	public static final int res_v0 = 0x7f110232;
	public static final int res_v1 = 0x7f110266;
	public static final int res_v2 = 0x7f11029b;
	public static final int res_v3 = 0x7f1103e9;
	public static final int res_v4 = 0x7f1106c5;
	public static final int res_v5 = 0x7f110733;
	public static final int res_v6 = 0x7f110924;
	public static final int res_w =  0x7f1100f8;
	public static final int res_w0 = 0x7f110233;
	public static final int res_w1 = 0x7f110267;
	public static final int res_w2 = 0x7f11029c;
	public static final int res_w3 = 0x7f1103ed;
	public static final int res_w4 = 0x7f1106c6;
	public static final int res_w5 = 0x7f110735;
	public static final int res_w6 = 0x7f110926;
	public static final int res_x =  0x7f110105;
	public static final int res_x0 = 0x7f110234;
	public static final int res_x1 = 0x7f110268;
	public static final int res_x2 = 0x7f11029d;
	public static final int res_x3 = 0x7f1103ee;
	public static final int res_x4 = 0x7f1106cc;
	public static final int res_x5 = 0x7f110737;
	public static final int res_x6 = 0x7f110943;
	public static final int res_y =  0x7f110106;
	public static final int res_y0 = 0x7f110235;
	public static final int res_y1 = 0x7f110269;
	public static final int res_y2 = 0x7f11029e;
	public static final int res_y3 = 0x7f1103ef;
	public static final int res_y4 = 0x7f1106ce;
	public static final int res_y5 = 0x7f110738;
	public static final int res_y6 = 0x7f110944;
	public static final int res_z =  0x7f110113;
	public static final int res_z0 = 0x7f110236;
	/**
	 * Lowercase suffix-1 values step by one from 0x7f110251 at res_a1 to 0x7f110269 at res_y1, but
	 * res_z1 skips 0x7f11026a and takes 0x7f11026b. No constant in this class holds 0x7f11026a,
	 * since RES_A1 starts the next band at 0x26c.
	 */
	public static final int res_z1 = 0x7f11026b;
	public static final int res_z2 = 0x7f11029f;
	public static final int res_z3 = 0x7f1103f1;
	public static final int res_z4 = 0x7f1106cf;
	public static final int res_z5 = 0x7f110739;
	/**
	 * Final constant and top of the lowercase values at 0x7f11094a; the only values above it are
	 * the uppercase suffix-6 constants, starting four higher with RES_A6 at 0x7f11094e.
	 */
	public static final int res_z6 = 0x7f11094a;
}
