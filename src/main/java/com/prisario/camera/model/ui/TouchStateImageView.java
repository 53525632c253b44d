/*
 * Turns touches on the image into a pressed flag and a callback: down sets pressed and reports
 * true, while up or cancel clears it and reports false. Every event is consumed and the base
 * handler is never called, so a click listener set on this view gets no clicks.
 */
package com.prisario.camera.model.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image button that reports being held down and released, e.g. to compare with the original.
 */
public class TouchStateImageView extends AppCompatImageView {
    private TouchStateListener listener;

    public TouchStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchStateChangedListener(TouchStateListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Moves are ignored, so dragging a finger off the view does not end the press; only up or
        // cancel does.
        if (action == MotionEvent.ACTION_DOWN) {
            setPressed(true);
            if (listener != null) {
                listener.onTouchStateChanged(true);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
            if (listener != null) {
                listener.onTouchStateChanged(false);
            }
        }
        // Consuming the down event keeps the rest of the gesture coming to this view.
        return true;
    }

    public interface TouchStateListener {
        void onTouchStateChanged(boolean pressed);
    }
}
