package geometry;

/**
 * Plane geometry used by the sticker handles.
 */
public final class MathUtil {

    private MathUtil() {
    }

    /**
     * Distance from the point (x, y) to the line through (x1, y1) and (x2, y2); the distance to
     * (x1, y1) when both line points are the same.
     */
    public static float pointToLineDistance(float x, float y, float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float length = (float) Math.hypot(dx, dy);
        if (length == 0) {
            return (float) Math.hypot(x - x1, y - y1);
        }
        return Math.abs(dy * x - dx * y + x2 * y1 - y2 * x1) / length;
    }
}
