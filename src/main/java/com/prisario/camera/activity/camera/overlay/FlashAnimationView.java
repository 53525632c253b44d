/*
 * A white full-size view held fully transparent; startAnimation jumps it to 0.8 alpha and fades it
 * back to 0 over 250 ms.
 */
package com.prisario.camera.activity.camera.overlay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * White flash over the preview when a photo is taken.
 */
public class FlashAnimationView extends View {

    public FlashAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setAlpha(0f);
    }

    public void startAnimation() {
        // Stops any fade still running, so a quick second shot restarts the flash from 0.8.
        animate().cancel();
        setAlpha(0.8f);
        animate().alpha(0f).setDuration(250).start();
    }
}
