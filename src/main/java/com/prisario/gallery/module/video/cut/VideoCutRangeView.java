/*
 * Draws the cut range over a film-strip bitmap and turns touches into range or play-position
 * changes. Values from 0 to 1 map to x through toX, between two handle-width margins, and the
 * touch handler maps x back the same way. A touch-down picks one mode for the gesture: left
 * handle, right handle or seek. Later moves apply that mode until the gesture ends. Range and
 * progress changes each reach the listener with fromUser true.
 */
package com.prisario.gallery.module.video.cut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The cutter's time line: the film strip with the chosen range (left and right, 0 to 1) between
 * two handles, the part outside dimmed, and the play position as a line. Dragging a handle changes
 * the range (never shorter than the minimum range); touching elsewhere moves the play position.
 */
public class VideoCutRangeView extends View {

    public interface OnViewRangeChangedListener {
        void onViewRangeChanged(VideoCutRangeView view, boolean fromUser, float left, float right);

        void onViewProgressChanged(VideoCutRangeView view, boolean fromUser, float progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Width of each handle, 12dp in pixels; it is also the margin at each side outside the 0-to-1
     * track.
     */
    private final float handleWidth;
    private Bitmap stripBitmap;
    private OnViewRangeChangedListener listener;
    private float left = 0f;
    private float right = 1f;
    private float progress;
    private float minRange;
    /**
     * Touch mode of the current gesture: 0 none, 1 left handle, 2 right handle, 3 seek.
     */
    private int dragging;

    public VideoCutRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleWidth = 12 * getResources().getDisplayMetrics().density;
    }

    public void setOnViewRangeChangedListener(OnViewRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setScrollPaintBitmap(Bitmap bitmap) {
        stripBitmap = bitmap;
        invalidate();
    }

    public void setMinRange(float minRange) {
        // Capped at 1 so a range of that width can still fit the track; the current left and right
        // are not re-clamped here.
        this.minRange = Math.min(1f, minRange);
    }

    public float getLeftRange() {
        return left;
    }

    public float getRightRange() {
        return right;
    }

    public void setProgress(float progress, boolean fromUser) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
        if (listener != null) {
            listener.onViewProgressChanged(this, fromUser, this.progress);
        }
    }

    /**
     * Track width in pixels between the two margins; it is 0 or less before layout or on a very
     * narrow view.
     */
    private float inner() {
        return getWidth() - 2 * handleWidth;
    }

    private float toX(float value) {
        return handleWidth + value * inner();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        if (stripBitmap != null) {
            canvas.drawBitmap(stripBitmap, null, new RectF(handleWidth, 0, getWidth() - handleWidth, h), null);
        }
        paint.setColor(0x99000000);
        canvas.drawRect(handleWidth, 0, toX(left), h, paint);
        canvas.drawRect(toX(right), 0, getWidth() - handleWidth, h, paint);
        paint.setColor(isEnabled() ? 0xFFFFFFFF : 0xFF888888);
        // The left handle sits just outside the range, left of toX(left); the right handle sits
        // just right of toX(right).
        canvas.drawRect(toX(left) - handleWidth, 0, toX(left), h, paint);
        canvas.drawRect(toX(right), 0, toX(right) + handleWidth, h, paint);
        canvas.drawRect(toX(left), 0, toX(right), handleWidth / 4, paint);
        canvas.drawRect(toX(left), h - handleWidth / 4, toX(right), h, paint);
        // The play line is 4 pixels wide, centred on the progress position.
        canvas.drawRect(toX(progress) - 2, 0, toX(progress) + 2, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || inner() <= 0) {
            return false;
        }
        // Maps touch x to a clamped track value: with handleWidth 24 and inner 400, x 224 gives
        // 0.5 and x 10 gives 0.
        float value = Math.max(0f, Math.min(1f, (event.getX() - handleWidth) / inner()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The grab zone is two handle widths as a fraction of the track: 48 / 400 = 0.12
                // with the numbers above. The left handle wins when both are within reach.
                float touch = handleWidth * 2 / inner();
                dragging = Math.abs(value - left) < touch ? 1 : Math.abs(value - right) < touch ? 2 : 3;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            // Falls through from ACTION_DOWN, so the first touch already moves the handle or the
            // play line.
            case MotionEvent.ACTION_MOVE:
                if (dragging == 1) {
                    // Left cannot pass right minus minRange, and right cannot go below left plus
                    // minRange, so the handles stay minRange apart.
                    left = Math.min(value, right - minRange);
                } else if (dragging == 2) {
                    right = Math.max(value, left + minRange);
                }
                if (dragging == 3) {
                    // Seeking is kept inside the chosen range.
                    setProgress(Math.max(left, Math.min(right, value)), true);
                } else {
                    invalidate();
                    if (listener != null) {
                        listener.onViewRangeChanged(this, true, left, right);
                    }
                }
                return true;
            default:
                // Up, cancel and any other action end the gesture.
                dragging = 0;
                return true;
        }
    }
}
