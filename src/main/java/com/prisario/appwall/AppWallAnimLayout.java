package com.prisario.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The app wall entry: its children take turns, fading into each other every few seconds.
 */
public class AppWallAnimLayout extends ViewFlipper {

    public AppWallAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
        setFlipInterval(3000);
        setAutoStart(true);
    }
}
