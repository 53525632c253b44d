package com.lb.library.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class ViewOutlineUtil {

    /**
     * Clips the view and its content to a rounded rectangle of its size.
     */
    public static void clipRoundRect(View view, float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
