/*
 * onInterceptTouchEvent decides whether a gesture is a vertical drag and hides the bars when it
 * is. From then on, onTouchEvent moves and fades the drag view, then on release restores
 * everything and calls the listener according to the direction and distance.
 */
package com.prisario.gallery.view.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical drags on the preview: dragging down moves and fades the content and closes the screen
 * when released far enough; dragging up far enough opens the details. The bars are hidden while
 * dragging.
 */
public class SlideUpLayout extends FrameLayout {

    public interface SlideUpListener {
        void onClose();

        void onDetail();
    }

    private final int touchSlop;
    /**
     * The bars hidden while dragging and shown again on release.
     */
    private final List<View> dragHideViews = new ArrayList<>();
    private SlideUpListener listener;
    private View dragView;
    private View pager;
    private float downX;
    private float downY;
    private boolean dragging;

    public SlideUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideUpListener(SlideUpListener listener) {
        this.listener = listener;
    }

    /**
     * dragView moves with the finger; pager is the content that must not be zoomed in for a drag
     * to start.
     */
    public void setDragCloseView(View dragView, View pager) {
        this.dragView = dragView;
        this.pager = pager;
    }

    public void addDragHideView(View view) {
        dragHideViews.add(view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getPointerCount() == 1 && pager != null) {
            float dy = ev.getY() - downY;
            // This is checked again on each move until it holds. The drag must exceed twice the
            // touch slop and be more than twice the sideways travel: with a slop of 8 px, 20 px
            // down and 9 px across qualifies.
            dragging = Math.abs(dy) > touchSlop * 2 && Math.abs(dy) > Math.abs(ev.getX() - downX) * 2;
            if (dragging) {
                for (View view : dragHideViews) {
                    view.setVisibility(GONE);
                }
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When not dragging, or when no drag view is set, the touch is handled as a normal frame
        // layout touch.
        if (!dragging || dragView == null) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragView.setTranslationY(dy);
            // Opacity falls with distance but never below 0.3: on a 1000 px tall layout, 400 px
            // gives 0.6, and 700 px or more stays at 0.3.
            dragView.setAlpha(1 - Math.min(0.7f, Math.abs(dy) / getHeight()));
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Everything is reset before the listener runs, so the content is back in place even
            // when the screen stays open.
            dragging = false;
            dragView.setTranslationY(0);
            dragView.setAlpha(1);
            for (View view : dragHideViews) {
                view.setVisibility(VISIBLE);
            }
            // Either way, the drag must pass a fifth of the height; on a 1000 px tall layout, over
            // 200 px down closes and over 200 px up opens the details.
            if (listener != null && dy > getHeight() / 5f) {
                listener.onClose();
            } else if (listener != null && dy < -getHeight() / 5f) {
                listener.onDetail();
            }
        }
        return true;
    }
}
