/*
 * Maps short field names to int resource IDs for images, so other code can name them through this
 * class. Twelve tool-icon fields take their values from fields of a class in another package. The
 * other 429 fields are blank finals, each filled once in the static initializer by a hexadecimal
 * literal that starts with 0x7f08. There are no methods: the JVM initializes the class once, on
 * first use, and from then on every field holds a fixed number.
 */
package app.resources;

/**
 * Abstract and holding only static fields, so the class cannot be created with new directly; its
 * fields are reached through the class name, as in DrawableIds.drawableA.
 */
public abstract class DrawableIds
{

    /** Icons of the photo editor's tools. */
    public static final int tool_n_icon = photography.sweet.selfie.camera.R.drawable.tool_n_icon;
    /**
     * Unlike the fields below, these tool icon IDs take their values from fields of a class in
     * another package, so their numbers never appear in this file and follow whatever that class
     * holds.
     */
    public static final int tool_p_icon = photography.sweet.selfie.camera.R.drawable.tool_p_icon;
    public static final int tool_p_alt_icon = photography.sweet.selfie.camera.R.drawable.tool_p_alt_icon;
    public static final int tool_c_icon = photography.sweet.selfie.camera.R.drawable.tool_c_icon;
    public static final int tool_n_alt_icon = photography.sweet.selfie.camera.R.drawable.tool_n_alt_icon;
    public static final int tool_f_icon = photography.sweet.selfie.camera.R.drawable.tool_f_icon;
    public static final int tool_m_icon = photography.sweet.selfie.camera.R.drawable.tool_m_icon;
    public static final int tool_a_icon = photography.sweet.selfie.camera.R.drawable.tool_a_icon;
    public static final int tool_s_icon = photography.sweet.selfie.camera.R.drawable.tool_s_icon;
    public static final int tool_d_icon = photography.sweet.selfie.camera.R.drawable.tool_d_icon;
    public static final int tool_b_icon = photography.sweet.selfie.camera.R.drawable.tool_b_icon;
    public static final int tool_d_alt_icon = photography.sweet.selfie.camera.R.drawable.tool_d_alt_icon;

    /**
     * Each of these fields is a blank final: it has no initializer, so the static block below must
     * assign it exactly once or compilation fails, and a new field here needs a matching
     * assignment there. Within group A the IDs rise with the suffix, from 0x7f080154 for drawableA
     * through 0x7f080188 and 0x7f0801bc up to 0x7f080601 for drawableA6.
     */
    public static final int drawableA;
    public static final int drawableA0;
    public static final int drawableA1;
    public static final int drawableA2;
    public static final int drawableA3;
    public static final int drawableA4;
    public static final int drawableA5;
    public static final int drawableA6;

    /**
     * Group B sits one step above A in most slots (drawableB = 0x7f080155 against drawableA =
     * 0x7f080154), but drawableB5 is 0x7f0805a0 while drawableA5 is 0x7f08053a, so neighbouring
     * letters are not always one apart.
     */
    public static final int drawableB;
    public static final int drawableB0;
    public static final int drawableB1;
    public static final int drawableB2;
    public static final int drawableB3;
    public static final int drawableB4;
    public static final int drawableB5;
    public static final int drawableB6;

    /**
     * From group C onward the suffix-5 IDs run consecutively again: drawableC5 is 0x7f0805bc and
     * drawableD5 is 0x7f0805bd, continuing one per letter to drawableZ5 at 0x7f0805d3.
     */
    public static final int drawableC;
    public static final int drawableC0;
    public static final int drawableC1;
    public static final int drawableC2;
    public static final int drawableC3;
    public static final int drawableC4;
    public static final int drawableC5;
    public static final int drawableC6;

    /**
     * Group D runs from 0x7f080157 (drawableD) to 0x7f080604 (drawableD6), each slot exactly three
     * above the same slot in group A for the base and suffixes 0 to 4 and 6.
     */
    public static final int drawableD;
    public static final int drawableD0;
    public static final int drawableD1;
    public static final int drawableD2;
    public static final int drawableD3;
    public static final int drawableD4;
    public static final int drawableD5;
    public static final int drawableD6;

    /**
     * Group E spans 0x7f080158 to 0x7f080605; as in every group, a higher suffix gives a higher
     * ID, so sorting these fields by value keeps suffix order.
     */
    public static final int drawableE;
    public static final int drawableE0;
    public static final int drawableE1;
    public static final int drawableE2;
    public static final int drawableE3;
    public static final int drawableE4;
    public static final int drawableE5;
    public static final int drawableE6;

    /**
     * Group F ends the first stretch where suffix-4 IDs go one per letter: drawableF4 is
     * 0x7f08042a, but drawableG4 skips to 0x7f08042c.
     */
    public static final int drawableF;
    public static final int drawableF0;
    public static final int drawableF1;
    public static final int drawableF2;
    public static final int drawableF3;
    public static final int drawableF4;
    public static final int drawableF5;
    public static final int drawableF6;

    /**
     * Group G runs 0x7f08015a to 0x7f080607; its suffix-4 entry 0x7f08042c leaves 0x7f08042b to
     * none of the fields set in the static block.
     */
    public static final int drawableG;
    public static final int drawableG0;
    public static final int drawableG1;
    public static final int drawableG2;
    public static final int drawableG3;
    public static final int drawableG4;
    public static final int drawableG5;
    public static final int drawableG6;

