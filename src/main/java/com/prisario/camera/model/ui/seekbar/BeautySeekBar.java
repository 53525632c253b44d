/*
 * A horizontal slider view that keeps its position as a 0..1 fraction in mProgress and reports it
 * as an integer between mMin and mMax. setupPosition turns the view size, the paddings and
 * mProgress into four rectangles: the track, the filled part, the preset marker and the thumb.
 * onDraw only paints drawables into those rectangles. A touch down or move becomes a fraction
 * through setProgressF(..., true), which notifies the listener, and the TextOverlay shows the
 * value above the thumb. Every setter that changes the range, the progress or the preset calls
 * setupPosition before invalidating, so the rectangles stay in step with the state.
 */
package com.prisario.camera.model.ui.seekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.attrs.AttrIdTable;

import com.lb.library.DensityUtil;
import com.lb.library.FloatUtil;
import com.lb.library.ViewStates;
import com.lb.library.progress.ProgressUtil;

@SuppressLint("ClickableViewAccessibility")
public class BeautySeekBar extends View {

	public interface SeekBarChangeListener {
		void onProgressChanged(BeautySeekBar seekbar, int progress, boolean fromUser);

		void onStartTrackingTouch(BeautySeekBar seekbar);

		void onStopTrackingTouch(BeautySeekBar seekbar);
	}

	private int mMax = 100;
	private int mMin = 0;
	/**
	 * When true and the range crosses zero, the fill starts at the value 0 instead of at the left
	 * end of the track; see isProgressStartingPointFixed.
	 */
	private boolean mProgressStartingPointMovable;

	private final Rect mBgRect = new Rect();
	private final Rect mProgressRect = new Rect();
	private final Rect mThumbRect = new Rect();
	private final Rect mPresetRect = new Rect();

	private int mProgressHeight = 0;

	private int mPresetDrawableSize;
	/**
	 * A negative value means there is no preset; setupPosition then empties mPresetRect.
	 */
	private float mPresetProgress = -1;
	/**
	 * Always within 0..1, because setProgressF clamps it.
	 */
	private float mProgress;

	private final TextOverlay mTextOverlay;

	private final Drawable mThumbDrawable;
	private final Drawable mProgressDrawable;
	private final Drawable mPresetDrawable;

	/**
	 * Kept separately from the View pressed state; it picks the thumb's pressed look and decides
	 * whether ACTION_MOVE is tracked.
	 */
	private boolean mPressed;

	private SeekBarChangeListener mOnSeekBarChangeListener;

	public BeautySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextOverlay = new TextOverlay(this);

		TypedArray a = context.obtainStyledAttributes(attrs, AttrIdTable.BEAUTY_SEEK_BAR);
		mThumbDrawable = a.getDrawable(11);
		mProgressDrawable = a.getDrawable(8);
		mPresetDrawable = a.getDrawable(5);
		mProgressHeight = a.getDimensionPixelOffset(9, mProgressHeight);
		mMax = a.getInt(0, mMax);
		mMin = a.getInt(1, mMin);
		// The initial value defaults to mMin and is converted after mMin and mMax are read, so the
		// conversion uses the configured range.
		mProgress = ProgressUtil.getFraction(mMin, mMax, a.getInt(7, mMin));
		float mTextSize = a.getDimension(4, DensityUtil.sp2px(context, 20.0F));
		float mTextGap = a.getDimension(2, 0.0F);
		int mTextColor = a.getColor(3, Color.WHITE);
		mPresetDrawableSize = a.getDimensionPixelSize(6, mPresetDrawableSize);
		mProgressStartingPointMovable = a.getBoolean(10, mProgressStartingPointMovable);
		a.recycle();

