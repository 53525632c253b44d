package com.lb.library.progress;

/**
 * Maps between values in a range and fractions (0 to 1) of it.
 */
public class ProgressUtil {

    /** Where value lies between min and max, as a fraction. */
    public static float getFraction(float min, float max, float value) {
        return max == min ? 0f : (value - min) / (max - min);
    }

    /** The value at this fraction of the way from start to end. */
    public static float evaluate(float start, float end, float fraction) {
        return start + (end - start) * fraction;
    }

    /** The value at this fraction between min and max, rounded. */
    public static int getValue(float min, float max, float fraction) {
        return Math.round(evaluate(min, max, fraction));
    }
}
