package com.prisario.adv.dialog;

import android.view.animation.Interpolator;

/**
 * Goes out and back: 0 at the start and end, 1 halfway, so a scale animation swells and settles.
 */
class CustomInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(Math.PI * input);
    }
}
