/*
 * Round shutter button that draws a ring, a progress arc, a filled inner circle and a centered
 * icon, each chosen from the current state (idle, waiting, running), photo or record mode, and a
 * white-theme flag. Setters change those inputs and invalidate, and onDraw asks the color and icon
 * helpers which layers to paint, skipping any layer whose color is zero. onSizeChanged fixes a
 * centered square content area that every layer is measured from. Touches fade the view's alpha
 * while pressed, clicks can vibrate, and the view is registered with RotationManager while
 * attached.
 */
package com.prisario.camera.model.ui;

import app.camera.CameraPrefs;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import app.attrs.AttrIdTable;

import com.prisario.camera.activity.camera.bottom.TakenButtonAnimator;
import com.prisario.camera.model.ui.rotate.RotationManager;

import resources.DrawableLoader;

/**
 * 拍照视频按钮
 */
public class TakenButton extends View {

	/**
	 * Values for mState; any value other than idle or waiting is drawn as running.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_WAITING = 1;
	public static final int STATE_RUNNING = 2;

	public static final int PHOTO_MODEL = 0;
	public static final int VIDEO_MODEL = 1;

	// 配置
	private boolean vibrationFeedback;//震动反馈
	private Drawable mTakenIdleIcon;
	private Drawable mTakenWaitingIcon;
	private Drawable mTakenRunningIcon;
	private Drawable mRecordIdleIcon;
	private Drawable mRecordWaitingIcon;
	private Drawable mRecordRunningIcon;
	private int mIconSize;
	private float mRingWidth;
	private float mRingSpace;

	// 数据
	private int mState;
	/**
	 * Fraction of the full circle the progress arc sweeps, 0 to 1; setState resets it to 0.
	 */
	private float mProgress;
	private boolean mRecordModel;
	private boolean mWhiteTheme;
	/**
	 * Multiplies the ring and inner circle radii but not the icon size.
	 */
	private float mScale = 1f;

	// 绘制
	private final Rect mContentRect;
	private final Rect mIconRect;
	private final RectF mRingRectF;
	private Paint mPaint;
	private int mRingColor;
	private TakenButtonAnimator mAnimation;
	private int mInnerCircleColor;

	public TakenButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read once at construction; later preference changes need a call to setVibrationFeedback.
		setVibrationFeedback(CameraPrefs.getInstance().isVibrationFeedback());
		TypedArray typedArray = context.getResources().obtainAttributes(attrs, AttrIdTable.attrIds201);
		mTakenIdleIcon = loadDrawable(context, typedArray, 6);
		mTakenWaitingIcon = loadDrawable(context, typedArray, 8);
		mTakenRunningIcon = loadDrawable(context, typedArray, 7);
		mRecordIdleIcon = loadDrawable(context, typedArray, 1);
		mRecordWaitingIcon = loadDrawable(context, typedArray, 3);
		mRecordRunningIcon = loadDrawable(context, typedArray, 2);
		// Defaults are in pixels: 48 for the icon, 6 for ring width and 6 for the gap inside the
		// ring.
		mIconSize = typedArray.getDimensionPixelOffset(0, 48);
		mRingWidth = typedArray.getDimensionPixelOffset(5, 6);
		mRingSpace = typedArray.getDimensionPixelOffset(4, 6);
		typedArray.recycle();

