/*
 * Supplies one page per watermark category, each page being a RecyclerView laid out as a
 * four-column grid and driven by its own WatermarkItemAdapter, which reports item events to the
 * bottom overlay. A full bind builds a fresh item adapter for the category. A bind with a payload
 * only asks the existing item adapter to redraw its items with payload 1 and then rechecks
 * spacing. The fields currentPage and currentWatermark are shared by all pages: they pick the
 * single page that gets the extra small spacing, and refreshSelection uses them with the pager's
 * visible item to show or hide the hint view. Their setters trigger no redraw, so callers set them
 * first and then call refreshSelection.
 */
package com.prisario.camera.activity.camera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.overlay.WatermarkBottomOverlay;
import com.prisario.camera.watermarks.WatermarkCategory;
import com.prisario.camera.watermarks.WatermarkSettings;
import com.lb.library.AppContext;
import com.lb.library.DensityUtil;

import java.util.List;

import photography.sweet.selfie.camera.R;

public class WatermarkPagerAdapter extends RecyclerView.Adapter<WatermarkPagerAdapter.WatermarkPageHolder> {
    private final BaseActivity activity;
    private final WatermarkBottomOverlay bottomOverlay;
    private final View hintView;
    /**
     * Holds WatermarkCategory elements, as the casts in getPageTitle and bindPage assume; it is
     * null until setWatermarkList runs, and getItemCount treats null as zero pages.
     */
    private List watermarkList;
    /**
     * -1 means no page is current; it never equals a bound position, so no page gets the small
     * spacing until setCurrentPage is given a real index.
     */
    private int currentPage = -1;
    /**
     * Both decorations are single instances shared by every page's RecyclerView; the large one is
     * added once per page in the holder constructor and is never removed.
     */
    private final ItemSpacingDecoration largeSpacing = new ItemSpacingDecoration(true, DensityUtil.dp2px(AppContext.getInstance().getContext(), 64.0f));
    private final ItemSpacingDecoration smallSpacing = new ItemSpacingDecoration(false, DensityUtil.dp2px(AppContext.getInstance().getContext(), 48.0f));
    private WatermarkSettings currentWatermark;
    /**
     * Set only by selectWatermark and separate from currentWatermark, so the two can refer to
     * different settings.
     */
    private WatermarkSettings lastSelectedWatermark;

    /**
     * The inflated page root is itself the RecyclerView, hence the cast in the constructor.
     */
    class WatermarkPageHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyclerView;

