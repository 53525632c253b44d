/*
 * Draws a small download indicator for one sticker. It shows a filled disc with a down arrow while
 * the sticker can be downloaded, a ring that fills clockwise while loading, and nothing once the
 * download is done. The state is an int: 0 is the arrow, 1 an empty ring, 2 a ring with a progress
 * arc, and 3 hidden (GONE). bindStickerItem and onAttachedToWindow take the state from
 * StickerDownloads.getState; after that, the download callbacks, filtered through matchesItem,
 * change it. setState switches visibility and redraws, and the listener is registered only while
 * the view is attached.
 */
package com.prisario.camera.model.download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.attrs.AttrIdTable;

import com.prisario.face.entity.StickerItem;
import com.lb.library.DensityUtil;
import com.lb.library.ObjectUtils2;

import downloader.DownloadListener;

public class DownloadProgressView extends View implements DownloadListener {
    private int arrowColor = Color.WHITE;
    private RectF circleRect;
    private float progress = 0.0f;
    private Paint progressPaint;
    private int progressColor;
    private Paint textPaint;
    private int state = 0;
    private float strokeWidth;
    private StickerItem mStickerItem;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    /**
     * Attribute index 1 gives the disc and ring color, and index 0 the arrow color; the stroke is
     * 1.5 dp wide.
     */
    public DownloadProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(10);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, AttrIdTable.downloadProgressViewAttrs);
        progressColor = typedArray.getColor(1, 1711276032);
        arrowColor = typedArray.getColor(0, Color.WHITE);
        typedArray.recycle();
        circleRect = new RectF();
        strokeWidth = DensityUtil.dp2px(context, 1.5f);
    }

    // Draws a downward arrow in the middle of the view
    private void drawDefault(Canvas canvas) {
        progressPaint.setStrokeWidth(strokeWidth);
        float centerX = getWidth() / 2.0f;
        // The arrow spans 40% of the height, centred vertically. With a height of 100, the shaft
        // runs from y 30 to y 70, and both wings end 20 px to either side at y 50.
        float arrowLength = getHeight() * 0.4f;
        float bottomY = (arrowLength + getHeight()) / 2.0f;
        canvas.drawLine(centerX, (getHeight() - arrowLength) / 2.0f, centerX, bottomY, progressPaint);
        float halfLength = arrowLength / 2.0f;
        float wingY = bottomY - halfLength;
        canvas.drawLine(centerX, bottomY, centerX - halfLength, wingY, progressPaint);
        canvas.drawLine(centerX, bottomY, centerX + halfLength, wingY, progressPaint);
    }

    private void drawLoading(Canvas canvas, float fraction) {
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);
        // The radius is inset by half the stroke, so the ring's outer edge touches the view
        // bounds; circleRect uses the same inset, so the arc lies on the ring.
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, (getWidth() / 2.0f) - (strokeWidth / 2.0f), progressPaint);
        progressPaint.setColor(Color.WHITE);
        // The arc starts at 270 degrees (the top) and sweeps clockwise; a fraction of 0.25 gives a
        // 90 degree arc that ends at the right.
        canvas.drawArc(circleRect, 270.0f, 360.0f * fraction, false, progressPaint);
    }

    /**
     * Re-reads the download state only when a different item is bound; rebinding the same non-null
     * item keeps the current state, which the listener callbacks update. A null item or one with
     * an empty URL hides the view.
     */
    public void bindStickerItem(StickerItem stickerItem) {
        if (!ObjectUtils2.equals(stickerItem, mStickerItem)) {
            mStickerItem = stickerItem;
            if (stickerItem != null && !TextUtils.isEmpty(stickerItem.getUrl())) {
                setState(StickerDownloads.getState(stickerItem));
                return;
            }
            setState(3);
            return;
        }
        if (stickerItem == null) {
            setState(3);
        }
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onAttachedToWindow() {
        // No events arrive while the view is detached, so the state is read again from the
        // download manager on every attach.
        super.onAttachedToWindow();
        StickerDownloads.addListener(this);
        if (mStickerItem != null) {
            if (TextUtils.isEmpty(mStickerItem.getUrl())) {
                setState(3);
            } else {
                setState(StickerDownloads.getState(mStickerItem));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StickerDownloads.removeListener(this);
    }

    @Override
    public void onDownloadEnd(String key, int result) {
        if (StickerDownloads.matchesItem(key, mStickerItem)) {
            // Only result 0 hides the view; every other result, including 2, returns it to the
            // arrow.
            if (result == 2) {
                setState(0);
            } else if (result == 0) {
                setState(3);
            } else {
                setState(0);
            }
        }
    }

    @Override
    public void onDownloadProgress(String key, long current, long total) {
        if (StickerDownloads.matchesItem(key, mStickerItem)) {
            // Calling setState on every progress event costs little, because it returns early when
            // the state has not changed.
            setState(2);
            setProgress(((float) current) / ((float) total));
        }
    }

    @Override
    public void onDownloadStart(String key) {
        if (StickerDownloads.matchesItem(key, mStickerItem)) {
            setState(2);
            setProgress(0.0f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // State 3 draws nothing, and setState has already made the view GONE in that state.
        if (3 != state) {
            // FILL is for the state 0 disc; drawLoading sets the paint back to STROKE itself.
            progressPaint.setStyle(Paint.Style.FILL);
            int currentState = state;
            if (currentState == 0) {
                progressPaint.setColor(progressColor);
                canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, getWidth() / 2.0f, progressPaint);
                progressPaint.setColor(arrowColor);
                drawDefault(canvas);
            } else if (1 == currentState) {
                drawLoading(canvas, 0.0f);
            } else if (2 == currentState) {
                drawLoading(canvas, progress);
            }
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Keeps the arc rectangle inset by half the stroke width, so it matches the ring radius
        // used in drawLoading.
        circleRect.set(strokeWidth / 2.0f, strokeWidth / 2.0f, width - (strokeWidth / 2.0f), height - (strokeWidth / 2.0f));
    }

    public void setArrowColor(int arrowColor) {
        this.arrowColor = arrowColor;
        invalidate();
    }

    /**
     * Expects a fraction from 0 to 1, which drawLoading turns into the sweep angle.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setState(int state) {
        // Visibility only changes when the state actually changes.
        if (this.state != state) {
            this.state = state;
            if (state == 3) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
            }
            invalidate();
        }
    }

    public void setTextSize(int size) {
        textPaint.setTextSize(TypedValue.applyDimension(2, size, getResources().getDisplayMetrics()));
        invalidate();
    }
}
