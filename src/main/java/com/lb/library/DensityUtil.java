/*
 * Converts dp and sp sizes to pixels using the context's display metrics, and finds a baseline
 * that centres text vertically.
 */
package com.lb.library;

import android.content.Context;
import android.graphics.Paint;

public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive sizes: 10 dp at
        // density 2.75 is 27.5, giving 28.
        return (int) (dp2pxFloat(context, dp) + 0.5f);
    }

    public static float dp2pxFloat(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font size setting, so sp values follow it.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * The baseline that centres one line of text drawn with this paint on centerY.
     */
    public static float getTextBaseline(Paint paint, float centerY) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent positive; with -30 and 8 the baseline sits 11 below
        // centerY.
        return centerY - (fm.ascent + fm.descent) / 2;
    }

    // The same conversions under the other names callers use.

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }
}