    /**
     * Group H (0x7f08015b to 0x7f080608) is the last whose suffix-2 ID stays one above its
     * predecessor: drawableH2 is 0x7f0801f8, and drawableI2 jumps to 0x7f0801fc.
     */
    public static final int drawableH;
    public static final int drawableH0;
    public static final int drawableH1;
    public static final int drawableH2;
    public static final int drawableH3;
    public static final int drawableH4;
    public static final int drawableH5;
    public static final int drawableH6;

    public static final int drawableI;
    public static final int drawableI0;
    public static final int drawableI1;
    public static final int drawableI2;
    public static final int drawableI3;
    public static final int drawableI4;
    public static final int drawableI5;
    public static final int drawableI6;

    /**
     * Group J (0x7f08015d to 0x7f08060a) keeps the one-per-letter step in its base, suffix-0 and
     * suffix-1 slots, as do all 26 capital-letter groups: drawableJ0 is 0x7f080191, exactly nine
     * above drawableA0.
     */
    public static final int drawableJ;
    public static final int drawableJ0;
    public static final int drawableJ1;
    public static final int drawableJ2;
    public static final int drawableJ3;
    public static final int drawableJ4;
    public static final int drawableJ5;
    public static final int drawableJ6;

    /**
     * Group K runs from 0x7f08015e to 0x7f08060b; after drawableK4 at 0x7f080430 the suffix-4
     * sequence jumps to 0x7f080434 for drawableL4.
     */
    public static final int drawableK;
    public static final int drawableK0;
    public static final int drawableK1;
    public static final int drawableK2;
    public static final int drawableK3;
    public static final int drawableK4;
    public static final int drawableK5;
    public static final int drawableK6;

    /**
     * Group L spans 0x7f08015f to 0x7f08060c, with drawableL4 at 0x7f080434 opening a
     * one-per-letter run that lasts to drawableS4 at 0x7f08043b.
     */
    public static final int drawableL;
    public static final int drawableL0;
    public static final int drawableL1;
    public static final int drawableL2;
    public static final int drawableL3;
    public static final int drawableL4;
    public static final int drawableL5;
    public static final int drawableL6;

    /**
     * Group M (0x7f080160 to 0x7f08060d) sits twelve letters after A, so its base, suffix-0 and
     * suffix-1 IDs are each 0xc above A's: 0x7f080154 plus 0xc gives 0x7f080160.
     */
    public static final int drawableM;
    public static final int drawableM0;
    public static final int drawableM1;
    public static final int drawableM2;
    public static final int drawableM3;
    public static final int drawableM4;
    public static final int drawableM5;
    public static final int drawableM6;

    /**
     * Group N runs 0x7f080161 to 0x7f08060e; drawableN6 is the last suffix-6 value one above its
     * predecessor before drawableO6 jumps to 0x7f080611.
     */
    public static final int drawableN;
    public static final int drawableN0;
    public static final int drawableN1;
    public static final int drawableN2;
    public static final int drawableN3;
    public static final int drawableN4;
    public static final int drawableN5;
    public static final int drawableN6;

    /**
     * Group O spans 0x7f080162 to 0x7f080611; its suffix-6 ID leaves 0x7f08060f and 0x7f080610 to
     * none of the statically assigned fields.
     */
    public static final int drawableO;
    public static final int drawableO0;
    public static final int drawableO1;
    public static final int drawableO2;
    public static final int drawableO3;
    public static final int drawableO4;
    public static final int drawableO5;
    public static final int drawableO6;

    /**
     * Group P runs 0x7f080163 to 0x7f080612, and drawableP3 at 0x7f08035d closes the consecutive
     * suffix-3 run that began at 0x7f08034e with drawableA3.
     */
    public static final int drawableP;
    public static final int drawableP0;
    public static final int drawableP1;
    public static final int drawableP2;
    public static final int drawableP3;
    public static final int drawableP4;
    public static final int drawableP5;
    public static final int drawableP6;

    /**
     * Group Q (0x7f080164 to 0x7f080613) starts the wider spacing in suffix 3: drawableQ3 is
     * 0x7f08037f, 0x22 above drawableP3.
     */
    public static final int drawableQ;
    public static final int drawableQ0;
    public static final int drawableQ1;
    public static final int drawableQ2;
    public static final int drawableQ3;
    public static final int drawableQ4;
    public static final int drawableQ5;
    public static final int drawableQ6;

    /**
     * Group R spans 0x7f080165 to 0x7f080614; drawableR2 at 0x7f080223 follows drawableQ2 at
     * 0x7f080204, a gap of 0x1f.
     */
    public static final int drawableR;
    public static final int drawableR0;
    public static final int drawableR1;
    public static final int drawableR2;
    public static final int drawableR3;
    public static final int drawableR4;
    public static final int drawableR5;
    public static final int drawableR6;

    /**
     * Group S runs 0x7f080166 to 0x7f080619; its suffix-6 ID is five above drawableR6 rather than
     * one.
     */
    public static final int drawableS;
    public static final int drawableS0;
    public static final int drawableS1;
    public static final int drawableS2;
    public static final int drawableS3;
    public static final int drawableS4;
    public static final int drawableS5;
    public static final int drawableS6;

    /**
     * Group T spans 0x7f080167 to 0x7f08061c, with drawableT4 at 0x7f080440 five above drawableS4.
     */
    public static final int drawableT;
    public static final int drawableT0;
    public static final int drawableT1;
    public static final int drawableT2;
    public static final int drawableT3;
    public static final int drawableT4;
    public static final int drawableT5;
    public static final int drawableT6;

    /**
     * Group U runs 0x7f080168 to 0x7f080625; like every capital group, its base ID lies in the
     * single run 0x7f080154 to 0x7f08016d that holds all 26 capital bases.
     */
    public static final int drawableU;
    public static final int drawableU0;
    public static final int drawableU1;
    public static final int drawableU2;
    public static final int drawableU3;
    public static final int drawableU4;
    public static final int drawableU5;
    public static final int drawableU6;

