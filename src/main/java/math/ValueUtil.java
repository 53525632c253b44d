/*
 * Clamps a float to integer bounds; when min exceeds max, min wins.
 */
package math;

/**
 * Small numeric helpers.
 */
public class ValueUtil {

    public static float clamp(float value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
