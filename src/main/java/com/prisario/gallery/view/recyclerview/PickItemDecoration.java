/*
 * Gives every picture row a 1 dp margin on all four sides. It asks the adapter which positions are
 * headers, so those rows keep zero offsets.
 */
package com.prisario.gallery.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;
import com.prisario.gallery.adapter.PickAdapter;

/**
 * Spacing of the pick grid: a gap around each picture, none around the section headers.
 */
public class PickItemDecoration extends RecyclerView.ItemDecoration {
    private final PickAdapter adapter;
    private final int space;

    public PickItemDecoration(Context context, PickAdapter adapter) {
        this.adapter = adapter;
        this.space = DensityUtil.dp2px(context, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as rows being removed, also get no margin. With
        // 1 dp on each side, neighbouring pictures sit 2 dp apart.
        if (position != RecyclerView.NO_POSITION && !adapter.isHeader(position)) {
            outRect.set(space, space, space, space);
        }
    }
}
