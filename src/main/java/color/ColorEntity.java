/*
 * Immutable value of a picker colour. The single-colour constructor sets no colour array and uses
 * linear, top-to-bottom defaults, while the gradient constructor takes its first colour as the
 * main colour. equals and hashCode compare by content.
 */
package color;

import android.graphics.drawable.GradientDrawable;

import java.util.Arrays;

/**
 * A colour of the editor's pickers: one colour, or a gradient of colours of a gradient type
 * (GradientDrawable.LINEAR_GRADIENT or RADIAL_GRADIENT) and direction.
 */
public class ColorEntity {

    private final int color;
    private final int[] colors;
    private final int gradientType;
    private final GradientDrawable.Orientation orientation;

    public ColorEntity(int color) {
        this(color, null, GradientDrawable.LINEAR_GRADIENT, GradientDrawable.Orientation.TOP_BOTTOM);
    }

    public ColorEntity(int[] colors, int gradientType, GradientDrawable.Orientation orientation) {
        // colors must hold at least one entry, or this throws. The array itself is kept, not
        // copied.
        this(colors[0], colors, gradientType, orientation);
    }

    private ColorEntity(int color, int[] colors, int gradientType, GradientDrawable.Orientation orientation) {
        this.color = color;
        this.colors = colors;
        this.gradientType = gradientType;
        this.orientation = orientation;
    }

    public int getColor() {
        return color;
    }

    public int[] getColors() {
        return colors;
    }

    public int getGradientType() {
        return gradientType;
    }

    public GradientDrawable.Orientation getOrientation() {
        return orientation;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ColorEntity)) {
            return false;
        }
        ColorEntity other = (ColorEntity) o;
        return color == other.color && Arrays.equals(colors, other.colors)
                && gradientType == other.gradientType && orientation == other.orientation;
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals also compares, so equal entities hash alike; type and
        // orientation just don't spread the hash.
        return color * 31 + Arrays.hashCode(colors);
    }
}