        public WatermarkPageHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view;
            // Four spans, orientation 1 (vertical), not reversed.
            recyclerView.setLayoutManager(new GridLayoutManager(WatermarkPagerAdapter.this.activity, 4, 1, false));
            // With no item animator, the payload refreshes below redraw items without change
            // animations.
            recyclerView.setItemAnimator(null);
            recyclerView.addItemDecoration(WatermarkPagerAdapter.this.largeSpacing);
        }

        /**
         * Payload path: if the page already has an item adapter, every item is redrawn with
         * payload 1 instead of being rebuilt, and then spacing is rechecked; a page without an
         * adapter is left untouched, spacing included.
         */
        public void bind(int position) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), 1);
                updateSpacing(position);
            }
        }

        /**
         * Full bind path: replaces any previous item adapter with a new one for this category, and
         * hands the bottom overlay the item events.
         */
        public void loadWatermarks(WatermarkCategory category, int position) {
            WatermarkItemAdapter adapter = new WatermarkItemAdapter(category, WatermarkPagerAdapter.this.activity, WatermarkPagerAdapter.this);
            adapter.setListener(WatermarkPagerAdapter.this.bottomOverlay);
            recyclerView.setAdapter(adapter);
            updateSpacing(position);
        }

        // The smaller spacing is only applied to the page holding the current, enabled watermark.
        public void updateSpacing(int position) {
            // Removing first keeps the shared decoration from being added twice when updateSpacing
            // runs repeatedly on the same page.
            recyclerView.removeItemDecoration(WatermarkPagerAdapter.this.smallSpacing);
            if (WatermarkPagerAdapter.this.currentWatermark != null && WatermarkPagerAdapter.this.currentWatermark.isEnabled() && WatermarkPagerAdapter.this.currentPage == position) {
                recyclerView.addItemDecoration(WatermarkPagerAdapter.this.smallSpacing);
            }
        }
    }

    public WatermarkPagerAdapter(BaseActivity activity, WatermarkBottomOverlay bottomOverlay, View hintView) {
        this.activity = activity;
        this.bottomOverlay = bottomOverlay;
        this.hintView = hintView;
    }

    @Override
    public int getItemCount() {
        List list = this.watermarkList;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Known English category names map to localized strings, and any other name is shown as is;
     * for example "Work" gives R.string.watermark_work, while "Pets" stays "Pets". Throws if the
     * list is null or the position is out of range.
     */
    public CharSequence getPageTitle(int position) {
        String name = ((WatermarkCategory) this.watermarkList.get(position)).getName();
        return "Travel".equals(name) ? this.activity.getResources().getString(R.string.watermark_travel) : "Food".equals(name) ? this.activity.getResources().getString(R.string.watermark_food) : "Daily".equals(name) ? this.activity.getResources().getString(R.string.watermark_daily) : "Date".equals(name) ? this.activity.getResources().getString(R.string.watermark_date) : "Work".equals(name) ? this.activity.getResources().getString(R.string.watermark_work) : name;
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    @Override
    public void onBindViewHolder(WatermarkPageHolder watermarkPageHolder, int position) {
        bindPage(watermarkPageHolder, position);
    }

    public WatermarkSettings getLastSelectedWatermark() {
        return this.lastSelectedWatermark;
    }

    public WatermarkSettings getCurrentWatermark() {
        return this.currentWatermark;
    }

    public WatermarkBottomOverlay getBottomOverlay() {
        return this.bottomOverlay;
    }

    /**
     * otherPage is another page to refresh, for example the previously selected one; a negative
     * value skips it. If it equals currentPage, that page is notified twice.
     */
    public void refreshSelection(int otherPage) {
        // Used as a flag: 1 shows the hint, 0 hides it.
        int showHint = 1;
        if (otherPage >= 0) {
            notifyItemChanged(otherPage, 1);
        }
        WatermarkSettings watermarkSettings = this.currentWatermark;
        if (watermarkSettings == null || !watermarkSettings.isEnabled()) {
            showHint = 0;
        }
        // getCurrentItem is the page the pager is showing, while currentPage is the page holding
        // the current watermark; when another page is in view, the hint stays invisible whatever
        // the flag says.
        if (this.currentPage == this.bottomOverlay.getWatermarkViewPager().getCurrentItem()) {
            // The hint shows only for an enabled current watermark on the page the pager is
            // showing.
            this.hintView.setVisibility(showHint == 0 ? View.INVISIBLE : View.VISIBLE);
        } else {
            this.hintView.setVisibility(View.INVISIBLE);
        }
        // Payload 1 routes both notifications through bindWithPayloads to
        // WatermarkPageHolder.bind, so pages keep their item adapters and only redraw and recheck
        // spacing.
        if (this.currentPage >= 0) {
            notifyItemChanged(this.currentPage, 1);
        }
    }

    public void bindPage(WatermarkPageHolder watermarkPageHolder, int position) {
        watermarkPageHolder.loadWatermarks((WatermarkCategory) this.watermarkList.get(position), position);
    }

    public void bindWithPayloads(WatermarkPageHolder watermarkPageHolder, int position, List payloads) {
        // With no payload, the default RecyclerView implementation falls back to the two-argument
        // onBindViewHolder, which rebuilds the page through bindPage.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(watermarkPageHolder, position, payloads);
        } else {
            watermarkPageHolder.bind(position);
        }
    }

    @Override
    public WatermarkPageHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new WatermarkPageHolder(LayoutInflater.from(this.activity).inflate(R.layout.watermark_pager, viewGroup, false));
    }

    public void setCurrentPage(int page) {
        this.currentPage = page;
    }

    /**
     * notifyDataSetChanged rebinds every page through the full path, so each page gets a new item
     * adapter.
     */
    public void setWatermarkList(List list) {
        this.watermarkList = list;
        notifyDataSetChanged();
    }

    /**
     * Records the page on the settings object itself and keeps it as the last selection;
     * currentWatermark and currentPage are not touched, and nothing is redrawn.
     */
    public void selectWatermark(WatermarkSettings watermarkSettings, int page) {
        watermarkSettings.setPageIndex(page);
        this.lastSelectedWatermark = watermarkSettings;
    }

    public void setCurrentWatermark(WatermarkSettings watermarkSettings) {
        this.currentWatermark = watermarkSettings;
    }

    @Override
    public void onBindViewHolder(WatermarkPageHolder watermarkPageHolder, int position, List<Object> payloads) {
        bindWithPayloads(watermarkPageHolder, position, payloads);
    }
}
