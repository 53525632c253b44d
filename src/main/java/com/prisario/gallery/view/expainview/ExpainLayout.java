/*
 * Keeps a date label floating over the RecyclerView given to setChildView. refreshData turns
 * per-section item counts into header positions. Each vertical scroll then finds the section that
 * holds the first visible item and shows that section's date. It places the label in proportion to
 * the scroll offset and schedules it to hide 1.5 s later. Dragging the label maps its height in
 * this layout to an adapter position, scrolls there and then refreshes the label the same way.
 */
package com.prisario.gallery.view.expainview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeManager;

/**
 * A date scroller at the right edge of the timeline: while the list scrolls it shows the date of
 * the section in view, and dragging it moves through the list. Sections are given as dates and
 * item counts; each section starts with a header row.
 */
public class ExpainLayout extends FrameLayout {
    private final TextView label;
    private RecyclerView child;
    private List<String> dates = new ArrayList<>();
    /**
     * Adapter position of each section's header row, ascending, one per count given to
     * refreshData; showLabel reads it by index alongside dates.
     */
    private final List<Integer> headerPositions = new ArrayList<>();
    private boolean enabled = true;
    /**
     * Posted to and removed from this view, so only the most recent delay hides the label.
     */
    private final Runnable hideLabel;

    public ExpainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        hideLabel = () -> label.setVisibility(GONE);
        int padding = DensityUtil.dp2px(context, 8);
        label.setPadding(padding * 2, padding, padding * 2, padding);
        label.setBackgroundColor(0xCC000000);
        label.setTextColor(0xFFFFFFFF);
        label.setVisibility(GONE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        label.setOnTouchListener((v, event) -> onDragLabel(event));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The scroller draws over the list inflated into this layout.
        bringChildToFront(label);
    }

    public void setChildView(RecyclerView recyclerView) {
        child = recyclerView;
        child.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy != 0) {
                    showLabel();
                }
            }
        });
    }

    /**
     * Each section takes its count plus one header row, so counts [3, 2] give header positions 0
     * and 4 and seven rows in all. Each count needs a date at the same index in dates.
     */
    public void refreshData(List<String> dates, List<Integer> counts) {
        this.dates = new ArrayList<>(dates);
        headerPositions.clear();
        int position = 0;
        for (int count : counts) {
            headerPositions.add(position);
            position += count + 1;
        }
    }

    /**
     * Puts the scroller at the bottom (reverse order, newest last) or the top.
     */
    public void showBottom(boolean bottom) {
        // Uses the same lower bound as showLabel, so the label stays wholly inside the layout.
        label.setTranslationY(bottom ? Math.max(0, getHeight() - label.getHeight()) : 0);
    }

    /**
     * Hides the scroller, e.g. after the screen size changed.
     */
    public void regainView() {
        removeCallbacks(hideLabel);
        label.setVisibility(GONE);
        label.setTranslationY(0);
    }

    public void setExpainEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            regainView();
        }
    }

    private void showLabel() {
        if (!enabled || child == null || dates.isEmpty()) {
            return;
        }
        // Needs a LinearLayoutManager or a subclass of it; the first visible item decides the
        // section.
        int first = ((LinearLayoutManager) child.getLayoutManager()).findFirstVisibleItemPosition();
        int section = 0;
        // Scans for the last header at or before first: with headers 0 and 4, first = 5 stops at
        // section 1.
        while (section + 1 < headerPositions.size() && headerPositions.get(section + 1) <= first) {
            section++;
        }
        label.setText(dates.get(section));
        label.setVisibility(VISIBLE);
        // Scrollable distance beyond one screen; when it is zero or less the content fits, and the
        // label stays at the top.
        int range = child.computeVerticalScrollRange() - child.computeVerticalScrollExtent();
        float fraction = range > 0 ? child.computeVerticalScrollOffset() / (float) range : 0;
        // An offset of 500 in a range of 2000 gives 0.25, so in a 1000 px layout with a 100 px
        // label the label sits 225 px down.
        label.setTranslationY(fraction * Math.max(0, getHeight() - label.getHeight()));
        // Clearing the earlier hide first restarts the 1.5 s timer on every scroll.
        removeCallbacks(hideLabel);
        postDelayed(hideLabel, 1500);
    }

    private boolean onDragLabel(MotionEvent event) {
        if (!enabled || child == null || child.getAdapter() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The touch Y is relative to the label, so adding its translation gives the Y within
            // this layout.
            float y = label.getTranslationY() + event.getY();
            // Clamped to 0..1, with the height floored at 1 to avoid dividing by zero before
            // layout. A y of 500 in a 1000 px layout over 101 items scrolls to position 50.
            float fraction = Math.max(0, Math.min(1, y / Math.max(1, getHeight())));
            child.scrollToPosition((int) (fraction * (child.getAdapter().getItemCount() - 1)));
            showLabel();
        }
        // Consuming the touch keeps further move events coming to the label.
        return true;
    }
}
