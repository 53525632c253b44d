/*
 * Shows the sticker picker: a ViewPager2 of sticker groups with a tab strip, a "none" button and
 * links to the page's sticker controller. Creating the root view sizes it to 60% of the screen
 * below the status bar and starts an asynchronous group load, whose result is applied no sooner
 * than 300 ms after creation. The first application also marks and downloads a sticker handed over
 * through MemoryDataCache and jumps to the page of selectedKey. EventBus handlers, registered
 * between onActivityCreated and onActivityDestroyed, refresh the custom group, reload the groups,
 * update the none button and insert downloaded stickers. updateStrings rebuilds the tab strip each
 * time the groups or titles change.
 */
package com.prisario.camera.activity.camera.bottom;

import app.beauty.FuDataHelper;
import app.beauty.StickerListUtils;
import app.camera.CameraPrefs;
import app.effect.StickerController;
import app.effect.StickerRepository;
import app.style.OverlayStyle;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ImageViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.EffectGroupAdapter;
import com.prisario.camera.model.download.StickerDownloadedEvent;
import com.prisario.camera.model.download.StickerDownloads;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.face.entity.StickerItem;
import com.lb.library.ClickUtil;
import com.lb.library.CollectionUtil;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtil;
import com.lb.library.MemoryDataCache;
import com.lb.library.ScreenUtil;
import com.lb.library.ViewUtil;

import bus.EventBus;

import java.util.List;

import db.Subscribe;

import sticker.StickerGroupList;
import sticker.StickerHelper;

import app.event.StickerChangedEvent;
import app.event.StickerListChangedEvent;

import events.StickerUpdateEvent;

import sticker.StickerGroup;

import photography.sweet.selfie.camera.R;

public class StickerBottomOverlay extends BaseBottomOverlay {
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private View noneView;
    /**
     * Set when the root view is created; the apply delay in loadStickers is measured from it.
     */
    private long lastLoadTime;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Key whose page is shown first; setSelectedKey only has an effect if it is called before the
     * first load is applied.
     */
    private String selectedKey = "none";
    private final int resizeIndex;
    private final StickerController stickerController;
    private final EffectGroupAdapter adapter;
    /**
     * Sticker to mark and download once the groups arrive; it is cleared after its first use.
     */
    private StickerItem pendingItem;
    /**
     * True only while a scroll that began from idle is a user drag; tab selection reads it to
     * choose smooth paging.
     */
    private boolean userScrolling;
    private TabLayoutMediator tabMediator;

    public StickerBottomOverlay(BaseActivity activity, BottomOverlayManager bottomOverlayManager, TakenButton takenButton) {
        super(activity, bottomOverlayManager, takenButton);
        // -1 for page data 0, otherwise the stored resize preference; it is passed to every
        // sticker load.
        resizeIndex = mDataForPage == 0 ? -1 : CameraPrefs.getInstance().getInt("resize", 0);
        stickerController = FuDataHelper.getInstance().getMakeupParams(mDataForPage);
        adapter = new EffectGroupAdapter(mActivity, stickerController, (data, holder, position) -> {
            // A click reaches selectSticker only when ClickUtil.isClickAllowed returns true.
            if (ClickUtil.isClickAllowed()) {
                stickerController.selectSticker(((StickerItem) data), true);
            }
        });
    }

    @Override
    public void attachToWindow(FrameLayout parent, boolean isDetachPrevious) {
        super.attachToWindow(parent, isDetachPrevious);
        // Only a StickerItem stored under this key triggers the handling below; any other value is
        // ignored.
        Object object = MemoryDataCache.getOrPut("KEY_START_FOR_EFFECT", false);
        if (object instanceof StickerItem) {
            StickerItem item = (StickerItem) object;
            MemoryDataCache.getOrPut("KEY_START_FOR_EFFECT", true);
            // Select right away if already downloaded, otherwise download once the list is loaded
            if (StickerDownloads.getState(item) == 3) {
                // Posted to the parent so the selection runs after the attach has finished.
                parent.post(() -> stickerController.selectSticker(item, false));
            } else {
                pendingItem = item;
            }
        }
    }

