/*
 * Draws the download state of a material cell from two values set from outside: a state number and
 * a progress fraction. Each setter stores its value and calls invalidate, so onDraw repaints from
 * the fields alone. The arrow, the ring and the arc all share one paint. Its stroke width is fixed
 * in the constructor, and onDraw resets its style and colour before each shape.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download state of a material cell: 0 not downloaded (a download arrow, unless the default state
 * is hidden), 1 waiting (an empty ring), 2 downloading (a ring filled by the progress fraction), 3
 * downloaded (nothing).
 */
public class DownloadProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int state;
    private float progress;
    private boolean showDefaultState = true;

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is three dp wide; onDraw subtracts it from the radius so the half of the
        // stroke that lies outside the circle still fits in the view.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setShowDefaultState(boolean showDefaultState) {
        this.showDefaultState = showDefaultState;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = paint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius fits the smaller side less one stroke width; e.g. a 48 px square with density
        // 2 (6 px stroke) gives r = 24 - 6 = 18.
        float r = Math.min(cx, cy) - stroke;
        if (state == 0 && showDefaultState) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x66000000);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            // drawLine always strokes, so the FILL style does not matter for these lines; the
            // shaft and both barbs end at cy + r/2, which forms a downward arrow.
            canvas.drawLine(cx, cy - r / 2, cx, cy + r / 2, paint);
            canvas.drawLine(cx - r / 3, cy + r / 6, cx, cy + r / 2, paint);
            canvas.drawLine(cx + r / 3, cy + r / 6, cx, cy + r / 2, paint);
        } else if (state == 1 || state == 2) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0x66000000);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            rect.set(cx - r, cy - r, cx + r, cy + r);
            // The sweep starts at 270 degrees (the top) and is 360 times progress, so progress
            // 0.25 draws a quarter turn; state 1 passes a zero sweep, so only the grey ring shows.
            canvas.drawArc(rect, 270, state == 2 ? 360 * progress : 0, false, paint);
        }
    }
}