    /**
     * Group V spans 0x7f080169 to 0x7f080632; drawableV3 at 0x7f0803a0 is ten above drawableU3.
     */
    public static final int drawableV;
    public static final int drawableV0;
    public static final int drawableV1;
    public static final int drawableV2;
    public static final int drawableV3;
    public static final int drawableV4;
    public static final int drawableV5;
    public static final int drawableV6;

    /**
     * Group W runs 0x7f08016a to 0x7f080659; drawableW4 at 0x7f0804a1 is the widest step in the
     * capital suffix-4 column, 0x5f above drawableV4.
     */
    public static final int drawableW;
    public static final int drawableW0;
    public static final int drawableW1;
    public static final int drawableW2;
    public static final int drawableW3;
    public static final int drawableW4;
    public static final int drawableW5;
    public static final int drawableW6;

    /**
     * Group X spans 0x7f08016b to 0x7f08065f, its suffix-6 ID six above drawableW6.
     */
    public static final int drawableX;
    public static final int drawableX0;
    public static final int drawableX1;
    public static final int drawableX2;
    public static final int drawableX3;
    public static final int drawableX4;
    public static final int drawableX5;
    public static final int drawableX6;

    /**
     * Group Y runs 0x7f08016c to 0x7f080661, with drawableY3 at 0x7f0803e3 just one above
     * drawableX3.
     */
    public static final int drawableY;
    public static final int drawableY0;
    public static final int drawableY1;
    public static final int drawableY2;
    public static final int drawableY3;
    public static final int drawableY4;
    public static final int drawableY5;
    public static final int drawableY6;

    /**
     * Group Z closes the capital letters with its base at 0x7f08016d, and the next value,
     * 0x7f08016e, belongs to drawablea0: the lowercase suffix-0 IDs pick up right where the
     * capital bases stop.
     */
    public static final int drawableZ;
    public static final int drawableZ0;
    public static final int drawableZ1;
    public static final int drawableZ2;
    public static final int drawableZ3;
    public static final int drawableZ4;
    public static final int drawableZ5;
    public static final int drawableZ6;

    /**
     * Lowercase groups a to m have nine fields each, adding suffix 7, while groups n to z stop at
     * suffix 6. Group a holds the smallest value set in the static block, 0x7f0800a6, and runs up
     * to 0x7f080663, which directly follows drawableZ6 at 0x7f080662.
     */
    public static final int drawablea;
    public static final int drawablea0;
    public static final int drawablea1;
    public static final int drawablea2;
    public static final int drawablea3;
    public static final int drawablea4;
    public static final int drawablea5;
    public static final int drawablea6;
    public static final int drawablea7;

    /**
     * Group b runs 0x7f0800a7 to 0x7f080665; drawableb4 at 0x7f080409 lies ten above drawablea4 at
     * 0x7f0803ff.
     */
    public static final int drawableb;
    public static final int drawableb0;
    public static final int drawableb1;
    public static final int drawableb2;
    public static final int drawableb3;
    public static final int drawableb4;
    public static final int drawableb5;
    public static final int drawableb6;
    public static final int drawableb7;

    /**
     * Group c spans 0x7f0800a8 to 0x7f080666; its suffix-6 ID 0x7f0805d7 leaves 0x7f0805d6 to none
     * of the statically assigned fields.
     */
    public static final int drawablec;
    public static final int drawablec0;
    public static final int drawablec1;
    public static final int drawablec2;
    public static final int drawablec3;
    public static final int drawablec4;
    public static final int drawablec5;
    public static final int drawablec6;
    public static final int drawablec7;

    /**
     * Group d runs 0x7f0800b5 to 0x7f080667; its base jumps 0xd above drawablec, so the lowercase
     * bases do not go one per letter.
     */
    public static final int drawabled;
    public static final int drawabled0;
    public static final int drawabled1;
    public static final int drawabled2;
    public static final int drawabled3;
    public static final int drawabled4;
    public static final int drawabled5;
    public static final int drawabled6;
    public static final int drawabled7;

    /**
     * Group e spans 0x7f0800c5 to 0x7f080668, its base 0x10 above drawabled's.
     */
    public static final int drawablee;
    public static final int drawablee0;
    public static final int drawablee1;
    public static final int drawablee2;
    public static final int drawablee3;
    public static final int drawablee4;
    public static final int drawablee5;
    public static final int drawablee6;
    public static final int drawablee7;

    /**
     * Group f runs 0x7f0800c6 to 0x7f080669. Suffixes 0 and 1 keep the one-per-letter step across
     * all 26 lowercase groups, so drawablef0 is 0x7f08016e plus 5, giving 0x7f080173.
     */
    public static final int drawablef;
    public static final int drawablef0;
    public static final int drawablef1;
    public static final int drawablef2;
    public static final int drawablef3;
    public static final int drawablef4;
    public static final int drawablef5;
    public static final int drawablef6;
    public static final int drawablef7;

    /**
     * Group g spans 0x7f0800ec to 0x7f080677; drawableg7 sits 0xe above drawablef7.
     */
    public static final int drawableg;
    public static final int drawableg0;
    public static final int drawableg1;
    public static final int drawableg2;
    public static final int drawableg3;
    public static final int drawableg4;
    public static final int drawableg5;
    public static final int drawableg6;
    public static final int drawableg7;

