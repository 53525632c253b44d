/*
 * Provides a horizontal slider view that handles measuring, layout, touch and the mapping between
 * progress and position, leaving the drawing to subclasses. onSizeChanged centres the track
 * vertically, inset by padding plus the halo radius, and both setProgress variants move thumbRect
 * from the current progress; onDraw then calls the background, rule, progress, thumb and cursor
 * hooks in that order. A touch on the thumb or near the track starts a drag that maps x back to
 * progress and reports it to the listener, which also triggers animStart when a listener is set.
 * Right-to-left layouts mirror the mapping so progress 0 sits at the right end.
 */
package com.welmerix.common.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.lb.library.ScreenUtil;

import util.RtlUtils;

public abstract class SeekBar extends View {
    protected int viewWidth;
    protected int viewHeight;

    /**
     * Touch input keeps it between 0 and maxProgress; setProgress(int) stores any value as given.
     */
    protected int progress;
    protected int maxProgress;

    private OnProgressChangeListener listener;

    protected final Rect backgroundRect = new Rect();
    protected final Rect thumbRect = new Rect();
    protected final Rect thumbShadowRect = new Rect();

    /**
     * True from an accepted ACTION_DOWN until up, cancel or a second finger.
     */
    protected boolean isDrag;
    protected boolean isDoubleOri;

    protected int progressHeight;
    protected int progressRadius;

    protected int thumbRadius;
    protected int thumbShadowRadius;

    /**
     * The track grown by 20px on every side, so touches slightly off the thin bar still count.
     */
    protected final RectF backgroundTouchRectF = new RectF();

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract void drawBackground(Canvas canvas);

    protected void drawRule(Canvas canvas) {

    }

    protected abstract void drawProgress(Canvas canvas);

    protected abstract void drawThumb(Canvas canvas);

    protected void drawCursor(Canvas canvas) {

    }

    protected void animStart(boolean in) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        ViewParent viewParent = getParent();
        // Sent on every event so a parent container does not take over the gesture.
        viewParent.requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        drawRule(canvas);
        drawProgress(canvas);
        drawThumb(canvas);
        drawCursor(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact size, the bar takes the full screen width, capped at any AT_MOST
        // limit, and the halo diameter plus 20px in height.
        int minWidth = ScreenUtil.getScreenWidth(getContext());
        int minHeight = thumbShadowRadius * 2 + 20;
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int w = (wMode == MeasureSpec.EXACTLY) ? wSize
                : (wMode == MeasureSpec.AT_MOST ? Math.min(minWidth, wSize) : minWidth);
        // Height honours only EXACTLY; under AT_MOST or UNSPECIFIED it is minHeight.
        int h = (hMode == MeasureSpec.EXACTLY) ? hSize : minHeight;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        viewWidth = w;
        viewHeight = h;

        // Insetting by the halo radius keeps the halo inside the view at both ends; with width
        // 300, no padding, halo 20, height 60 and bar 6, the track is 20,27 to 280,33.
        int backgroundLeft = getPaddingLeft() + thumbShadowRadius;
        int backgroundTop = (viewHeight - progressHeight) / 2;
        int backgroundRight = viewWidth - getPaddingRight() - thumbShadowRadius;
        int backgroundBottom = backgroundTop + progressHeight;
        backgroundRect.set(backgroundLeft, backgroundTop, backgroundRight, backgroundBottom);

        backgroundTouchRectF.set(backgroundRect.left - 20, backgroundRect.top - 20,
                backgroundRect.right + 20, backgroundRect.bottom + 20);

        setThumbRect();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb is tested first and starts a drag without moving progress, so grabbing
                // it does not jump; a hit elsewhere near the track jumps progress to the touch x.
                if (thumbRect.contains((int) event.getX(), (int) event.getY())) {
                    // The fade and the start callback run only when a listener is set.
                    if (listener != null) {
                        animStart(true);
                        listener.onStartTrackingTouch(this);
                    }
                    isDrag = true;
                    invalidate();
                } else if (backgroundTouchRectF.contains((int) event.getX(), (int) event.getY())) {
                    if (listener != null) {
                        animStart(true);
                        listener.onStartTrackingTouch(this);
                    }
                    isDrag = true;
                    setProgress(event.getX());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDrag) {
                    setProgress(event.getX());
                }
                break;
            // A second finger going down ends the drag.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isDrag) {
                    isDrag = false;
                    invalidate();
                    if (listener != null) {
                        animStart(false);
                        listener.onStopTrackingTouch(this);
                    }
                }
                break;
        }
        // Returning false on a down outside both areas means the view gets no further events of
        // that gesture.
        return isDrag;
    }

    public void setDoubleOri(boolean doubleOri) {
        isDoubleOri = doubleOri;
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Reports fromUser as false.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        setThumbRect();
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, false);
        }
    }

    private void setProgress(float x) {
        // Clamps x to the track so progress stays within 0 to maxProgress.
        if (x < backgroundRect.left) {
            x = backgroundRect.left;
        } else if (x > backgroundRect.right) {
            x = backgroundRect.right;
        }
        if (RtlUtils.isRtl()) {
            // With left 20, right 220 and maxProgress 100, x = 70 gives 75 in RTL and 25 in LTR.
            progress = Math.round((backgroundRect.right - x) / backgroundRect.width() * maxProgress);
        } else {
            progress = Math.round((x - backgroundRect.left) / backgroundRect.width() * maxProgress);
        }
        setThumbRect();
        invalidate();
        if (listener != null) {
            // Called on every move, even when the rounded progress has not changed.
            listener.onProgressChanged(this, progress, true);
        }
    }

    protected void setThumbRect() {
        int thumbCenterX;
        if (RtlUtils.isRtl()) {
            // RTL mirrors the position: progress 25 on a track from 20 spanning 200 gives 20 +
            // 0.75 * 200 = 170; the int cast drops any fraction.
            thumbCenterX = (int) (backgroundRect.left + (1 - progress * 1f / maxProgress) * backgroundRect.width());
        } else {
            thumbCenterX = (int) (backgroundRect.left + progress * 1f / maxProgress * backgroundRect.width());
        }
        int thumbCenterY = backgroundRect.centerY();
        thumbRect.set(thumbCenterX - thumbRadius, thumbCenterY - thumbRadius, thumbCenterX + thumbRadius, thumbCenterY + thumbRadius);
        thumbShadowRect.set(thumbCenterX - thumbShadowRadius, thumbCenterY - thumbShadowRadius, thumbCenterX + thumbShadowRadius, thumbCenterY + thumbShadowRadius);
    }
}
