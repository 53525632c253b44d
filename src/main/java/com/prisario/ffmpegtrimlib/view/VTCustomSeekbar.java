/*
 * Draws a horizontal time slider: a dim base line between two reserved side margins, a coloured
 * segment from the left end to a round knob, and mm:ss labels for startTime on the left and
 * endTime on the right. The knob position curX is the shared state that touch, updateProgress and
 * setProgress all write, and calculateProgress maps it back to milliseconds using padding, length
 * and totalTime. padding is fixed in init and width and height come from onMeasure. onSizeChanged
 * sets length and moves the knob back to the left end, so a position set before layout is lost.
 * Drag start, moves and release are reported to an optional onProgressListener.
 */
package com.prisario.ffmpegtrimlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.ffmpegtrimlib.R;
import com.prisario.ffmpegtrimlib.util.BigDecimalUtils;
import com.lb.library.DensityUtil;
import com.lb.library.LogUtil;

public class VTCustomSeekbar extends View {

    private Paint pathPaint;
    private Paint indicatePaint;
    private Paint textPaint;

    private int width;
    private int height;
    private int padding;
    private int baseColor;
    private int pathColor;
    private int indicateColor;
    private int indicateRadius;

    private float textSize;
    private int textPadding;
    private int textWidth;
    private int linePadding;

    private long totalTime;
    private long startTime;
    private long endTime;

    /**
     * Vertical centre of the knob, set to half the view height in onSizeChanged.
     */
    private int curY;

    /**
     * Knob x in pixels: padding means zero progress, and padding + length means totalTime.
     */
    private int curX;

    /**
     * Track length in pixels: the width minus padding on both sides.
     */
    private int length;

    /**
     * The x where a drag began inside the track. 0 means no drag is in progress, and the
     * out-of-track release check relies on that.
     */
    private int downX = 0;

    public VTCustomSeekbar(Context context) {
        this(context, null);
    }

    private long calculateProgress() {
        // Maps the knob to a time: the fraction (curX - padding) / length, from divide_long, times
        // totalTime. With padding 100, length 800 and curX 500, the fraction is 0.5, so a 60000 ms
        // total gives 30000.
        long result = (long) (BigDecimalUtils.divide_long((curX - padding), length) * totalTime);
        LogUtil.d("calculateProgress", "curX==" + curX + ", padding==" + padding + ", length==" + length + ", totalTime==" + totalTime);
        return result;
    }

    private String calculateTime(long duration) {
        // Formats milliseconds as mm:ss. Here msec holds whole seconds, so 125000 ms gives 125,
        // which is 2 min 5 s, shown as 02:05. Minutes are never folded into hours.
        int msec = (int) (duration / 1000);
        int min = msec / 60;
        int sec = msec % 60;
        String mins = (min < 10) ? "0" + min : "" + min;
        String secs = (sec < 10) ? "0" + sec : "" + sec;
        return mins + ":" + secs;
    }

    private boolean checkBound(int x, int y) {
        // True when the touch lies strictly between the track ends and within ten knob radii above
        // or below the centre line, so a touch slightly off the line still starts a drag.
        return x > padding && x < width - padding && y > height / 2 - indicateRadius * 10 && y < height / 2 + indicateRadius * 10;
    }