    /**
     * Group h runs 0x7f0800ed to 0x7f080691, and drawableh3 at 0x7f0802bb is 0x87 above
     * drawableg3.
     */
    public static final int drawableh;
    public static final int drawableh0;
    public static final int drawableh1;
    public static final int drawableh2;
    public static final int drawableh3;
    public static final int drawableh4;
    public static final int drawableh5;
    public static final int drawableh6;
    public static final int drawableh7;

    /**
     * Group i spans 0x7f0800ee to 0x7f080692; drawablei3 at 0x7f0802ce follows drawableh3 by 0x13.
     */
    public static final int drawablei;
    public static final int drawablei0;
    public static final int drawablei1;
    public static final int drawablei2;
    public static final int drawablei3;
    public static final int drawablei4;
    public static final int drawablei5;
    public static final int drawablei6;
    public static final int drawablei7;

    /**
     * Group j runs 0x7f0800ef to 0x7f080693; drawablej5 at 0x7f0804be is 0xc above drawablei5, the
     * first break in the suffix-5 run that began at 0x7f0804aa.
     */
    public static final int drawablej;
    public static final int drawablej0;
    public static final int drawablej1;
    public static final int drawablej2;
    public static final int drawablej3;
    public static final int drawablej4;
    public static final int drawablej5;
    public static final int drawablej6;
    public static final int drawablej7;

    /**
     * Group k spans 0x7f0800f0 to 0x7f08069f; its suffix-7 ID is 0xc above drawablej7.
     */
    public static final int drawablek;
    public static final int drawablek0;
    public static final int drawablek1;
    public static final int drawablek2;
    public static final int drawablek3;
    public static final int drawablek4;
    public static final int drawablek5;
    public static final int drawablek6;
    public static final int drawablek7;

    /**
     * Group l runs 0x7f0800f1 to 0x7f0806a0, with drawablel3 at 0x7f08033f lying 0x6f above
     * drawablek3.
     */
    public static final int drawablel;
    public static final int drawablel0;
    public static final int drawablel1;
    public static final int drawablel2;
    public static final int drawablel3;
    public static final int drawablel4;
    public static final int drawablel5;
    public static final int drawablel6;
    public static final int drawablel7;

    /**
     * Group m is the last with a suffix 7 and holds the largest value set in the static block,
     * drawablem7 = 0x7f0806f4; it starts at 0x7f0800f2.
     */
    public static final int drawablem;
    public static final int drawablem0;
    public static final int drawablem1;
    public static final int drawablem2;
    public static final int drawablem3;
    public static final int drawablem4;
    public static final int drawablem5;
    public static final int drawablem6;
    public static final int drawablem7;

    /**
     * Group n has eight fields, the base and suffixes 0 to 6, running 0x7f0800f3 to 0x7f0805e2;
     * unlike groups a to m, there is no drawablen7.
     */
    public static final int drawablen;
    public static final int drawablen0;
    public static final int drawablen1;
    public static final int drawablen2;
    public static final int drawablen3;
    public static final int drawablen4;
    public static final int drawablen5;
    public static final int drawablen6;

    /**
     * Group o spans 0x7f0800f7 to 0x7f0805e3; its base is four above drawablen, leaving 0x7f0800f4
     * to 0x7f0800f6 to none of the statically assigned fields.
     */
    public static final int drawableo;
    public static final int drawableo0;
    public static final int drawableo1;
    public static final int drawableo2;
    public static final int drawableo3;
    public static final int drawableo4;
    public static final int drawableo5;
    public static final int drawableo6;

    /**
     * Group p runs 0x7f0800f8 to 0x7f0805e4; drawablep5 at 0x7f08050a is 0x1a above drawableo5.
     */
    public static final int drawablep;
    public static final int drawablep0;
    public static final int drawablep1;
    public static final int drawablep2;
    public static final int drawablep3;
    public static final int drawablep4;
    public static final int drawablep5;
    public static final int drawablep6;

    /**
     * Group q spans 0x7f08014a to 0x7f0805e5; its base is 0x52 above drawablep, the largest step
     * between lowercase bases.
     */
    public static final int drawableq;
    public static final int drawableq0;
    public static final int drawableq1;
    public static final int drawableq2;
    public static final int drawableq3;
    public static final int drawableq4;
    public static final int drawableq5;
    public static final int drawableq6;

    /**
     * Group r runs 0x7f08014b to 0x7f0805e6; from q to z the bases go one per letter, ending at
     * 0x7f080153, just below drawableA.
     */
    public static final int drawabler;
    public static final int drawabler0;
    public static final int drawabler1;
    public static final int drawabler2;
    public static final int drawabler3;
    public static final int drawabler4;
    public static final int drawabler5;
    public static final int drawabler6;

    /**
     * Group s spans 0x7f08014c to 0x7f0805e9, with drawables6 three above drawabler6.
     */
    public static final int drawables;
    public static final int drawables0;
    public static final int drawables1;
    public static final int drawables2;
    public static final int drawables3;
    public static final int drawables4;
    public static final int drawables5;
    public static final int drawables6;

    /**
     * Group t runs 0x7f08014d to 0x7f0805ec; drawablet5 at 0x7f080511 is one above drawables5,
     * part of the suffix-5 run from drawableq5 to drawablev5.
     */
    public static final int drawablet;
    public static final int drawablet0;
    public static final int drawablet1;
    public static final int drawablet2;
    public static final int drawablet3;
    public static final int drawablet4;
    public static final int drawablet5;
    public static final int drawablet6;

    /**
     * Group u spans 0x7f08014e to 0x7f0805fb; drawableu6 is 0xf above drawablet6.
     */
    public static final int drawableu;
    public static final int drawableu0;
    public static final int drawableu1;
    public static final int drawableu2;
    public static final int drawableu3;
    public static final int drawableu4;
    public static final int drawableu5;
    public static final int drawableu6;

