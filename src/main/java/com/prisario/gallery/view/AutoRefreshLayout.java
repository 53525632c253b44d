/*
 * Touches go first through onInterceptTouchEvent, which takes over a downward pull once it passes
 * the touch slop. onTouchEvent then starts the sync on release if the pull was long enough. The
 * visible progress bar doubles as the refreshing state, which also blocks new pulls until
 * setRefreshing(false).
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import gallery.database.SourceSyncManager;

/**
 * Pull to refresh over a list: pulled down from the list's top (not while selecting), it shows
 * its progress and syncs the media again; the screen stops the progress once its list reloaded.
 */
public class AutoRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private final ProgressBar progress;
    private RecyclerView recyclerView;
    private boolean selectModel;
    private float downY;
    private boolean pulling;

    public AutoRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system's minimum travel for a drag, so small finger jitter on the list is not
        // mistaken for a pull.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        // Thirty-six dp square, centred at the top, with a top margin of half its size.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        params.topMargin = size / 2;
        addView(progress, params);
    }

    public void bindWithRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setSelectModel(boolean selectModel) {
        this.selectModel = selectModel;
    }

    public void setRefreshing(boolean refreshing) {
        progress.setVisibility(refreshing ? VISIBLE : GONE);
        // The progress bar is added in the constructor, before any children from the layout, so it
        // would otherwise draw below the list.
        progress.bringToFront();
    }

    public boolean isRefreshing() {
        return progress.getVisibility() == VISIBLE;
    }

    private boolean canPull() {
        // A list that cannot scroll up is at its top; with no list bound, pulls are always
        // allowed.
        return !selectModel && !isRefreshing() && (recyclerView == null || !recyclerView.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && canPull() && event.getY() - downY > touchSlop) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulling && event.getActionMasked() == MotionEvent.ACTION_UP) {
            pulling = false;
            // A release must travel more than a sixth of the height; on a 1200 px tall layout that
            // is over 200 px, and shorter pulls do nothing.
            if (event.getY() - downY > getHeight() / 6f) {
                setRefreshing(true);
                SourceSyncManager.getInstance().startRecentSync();
            }
        }
        // Returning true while pulling keeps the move events coming until the finger lifts.
        return pulling || super.onTouchEvent(event);
    }
}
