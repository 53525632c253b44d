package effect;

/**
 * A makeup colour as red, green, blue and alpha in 0..255.
 */
public class RgbaColor {
    public final double red;
    public final double green;
    public final double blue;
    public final double alpha;

    public RgbaColor(double red, double green, double blue, double alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