    @Override
    protected View createRootView() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_sticker_control, null);
        View container = view.findViewById(R.id.sticker_container);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // Example: a 2400 px screen and a 100 px status bar give (2400 - 100) * 0.6 = 1380 px for
        // the sticker container.
        layoutParams.height = (int) ((ScreenUtil.getScreenHeight(mActivity) - ScreenUtil.getStatusBarHeight(mActivity)) * 0.6f);
        container.setLayoutParams(layoutParams);
        viewPager = view.findViewById(R.id.effect_view_pager);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            private int lastState = ViewPager2.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrollStateChanged(int state) {
                // The flag is set only at the first change after idle, so a drag that turns into
                // settling keeps it true, while a programmatic setCurrentItem that settles without
                // dragging leaves it false.
                if (lastState == ViewPager2.SCROLL_STATE_IDLE) {
                    userScrolling = state == ViewPager2.SCROLL_STATE_DRAGGING;
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    userScrolling = false;
                }
                lastState = state;
            }
        });
        tabLayout = view.findViewById(R.id.effect_tab_layout);
        noneView = view.findViewById(R.id.effect_none);
        noneView.setOnClickListener(v -> stickerController.clearIfUnavailable());

        // Without a take button the space reserved for it is removed.
        if (mTakeButton == null) {
            view.findViewById(R.id.take_button_space).setVisibility(View.GONE);
        }
        lastLoadTime = SystemClock.elapsedRealtime();
        loadStickers(true);
        return view;
    }

    /**
     * initial is true only for the load started from createRootView; reloads pass false.
     */
    private void loadStickers(boolean initial) {
        StickerHelper.loadStickers(mActivity, resizeIndex, result -> {
            // Only callbacks with sequence 1 are used; all others are dropped.
            if (result.getSequence() != 1) return;
            List<StickerGroup> groups = ((StickerGroupList) result.getValue()).getStickers();
            // Dropping pending messages keeps only the newest group list, so an older delayed
            // apply cannot overwrite a newer one.
            mainHandler.removeCallbacksAndMessages(null);
            // Apply no sooner than 300 ms after the view was created
            long delay = Math.max(0, 300 - (SystemClock.elapsedRealtime() - lastLoadTime));
            // Example: a result arriving 120 ms after creation waits 180 ms; one arriving at 450
            // ms gives max(0, -150) = 0 and is applied at once. Since lastLoadTime is set only in
            // createRootView, reloads that come later than 300 ms are applied without delay.
            if (delay > 0) {
                mainHandler.postDelayed(() -> applyStickers(initial, groups), delay);
            } else {
                applyStickers(initial, groups);
            }
        });
    }

    private void applyStickers(boolean initial, List<StickerGroup> groups) {
        // The pending sticker is marked on the controller before its download starts, and only on
        // the first load, so a later reload does not start it again.
        if (initial && pendingItem != null) {
            stickerController.setPendingSticker(pendingItem);
            StickerDownloads.startDownload(mActivity, pendingItem, null);
            pendingItem = null;
        }
        // The new groups go in first, so that updateStrings builds tabs for the new page count.
        adapter.setGroups(groups);
        updateStrings();
        if (initial) {
            int index = StickerListUtils.indexOfSticker(groups, selectedKey);
            // The jump is posted so the pager has the new data before it moves, and it moves
            // without animation; reloads keep the current page and only refresh the none button.
            viewPager.post(() -> viewPager.setCurrentItem(index, false));
        } else {
            refreshNoneState();
        }
    }

    /**
     * The none button is enabled only while the current sticker is not the none item; the result
     * of getCurrentSticker is used without a null check.
     */
    private void refreshNoneState() {
        if (noneView != null) {
            StickerItem sticker = stickerController.getCurrentSticker();
            noneView.setEnabled(!sticker.isNone());
        }
    }

    @Override
    public void explainTag(OverlayStyle style, Object tag, View view) {
        // Base tags are handled first, then the tags of this overlay; unknown tags are left as
        // they are.
        super.explainTag(style, tag, view);
        if ("bottomBackground".equals(tag)) {
            view.setBackgroundColor(style.getVisibilityFlag());
        } else if ("effectNoneView".equals(tag)) {
            ColorStateList tintList = ColorUtil.createStateList(0xFFFFFFFF, 0x4FFFFFFF);
            ImageViewCompat.setImageTintList((ImageView) view, tintList);
        } else if ("effectTabLayout".equals(tag)) {
            // Tab icons and tab text both use white and the style's background color as their two
            // states.
            ColorStateList tintStateList = ColorUtil.createThemeStateList(0xFFFFFFFF, style.getBackgroundColor());
            TabLayout tabLayout = (TabLayout) view;
            tabLayout.setTabIconTint(tintStateList);
            tabLayout.setTabTextColors(0xFFFFFFFF, style.getBackgroundColor());
        } else if ("expandedBackground".equals(tag)) {
            ViewUtil.setBackground(view, style.createBackground(getOverlayType()));
        } else if ("dividerView".equals(tag)) {
            view.setBackgroundColor(0x1affffff);
        }
    }

    // width, height, bottom margin, alpha
    @Override
    public int[] getTakeButtonLocation() {
        // Values follow the order TakenButtonAnimator reads; at density 3 this gives a 144 px
        // square button with a bottom margin of 24 px plus the navigation height, at full alpha
        // 255.
        return new int[]{DensityUtil.dp2px(mActivity, 48), DensityUtil.dp2px(mActivity, 48),
                DensityUtil.dp2px(mActivity, 8) + mNavigationHeight, 255};
    }

    @Override
    protected int getOverlayType() {
        return 2;
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        // This registration and the unregister in onActivityDestroyed must stay paired; the
        // destroy path also asks StickerHelper to cancel the load for this activity.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onActivityDestroyed() {
        super.onActivityDestroyed();
        EventBus.getInstance().unregister(this);
        StickerHelper.cancelLoad(mActivity);
    }

    @Subscribe
    public void onSegmentStickersChanged(StickerListChangedEvent event) {
        // Only the group named "Custom" gets the repository's current list, and only its page is
        // redrawn; without such a group the event does nothing.
        List<StickerGroup> groups = adapter.getGroups();
        int groupPosition = CollectionUtil.findIndex(groups, item -> "Custom".equals(item.getName()));
        if (groupPosition != -1) {
            StickerRepository stickerManager = FuDataHelper.getInstance().getStickerManager();
            groups.get(groupPosition).setStickers(stickerManager.getStickers(true));
            adapter.notifyItemChanged(groupPosition);
        }
    }

    @Subscribe
    public void onStickerGroupListChanged(StickerUpdateEvent event) {
        // Reloads only when the event reports an update, passing initial false, so the current
        // page is kept and no pending download starts.
        if (event.isUpdated() && adapter != null) {
            loadStickers(false);
        }
    }

    @Subscribe
    public void onStickerItemChanged(StickerChangedEvent event) {
        // Refreshes the none button and the item borders, then shows the new current sticker's
        // description.
        refreshNoneState();
        adapter.refreshBorders();
        StickerItem sticker = stickerController.getCurrentSticker();
        mActivity.showDescription(sticker.getDescription(mActivity));
    }

    @Subscribe
    public void onStickerItemDownloaded(StickerDownloadedEvent event) {
        // Page 0 is redrawn only when insertMatchingSticker reports that it changed the groups.
        if (event.isSuccess() && adapter != null &&
                StickerListUtils.insertMatchingSticker(adapter.getGroups(), event.getId())) {
            adapter.notifyItemChanged(0);
        }
    }

    public void setSelectedKey(String key) {
        this.selectedKey = key;
    }

    @Override
    public void reset() {
        if (adapter != null) {
            refreshNoneState();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateStrings() {
        // tabLayout is null until createRootView has run, and then nothing happens; the previous
        // mediator is detached so that only one drives the tabs.
        if (tabLayout != null) {
            refreshNoneState();
            adapter.notifyDataSetChanged();
            if (tabMediator != null) {
                tabMediator.detach();
            }
            // With autoRefresh false the tabs are not rebuilt when the adapter changes, so this
            // method has to run after each group change, as applyStickers does; smoothScroll is
            // false.
            TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, false, false, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                    AppCompatTextView textView = new AppCompatTextView(mActivity);
                    textView.setTextSize(14);
                    textView.setTextColor(ColorUtil.createThemeStateList(0xFFFFFFFF, mActivity.getResources().getColor(R.color.color_theme)));
                    tab.setCustomView(textView);
                    textView.setText(adapter.getPageTitle(position));
                    // The group icon, if any, is drawn before the title as an 18 dp square with 2
                    // dp padding, which is 54 px at density 3.
                    Drawable drawable = adapter.getGroups().get(position).getIcon(mActivity);
                    if (drawable != null) {
                        textView.setCompoundDrawablePadding(DensityUtil.dp2px(mActivity, 2));
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        int heightOffset = DensityUtil.dp2px(mActivity, 18);
                        drawable.setBounds(0, 0, heightOffset, heightOffset);
                        textView.setCompoundDrawablesRelative(drawable, null, null, null);
                    }
                }
            });
            mediator.attach();
            tabMediator = mediator;
            // Clearing after attach also removes the listener the mediator added, leaving the one
            // below as the only link from a tab selection to paging; it pages smoothly only during
            // a user drag.
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition(), userScrolling);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Posted so the strip scrolls to the selected tab after the new tabs are laid out.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setScrollPosition(tabLayout.getSelectedTabPosition(), 0.0f, false);
                }
            });
        }
    }
}
