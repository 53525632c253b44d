/*
 * Smoothly scrolls a RecyclerView to an adapter position. It uses a LinearSmoothScroller that is
 * created from the RecyclerView's context on the first call, then reused, retargeted and restarted
 * on each later call.
 */
package com.prisario.camera.view.layoutmanager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLinearLayoutManager extends LinearLayoutManager {
    private RecyclerView.SmoothScroller smoothScroller;

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (smoothScroller == null) {
            smoothScroller = new LinearSmoothScroller(recyclerView.getContext());
        }
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    protected CenterLinearLayoutManager() {
        super(null);
    }
}