		mContentRect = new Rect();
		mIconRect = new Rect();
		mRingRectF = new RectF();
		// Only the size is fixed here; onSizeChanged later moves the rectangle to the center of
		// the content area.
		mIconRect.set(0, 0, mIconSize, mIconSize);
		initPaintAndFades();
	}

	public TakenButton(Context context) {
		super(context);
		setVibrationFeedback(CameraPrefs.getInstance().isVibrationFeedback());
		mContentRect = new Rect();
		mIconRect = new Rect();
		mRingRectF = new RectF();
		initPaintAndFades();
	}

	private void initPaintAndFades() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Stroke width is taken from mRingWidth, so the attributes have to be read before this
		// call.
		mPaint.setStrokeWidth(mRingWidth);

		// Press feedback: alpha drops to 0.4 over 130 ms on touch down and returns to 1 on
		// release.
		startAnim = ObjectAnimator.ofFloat(this, "alpha", new float[]{1f, 0.4f});
		startAnim.setDuration(130);

		endAnim = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.4f, 1.0f});
		endAnim.setDuration(130);
	}

	private Drawable loadDrawable(Context context, TypedArray typedArray, int index) {
		int id = typedArray.getResourceId(index, -1);
		// An absent attribute leaves the icon null, and onDraw then skips it.
		return id != -1 ? DrawableLoader.getDrawable(context, id) : null;
	}

	private Drawable getIcon() {
		if (mState == STATE_IDLE) {
			return mRecordModel ? mRecordIdleIcon : mTakenIdleIcon;
		} else if (mState == STATE_WAITING) {
			return mRecordModel ? mRecordWaitingIcon : mTakenWaitingIcon;
		} else {
			return mRecordModel ? mRecordRunningIcon : mTakenRunningIcon;
		}
	}

	public int getState() {
		return mState;
	}

	/**
	 * Zero means no inner circle is drawn; for example, a photo-mode idle button shows only its
	 * ring and icon.
	 */
	private int getInnerCircleColor() {
		int color = 0;
		if (mState == STATE_IDLE) {
			if (mWhiteTheme) {
				if (mRecordModel) {
					color = 0xffff75a0;
				} else {
					color = 0;
				}
			} else {
				if (mRecordModel) {
					color = 0x1affffff;
				} else {
					color = 0;
				}
			}
		} else if (mState == STATE_WAITING) {
			if (mWhiteTheme) {
				if (mRecordModel) {
					color = 0x1a000000;
				} else {
					color = 0xffff75a0;
				}
			} else {
				if (mRecordModel) {
					color = 0x1affffff;
				} else {
					color = 0;
				}
			}
		} else {
			if (mWhiteTheme) {
				color = 0x1a000000;
			} else {
				color = 0x1affffff;
			}
		}
		return color;
	}

	/**
	 * Only the running state gets a visible progress arc.
	 */
	private int getProgressColor() {
		int color = 0;
		if (mState == STATE_IDLE) {
			color = 0;
		} else if (mState == STATE_WAITING) {
			color = 0;
		} else {
			color = 0xffff75a0;
		}
		return color;
	}

	/**
	 * In the running state the ring uses the same color as the inner circle, and the progress arc
	 * is drawn over it.
	 */
	private int getRingColor() {
		int color = 0;
		if (mState == STATE_IDLE) {
			if (mWhiteTheme) {
				color = 0xffff75a0;
			} else {
				color = 0xffffffff;
			}
		} else if (mState == STATE_WAITING) {
			if (mWhiteTheme) {
				if (mRecordModel) {
					color = 0x1a000000;
				} else {
					color = 0xffff75a0;
				}
			} else {
				color = 0xffffffff;
			}
		} else {
			if (mWhiteTheme) {
				color = 0x1a000000;
			} else {
				color = 0x1affffff;
			}
		}
		return color;
	}

	public boolean isRecordModel() {
		return mRecordModel;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Added on attach and removed on detach, so the manager holds the view only while it is in
		// a window.
		RotationManager.getInstance().add(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		RotationManager.getInstance().remove(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		int centerX = mContentRect.centerX();
		int centerY = mContentRect.centerY();

		// 环
		int ringColor = getRingColor();
		//边框大小
		float radius = (mContentRect.width() / 2f - mRingWidth * 0.5f - 0.5f) * mScale;
		mRingRectF.set(0, 0, radius * 2f, radius * 2f);
		mRingRectF.offsetTo(centerX - radius, centerY - radius);
		if (ringColor != 0) {
			mPaint.setColor(ringColor);
			mPaint.setStyle(Paint.Style.STROKE);
			// Starting at -90 degrees makes the ring and the progress arc both begin at the top.
			canvas.drawArc(mRingRectF, -90f, 360f, false, mPaint);
		}

		// 进度
		int progressColor = getProgressColor();
		if (progressColor != 0) {
			mPaint.setColor(progressColor);
			mPaint.setStyle(Paint.Style.STROKE);
			// Sweeps clockwise from the top in proportion to mProgress, so 0.25 draws a quarter
			// circle.
			canvas.drawArc(mRingRectF, -90f, 360f * mProgress, false, mPaint);
		}

		// 内圈
		int innerCircleColor = getInnerCircleColor();
		if (innerCircleColor != 0) {
			mPaint.setColor(innerCircleColor);
			mPaint.setStyle(Paint.Style.FILL);
			// The radius leaves room for the ring and the gap inside it: width 100 with ring 6 and
			// gap 6 gives 50 - 6 - 6 - 0.5 = 37.5 before scaling.
			canvas.drawCircle(centerX, centerY, (mContentRect.width() / 2f - mRingWidth - mRingSpace - 0.5f) * mScale, mPaint);
		}

		// 图标
		Drawable icon = getIcon();
		if (icon != null) {
			// The bounds are the fixed-size rectangle centered in onSizeChanged, so the icon does
			// not grow with the view.
			icon.setBounds(mIconRect);
			icon.draw(canvas);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		int viewWidth = w - getPaddingLeft() - getPaddingRight();
		int viewHeight = h - getPaddingTop() - getPaddingBottom();
		// Content is the largest square inside the padding, centered along the longer side: 120 by
		// 100 without padding gives a 100 square offset 10 to the right.
		int size = Math.min(viewWidth, viewHeight);
		mContentRect.set(0, 0, size, size);
		mContentRect.offsetTo(getPaddingLeft() + (viewWidth - size) / 2, getPaddingTop() + (viewHeight - size) / 2);
		int iconLeft = mContentRect.left + (mContentRect.width() - mIconRect.width()) / 2;
		int iconTop = mContentRect.top + (mContentRect.height() - mIconRect.height()) / 2;
		mIconRect.offsetTo(iconLeft, iconTop);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The opposite fade is ended first so the two animators never write alpha at the same
			// time.
			if (endAnim.isRunning()) {
				endAnim.end();
			}
			startAnim.start();
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (startAnim.isRunning()) {
				startAnim.end();
			}
			endAnim.start();
		}
		// Passing the event on to View keeps normal click handling and performClick working.
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		if (vibrationFeedback) {
			// FLAG_IGNORE_GLOBAL_SETTING makes the vibration follow the camera preference rather
			// than the system haptic setting.
			performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		}
		return super.performClick();
	}

	public void setLocation(final int[] location, final boolean animate) {
		// Posted so the animation starts on the UI thread after pending layout; the animator is
		// created on first use and then reused.
		post(new Runnable() {
			@Override
			public void run() {
				if (mAnimation == null) {
					mAnimation = new TakenButtonAnimator(TakenButton.this);
				}
				mAnimation.animateToLocation(location, animate);
			}
		});
	}

	public void setProgress(float progress) {
		mProgress = progress;
		invalidate();
	}

	public void setRecordModel(boolean recordModel) {
		mRecordModel = recordModel;
		invalidate();
	}

	public void setScale(float scale) {
		mScale = scale;
		invalidate();
	}

	public void setState(int state) {
		mState = state;
		// Any state change restarts progress from zero.
		mProgress = 0f;
		invalidate();
	}

	public void setVibrationFeedback(boolean vibrationFeedback) {
		this.vibrationFeedback = vibrationFeedback;
	}

	public void setWhiteTheme(boolean whiteTheme) {
		mWhiteTheme = whiteTheme;
		invalidate();
	}

	private ObjectAnimator startAnim;
	private ObjectAnimator endAnim;
}
