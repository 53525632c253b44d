/*
 * Moves the shutter button between layouts by changing its ConstraintLayout width, height, bottom
 * margin and alpha. animateToLocation takes a four-value array in that order, fills negative
 * entries from the button's current state and does nothing if the result equals that state.
 * Otherwise it runs a 300 ms animator or applies the values at once. The layout params are fetched
 * once in the constructor and reused for every change, so the button must already have
 * ConstraintLayout params.
 */
package com.prisario.camera.activity.camera.bottom;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.DebugConfig;

import java.util.Arrays;

public class TakenButtonAnimator {
    private TakenButton button;
    private ValueAnimator animator;
    private int[] startBounds, targetBounds;
    private ConstraintLayout.LayoutParams layoutParams;

    public TakenButtonAnimator(TakenButton button) {
        this.button = button;
        layoutParams = (ConstraintLayout.LayoutParams) button.getLayoutParams();
    }

    /**
     * Linear blend, truncated toward zero; example: start 120, end 144 and fraction 0.5 give 132.
     */
    private int interpolate(int start, int end, float fraction) {
        return (int) (start + (fraction * (end - start)));
    }

    private void cancelAnimator() {
        if (animator != null) {
            // Listeners are removed after cancel so the stopped animator pushes no more frames;
            // the button keeps the values of its last frame, and these become the next start.
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    // Negative target values keep the current value
    private void fillUnsetBounds(int[] current, int[] target) {
        // Writes into the caller's array. Example: current {120, 120, 40, 255} and target {144,
        // -1, -1, 255} make the target {144, 120, 40, 255}.
        for (int i = 0; i < target.length; i++) {
            if (target[i] < 0) {
                target[i] = current[i];
            }
        }
    }

    private int[] currentBounds() {
        // Alpha is reported as 0 for a GONE button and 255 otherwise, so a hidden button never
        // matches a visible target; the press fade's alpha is not read.
        return new int[]{layoutParams.width, layoutParams.height, layoutParams.bottomMargin,
                button.getVisibility() == View.GONE ? 0 : 255};
    }

    public void animateToLocation(int[] targetBounds, boolean animate) {
        if (DebugConfig.DEBUG) Log.e("TakenButtonAnimation", "animateToLocation: " + Arrays.toString(targetBounds));
        // A null array or one of the wrong length is ignored, and a running animation keeps going.
        if (targetBounds == null || targetBounds.length != 4) return;
        // Cancelling before reading the current bounds makes the new run start from wherever the
        // previous one stopped.
        cancelAnimator();
        int[] currentBounds = currentBounds();
        fillUnsetBounds(currentBounds, targetBounds);
        if(!Arrays.equals(currentBounds, targetBounds)) {
            startBounds = currentBounds;
            this.targetBounds = targetBounds;
            if (animate) {
                animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(300);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = (float) animation.getAnimatedValue();
                        // Start and target are read from the fields saved for this run.
                        int width = interpolate(startBounds[0], TakenButtonAnimator.this.targetBounds[0], fraction);
                        int height = interpolate(startBounds[1], TakenButtonAnimator.this.targetBounds[1], fraction);
                        int bottom = interpolate(startBounds[2], TakenButtonAnimator.this.targetBounds[2], fraction);
                        int alpha = interpolate(startBounds[3], TakenButtonAnimator.this.targetBounds[3], fraction);
                        layoutParams.width = width;
                        layoutParams.height = height;
                        layoutParams.bottomMargin = bottom;
                        button.setLayoutParams(layoutParams);
                        button.setAlpha(alpha / 255f);
                        // Alpha below 3 sets the button to GONE. The immediate path below applies
                        // the same rule.
                        button.setVisibility(alpha < 3 ? View.GONE : View.VISIBLE);
                    }
                });
                animator.start();
            } else {
                layoutParams.width = targetBounds[0];
                layoutParams.height = targetBounds[1];
                layoutParams.bottomMargin = targetBounds[2];
                button.setLayoutParams(layoutParams);
                button.setAlpha(this.targetBounds[3] / 255f);
                button.setVisibility(this.targetBounds[3] < 3 ? View.GONE : View.VISIBLE);
            }
        }
    }
}
