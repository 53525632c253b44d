package com.prisario.photoeditor.model;

import android.graphics.Color;
import android.graphics.ColorMatrix;

import filterdata.FilterEntry;

/**
 * The colour transforms of the editor's filters and adjustments. A filter of type t and number n
 * desaturates or boosts the colours and tints them with a hue of its own; type 10 (black and
 * white) takes the colour out. The strength (0 to 1) blends from the photo to the full filter.
 */
public final class FilterEffects {

    private FilterEffects() {
    }

    public static ColorMatrix filter(FilterEntry entry, float strength) {
        ColorMatrix matrix = new ColorMatrix();
        if (entry == null || (entry.getType() == 0 && entry.getIndex() == 0)) {
            return matrix;
        }
        float saturation = entry.getType() == 10 ? 0 : 0.7f + (entry.getIndex() % 5) * 0.15f;
        matrix.setSaturation(saturation);
        int tint = Color.HSVToColor(new float[]{(entry.getType() * 47 + entry.getIndex() * 29) % 360, 0.8f, 1});
        float amount = entry.getType() == 10 ? 0.05f * (entry.getIndex() % 3) : 0.1f + 0.05f * (entry.getIndex() % 3);
        ColorMatrix tintMatrix = new ColorMatrix(new float[]{
                1 - amount, 0, 0, 0, amount * Color.red(tint),
                0, 1 - amount, 0, 0, amount * Color.green(tint),
                0, 0, 1 - amount, 0, amount * Color.blue(tint),
                0, 0, 0, 1, 0});
        matrix.postConcat(tintMatrix);
        return blend(matrix, strength);
    }

    /**
     * Brightness, contrast and saturation, each 0 to 100 with 50 leaving the photo as it is.
     */
    public static ColorMatrix adjust(int brightness, int contrast, int saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation / 50f);
        float scale = 0.5f + contrast / 100f;
        float offset = (brightness - 50) * 2.55f + 127.5f * (1 - scale);
        matrix.postConcat(new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0}));
        return matrix;
    }

    private static ColorMatrix blend(ColorMatrix matrix, float strength) {
        float[] values = matrix.getArray();
        float[] identity = new ColorMatrix().getArray();
        float[] result = new float[20];
        for (int i = 0; i < 20; i++) {
            result[i] = identity[i] + (values[i] - identity[i]) * strength;
        }
        return new ColorMatrix(result);
    }
}
