/*
 * Shows a horizontal filter list with an intensity seek bar, backed by the FilterController that
 * FuDataHelper returns for this page's data. Taps change the selection through the controller, and
 * tapping the selected filter again falls back to the origin item. The adapter's highlighted state
 * follows FilterChangeEvent, received over EventBus between onActivityCreated and
 * onActivityDestroyed, and each such event re-syncs the seek bar. User drags of the seek bar write
 * the intensity back to the controller for the highlighted filter. Bottom padding follows the
 * banner height reported through onBannerAdsLayoutChanged.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beauty.FuDataHelper;
import app.callback.view.ItemClickListener;
import app.effect.FilterController;

import com.prisario.camera.activity.FUSaveActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.FilterAdapter;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.seekbar.BeautySeekBar;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtil;
import com.lb.library.MemoryDataCache;

import db.Subscribe;

import bus.EventBus;

import java.util.List;

import app.event.FilterChangeEvent;

import photography.sweet.selfie.camera.R;

import app.filter.FilterItem;

import app.style.OverlayStyle;

public class FilterBottomOverlay extends SeekBarBottomOverlay {

    /**
     * Taken from the activity once and shared by the adapter and createExpendedView.
     */
    private final LayoutInflater inflater;

    protected FilterAdapter adapter;
    protected RecyclerView recyclerView;
    /**
     * Stays 0 until onBannerAdsLayoutChanged sets it.
     */
    private int bottomPadding;
    /**
     * Selection goes through filterManager, not the adapter; the adapter highlight changes in
     * onFuFilterChanged when an event arrives. For example, tapping the current filter again
     * selects the origin item.
     */
    private final ItemClickListener listener = new ItemClickListener() {
        @Override
        public void onItemClick(Object item, View v, int position) {
            FilterItem filterItem = (FilterItem) item;
            if (filterItem.equals(filterManager.getCurrentItem())) {
                filterManager.selectItem(filterManager.getOriginItem());
            } else {
                filterManager.selectItem(filterItem);
            }
        }
    };

    public FilterBottomOverlay(
            BaseActivity activity,
            BottomOverlayManager manager,
            TakenButton takeButton) {
        super(activity, manager, takeButton);
        // Assigned here, in the constructor, even though the field is declared below it; the
        // listener only reads it at click time.
        this.filterManager = FuDataHelper.getInstance().getBeautyParams(mDataForPage);
        this.inflater = mActivity.getLayoutInflater();
        // Items are filled later, in createExpendedView.
        this.adapter = new FilterAdapter(inflater, 2, listener);
    }

    private final FilterController filterManager;

    @Override
    protected int getOverlayType() {
        return 3;
    }

    @Override
    public void attachToWindow(FrameLayout parentView, boolean animation) {
        super.attachToWindow(parentView, animation);
        if (mActivity instanceof FUSaveActivity) {
            // Only FUSaveActivity gets the stored padding on attach; if no banner change was
            // reported yet, that padding is 0.
            getExpendedView().setPadding(0, 0, 0, bottomPadding);
        }
        // Select a filter handed over for this page, then clear it from the cache
        Object o = MemoryDataCache.get("KEY_START_FOR_EFFECT", false);
        if (o instanceof FilterItem) {
            FilterItem filter = (FilterItem) o;
            MemoryDataCache.get("KEY_START_FOR_EFFECT", true);
            // Posted to the view's queue so selection and scroll run after this attach call
            // returns; indexOf relies on FilterItem equality and returns -1, which skips the
            // scroll, when the filter is not listed.
            recyclerView.post(() -> {
                filterManager.selectItem(filter);
                List<FilterItem> data = adapter.getItems();
                if (data != null) {
                    int pos = data.indexOf(filter);
                    if (pos >= 0) recyclerView.scrollToPosition(pos);
                }
            });
        }
        // Re-syncs the seek bar with the adapter's highlighted item on every attach.
        resetSeekBarState();
    }

    @Override
    protected View createExpendedView() {
        View contentView = inflater.inflate(R.layout.layout_filter_control, null);
        View closeView = contentView.findViewById(R.id.filter_close);
        // The close button exists only on FUSaveActivity, where it acts as a back press; elsewhere
        // it is hidden.
        if (mActivity instanceof FUSaveActivity){
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCameraBottomController.handleBackPress();
                }
            });
        } else {
            closeView.setVisibility(View.GONE);
        }

        recyclerView = (RecyclerView) contentView.findViewById(R.id.filter_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Only filters of type 0 are listed.
        adapter.setItems(filterManager.getItemsByType(0));
        recyclerView.setAdapter(adapter);

        // Without a take button, the space reserved for it is removed.
        if (mTakeButton == null) {
            contentView.findViewById(R.id.take_button_space).setVisibility(View.GONE);
        }

        // A synthetic event aligns the adapter with the current filter; the seek bar is reset only
        // if the overlay is already attached.
        onFuFilterChanged(new FilterChangeEvent(filterManager.getCurrentItem()));
        return contentView;
    }

    @Override
    public void explainTag(OverlayStyle theme, Object tag, View view) {
        super.explainTag(theme, tag, view);
        if ("bottomBackground".equals(tag)) {
            view.setBackgroundColor(theme.getVisibilityFlag());
        } else if ("recoverView".equals(tag)) {
            boolean isShowBorder = theme.isShowBorder();
            int textColor = theme.getTextColor(isShowBorder);
            // Icon alpha is 102 with border and 0x80 (128) without; both the text and the drawable
            // tint get a blend of the opaque color and this translucent copy.
            int iconColor = ColorUtils.setAlphaComponent(textColor, isShowBorder ? 102 : 0x80);
            AppCompatTextView recoverView = (AppCompatTextView) view;
            TextViewCompat.setCompoundDrawableTintList(recoverView, ColorUtil.blend(textColor, iconColor));
            recoverView.setTextColor(ColorUtil.blend(textColor, iconColor));
        } else if ("icon".equals(tag)) {
            boolean isShowBorder = theme.isShowBorder();
            int textColor = theme.getTextColor(isShowBorder);
            AppCompatImageView imageView = (AppCompatImageView) view;
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(textColor));
        }
    }

    @Override
    public int[] getTakeButtonLocation() {
        int[] location = new int[4];
        // With density 2.0, wh is 96px; with a 48px navigation bar, location[2] is 48 + 16 = 64.
        int wh = DensityUtil.dpToPx(mActivity, 48.0F);
        location[2] = mNavigationHeight + DensityUtil.dpToPx(mActivity, 8.0F);
        location[0] = location[1] = wh; // size of the take button on the filter panel
        location[3] = 255;
        return location;
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        EventBus.getInstance().register(this);
    }

    @Override
    public void onActivityDestroyed() {
        super.onActivityDestroyed();
        EventBus.getInstance().unregister(this);
    }

    // Adjusts the bottom padding of the expanded view to the banner layout
    public void onBannerAdsLayoutChanged(int bannerLayoutHeight) {
        // A zero banner height pads by the navigation height; any nonzero height gets a fixed
        // 12dp, whatever the banner's size.
        if (bannerLayoutHeight == 0) {
            bottomPadding = mNavigationHeight;
        } else {
            bottomPadding = DensityUtil.dpToPx(mActivity, 12.0F);
        }
        // Before the expanded view exists, the value is only stored, and attachToWindow applies it
        // on FUSaveActivity.
        if (getExpendedView() != null) {
            getExpendedView().setPadding(0, 0, 0, bottomPadding);
        }
    }

    @Subscribe
    public void onFuFilterChanged(FilterChangeEvent event) {
        View decorView = mActivity.getWindow().getDecorView();
        // Events that arrive while the window's decor view is not visible are dropped, so the
        // highlight can lag until the next event.
        if (decorView.getVisibility() == View.VISIBLE) {
            adapter.setState(event.getFilterItem());
            if (isAttached()) resetSeekBarState();
        }
    }

    /**
     * 滤镜强度变动事件
     */
    @Override
    public void onProgressChanged(BeautySeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags write to the controller, using the float progress rather than the int
        // argument; the adapter then redraws the changed state.
        if (fromUser) {
            FilterItem filterItem = (FilterItem) adapter.getState();
            if (filterItem != null) {
                filterManager.updateFilter(filterItem.getKey(), seekBar.getProgressF());
                adapter.notifyStateChanged();
            }
        }
    }

    @Override
    protected void onThemeChanged() {
        super.onThemeChanged();
        adapter.setTheme(mTheme);
    }

    @Override
    public void reset() {
        // Sets the adapter highlight to the origin item directly, without selecting it through
        // filterManager.
        adapter.setState(filterManager.getOriginItem());
    }

    protected void resetSeekBarState() {
        FilterItem filterItem = (FilterItem) adapter.getState();
        // The bar is hidden for no selection or the origin item; otherwise it spans 0 to 100,
        // marks the filter's default value and starts at its current value.
        boolean visible = filterItem != null && !filterItem.isOrigin();
        setSeekBarVisible(visible);
        if (visible) {
            setSeekBarRange(0, 100);
            setSeekBarPresetValue(filterItem.getDefaultValue());
            setSeekBarProgress(filterItem.getValue());
        }
    }

    @Override
    public void updateStrings() {
        // Nothing to relabel before the root view is built.
        if (mRootView != null) {
            adapter.notifyLanguageChanged();
        }
    }
}
