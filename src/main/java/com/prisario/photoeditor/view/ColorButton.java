package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour cell of the pickers. Style 0 is "no colour" (a slashed cell), 1 the custom colour cell
 * (a colour wheel, or the picked colour when it shows one), 3 a plain colour. Shape 1 is round,
 * others have small corners; theme 1 outlines the cell for a dark panel, 0 for a light one.
 */
public class ColorButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int style = 3;
    private int shape;
    private int theme;
    private int color;
    private boolean picked;

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    public void setShape(int shape) {
        this.shape = shape;
        invalidate();
    }

    public void setTheme(int theme) {
        this.theme = theme;
        invalidate();
    }

    /**
     * picked tells the custom cell to show this colour instead of its wheel.
     */
    public void setColor(int color, boolean picked) {
        this.color = color;
        this.picked = picked;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        rect.set(4 * density, 4 * density, getWidth() - 4 * density, getHeight() - 4 * density);
        float radius = shape == 1 ? rect.width() / 2 : 4 * density;
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        if (style == 0) {
            paint.setColor(Color.WHITE);
        } else if (style == 1 && !picked) {
            paint.setShader(new SweepGradient(rect.centerX(), rect.centerY(), new int[]{Color.RED, Color.YELLOW,
                    Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null));
        } else {
            paint.setColor(color);
        }
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(theme == 1 ? 0x66FFFFFF : 0x33000000);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (style == 0) {
            paint.setColor(Color.RED);
            paint.setStrokeWidth(2 * density);
            canvas.drawLine(rect.left + radius / 2, rect.bottom - radius / 2, rect.right - radius / 2, rect.top + radius / 2, paint);
        }
    }
}
