package com.lb.library.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lb.library.configuration.ConfigurationFrameLayout;

/**
 * The background of a dialog: its background and content are clipped to the corner radii.
 */
public class CommonContainerLayout extends ConfigurationFrameLayout {

    private float[] radii;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public CommonContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Eight values, two (x, y) per corner, clockwise from the top left.
     */
    public void setRadiusArray(float[] radii) {
        this.radii = radii;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (radii == null) {
            super.draw(canvas);
            return;
        }
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
