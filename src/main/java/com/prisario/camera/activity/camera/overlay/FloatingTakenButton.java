/*
 * Draws a movable ring that works as a second shutter for a bound TakenButton. Every tap is
 * forwarded as a click on that button, and a drag moves the ring inside this view. The take
 * button's layout bounds are tracked through a layout listener, and those bounds serve two
 * purposes. Dropping the ring near them hides it, and dragging from them while it is hidden brings
 * the ring back. Drag-driven show and hide changes are saved to CameraPrefs, and the initial state
 * is read from there.
 */
package com.prisario.camera.activity.camera.overlay;

import app.attrs.AttrIdTable;

import math.MathHelper;

import app.camera.CameraPrefs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.ViewUtil;
import com.lb.library.DensityUtil;

public class FloatingTakenButton extends View implements View.OnLayoutChangeListener {
    private final Paint mPaint;
    private final RectF mDrawBounds;
    private final RectF mTakenButtonBounds;
    private final GestureDetector mGestureDetector;
    /**
     * Half the ring size, used as the center-distance threshold in isTwoCircleCoincident.
     */
    private final float mMinCheckSpacing;
    public boolean mGestureMoved;
    private TakenButton mTakenButton;
    private float mStrokeWidth;
    private boolean mShown;
    /**
     * Stays true until the first non-empty size places the ring at its default spot.
     */
    private boolean mNeedSetInitPosition = true;