		mTextOverlay.setTextSize(mTextSize);
		mTextOverlay.setTextColor(mTextColor);
		mTextOverlay.setTextGap(mTextGap);
		setEnabled(isEnabled());
	}

	/**
	 * A finger outside the track yields a fraction that setProgressF clamps to 0 or 1.
	 */
	private void calculateProgress(float x) {
		setProgressF(ProgressUtil.getFraction(mBgRect.left, mBgRect.right, x), true);
	}

	private void drawPreset(Canvas canvas) {
		if (mPresetDrawable != null) {
			mPresetDrawable.setBounds(mPresetRect);
			mPresetDrawable.draw(canvas);
		}
	}

	private void drawProgress(Canvas canvas) {
		if (mProgressDrawable == null) {
			return;
		}

		if (mProgressDrawable instanceof LayerDrawable) {
			LayerDrawable progressDrawable = (LayerDrawable) mProgressDrawable;

			Drawable background = progressDrawable.findDrawableByLayerId(android.R.id.background);
			if (background != null) {
				background.setBounds(mBgRect);
				background.draw(canvas);
			}

			Drawable progress = progressDrawable.findDrawableByLayerId(android.R.id.progress);
			if (progress != null) {
				if (!isEnabled()) {
					progress.setState(ViewStates.STATE_DISABLED);
				} else {
					progress.setState(ViewStates.STATE_ENABLED);
				}
				// With a fixed start point, a ClipDrawable covers the whole track and is cropped
				// by its level of 0..10000; for example, mProgress 0.35 gives level 3500. Any
				// other drawable is stretched over mProgressRect instead.
				if (isProgressStartingPointFixed() && progress instanceof ClipDrawable) {
					progress.setBounds(mBgRect);
					progress.setLevel((int)(mProgress * 10000));
				} else {
					progress.setBounds(mProgressRect);
				}
				progress.draw(canvas);
			}
		} else {
			// A drawable that is not a layer list covers only the track, so it shows no separate
			// fill.
			mProgressDrawable.setBounds(mBgRect);
			mProgressDrawable.draw(canvas);
		}
	}

	private void drawThumb(Canvas canvas) {
		if (mThumbDrawable != null) {
			if (!isEnabled()) {
				mThumbDrawable.setState(ViewStates.STATE_DISABLED);
			} else {
				if (isPressed()) {
					mThumbDrawable.setState(ViewStates.STATE_PRESSED);
				} else {
					mThumbDrawable.setState(ViewStates.STATE_ENABLED);
				}
			}

			mThumbDrawable.setBounds(mThumbRect);
			mThumbDrawable.draw(canvas);
		}
	}

	public int getMax() {
		return mMax;
	}

	public int getMin() {
		return mMin;
	}

	public int getProgress() {
		return ProgressUtil.getValue(mMin, mMax, mProgress);
	}

	public float getProgressF() {
		// Round-trips through the integer value, so the fraction returned matches getProgress
		// instead of the raw touch position.
		int value = ProgressUtil.getValue(mMin, mMax, mProgress);
		return ProgressUtil.getFraction(mMin, mMax, value);
	}

	@Override
	public boolean isPressed() {
		return mPressed;
	}

	/**
	 * The fill counts from the left unless the movable flag is set and mMin < 0 < mMax. For
	 * example, min -50 and max 50 give false, while min 0 and max 100 give true.
	 */
	private boolean isProgressStartingPointFixed() {
		if (!mProgressStartingPointMovable)
			return true;
		return mMin >= 0 || mMax <= 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The order sets the layering: the marker sits over the track and the thumb is painted
		// last, over both.
		drawProgress(canvas);
		drawPreset(canvas);
		drawThumb(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		setupPosition(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while disabled leaves the touch to the parent.
		if (!isEnabled()) {
			return false;
		}

		// onStartTrackingTouch fires before the first onProgressChanged that comes from the down
		// position.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setPressed(true);

			if (mOnSeekBarChangeListener != null) {
				mOnSeekBarChangeListener.onStartTrackingTouch(this);
			}

			calculateProgress(event.getX());
			mTextOverlay.showProgress(getProgress(), mThumbRect.centerX());
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Moves count only after a down on this view has set mPressed.
			if (mPressed) {
				calculateProgress(event.getX());
				mTextOverlay.showProgress(getProgress(), mThumbRect.centerX());
			}
		} else {
			// Up, cancel and any other action end the tracking, and they do so once, since
			// mPressed is cleared.
			if (mPressed) {
				setPressed(false);
				mTextOverlay.dismiss();
				if (mOnSeekBarChangeListener != null) {
					mOnSeekBarChangeListener.onStopTrackingTouch(this);
				}
			}
		}
		// Consuming every event while enabled keeps the later MOVE and UP events coming to this
		// view.
		return true;
	}

	/**
	 * Equal or reversed bounds are rejected. mProgress keeps its fraction, so the integer value
	 * changes with the new range, and the listener is not called.
	 */
	public void setMinAndMax(int min, int max) {
		if (min >= max) {
			throw new IllegalArgumentException("max value must be larger than min value");
		}

		if(mMin != min || mMax != max) {
			mMin = min;
			mMax = max;
			setupPosition(getWidth(), getHeight());
			postInvalidate();
		}
	}

	public void setOnSeekBarChangeListener(SeekBarChangeListener onSeekBarChangeListener) {
		mOnSeekBarChangeListener = onSeekBarChangeListener;
	}

	/**
	 * The value uses the same 0..1 space as mProgress and is not clamped. Setting it below 0 hides
	 * the marker.
	 */
	public void setPresetValueF(float progress) {
		mPresetProgress = progress;
		setupPosition(getWidth(), getHeight());
		postInvalidate();
	}

	@Override
	public void setPressed(boolean pressed) {
		mPressed = pressed;
		postInvalidate();
	}

	public void setProgress(int progress) {
		// The clamp is done on the integer scale before it is converted to a fraction.
		if (progress < mMin)
			progress = mMin;
		if (progress > mMax)
			progress = mMax;

		setProgressF(ProgressUtil.getFraction(mMin, mMax, progress));
	}

	public void setProgressF(float progress) {
		setProgressF(progress, false);
	}

	public void setProgressF(float progress, boolean fromUser) {
		if (progress < 0)
			progress = 0f;
		if (progress > 1)
			progress = 1f;

		// User updates are dropped when FloatUtil sees an equal fraction. Calls from code always
		// reposition and notify, even when the value is unchanged.
		if (!fromUser || !FloatUtil.isEqual(mProgress, progress)) {
			mProgress = progress;
			setupPosition(getWidth(), getHeight());
			postInvalidate();
			if (mOnSeekBarChangeListener != null) {
				mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), fromUser);
			}
		}
	}

	private void setupPosition(int width, int height) {
		// Before the first layout the width or height is 0, so this returns early. onSizeChanged
		// runs it again once a size is known.
		if (width == 0 || height == 0)
			return;

		if (mProgressHeight == 0) {
			// The height is stored, so the quarter-height default is taken from the first nonzero
			// height only.
			mProgressHeight = height / 4;
		}

		// The thumb fills the padded height, and its width follows the drawable's aspect ratio.
		// Without a thumb drawable it is square.
		int circleSize = height - getPaddingTop() - getPaddingBottom();
		int circleRight = circleSize;
		if (mThumbDrawable != null) {
			circleRight = (int) (circleSize * ((float) mThumbDrawable.getIntrinsicWidth() / (float) mThumbDrawable.getIntrinsicHeight()));
		}

		// The track is shortened by the thumb width and shifted right by half of it, so the thumb
		// stays inside the padding at both ends. It is also centred vertically.
		mBgRect.set(0, 0, width - getPaddingLeft() - getPaddingRight() - circleRight, mProgressHeight);
		mBgRect.offsetTo(getPaddingLeft() + circleRight / 2, (height - mProgressHeight) / 2);

		if (mPresetDrawableSize > 0 && mPresetProgress >= 0f) {
			// The marker is centred at the preset fraction along the track. It takes the selected
			// state once mProgress reaches the preset.
			int presetLeft = ProgressUtil.getValue(mBgRect.left, mBgRect.right, mPresetProgress) - mPresetDrawableSize / 2;
			int presetTop = mBgRect.centerY() - mPresetDrawableSize / 2;
			mPresetRect.set(presetLeft, presetTop, presetLeft + mPresetDrawableSize, presetTop + mPresetDrawableSize);
			if (mPresetDrawable != null) {
				mPresetDrawable.setState(mProgress >= mPresetProgress ? ViewStates.STATE_SELECTED : ViewStates.STATE_NORMAL);
			}
		} else {
			mPresetRect.setEmpty();
		}

		if(isProgressStartingPointFixed()) {
			mProgressRect.set(mBgRect);
			mProgressRect.right = (int) (mBgRect.left + mBgRect.width() * mProgress);
		} else {
			// startF is the fraction for the value 0. When mProgress is below it, right falls to
			// the left of left, and the swap at the end of this method reorders the two.
			float startF = ProgressUtil.getFraction(mMin, mMax, 0f);
			int left = (int) (mBgRect.left + mBgRect.width() * startF);
			int right = (int) (mBgRect.width() * (mProgress - startF)) + left;
			mProgressRect.set(left, mBgRect.top, right, mBgRect.bottom);
		}

		mThumbRect.set(0, 0, circleRight, circleSize);
		// The thumb is centred on mProgressRect.right before the swap, so below zero it still
		// follows the current value and not the zero point.
		mThumbRect.offsetTo(mProgressRect.right - circleRight / 2, (height - circleSize) / 2);

		// The left and right edges are reordered so the fill drawable gets bounds with a
		// non-negative width.
		if (mProgressRect.left > mProgressRect.right) {
			int tmp = mProgressRect.left;
			mProgressRect.left = mProgressRect.right;
			mProgressRect.right = tmp;
		} else if (mProgressRect.top > mProgressRect.bottom) {
			int tmp = mProgressRect.top;
			mProgressRect.top = mProgressRect.bottom;
			mProgressRect.bottom = tmp;
		}
	}
}
