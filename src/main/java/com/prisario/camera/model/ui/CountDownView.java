/*
 * Shows a countdown of whole seconds that grows and fades each second, then runs a task. countDown
 * cancels any earlier run, shows the starting count and starts a one-second ValueAnimator that
 * repeats once per remaining second. Each repeat lowers the count and plays a sound through
 * Effect, each frame scales and fades the text, and the final end runs the stored task once.
 * cancel hides the view and detaches the animator's listeners first, so a stopped run never fires
 * its task.
 */
package com.prisario.camera.model.ui;

import app.camera.FormatUtils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.prisario.camera.model.ui.rotate.RotateTextView;

import effect.Effect;

public class CountDownView extends RotateTextView implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    private final float mMinTextSize;
    private final float mMaxTextSize;
    private int mRetainCount;
    private ValueAnimator mValueAnimator;
    private Runnable mTaskAfterCountDown;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMinTextSize = getTextSize();
        // The text grows from its inflated size up to eight times that size.
        mMaxTextSize = 8f * mMinTextSize;
    }

    private void onCountDownFinished() {
        // The task runs and is then cleared, so it fires at most once per countdown.
        if (mTaskAfterCountDown != null) {
            mTaskAfterCountDown.run();
            mTaskAfterCountDown = null;
        }
    }

    private void updateRetainCountText() {
        // Counts over 60 are shown as a formatted duration instead, for example 90 becomes
        // formatDuration(90000).
        if (mRetainCount <= 60) {
            setText(String.valueOf(mRetainCount));
        } else {
            setText(FormatUtils.formatDuration(mRetainCount * 1000L));
        }
    }

    public void cancel() {
        setVisibility(GONE);
        if (mTaskAfterCountDown != null) {
            mTaskAfterCountDown = null;
        }
        if (mValueAnimator != null) {
            mValueAnimator.removeAllListeners();
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
    }

    public void countDown(int timeMillis, Runnable task) {
        cancel();
        mTaskAfterCountDown = task;
        // Integer division truncates: 3500 ms gives 3, and anything under 1000 ms gives 0, which
        // runs the task at once without showing the view.
        mRetainCount = timeMillis / 1000;
        updateRetainCountText();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mMinTextSize);
        setAlpha(1f);
        if (mRetainCount >= 1) {
            Effect.getInstance().playCountDown();
            // One animation cycle per remaining second
            mValueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000L);
            // A count of 3 gives 2 repeats, so there are 3 one-second cycles in total.
            mValueAnimator.setRepeatCount(mRetainCount - 1);
            mValueAnimator.addUpdateListener(this);
            mValueAnimator.addListener(this);
            mValueAnimator.start();
        } else {
            onCountDownFinished();
        }
    }

    public boolean isRunning() {
        return mValueAnimator != null && mValueAnimator.isRunning();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // This is reached only when the animator is cancelled some other way, because cancel()
        // removes the listeners first.
        setVisibility(GONE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The task runs before cleanup. cancel then hides the view and drops the animator.
        onCountDownFinished();
        cancel();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        mRetainCount--;
        // The clamp keeps the shown count from going negative.
        if (mRetainCount < 0) {
            mRetainCount = 0;
        }
        Effect.getInstance().playCountDown();
        updateRetainCountText();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        setVisibility(VISIBLE);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Counts over 60 stay static. Otherwise, at a value of 0.8 the alpha reaches 0 and the
        // size is min + 7 × min × 0.8.
        if (mRetainCount <= 60) {
            float value = (float) animation.getAnimatedValue();
            setAlpha(Math.max(0f, 1f - value * 1.25f));
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mMinTextSize + (mMaxTextSize - mMinTextSize) * value);
        }
    }
}
