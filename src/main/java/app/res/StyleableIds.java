/*
 * Holds integer mode and style constants and fixed arrays of attribute ids. MODE_NONE and
 * STYLE_NONE are both 0, and MODE_SINGLE and STYLE_SINGLE are both 1, so the plain ints give no
 * check against mixing the two sets.
 */
package app.res;

/** 自定义样式 */
public abstract class StyleableIds {
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;

    public static final int STYLE_NONE = 0;
    public static final int STYLE_SINGLE = 1;

    public static final int[] ATTRS_PRIMARY = { //
        16843173,
        16843551,
        16844359,
        2130968645,
        2130969285,
    };

    public static final int[] ATTRS_EXTRA = { //
        2130969142,
        2130969143,
        2130969144,
        2130969145,
        2130969146,
        2130969147,
        2130969148,
    };

    public static final int[] ATTRS_LAYOUT = { //
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130969140,
        2130969149,
        2130969150,
        2130969151,
        2130970033,
    };

    /**
     * Shares two ids with ATTRS_SHAPE; in the same way, ATTRS_PADDING begins with the first entry
     * of ATTRS_PRIMARY.
     */
    public static final int[] ATTRS_BORDER = { //
        16842755,
        16842960,
        16842961,
    };

    public static final int[] ATTRS_SHAPE = { //
        16842755,
        16842961,
    };

    public static final int[] ATTRS_TEXT = { //
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051,
    };

    public static final int[] ATTRS_PADDING = { //
        16843173,
        16844052,
    };
}