    /**
     * Group v runs 0x7f08014f to 0x7f0805fc; drawablev6 belongs to the consecutive run from
     * drawableu6 at 0x7f0805fb to drawablez6 at 0x7f080600.
     */
    public static final int drawablev;
    public static final int drawablev0;
    public static final int drawablev1;
    public static final int drawablev2;
    public static final int drawablev3;
    public static final int drawablev4;
    public static final int drawablev5;
    public static final int drawablev6;

    /**
     * Group w spans 0x7f080150 to 0x7f0805fd; drawablew5 at 0x7f080515 is two above drawablev5.
     */
    public static final int drawablew;
    public static final int drawablew0;
    public static final int drawablew1;
    public static final int drawablew2;
    public static final int drawablew3;
    public static final int drawablew4;
    public static final int drawablew5;
    public static final int drawablew6;

    /**
     * Group x runs 0x7f080151 to 0x7f0805fe; drawablex5 at 0x7f080525 is 0x10 above drawablew5.
     */
    public static final int drawablex;
    public static final int drawablex0;
    public static final int drawablex1;
    public static final int drawablex2;
    public static final int drawablex3;
    public static final int drawablex4;
    public static final int drawablex5;
    public static final int drawablex6;

    /**
     * Group y spans 0x7f080152 to 0x7f0805ff, each slot one above the same slot in group x.
     */
    public static final int drawabley;
    public static final int drawabley0;
    public static final int drawabley1;
    public static final int drawabley2;
    public static final int drawabley3;
    public static final int drawabley4;
    public static final int drawabley5;
    public static final int drawabley6;

    /**
     * Group z closes the fields: its base 0x7f080153 is one below drawableA, and drawablez6 at
     * 0x7f080600 is one below drawableA6, so the lowercase and capital groups interleave by
     * suffix.
     */
    public static final int drawablez;
    public static final int drawablez0;
    public static final int drawablez1;
    public static final int drawablez2;
    public static final int drawablez3;
    public static final int drawablez4;
    public static final int drawablez5;
    public static final int drawablez6;


