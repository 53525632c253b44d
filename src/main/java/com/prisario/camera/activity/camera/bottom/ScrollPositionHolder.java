/*
 * Remembers, for each int key, where a RecyclerView was scrolled: the adapter position of its
 * first laid-out child and that child's pixel offset from the start edge. It restores that place
 * later. A key that was never saved restores to the start. Each method does nothing when the view
 * has no layout manager, and the one it has must be a LinearLayoutManager.
 */
package com.prisario.camera.activity.camera.bottom;

import android.graphics.Point;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.base.App;
import com.lb.library.LayoutUtil;

public class ScrollPositionHolder {

    /**
     * Maps each key to a Point whose x is the adapter position and whose y is the offset; the same
     * Point is reused on later saves.
     */
    private final SparseArray positions;

    public ScrollPositionHolder() {
        this.positions = new SparseArray(3);
    }

    public void restorePosition(RecyclerView recyclerView, int key) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }
        Point position = (Point) positions.get(key);
        if (position != null) {
            manager.scrollToPositionWithOffset(position.x, position.y);
        } else {
            manager.scrollToPositionWithOffset(0, 0);
        }
    }

    public void savePosition(RecyclerView recyclerView, int key) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // When no child is laid out, (0, 0) is stored.
        int position = 0;
        int offset = 0;
        View view = layoutManager.getChildAt(0);
        // Left to right, a first child at position 4 with its left edge at -30 px stores (4, -30),
        // and restoring scrolls item 4 back to that offset. Right to left, the offset is measured
        // from the screen width instead.
        if (view != null) {
            position = layoutManager.getPosition(view);
            // 从右到左布局时以右边缘计算偏移
            offset = LayoutUtil.isRtl(recyclerView.getContext()) ? App.screenWidth - view.getRight()
                : view.getLeft();
        }
        Point point = (Point) positions.get(key);
        if (point == null) {
            point = new Point();
        }
        point.x = position;
        point.y = offset;
        positions.put(key, point);
    }

    public void scrollToIndex(RecyclerView recyclerView, int index) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }
        manager.scrollToPositionWithOffset(index, 0);
    }
}
