package com.lb.library;

import android.view.animation.Animation;

/**
 * An animation listener whose callbacks do nothing, to override only the ones needed.
 */
public abstract class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