    /**
     * Runs once when the JVM initializes the class, before any of these fields can be read.
     * Because the fields get their values here rather than from initializers, none of them is a
     * constant expression, so they cannot serve as switch case labels, and other classes see a
     * changed value here without being rebuilt themselves.
     */
    static
    {
        // Assignments go group by group, capitals A to Z first, then lowercase a to z. Sorted by
        // value, the fields fall into bands that each lie wholly above the one before: lowercase
        // bases, capital bases, then for each suffix from 0 to 6 the lowercase fields followed by
        // the capital fields, and last lowercase suffix 7. For example, the capital bases end at
        // 0x7f08016d and drawablea0 follows at 0x7f08016e. As a result, no two fields assigned
        // here share a value.
        drawableA = 0x7f080154;
        drawableA0 = 0x7f080188;
        drawableA1 = 0x7f0801bc;
        drawableA2 = 0x7f0801f1;
        drawableA3 = 0x7f08034e;
        drawableA4 = 0x7f080425;
        drawableA5 = 0x7f08053a;
        drawableA6 = 0x7f080601;
        drawableB = 0x7f080155;
        drawableB0 = 0x7f080189;
        drawableB1 = 0x7f0801bd;
        drawableB2 = 0x7f0801f2;
        drawableB3 = 0x7f08034f;
        drawableB4 = 0x7f080426;
        drawableB5 = 0x7f0805a0;
        drawableB6 = 0x7f080602;
        drawableC = 0x7f080156;
        drawableC0 = 0x7f08018a;
        drawableC1 = 0x7f0801be;
        drawableC2 = 0x7f0801f3;
        drawableC3 = 0x7f080350;
        drawableC4 = 0x7f080427;
        drawableC5 = 0x7f0805bc;
        drawableC6 = 0x7f080603;
        drawableD = 0x7f080157;
        drawableD0 = 0x7f08018b;
        drawableD1 = 0x7f0801bf;
        drawableD2 = 0x7f0801f4;
        drawableD3 = 0x7f080351;
        drawableD4 = 0x7f080428;
        drawableD5 = 0x7f0805bd;
        drawableD6 = 0x7f080604;
        drawableE = 0x7f080158;
        drawableE0 = 0x7f08018c;
        drawableE1 = 0x7f0801c0;
        drawableE2 = 0x7f0801f5;
        drawableE3 = 0x7f080352;
        drawableE4 = 0x7f080429;
        drawableE5 = 0x7f0805be;
        drawableE6 = 0x7f080605;
        drawableF = 0x7f080159;
        drawableF0 = 0x7f08018d;
        drawableF1 = 0x7f0801c1;
        drawableF2 = 0x7f0801f6;
        drawableF3 = 0x7f080353;
        drawableF4 = 0x7f08042a;
        drawableF5 = 0x7f0805bf;
        drawableF6 = 0x7f080606;
        drawableG = 0x7f08015a;
        drawableG0 = 0x7f08018e;
        drawableG1 = 0x7f0801c2;
        drawableG2 = 0x7f0801f7;
        drawableG3 = 0x7f080354;
        drawableG4 = 0x7f08042c;
        drawableG5 = 0x7f0805c0;
        drawableG6 = 0x7f080607;
        drawableH = 0x7f08015b;
        drawableH0 = 0x7f08018f;
        drawableH1 = 0x7f0801c3;
        drawableH2 = 0x7f0801f8;
        drawableH3 = 0x7f080355;
        drawableH4 = 0x7f08042d;
        drawableH5 = 0x7f0805c1;
        drawableH6 = 0x7f080608;
        drawableI = 0x7f08015c;
        drawableI0 = 0x7f080190;
        drawableI1 = 0x7f0801c4;
        drawableI2 = 0x7f0801fc;
        drawableI3 = 0x7f080356;
        drawableI4 = 0x7f08042e;
        drawableI5 = 0x7f0805c2;
        drawableI6 = 0x7f080609;
        drawableJ = 0x7f08015d;
        drawableJ0 = 0x7f080191;
        drawableJ1 = 0x7f0801c5;
        drawableJ2 = 0x7f0801fd;
        drawableJ3 = 0x7f080357;
        drawableJ4 = 0x7f08042f;
        drawableJ5 = 0x7f0805c3;
        drawableJ6 = 0x7f08060a;
        drawableK = 0x7f08015e;
        drawableK0 = 0x7f080192;
        drawableK1 = 0x7f0801c6;
        drawableK2 = 0x7f0801fe;
        drawableK3 = 0x7f080358;
        drawableK4 = 0x7f080430;
        drawableK5 = 0x7f0805c4;
        drawableK6 = 0x7f08060b;
        drawableL = 0x7f08015f;
        drawableL0 = 0x7f080193;
        drawableL1 = 0x7f0801c7;
        drawableL2 = 0x7f0801ff;
        drawableL3 = 0x7f080359;
        drawableL4 = 0x7f080434;
        drawableL5 = 0x7f0805c5;
        drawableL6 = 0x7f08060c;
        drawableM = 0x7f080160;
        drawableM0 = 0x7f080194;
        drawableM1 = 0x7f0801c8;
        drawableM2 = 0x7f080200;
        drawableM3 = 0x7f08035a;
        drawableM4 = 0x7f080435;
        drawableM5 = 0x7f0805c6;
        drawableM6 = 0x7f08060d;
        drawableN = 0x7f080161;
        drawableN0 = 0x7f080195;
        drawableN1 = 0x7f0801c9;
        drawableN2 = 0x7f080201;
        drawableN3 = 0x7f08035b;
        drawableN4 = 0x7f080436;
        drawableN5 = 0x7f0805c7;
        drawableN6 = 0x7f08060e;
        drawableO = 0x7f080162;
        drawableO0 = 0x7f080196;
        drawableO1 = 0x7f0801ca;
        drawableO2 = 0x7f080202;
        drawableO3 = 0x7f08035c;
        drawableO4 = 0x7f080437;
        drawableO5 = 0x7f0805c8;
        drawableO6 = 0x7f080611;
        drawableP = 0x7f080163;
        drawableP0 = 0x7f080197;
        drawableP1 = 0x7f0801cb;
        drawableP2 = 0x7f080203;
        drawableP3 = 0x7f08035d;
        drawableP4 = 0x7f080438;
        drawableP5 = 0x7f0805c9;
        drawableP6 = 0x7f080612;
        drawableQ = 0x7f080164;
        drawableQ0 = 0x7f080198;
        drawableQ1 = 0x7f0801cc;
        drawableQ2 = 0x7f080204;
        drawableQ3 = 0x7f08037f;
        drawableQ4 = 0x7f080439;
        drawableQ5 = 0x7f0805ca;
        drawableQ6 = 0x7f080613;
        drawableR = 0x7f080165;
        drawableR0 = 0x7f080199;
        drawableR1 = 0x7f0801cd;
        drawableR2 = 0x7f080223;
        drawableR3 = 0x7f080389;
        drawableR4 = 0x7f08043a;
        drawableR5 = 0x7f0805cb;
        drawableR6 = 0x7f080614;
        drawableS = 0x7f080166;
        drawableS0 = 0x7f08019a;
        drawableS1 = 0x7f0801ce;
        drawableS2 = 0x7f080224;
        drawableS3 = 0x7f080391;
        drawableS4 = 0x7f08043b;
        drawableS5 = 0x7f0805cc;
        drawableS6 = 0x7f080619;
        drawableT = 0x7f080167;
        drawableT0 = 0x7f08019b;
        drawableT1 = 0x7f0801cf;
        drawableT2 = 0x7f080227;
        drawableT3 = 0x7f080392;
        drawableT4 = 0x7f080440;
        drawableT5 = 0x7f0805cd;
        drawableT6 = 0x7f08061c;
        drawableU = 0x7f080168;
        drawableU0 = 0x7f08019c;
        drawableU1 = 0x7f0801d0;
        drawableU2 = 0x7f080228;
        drawableU3 = 0x7f080396;
        drawableU4 = 0x7f080441;
        drawableU5 = 0x7f0805ce;
        drawableU6 = 0x7f080625;
        drawableV = 0x7f080169;
        drawableV0 = 0x7f08019d;
        drawableV1 = 0x7f0801d1;
        drawableV2 = 0x7f080229;
        drawableV3 = 0x7f0803a0;
        drawableV4 = 0x7f080442;
        drawableV5 = 0x7f0805cf;
        drawableV6 = 0x7f080632;
        drawableW = 0x7f08016a;
        drawableW0 = 0x7f08019e;
        drawableW1 = 0x7f0801d2;
        drawableW2 = 0x7f08022a;
        drawableW3 = 0x7f0803de;
        drawableW4 = 0x7f0804a1;
        drawableW5 = 0x7f0805d0;
        drawableW6 = 0x7f080659;
        drawableX = 0x7f08016b;
        drawableX0 = 0x7f08019f;
        drawableX1 = 0x7f0801d3;
        drawableX2 = 0x7f08022b;
        drawableX3 = 0x7f0803e2;
        drawableX4 = 0x7f0804a6;
        drawableX5 = 0x7f0805d1;
        drawableX6 = 0x7f08065f;
        drawableY = 0x7f08016c;
        drawableY0 = 0x7f0801a0;
        drawableY1 = 0x7f0801d4;
        drawableY2 = 0x7f08022c;
        drawableY3 = 0x7f0803e3;
        drawableY4 = 0x7f0804a7;
        drawableY5 = 0x7f0805d2;
        drawableY6 = 0x7f080661;
        drawableZ = 0x7f08016d;
        drawableZ0 = 0x7f0801a1;
        drawableZ1 = 0x7f0801d5;
        drawableZ2 = 0x7f08022d;
        drawableZ3 = 0x7f0803fc;
        drawableZ4 = 0x7f0804a9;
        drawableZ5 = 0x7f0805d3;
        drawableZ6 = 0x7f080662;
        // The lowercase assignments start with the smallest value in the block: drawablea at
        // 0x7f0800a6 is 0xae below drawableA at 0x7f080154.
        drawablea = 0x7f0800a6;
        drawablea0 = 0x7f08016e;
        drawablea1 = 0x7f0801a2;
        drawablea2 = 0x7f0801d6;
        drawablea3 = 0x7f08022e;
        drawablea4 = 0x7f0803ff;
        drawablea5 = 0x7f0804aa;
        drawablea6 = 0x7f0805d4;
        drawablea7 = 0x7f080663;
        drawableb = 0x7f0800a7;
        drawableb0 = 0x7f08016f;
        drawableb1 = 0x7f0801a3;
        drawableb2 = 0x7f0801d7;
        drawableb3 = 0x7f08022f;
        drawableb4 = 0x7f080409;
        drawableb5 = 0x7f0804ab;
        drawableb6 = 0x7f0805d5;
        drawableb7 = 0x7f080665;
        drawablec = 0x7f0800a8;
        drawablec0 = 0x7f080170;
        drawablec1 = 0x7f0801a4;
        drawablec2 = 0x7f0801d8;
        drawablec3 = 0x7f080230;
        drawablec4 = 0x7f08040d;
        drawablec5 = 0x7f0804ac;
        drawablec6 = 0x7f0805d7;
        drawablec7 = 0x7f080666;
        drawabled = 0x7f0800b5;
        drawabled0 = 0x7f080171;
        drawabled1 = 0x7f0801a5;
        drawabled2 = 0x7f0801d9;
        drawabled3 = 0x7f080231;
        drawabled4 = 0x7f08040e;
        drawabled5 = 0x7f0804ad;
        drawabled6 = 0x7f0805d8;
        drawabled7 = 0x7f080667;
        drawablee = 0x7f0800c5;
        drawablee0 = 0x7f080172;
        drawablee1 = 0x7f0801a6;
        drawablee2 = 0x7f0801da;
        drawablee3 = 0x7f080232;
        drawablee4 = 0x7f08040f;
        drawablee5 = 0x7f0804ae;
        drawablee6 = 0x7f0805d9;
        drawablee7 = 0x7f080668;
        drawablef = 0x7f0800c6;
        drawablef0 = 0x7f080173;
        drawablef1 = 0x7f0801a7;
        drawablef2 = 0x7f0801db;
        drawablef3 = 0x7f080233;
        drawablef4 = 0x7f080410;
        drawablef5 = 0x7f0804af;
        drawablef6 = 0x7f0805da;
        drawablef7 = 0x7f080669;
        drawableg = 0x7f0800ec;
        drawableg0 = 0x7f080174;
        drawableg1 = 0x7f0801a8;
        drawableg2 = 0x7f0801dc;
        drawableg3 = 0x7f080234;
        drawableg4 = 0x7f080411;
        drawableg5 = 0x7f0804b0;
        drawableg6 = 0x7f0805db;
        drawableg7 = 0x7f080677;
        drawableh = 0x7f0800ed;
        drawableh0 = 0x7f080175;
        drawableh1 = 0x7f0801a9;
        drawableh2 = 0x7f0801dd;
        drawableh3 = 0x7f0802bb;
        drawableh4 = 0x7f080412;
        drawableh5 = 0x7f0804b1;
        drawableh6 = 0x7f0805dc;
        drawableh7 = 0x7f080691;
        drawablei = 0x7f0800ee;
        drawablei0 = 0x7f080176;
        drawablei1 = 0x7f0801aa;
        drawablei2 = 0x7f0801de;
        drawablei3 = 0x7f0802ce;
        drawablei4 = 0x7f080413;
        drawablei5 = 0x7f0804b2;
        drawablei6 = 0x7f0805dd;
        drawablei7 = 0x7f080692;
        drawablej = 0x7f0800ef;
        drawablej0 = 0x7f080177;
        drawablej1 = 0x7f0801ab;
        drawablej2 = 0x7f0801df;
        drawablej3 = 0x7f0802cf;
        drawablej4 = 0x7f080414;
        drawablej5 = 0x7f0804be;
        drawablej6 = 0x7f0805de;
        drawablej7 = 0x7f080693;
        drawablek = 0x7f0800f0;
        drawablek0 = 0x7f080178;
        drawablek1 = 0x7f0801ac;
        drawablek2 = 0x7f0801e0;
        drawablek3 = 0x7f0802d0;
        drawablek4 = 0x7f080415;
        drawablek5 = 0x7f0804bf;
        drawablek6 = 0x7f0805df;
        drawablek7 = 0x7f08069f;
        drawablel = 0x7f0800f1;
        drawablel0 = 0x7f080179;
        drawablel1 = 0x7f0801ad;
        drawablel2 = 0x7f0801e1;
        drawablel3 = 0x7f08033f;
        drawablel4 = 0x7f080416;
        drawablel5 = 0x7f0804c5;
        drawablel6 = 0x7f0805e0;
        drawablel7 = 0x7f0806a0;
        drawablem = 0x7f0800f2;
        drawablem0 = 0x7f08017a;
        drawablem1 = 0x7f0801ae;
        drawablem2 = 0x7f0801e2;
        drawablem3 = 0x7f080340;
        drawablem4 = 0x7f080417;
        drawablem5 = 0x7f0804cd;
        drawablem6 = 0x7f0805e1;
        drawablem7 = 0x7f0806f4;
        drawablen = 0x7f0800f3;
        drawablen0 = 0x7f08017b;
        drawablen1 = 0x7f0801af;
        drawablen2 = 0x7f0801e3;
        drawablen3 = 0x7f080341;
        drawablen4 = 0x7f080418;
        drawablen5 = 0x7f0804d6;
        drawablen6 = 0x7f0805e2;
        drawableo = 0x7f0800f7;
        drawableo0 = 0x7f08017c;
        drawableo1 = 0x7f0801b0;
        drawableo2 = 0x7f0801e4;
        drawableo3 = 0x7f080342;
        drawableo4 = 0x7f080419;
        drawableo5 = 0x7f0804f0;
        drawableo6 = 0x7f0805e3;
        drawablep = 0x7f0800f8;
        drawablep0 = 0x7f08017d;
        drawablep1 = 0x7f0801b1;
        drawablep2 = 0x7f0801e5;
        drawablep3 = 0x7f080343;
        drawablep4 = 0x7f08041a;
        drawablep5 = 0x7f08050a;
        drawablep6 = 0x7f0805e4;
        drawableq = 0x7f08014a;
        drawableq0 = 0x7f08017e;
        drawableq1 = 0x7f0801b2;
        drawableq2 = 0x7f0801e7;
        drawableq3 = 0x7f080344;
        drawableq4 = 0x7f08041b;
        drawableq5 = 0x7f08050e;
        drawableq6 = 0x7f0805e5;
        drawabler = 0x7f08014b;
        drawabler0 = 0x7f08017f;
        drawabler1 = 0x7f0801b3;
        drawabler2 = 0x7f0801e8;
        drawabler3 = 0x7f080345;
        drawabler4 = 0x7f08041c;
        drawabler5 = 0x7f08050f;
        drawabler6 = 0x7f0805e6;
        drawables = 0x7f08014c;
        drawables0 = 0x7f080180;
        drawables1 = 0x7f0801b4;
        drawables2 = 0x7f0801e9;
        drawables3 = 0x7f080346;
        drawables4 = 0x7f08041d;
        drawables5 = 0x7f080510;
        drawables6 = 0x7f0805e9;
        drawablet = 0x7f08014d;
        drawablet0 = 0x7f080181;
        drawablet1 = 0x7f0801b5;
        drawablet2 = 0x7f0801ea;
        drawablet3 = 0x7f080347;
        drawablet4 = 0x7f08041e;
        drawablet5 = 0x7f080511;
        drawablet6 = 0x7f0805ec;
        drawableu = 0x7f08014e;
        drawableu0 = 0x7f080182;
        drawableu1 = 0x7f0801b6;
        drawableu2 = 0x7f0801eb;
        drawableu3 = 0x7f080348;
        drawableu4 = 0x7f08041f;
        drawableu5 = 0x7f080512;
        drawableu6 = 0x7f0805fb;
        drawablev = 0x7f08014f;
        drawablev0 = 0x7f080183;
        drawablev1 = 0x7f0801b7;
        drawablev2 = 0x7f0801ec;
        drawablev3 = 0x7f080349;
        drawablev4 = 0x7f080420;
        drawablev5 = 0x7f080513;
        drawablev6 = 0x7f0805fc;
        drawablew = 0x7f080150;
        drawablew0 = 0x7f080184;
        drawablew1 = 0x7f0801b8;
        drawablew2 = 0x7f0801ed;
        drawablew3 = 0x7f08034a;
        drawablew4 = 0x7f080421;
        drawablew5 = 0x7f080515;
        drawablew6 = 0x7f0805fd;
        drawablex = 0x7f080151;
        drawablex0 = 0x7f080185;
        drawablex1 = 0x7f0801b9;
        drawablex2 = 0x7f0801ee;
        drawablex3 = 0x7f08034b;
        drawablex4 = 0x7f080422;
        drawablex5 = 0x7f080525;
        drawablex6 = 0x7f0805fe;
        drawabley = 0x7f080152;
        drawabley0 = 0x7f080186;
        drawabley1 = 0x7f0801ba;
        drawabley2 = 0x7f0801ef;
        drawabley3 = 0x7f08034c;
        drawabley4 = 0x7f080423;
        drawabley5 = 0x7f080526;
        drawabley6 = 0x7f0805ff;
        // The final group of assignments; once it runs, every blank final declared above has been
        // definitely assigned, as the language requires for the class to compile.
        drawablez = 0x7f080153;
        drawablez0 = 0x7f080187;
        drawablez1 = 0x7f0801bb;
        drawablez2 = 0x7f0801f0;
        drawablez3 = 0x7f08034d;
        drawablez4 = 0x7f080424;
        drawablez5 = 0x7f080527;
        drawablez6 = 0x7f080600;
    }
}
