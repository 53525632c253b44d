/*
 * A rotating image view that draws a white 1.4 dp ring over its image. updateCircle changes the
 * ring's colour and redraws.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.prisario.camera.model.ui.rotate.RotateImageView;
import com.lb.library.DensityUtil;

public class GalleryView extends RotateImageView {

    private final Paint paint;

    public GalleryView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dp2px(context, 1.4f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            // a failing image draw must not prevent the circle from being drawn
        }
        // The radius comes from the width, minus half the stroke, so the outer edge of the ring
        // touches the left and right sides.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - paint.getStrokeWidth() / 2, paint);
    }

    public void updateCircle(int color) {
        paint.setColor(color);
        invalidate();
    }
}
