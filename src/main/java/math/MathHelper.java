package math;

public final class MathHelper {
    private MathHelper() {
    }

    /**
     * The value kept within min..max.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
