package com.welmerix.common.view.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pinch detector like the framework's, with settable span slop and minimum span. The span is
 * twice the average distance of the pointers from their centre; a pinch begins once it has moved
 * more than the slop and lasts while it stays at least the minimum span.
 */
public class ScaleGestureDetector {

    public interface OnScaleGestureListener {
        boolean onScale(ScaleGestureDetector detector);

        boolean onScaleBegin(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);
    }

    private final OnScaleGestureListener mListener;
    private int mSpanSlop;
    private int mMinSpan;
    private float mInitialSpan;
    private float mPrevSpan;
    private float mCurrSpan;
    private boolean mInProgress;

    public ScaleGestureDetector(Context context, OnScaleGestureListener listener) {
        mListener = listener;
        mSpanSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        mMinSpan = mSpanSlop;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean streamComplete = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (action == MotionEvent.ACTION_DOWN || streamComplete) {
            if (mInProgress) {
                mListener.onScaleEnd(this);
                mInProgress = false;
            }
            mInitialSpan = 0;
            if (streamComplete) {
                return true;
            }
        }
        boolean configChanged = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_POINTER_DOWN;
        // A lifting pointer no longer counts.
        int skipIndex = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int count = event.getPointerCount();
        int div = skipIndex < 0 ? count : count - 1;
        float sumX = 0;
        float sumY = 0;
        for (int i = 0; i < count; i++) {
            if (i != skipIndex) {
                sumX += event.getX(i);
                sumY += event.getY(i);
            }
        }
        float focusX = sumX / div;
        float focusY = sumY / div;
        float devX = 0;
        float devY = 0;
        for (int i = 0; i < count; i++) {
            if (i != skipIndex) {
                devX += Math.abs(event.getX(i) - focusX);
                devY += Math.abs(event.getY(i) - focusY);
            }
        }
        float span = (float) Math.hypot(devX / div * 2, devY / div * 2);

        boolean wasInProgress = mInProgress;
        if (mInProgress && (span < mMinSpan || configChanged)) {
            mListener.onScaleEnd(this);
            mInProgress = false;
            mInitialSpan = span;
        }
        if (configChanged) {
            mPrevSpan = mCurrSpan = mInitialSpan = span;
        }
        if (!mInProgress && span >= mMinSpan && (wasInProgress || Math.abs(span - mInitialSpan) > mSpanSlop)) {
            mPrevSpan = mCurrSpan = span;
            mInProgress = mListener.onScaleBegin(this);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            mCurrSpan = span;
            if (mInProgress && mListener.onScale(this)) {
                mPrevSpan = mCurrSpan;
            }
        }
        return true;
    }

    /** Span change since the last accepted onScale, as a factor. */
    public float getScaleFactor() {
        return mPrevSpan > 0 ? mCurrSpan / mPrevSpan : 1;
    }

    /**
     * This detector has no double-tap-and-drag scaling, so it always behaves as if quick scale
     * were off.
     */
    public void setQuickScaleEnabled(boolean enabled) {
    }

    public void setSpanSlop(int spanSlop) {
        mSpanSlop = spanSlop;
    }

    public void setMinSpan(int minSpan) {
        mMinSpan = minSpan;
    }
}
