package com.prisario.camera.activity.camera.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves space below the last row, or above the first row, of a vertical list or grid, so the
 * controls over the panel do not cover items.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final boolean bottom;
    private final int space;

    public ItemSpacingDecoration(boolean bottom, int space) {
        this.bottom = bottom;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int span = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        if (bottom) {
            if (position >= (state.getItemCount() - 1) / span * span) {
                outRect.bottom = space;
            }
        } else if (position < span) {
            outRect.top = space;
        }
    }
}