    private void init(Context context, AttributeSet attrs) {
        // Both fields get 12dp here, but both are overwritten below: the radius by the style
        // attribute (4dp by default) and padding by the final sum.
        padding = indicateRadius = DensityUtil.dp2px(context, 12);
        baseColor = getResources().getColor(R.color.vt_white_alpha_50);
        textPadding = DensityUtil.dp2px(context, 6);
        linePadding = DensityUtil.dp2px(context, 8);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VTCustomSeekbar);
        pathColor = ta.getColor(R.styleable.VTCustomSeekbar_color_seekbar, getResources().getColor(R.color.vt_theme_color));
        indicateColor = ta.getColor(R.styleable.VTCustomSeekbar_indicate_color_seekbar, getResources().getColor(R.color.vt_white));
        indicateRadius = (int) ta.getDimension(R.styleable.VTCustomSeekbar_indicate_radius_seekbar, DensityUtil.dp2pxFloat(context, 4));
        textSize = ta.getDimension(R.styleable.VTCustomSeekbar_time_text_size, DensityUtil.dp2pxFloat(context, 10));
        ta.recycle();

        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 2));

        indicatePaint = new Paint();
        indicatePaint.setAntiAlias(true);
        indicatePaint.setColor(indicateColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(4);
        // The width of "00:00" is the room reserved for each time label.
        textWidth = (int) textPaint.measureText("00:00");

        // The margin on each side covers the label (textPadding from the edge plus textWidth), a
        // linePadding gap, and the knob radius so the knob stays clear of the label. For example,
        // radius 12, text 60, textPadding 18 and linePadding 24 px give 114 px.
        padding = indicateRadius + textWidth + textPadding + linePadding;
    }

    public int getProgress() {
        return (int) calculateProgress();
    }

    public long getTotalTime() {
        return totalTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画线
        pathPaint.setColor(baseColor);
        canvas.drawLine(padding, height / 2f, width - padding, height / 2f, pathPaint);
        pathPaint.setColor(pathColor);
        canvas.drawLine(padding, height / 2f, curX, height / 2f, pathPaint);
        //指示点
        canvas.drawCircle(curX, curY, indicateRadius, indicatePaint);
        //画文字
        String text = calculateTime(startTime);
        Rect textRect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textRect);
        // Half of the bounds' top plus bottom is the offset from the baseline to the middle of the
        // glyphs. Subtracting it from the centre line centres both labels vertically on the track.
        float offset = (textRect.top + textRect.bottom) / 2f;
        canvas.drawText(text, textPadding, height / 2f - offset, textPaint);
        text = calculateTime(endTime);
        // The end label is right-aligned by measuring its own width, which keeps it textPadding
        // from the right edge.
        canvas.drawText(text, width - textPadding - textPaint.measureText(text), height / 2f - offset, textPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Every size change puts the knob back at zero progress and recomputes length.
        curX = padding;
        curY = h / 2;
        length = w - padding * 2;
    }

    private onProgressListener mOnProgressListener;

    public interface onProgressListener {
        void onStartTrackingTouch();

        void onStopTrackingTouch(long currentTime);

        void onProgress(long currentTime);
    }

    public void setOnProgressListener(onProgressListener listener) {
        this.mOnProgressListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Outside the track horizontally, only a release that ends a drag begun inside (downX
        // between the ends and non-zero) is handled. There, x is clamped to the nearer end, so the
        // reported time is 0 or totalTime. Other events here are consumed without moving the knob.
        if (x < padding || x > width - padding) {
            if (event.getAction() == MotionEvent.ACTION_UP && downX > padding && downX < width - padding && downX != 0) {
                if (x < padding) {
                    x = padding;
                }
                if (x > (width - padding)) {
                    x = width - padding;
                }

                this.curX = x;
                if (this.mOnProgressListener != null) {
                    this.mOnProgressListener.onStopTrackingTouch(calculateProgress());
                }
                this.downX = 0;
                invalidate();
            }
            return true;
        }
        // curX follows the finger before the action type is checked.
        curX = x;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside the vertical band starts no drag: downX stays 0 and no start
                // callback is made.
                if (checkBound(x, y)) {
                    downX = x;
                    if (this.mOnProgressListener != null) {
                        this.mOnProgressListener.onStartTrackingTouch();
                    }
                } else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.mOnProgressListener != null) {
                    this.mOnProgressListener.onProgress(calculateProgress());
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release inside the track reports the final time and clears downX.
                if (mOnProgressListener != null) {
                    this.mOnProgressListener.onStopTrackingTouch(calculateProgress());
                }
                this.downX = 0;
                break;
        }
        invalidate();
        // Returning true on every path keeps the rest of the gesture coming to this view.
        return true;
    }


    public VTCustomSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTCustomSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void setTime(long totalTime) {
        // Resets the left label to 0 and the right label to the full duration, and sets the scale
        // calculateProgress uses.
        startTime = 0;
        endTime = totalTime;
        this.totalTime = totalTime;
        invalidate();
    }

    public void updateProgress(long progress) {
        // A zero total would divide by zero below, so nothing is updated.
        if (totalTime == 0) return;
        // Inverse of calculateProgress: 15000 of 60000 ms on an 800 px length with padding 100
        // gives x = 100 + 0.25 * 800 = 300. The left label then shows the same time.
        curX = padding + (int) (BigDecimalUtils.divide_5(progress, totalTime) * length);
        updateTime(progress);
        invalidate();
    }

    public void setIndicateColor(int indicateColor) {
        this.indicateColor = indicateColor;
        indicatePaint.setColor(indicateColor);
        invalidate();
    }

    public void setProgress(int progress) {
        // Takes a percentage: 25 on an 800 px length with padding 100 puts the knob at 300.
        // Neither label changes.
        curX = (int) (progress / 100f * length + padding);
        invalidate();
    }

    public void updateTime(long updateTime) {
        this.startTime = updateTime;
        invalidate();
    }

}