    public FloatingTakenButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, mOnGestureListener);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mDrawBounds = new RectF();
        mTakenButtonBounds = new RectF();
        float circleWidthOrHeight = DensityUtil.dipToPx(context, 80.0F);
        mStrokeWidth = DensityUtil.dipToPx(context, 5.0F);
        if (attrs != null) {
            TypedArray edgeBoxBackground = getResources().obtainAttributes(attrs, AttrIdTable.FLOATING_TAKEN_BUTTON);
            // index 1: stroke width, index 0: circle size
            mStrokeWidth = edgeBoxBackground.getDimension(1, mStrokeWidth);
            circleWidthOrHeight = edgeBoxBackground.getDimension(0, circleWidthOrHeight);
            edgeBoxBackground.recycle();
        }
        mPaint.setStrokeWidth(mStrokeWidth);
        mDrawBounds.set(0, 0, circleWidthOrHeight, circleWidthOrHeight);
        mMinCheckSpacing = circleWidthOrHeight / 2;
        // The start state comes from the preference, with false so nothing is written back.
        setShown(CameraPrefs.getInstance().isFloatingShutterButton(), false);
    }

    /**
     * Uses the rect width as the diameter, and the strict comparison leaves points on the edge
     * outside.
     */
    private boolean isPointInCircle(RectF rectF, float x, float y) {
        float cx = Math.abs(rectF.centerX() - x);
        float cy = Math.abs(rectF.centerY() - y);
        float r = rectF.width() / 2f;
        return cx * cx + cy * cy < r * r;
    }

    /**
     * With an 80px ring the threshold is 40: centers 30px apart count as coincident, and centers
     * 50px apart do not.
     */
    private boolean isTwoCircleCoincident() {
        float cx = Math.abs(mDrawBounds.centerX() - mTakenButtonBounds.centerX());
        float cy = Math.abs(mDrawBounds.centerY() - mTakenButtonBounds.centerY());
        return cx * cx + cy * cy < mMinCheckSpacing * mMinCheckSpacing;
    }

    /**
     * Only a real change is stored, and it is persisted only when asked, so the constructor can
     * read the preference without writing it back.
     */
    private void setShown(boolean shown, boolean unShownCheckPreset) {
        if (mShown != shown) {
            mShown = shown;
            if (unShownCheckPreset) {
                CameraPrefs.getInstance().setFloatingShutterButton(shown);
            }
        }
    }

    public void bindTakeButton(TakenButton takenButton) {
        mTakenButton = takenButton;
        // Removing first keeps repeated binds from adding the listener twice.
        mTakenButton.removeOnLayoutChangeListener(this);
        mTakenButton.addOnLayoutChangeListener(this);
    }

    public int getCircleSize() {
        return (int) mDrawBounds.width();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mShown && isEnabled()) {
            // The radius is inset by half the stroke so the stroke stays inside the bounds: an
            // 80px width with a 5px stroke draws radius 37.5.
            canvas.drawCircle(mDrawBounds.centerX(), mDrawBounds.centerY(), mDrawBounds.width() / 2f - mStrokeWidth / 2f, mPaint);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Until the take button has laid out, these bounds stay empty and onTouchEvent ignores
        // every touch.
        mTakenButtonBounds.set(left, top, right, bottom);
    }

    public void onPreferenceChanged() {
        if (CameraPrefs.getInstance().isFloatingShutterButton()) {
            mShown = true;
            // runAfterLayout lets the view size be known, and the ring is placed against the right
            // edge, centered at 45% of the height.
            ViewUtil.runAfterLayout(this, () -> mDrawBounds.offsetTo(getWidth() - mDrawBounds.width(), getHeight() * 0.45f - mDrawBounds.height() / 2f));
        } else
            mShown = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && mNeedSetInitPosition) {
            mNeedSetInitPosition = false;
            // With a size of 1080x1920 and a 210px ring, left is 870 and top is 864 - 105 = 759.
            mDrawBounds.offsetTo(w - mDrawBounds.width(), h * 0.45f - mDrawBounds.height() / 2f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mTakenButtonBounds.isEmpty()) return false;
        boolean handle = false;
        if (isEnabled()) {
            handle = mGestureDetector.onTouchEvent(e);
        }
        // This runs whether or not the detector took the event, so a drag that ends on release or
        // cancel always settles the shown state.
        if (mGestureMoved && (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL)) {
            // Dropping the ring within the threshold of the take button hides it, and dropping it
            // anywhere else shows it.
            boolean shown = !isTwoCircleCoincident();
            if (mShown != shown) {
                setShown(shown, true);
                postInvalidate();
            }
        }
        return handle;
    }

    private final GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // For a down event the detector returns this value, so a touch outside the active
            // circle returns false and the rest of that gesture is not delivered to this view.
            mGestureMoved = false;
            if (mShown) {
                return isPointInCircle(mDrawBounds, e.getX(), e.getY());
            } else
                return isPointInCircle(mTakenButtonBounds, e.getX(), e.getY());
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!mGestureMoved)
                mGestureMoved = true;
            if (mShown) {
                // distanceX and distanceY are the previous position minus the current one, so
                // subtracting moves the ring with the finger. The clamp keeps the ring fully
                // inside the view.
                float left = MathHelper.clamp(mDrawBounds.left - distanceX, 0, getWidth() - mDrawBounds.width());
                float top = MathHelper.clamp(mDrawBounds.top - distanceY, 0, getHeight() - mDrawBounds.height());
                mDrawBounds.offsetTo(left, top);
            } else {
                // While hidden, a drag from the take button spawns the ring centered on that
                // button, shifted by the movement, and saves the shown state.
                mDrawBounds.offsetTo(mTakenButtonBounds.centerX() - distanceX - mDrawBounds.width() / 2, mTakenButtonBounds.centerY() - distanceY - mDrawBounds.height() / 2);
                setShown(true, true);
            }
            postInvalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap on whichever circle accepted the down clicks the real take button.
            if (mTakenButton != null) {
                mTakenButton.performClick();
            }
            return true;
        }
    };

    /**
     * Picks the ring color and redraws it at once.
     */
    public void setWhiteTheme(boolean isWhiteTheme) {
        if (isWhiteTheme)
            mPaint.setColor(0xffff75a0);
        else
            mPaint.setColor(0xffffffff);
        invalidate();
    }
}
