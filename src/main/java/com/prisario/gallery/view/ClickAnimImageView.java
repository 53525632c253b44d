/*
 * Gives tap feedback without changing the view's real alpha, because a view animation only alters
 * how the view is drawn.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An album cover that dims briefly when tapped.
 */
public class ClickAnimImageView extends AppCompatImageView {

    public ClickAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAlpha() {
        // The animation fades to half opacity over 150 ms, then its one reverse repeat fades back,
        // so it lasts about 300 ms and ends fully opaque.
        AlphaAnimation animation = new AlphaAnimation(1f, 0.5f);
        animation.setDuration(150);
        animation.setRepeatCount(1);
        animation.setRepeatMode(AlphaAnimation.REVERSE);
        startAnimation(animation);
    }
}
