package com.prisario.gallery.module.video.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The gesture layer over the video: a tap toggles the controls, a double tap plays or pauses,
 * a sideways drag seeks, and an up/down drag changes the brightness (left half) or volume (right
 * half). The gestures go to the listener.
 */
public class SurfaceOverlayView extends FrameLayout {

    public interface GestureListener {
        void onTap();

        void onDoubleTap();

        /** Seek by a fraction of the video, -1 to 1. */
        void onSeek(float fraction);

        /** Change by a fraction of the full range, -1 to 1. */
        void onVerticalDrag(boolean leftHalf, float fraction);
    }

    private GestureListener listener;
    private final GestureDetector detector;

    public SurfaceOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) listener.onTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) listener.onDoubleTap();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (listener == null || e1 == null) return false;
                if (Math.abs(dx) > Math.abs(dy)) {
                    listener.onSeek(-dx / getWidth());
                } else {
                    listener.onVerticalDrag(e1.getX() < getWidth() / 2f, dy / getHeight());
                }
                return true;
            }
        });
    }

    public void setGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
