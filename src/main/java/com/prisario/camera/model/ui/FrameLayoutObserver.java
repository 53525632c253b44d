/*
 * Reports each size change of the layout to a single listener, after the frame has handled it
 * itself.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame layout that reports its size changes.
 */
public class FrameLayoutObserver extends FrameLayout {
    /**
     * One listener at a time; the setter replaces it and null turns reporting off.
     */
    private OnSizeChangedListener listener;

    public FrameLayoutObserver(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Super runs first, so the frame's own size handling is done before the listener hears of
        // it.
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            // Also called on the first layout, when the old size is 0.
            listener.onSizeChanged(w, h);
        }
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height);
    }
}
