/*
 * Seek bar drawn and touched vertically by running a stock horizontal AppCompatSeekBar on swapped
 * dimensions. onMeasure and onSizeChanged swap width and height for the superclass, onDraw rotates
 * the canvas a quarter turn, and touch handling maps the y coordinate to progress, with the bottom
 * as 0 and the top as max. After each progress change it calls onSizeChanged again so the
 * superclass recomputes the thumb position. A centered track line and a middle tick are drawn
 * beneath the bar with a paint whose color updateTheme switches.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.lb.library.DensityUtil;

import photography.sweet.selfie.camera.R;

public class VerticalSeekBar extends AppCompatSeekBar {
	private boolean mIsDragging;

	/**
	 * Added to the computed progress only when the touch lies inside the padded track.
	 */
	float mTouchProgressOffset;

	/**
	 * When true, a touch must move past the touch slop before dragging starts, so a scrolling
	 * parent can take vertical swipes first.
	 */
	private boolean isInScrollingContainer = false;
	private float mTouchDownY;
	private int mScaledTouchSlop;

	private OnSeekBarChangeListener onSeekBarChangeListener;

	private Paint paint;
	private boolean isThemeColor;

	public VerticalSeekBar(Context context) {
		super(context);
		init(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		if (Build.VERSION.SDK_INT < 28) {
			// Value 1 is LAYER_TYPE_SOFTWARE; below API 28, hardware rendering does not draw the
			// paint's shadow layer for lines.
			setLayerType(1, null);
		}
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(DensityUtil.dp2px(context, 2f));
		paint.setColor(0xffffffff);
		paint.setStyle(Paint.Style.STROKE);
		paint.setShadowLayer(1f, 0, 0, 0x90000000);
		mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int bump) {
		super(context, attrs, bump);
		init(context);
	}

	private void attemptClaimDrag() {
		ViewParent p = getParent();
		if (p != null) {
			p.requestDisallowInterceptTouchEvent(true);
		}
	}

	private void trackTouchEvent(MotionEvent event) {
		final int height = getHeight();
		final int top = getPaddingTop();
		final int bottom = getPaddingBottom();
		final int available = height - top - bottom;
		int y = (int) event.getY();
		float scale;
		float progress = 0;
		// The bottom of the track maps to 0 and the top to max: height 200 with 10 px padding at
		// each end gives available 180, and y = 100 gives (180 - 100 + 10) / 180 = 0.5, half of
		// max.
		if (y > height - bottom) {
			scale = 0.0f;
		} else if (y < top) {
			scale = 1.0f;
		} else {
			scale = (float) (available - y + top) / (float) available;
			progress = mTouchProgressOffset;
		}

		final int max = getMax();
		progress += scale * max;
		setProgress((int) progress);
	}

	@Override
	public void draw(Canvas canvas) {
		// Drawn before super.draw so the seek bar's own track and thumb paint over the line and
		// its middle tick.
		float x = getWidth() / 2;
		canvas.drawLine(x, getPaddingLeft(), x, getHeight() - getPaddingLeft(), paint);
		float y = getHeight() / 2;
		canvas.drawLine(x - paint.getStrokeWidth() * 2, y, x + paint.getStrokeWidth() * 2, y, paint);
		super.draw(canvas);
	}

	@Override
	public boolean isInScrollingContainer() {
		return isInScrollingContainer;
	}

	public boolean isThemeColor() {
		return isThemeColor;
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		// Rotating by -90 degrees and shifting by the height puts the horizontal bar's start at
		// the bottom of the view.
		c.rotate(-90);
		c.translate(-getHeight(), 0);

		super.onDraw(c);
	}

	/**
	 * 给View设置宽，高
	 */
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measuring with swapped specs and swapping the result back gives the horizontal bar a
		// length equal to this view's height.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	void onStartTrackingTouch() {
		mIsDragging = true;

		if (onSeekBarChangeListener != null) {
			onSeekBarChangeListener.onStartTrackingTouch(this);
		}
	}

	void onStopTrackingTouch() {
		mIsDragging = false;

		if (onSeekBarChangeListener != null) {
			onSeekBarChangeListener.onStopTrackingTouch(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isInScrollingContainer()) {
				mTouchDownY = event.getY();
			} else {
				setPressed(true);
				invalidate();
				onStartTrackingTouch();
				trackTouchEvent(event);
				attemptClaimDrag();
				// Running onSizeChanged again with the current size makes the superclass place the
				// thumb for the new progress.
				int w = getWidth(), h = getHeight();
				onSizeChanged(w, h, 0, 0);
			}

			break;

		case MotionEvent.ACTION_MOVE:
			if (mIsDragging) {
				trackTouchEvent(event);
			} else {
				final float y = event.getY();
				// Dragging starts only after the finger moves farther than the touch slop from the
				// down position.
				if (Math.abs(y - mTouchDownY) > mScaledTouchSlop) {
					setPressed(true);
					invalidate();
					onStartTrackingTouch();
					trackTouchEvent(event);
					attemptClaimDrag();
				}
			}
			int w = getWidth(), h = getHeight();
			onSizeChanged(w, h, 0, 0);
			break;

		case MotionEvent.ACTION_UP:
			if (mIsDragging) {
				trackTouchEvent(event);
				onStopTrackingTouch();
				setPressed(false);
			} else {
				// A tap with no drag still reports a start and a stop around a single progress
				// update.
				onStartTrackingTouch();
				trackTouchEvent(event);
				onStopTrackingTouch();
			}
			int w1 = getWidth(), h1 = getHeight();
			onSizeChanged(w1, h1, 0, 0);
			invalidate();
			break;
		}
		// Every event is consumed while the view is enabled, so the parent sees none unless it
		// intercepts them.
		return true;
	}

	public void setInScrollingContainer(boolean isInScrollingContainer) {
		this.isInScrollingContainer = isInScrollingContainer;
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		super.setOnSeekBarChangeListener(listener);
		onSeekBarChangeListener = listener;
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Refreshes thumb placement after each progress change, as the touch handlers do.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	public void updateTheme(boolean isThemeColor) {
		// The paint color is changed and the view redrawn only when the flag actually changes.
		if (this.isThemeColor != isThemeColor) {
			// 画笔
			paint.setColor(isThemeColor ? getContext().getResources().getColor(R.color.colorAccent) : 0xffffffff);
			this.invalidate();
		}
		this.isThemeColor = isThemeColor;
	}
}
