package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of spacing px between the cells of a GridLayoutManager list. includeEdge also puts
 * the gap at the outer left and right; includeVertical puts it between rows too (and, with
 * includeEdge, above the first row and below the last).
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final boolean includeEdge;
    private final boolean includeVertical;

    public GridSpacingDecoration(int spacing, boolean includeEdge, boolean includeVertical) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.includeVertical = includeVertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
        if (includeVertical) {
            boolean firstRow = position < spanCount;
            outRect.top = includeEdge == firstRow ? spacing : 0;
            outRect.bottom = includeEdge ? spacing : 0;
        }
    }
}
