/*
 * Watches touches on their way to a RecyclerView inside this layout. On a down it records the item
 * under the finger. Once a move drifts sideways past a twentieth of the width, it takes over the
 * gesture. From then until the finger lifts, it reports the start item and the item under the
 * finger to the listener on every event. The listener both switches the feature on and off and
 * receives the ranges, and setup must run before anything happens.
 */
package com.prisario.gallery.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a finger drag across a grid in selection mode to select every item it passes, from the
 * item where the drag started to the one under the finger.
 */
public class SlidingSelectLayout extends FrameLayout {

    public interface OnSlideSelectListener {
        boolean isSlideSelectEnabled();

        void onSlideSelect(int startPosition, int endPosition);
    }

    private RecyclerView recyclerView;
    private OnSlideSelectListener listener;
    private int startPosition = RecyclerView.NO_POSITION;
    private float downX;
    private boolean sliding;

    public SlidingSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(RecyclerView recyclerView, OnSlideSelectListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    /**
     * Event coordinates are in this layout, while findChildViewUnder takes coordinates in the
     * RecyclerView, so its left and top are subtracted.
     */
    private int positionAt(MotionEvent ev) {
        View child = recyclerView.findChildViewUnder(ev.getX() - recyclerView.getLeft(), ev.getY() - recyclerView.getTop());
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (recyclerView == null || listener == null || !listener.isSlideSelectEnabled()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            // A down between items gives NO_POSITION, and then no move in that gesture can start a
            // slide.
            startPosition = positionAt(ev);
            sliding = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPosition != RecyclerView.NO_POSITION) {
            // A mostly sideways drag selects; a vertical one scrolls.
            sliding = Math.abs(ev.getX() - downX) > getWidth() / 20f;
        }
        // On a 1080 px wide layout, a sideways drift of more than 54 px returns true here. After
        // that the framework sends the rest of the gesture to onTouchEvent instead of to the list.
        return sliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!sliding) {
            return super.onTouchEvent(ev);
        }
        // The listener gets the same start each time with the latest end. It is called again with
        // the same pair while the finger stays on one item, and not at all while the finger is
        // over a gap.
        int position = positionAt(ev);
        if (position != RecyclerView.NO_POSITION) {
            listener.onSlideSelect(startPosition, position);
        }
        // Ending the slide here lets the next gesture scroll or tap as usual.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            sliding = false;
        }
        return true;
    }
}
