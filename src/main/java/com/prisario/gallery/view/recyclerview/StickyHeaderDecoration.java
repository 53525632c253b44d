/*
 * Draws a themed 40 dp bar holding the current section's date after the items are drawn, so it
 * covers whatever row is scrolled under it. The title comes from the adapter, using the position
 * of the topmost attached child.
 */
package com.prisario.gallery.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;
import com.prisario.gallery.adapter.ImageTimelineAdapter;

import theme.Theme;
import theme.ThemeManager;

/**
 * Keeps the date of the topmost visible section pinned over the top of the timeline.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final ImageTimelineAdapter adapter;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    private final int height;
    private final int padding;

    public StickyHeaderDecoration(Context context, ImageTimelineAdapter adapter) {
        this.adapter = adapter;
        this.height = DensityUtil.dp2px(context, 40);
        this.padding = DensityUtil.dp2px(context, 12);
        textPaint.setTextSize(DensityUtil.sp2px(context, 14));
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        // The first child is the topmost attached row and may be partly scrolled off. No bar is
        // drawn when that row has no position or the adapter gives no title for it.
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        String title = position == RecyclerView.NO_POSITION ? null : adapter.getHeaderTitle(position);
        if (title == null) {
            return;
        }
        Theme theme = ThemeManager.getInstance().getTheme();
        // The background is dark when the theme uses light text and light otherwise, so the text
        // colour stays readable.
        backgroundPaint.setColor(theme.isLightText() ? 0xFF202020 : 0xFFF5F5F5);
        textPaint.setColor(theme.getPrimaryTextColor());
        canvas.drawRect(0, 0, parent.getWidth(), height, backgroundPaint);
        // Centres the text vertically: with a 40 px bar, an ascent of -11 and a descent of 3, the
        // baseline is 20 + 4 = 24.
        canvas.drawText(title, padding, height / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
