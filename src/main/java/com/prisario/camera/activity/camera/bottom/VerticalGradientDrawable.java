/*
 * Fills its bounds with a vertical black scrim that stays at 0x33 alpha over the top fadePixels
 * and darkens to 0x66 at the bottom edge. The shader is rebuilt on every non-empty bounds change,
 * and an empty change keeps the previous gradient.
 */
package com.prisario.camera.activity.camera.bottom;

import math.MathHelper;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class VerticalGradientDrawable extends Drawable {
    private final Paint paint;
    private final int fadePixels;

    public VerticalGradientDrawable(int fadePixels) {
        this.fadePixels = fadePixels;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        if (!bounds.isEmpty()) {
            int[] colors = new int[]{0x33000000, 0x33000000, 0x66000000};
            // Example: a height of 400 with fadePixels 100 gives offset 0.25; fadePixels 600 is
            // clamped to 1, which leaves the whole area at 0x33.
            float offset = MathHelper.clamp(fadePixels / (float) bounds.height(), 0f, 1f);
            float[] positions = new float[]{0f, offset, 1f};
            paint.setShader(new LinearGradient(bounds.centerX(), bounds.top, bounds.centerX(), bounds.bottom
                    , colors, positions, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Translucent because every color stop is partly transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
