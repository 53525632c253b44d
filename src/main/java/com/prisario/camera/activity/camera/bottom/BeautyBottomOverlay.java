/*
 * Drives the camera's beauty bottom panel, where one horizontal RecyclerView switches between
 * lists by displayMode: 0 skin and 1 retouch beauty items, 2 the makeup items, 3 the sub items of
 * the selected makeup item, plus an option list reached through the makeup switch. Taps in the
 * lists go through the item listeners into FuItemConfig or MakeupController. setDisplay saves the
 * scroll position, swaps the adapter in onDisplayChanged and restores the position for the new
 * mode. After each change, and when EventBus delivers a makeup event, the seek bar, recover
 * button, title and content flippers are worked out again from the adapters' current selections.
 * View fields stay null until createExpendedView inflates the layout, so setDisplay, reset,
 * updateStrings and the event handlers check recyclerView, recoverButton or mRootView first.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beauty.FuDataHelper;
import app.effect.FuItemConfig;
import app.effect.MakeupController;
import bus.EventBus;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.BaseFuAdapter;
import com.prisario.camera.activity.camera.adapter.BeautyAdapter;
import com.prisario.camera.activity.camera.adapter.MakeupItemAdapter;
import com.prisario.camera.activity.camera.adapter.MakeupSecondItemAdapter;
import com.prisario.camera.activity.camera.adapter.MakeupThirdItemAdapter;
import com.prisario.camera.model.ui.SingleSelectGroup;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.seekbar.BeautySeekBar;
import com.prisario.camera.view.MakeupSwitch;
import com.prisario.face.entity.BeautyItem;
import com.lb.library.ClickUtil;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtil;
import com.lb.library.MemoryDataCache;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import makeup.ItemTabs;
import makeup.MakeupBase;

import db.Subscribe;

import app.camera.CameraDialogs;

import holder.SelectionPair;

import java.util.List;

import app.callback.view.ItemClickListener;

import app.makeup.MakeupItem;
import app.makeup.MakeupOption;
import app.makeup.MakeupItem2;
import app.makeup.MakeupSubItem;

import app.event.MakeupChangedEvent;
import app.event.RefreshEvent;
import app.event.SecondItemChangedEvent;
import app.event.ThirdItemChangedEvent;

import photography.sweet.selfie.camera.R;

import render.RenderThread;

import app.style.OverlayStyle;

import com.lb.library.FloatUtil;

public class BeautyBottomOverlay extends SeekBarBottomOverlay {
    private TextView skinTab;
    private TextView retouchTab;
    private TextView makeupTab;
    private AppCompatTextView recoverButton;
    private AppCompatImageView closeButton;
    private View makeupDivider;
    private AppCompatTextView titleView;
    private RecyclerView recyclerView;
    private ViewFlipper contentFlipper;
    private ViewFlipper titleFlipper;
    private MakeupSwitch makeupSwitch;
    /**
     * Starts at 0 (skin). Any value above 3 makes onDisplayChanged return without attaching a
     * list.
     */
    private int displayMode = 0;
    /**
     * Field initializers run after the superclass constructor, so mDataForPage is read as that
     * constructor left it.
     */
    private final MakeupController makeupController = FuDataHelper.getInstance().getFilterParams(mDataForPage);
    private final BeautyAdapter retouchAdapter;
    private final BeautyAdapter skinAdapter;
    private final MakeupItemAdapter makeupItemAdapter;
    private final MakeupSecondItemAdapter secondItemAdapter;
    private final MakeupThirdItemAdapter thirdItemAdapter;
    /**
     * Beauty parameter store for pages 0 and 1. It supplies the item lists and takes values
     * written from the seek bar.
     */
    private final FuItemConfig beautyDataManager;
    /**
     * Keeps one scroll position per mode for modes 0, 1 and 2. Mode 3 is never saved or restored.
     */
    private final ScrollPositionHolder scrollPositionCache;

    /**
     * The listener fields used below are already set, because Java runs every instance field
     * initializer right after super(...) and before this body, wherever the field is written in
     * the class.
     */
    public BeautyBottomOverlay(BaseActivity baseActivity, BottomOverlayManager bottomOverlayManager, TakenButton takenButton) {
        super(baseActivity, bottomOverlayManager, takenButton);
        LayoutInflater from = this.mActivity.getLayoutInflater();
        // Skin and retouch lists differ only by the page argument 0 or 1 and share one listener.
        // That listener picks the adapter from displayMode.
        skinAdapter = new BeautyAdapter(from, 0, this.beautyItemListener);
        retouchAdapter = new BeautyAdapter(this.mActivity.getLayoutInflater(), 1, this.beautyItemListener);
        makeupItemAdapter = new MakeupItemAdapter(from, this.makeupItemListener);
        secondItemAdapter = new MakeupSecondItemAdapter(from, this.secondItemListener);
        thirdItemAdapter = new MakeupThirdItemAdapter(from, this.thirdItemListener);
        // Uses the same mDataForPage as makeupController, so beauty and makeup settings come from
        // one page's data.
        beautyDataManager = FuDataHelper.getInstance().getItemConfig(mDataForPage);
        scrollPositionCache = new ScrollPositionHolder();
    }

    /**
     * Shared by the skin and retouch lists. displayMode, not the clicked view, decides which
     * adapter's selection changes.
     */
    private final ItemClickListener beautyItemListener = new ItemClickListener() {
        public void handleItemClick(BeautyItem beautyItem, View view, int i) {
            // The remove entry opens a confirmation dialog and never becomes the selection.
            if (beautyItem.isRemoveItem()) {
                showRemoveDialog();
            } else {
                BaseFuAdapter baseFuAdapter;
                if (displayMode == 0) {
                    baseFuAdapter = skinAdapter;
                } else {
                    baseFuAdapter = retouchAdapter;
                }
                // Tapping the selected item again clears the selection, and resetSeekBarState then
                // hides the bar.
                if (baseFuAdapter.getState() == beautyItem) {
                    baseFuAdapter.setState(null);
                } else {
                    baseFuAdapter.setState(beautyItem);
                }
                resetSeekBarState();
            }
        }

        @Override
        public void onItemClick(Object item, View view, int position) {
            handleItemClick((BeautyItem) item, view, position);
        }
    };

    /**
     * The group's index becomes displayMode directly: tabs 0, 1, 2 give skin, retouch, makeup.
     * Selection is never intercepted.
     */
    private final SingleSelectGroup.OnSingleSelectListener selectGroupListener = new SingleSelectGroup.OnSingleSelectListener() {
        @Override
        public boolean onInterceptSelect(ViewGroup viewGroup, View view, int i) {
            return false;
        }

        @Override
        public void onSingleSelect(ViewGroup viewGroup, View view, int i) {
            setDisplay(i);
        }
    };
    private final ItemClickListener makeupItemListener = new ItemClickListener() {
        public void handleItemClick(MakeupItem makeupItem, View view, int i) {
            // Selection is set first so onDisplayChanged(3) can read it. The none entry is also
            // selected, but it opens the remove dialog instead of the sub item list.
            makeupItemAdapter.setState(makeupItem);
            if (makeupItem.isNone()) {
                showRemoveDialog();
            } else {
                setDisplay(3);
            }
            // Cleared after setDisplay so the switch does not show as on while the sub item list
            // is attached.
            makeupSwitch.setSelected(false);
        }

        @Override
        public void onItemClick(Object makeupItem, View view, int i) {
            handleItemClick((MakeupItem) makeupItem, view, i);
        }
    };
    private final ItemClickListener secondItemListener = new ItemClickListener() {
        public void handleItemClick(MakeupSubItem makeupSubItem, View view, int i) {
            // Only forwards the choice to MakeupController; nothing happens without a selected
            // makeup item. The sub item list's own selection is set in onMakeupSecondItemChanged
            // from the event's item.
            MakeupItem makeupItem = (MakeupItem) makeupItemAdapter.getState();
            if (makeupItem != null) {
                makeupController.setMakeupSecondItem(makeupItem, makeupSubItem);
            }
        }

        @Override
        public void onItemClick(Object makeupSubItem, View view, int i) {
            handleItemClick((MakeupSubItem) makeupSubItem, view, i);
        }
    };
    private final ItemClickListener thirdItemListener = new ItemClickListener() {
        public void handleItemClick(MakeupOption MakeupOption, View view, int i) {
            MakeupItem makeupItem = (MakeupItem) makeupItemAdapter.getState();
            // Example: with the none sub item selected and three sub items listed, the pair is
            // (true, second entry). That sub item is applied first and then the option.
            SelectionPair selectionPair = buildSelectionPair();
            boolean booleanValue = (Boolean) selectionPair.get(0);
            MakeupSubItem makeupSubItem = (MakeupSubItem) selectionPair.get(1);
            if (!(makeupItem == null || makeupSubItem == null || makeupSubItem.isNoneItem())) {
                if (booleanValue) {
                    makeupController.setMakeupSecondItem(makeupItem, makeupSubItem);
                }
                // Without a fallback, tapping the sub item's current option again skips the
                // controller, the recover button and the description.
                if (booleanValue || makeupSubItem.getCurrentItem() != MakeupOption) {
                    makeupController.setThirdItem(makeupItem, makeupSubItem, MakeupOption);
                    updateRecoverButton();
                    String title = MakeupOption.getTitle(mActivity);
                    if (title != null) {
                        mActivity.showDescription(title);
                    }
                }
            }
            // Runs in every case, so the tapped option is highlighted even when nothing was
            // applied.
            thirdItemAdapter.setState(MakeupOption);
        }

        @Override
        public void onItemClick(Object makeupOption, View view, int i) {
            handleItemClick((MakeupOption) makeupOption, view, i);
        }
    };


    /**
     * z only matters in mode 2, where true skips the restore. Modes 0 and 1 always restore, and
     * mode 3 never does. attachToWindow passes true and setDisplay passes false.
     */
    private void restoreScrollState(boolean z) {
        int i = displayMode;
        if (i != 2) {
            if (i == 0 || i == 1) {
                scrollPositionCache.restorePosition(this.recyclerView, i);
                return;
            }
            return;
        }
        if (!z) {
            scrollPositionCache.restorePosition(this.recyclerView, i);
        }
    }

    /**
     * Beauty modes enable the button from their adapter's hasUnselectedItems. Modes 2 and 3 enable
     * it from whether MakeupController reports makeup applied.
     */
    private void updateRecoverButton() {
        int i = displayMode;
        if (i == 0) {
            ViewUtil.setEnabled(recoverButton, skinAdapter.hasUnselectedItems());
        } else if (i == 1) {
            ViewUtil.setEnabled(recoverButton, retouchAdapter.hasUnselectedItems());
        } else {
            recoverButton.setEnabled(makeupController.isMakeupApplied());
        }
    }

    /**
     * Attaches the list for mode i, then works out the switch, recover button, flippers and seek
     * bar again. For values outside 0–3, or for mode 3 with no selected makeup item, it returns
     * after only stopping the scroll and hiding the close button, so the previous adapter stays
     * attached.
     */
    private void onDisplayChanged(int i) {
        RecyclerView.Adapter adapter;
        recyclerView.stopScroll();
        closeButton.setVisibility(View.GONE);
        int childIndex = 0;
        if (i == 0) {
            skinAdapter.saveScrollPosition(recyclerView);
            adapter = skinAdapter;
        } else if (i == 1) {
            retouchAdapter.saveScrollPosition(recyclerView);
            adapter = retouchAdapter;
        } else if (i != 2) {
            if (i != 3) {
                return;
            }
            // Mode 3 loads the selected item's sub items, selects its current one, shows its title
            // on flipper child 1 and shows the close button.
            MakeupItem makeupItem = (MakeupItem) makeupItemAdapter.getState();
            if (makeupItem == null) {
                return;
            }
            titleView.setText(makeupItem.getTitle(mActivity));
            secondItemAdapter.setItems(makeupItem.getSubItems());
            secondItemAdapter.setState(makeupItem.getCurrentSubItem());
            adapter = secondItemAdapter;
            closeButton.setVisibility(View.VISIBLE);
            childIndex = 1;
        } else {
            adapter = makeupItemAdapter;
        }
        recyclerView.setAdapter(adapter);
        if (childIndex != titleFlipper.getDisplayedChild()) {
            titleFlipper.setDisplayedChild(childIndex);
        }
        updateMakeupSwitch();
        updateRecoverButton();
        updateViewVisibility();
        resetSeekBarState();
    }

    /**
     * Maps tab 10 to skin, tab 12 to makeup and any other value to retouch. Only the field is
     * stored; the new mode is drawn when createExpendedView, setDisplay or attachToWindow next
     * reads displayMode.
     */
    public void selectModeByTab(int tab) {
        int mode;
        if (tab == 10) {
            mode = 0;
        } else if (tab == 12) {
            mode = 2;
        } else {
            mode = 1;
        }
        if (displayMode != mode) {
            displayMode = mode;
        }
    }

    /**
     * Before the view exists only the mode is stored, and createExpendedView applies it later.
     * Otherwise the current position is saved unless the mode is 3, the new list is attached and
     * the saved position for the new mode is restored.
     */
    private void setDisplay(int i) {
        if (recyclerView == null) {
            displayMode = i;
            return;
        }
        if (displayMode != 3) {
            scrollPositionCache.savePosition(recyclerView, displayMode);
        }
        displayMode = i;
        onDisplayChanged(displayMode);
        restoreScrollState(false);
    }

    @Override
    public boolean canBack() {
        if (displayMode != 3) {
            return super.canBack();
        }
        // In the sub item list, back goes to the makeup list and returns false instead of asking
        // the superclass.
        setDisplay(2);
        return false;
    }

    /**
     * Beauty modes show content child 0 with the recover button. Makeup modes show child 1 without
     * it, unless isCustomActive is true; then they show child 0, with the button only in mode 2.
     */
    private void updateViewVisibility() {
        boolean z = displayMode == 0 || displayMode == 1;
        int childIndex = 0;
        if (z) {
            childIndex = 0;
        } else if (!makeupController.isCustomActive()) {
            childIndex = 1;
        } else {
            z = displayMode != 3;
        }
        if (childIndex != contentFlipper.getDisplayedChild()) {
            contentFlipper.setDisplayedChild(childIndex);
        }
        ViewUtil.setHidden(recoverButton, !z);
    }

    /**
     * Called after dialogs and makeup events change data that several lists show. It asks all five
     * adapters to refresh, including those not attached at the moment.
     */
    private void clearAllAdapters() {
        skinAdapter.notifyStateChanged();
        secondItemAdapter.notifyStateChanged();
        makeupItemAdapter.notifyStateChanged();
        thirdItemAdapter.notifyStateChanged();
        retouchAdapter.notifyStateChanged();
    }

    /**
     * Builds the panel: binds the views, fills the skin, retouch and makeup lists and wires the
     * tab group, switch, recover, close and tips clicks. It then applies the stored displayMode.
     */
    @Override
    protected View createExpendedView() {
        View inflate = mActivity.getLayoutInflater().inflate(R.layout.layout_beauty_control, null);
        skinTab = inflate.findViewById(R.id.beauty_tab_1);
        retouchTab = inflate.findViewById(R.id.beauty_tab_2);
        makeupTab = inflate.findViewById(R.id.beauty_tab_3);
        skinTab.setText(R.string.beauty_radio_skin);
        retouchTab.setText(R.string.camera_retouch);
        makeupTab.setText(R.string.camera_makeup);
        recyclerView = inflate.findViewById(R.id.beauty_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mActivity, RecyclerView.HORIZONTAL, false));
        skinAdapter.setItems(beautyDataManager.getFilterParams(0));
        retouchAdapter.setItems(beautyDataManager.getFilterParams(1));
        makeupItemAdapter.setItems(makeupController.getEffectItems());
        titleFlipper = inflate.findViewById(R.id.makeup_title_flipper);
        contentFlipper = inflate.findViewById(R.id.makeup_content_flipper);
        SingleSelectGroup singleSelectGroup = inflate.findViewById(R.id.beauty_select_group);
        // Mode 3 has no tab of its own, so min(displayMode, 2) highlights the makeup tab for it.
        singleSelectGroup.setSelectIndex(Math.min(displayMode, 2));
        singleSelectGroup.setOnSingleSelectListener(selectGroupListener);
        makeupDivider = inflate.findViewById(R.id.makeup_divider);
        makeupSwitch = inflate.findViewById(R.id.makeup_switch_btn);
        makeupSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Off shows the option list from thirdItemAdapter. On rebuilds the normal list for
                // displayMode through onDisplayChanged. The new state is set last, after that call
                // has run updateMakeupSwitch.
                boolean selected = makeupSwitch.isSelected();
                boolean z = !selected;
                if (!selected) {
                    recyclerView.stopScroll();
                    recyclerView.setAdapter(thirdItemAdapter);
                } else {
                    onDisplayChanged(displayMode);
                }
                makeupSwitch.setSelected(z);
            }
        });
        recoverButton = inflate.findViewById(R.id.beauty_recover);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so without a take button the recover button
        // is sized to its content.
        if (mTakeButton == null) {
            ViewGroup.LayoutParams layoutParams = recoverButton.getLayoutParams();
            layoutParams.width = -2;
            recoverButton.setLayoutParams(layoutParams);
        }
        recoverButton.setOnClickListener(view -> showRecoverDialog());
        titleView = inflate.findViewById(R.id.custom_title);
        closeButton = inflate.findViewById(R.id.beauty_close);
        closeButton.setOnClickListener(view -> {
            // While the option list is shown, close first returns to the sub item list by clicking
            // the switch. Otherwise it acts as a back press.
            if (makeupSwitch.isSelected()) {
                makeupSwitch.callOnClick();
            } else {
                mActivity.onBackPressed();
            }
        });
        inflate.findViewById(R.id.custom_makeup_tips).setOnClickListener(view -> makeupController.activatePreset());
        // Applies a mode stored while the view did not exist.
        onDisplayChanged(displayMode);
        updateRecoverButton();
        return inflate;
    }

    /**
     * Beauty modes use the selected item. Mode 2 always hides the bar. Mode 3 uses the selected
     * sub item's intensity on a 0–100 range. Progress and preset are pushed only when the bar is
     * shown.
     */
    protected void resetSeekBarState() {
        boolean showBar = false;
        float progress = 0.0f;
        float presetValue = -1.0f;
        if (displayMode == 0 || displayMode == 1) {
            BeautyItem beautyItem = (BeautyItem) (displayMode == 0 ? skinAdapter : retouchAdapter).getState();
            showBar = beautyItem != null;
            if (showBar) {
                // items centred at 0.5 can be moved in both directions
                if (FloatUtil.isEqual(beautyItem.getOriginValue(), 0.5f)) {
                    setSeekBarRange(-50, 50);
                } else {
                    setSeekBarRange(0, 100);
                }
                progress = beautyItem.getValue();
                presetValue = beautyItem.getDefaultValue();
            }
        } else if (displayMode != 2) {
            setSeekBarRange(0, 100);
            MakeupSubItem makeupSubItem = (MakeupSubItem) secondItemAdapter.getState();
            showBar = makeupSubItem != null && !makeupSubItem.isNoneItem();
            if (showBar) {
                progress = makeupSubItem.getIntensity();
                presetValue = makeupSubItem.getDefaultIntensity();
            }
        }
        setSeekBarVisible(showBar);
        if (showBar) {
            setSeekBarProgress(progress);
            setSeekBarPresetValue(presetValue);
        }
    }

    @Override
    protected int getOverlayType() {
        return 1;
    }

    @Override
    public void explainTag(OverlayStyle overlayStyle, Object obj, View view) {
        super.explainTag(overlayStyle, obj, view);
        if ("bottomBackground".equals(obj)) {
            view.setBackgroundColor(overlayStyle.getVisibilityFlag());
        } else if ("selectItem".equals(obj)) {
            TextView selectItem = (TextView) view;
            selectItem.setTextColor(ColorUtil.createSelectedList(overlayStyle.getTextColor(overlayStyle.isShowBorder()), overlayStyle.getBackgroundColor()));
        } else if ("dividerView".equals(obj)) {
            view.setBackgroundColor(overlayStyle.getIconColor(overlayStyle.isShowBorder()));
        } else if ("beautyDivider".equals(obj)) {
            view.setBackgroundColor(overlayStyle.getScrimColor(!overlayStyle.isShowBorder()));
        } else if ("resetBtn".equals(obj)) {
            boolean isShowBorder = overlayStyle.isShowBorder();
            int textColor = overlayStyle.getTextColor(isShowBorder);
            // The faded colour uses alpha 102 (about 40% of 255) when a border is shown and 128
            // (about 50%) otherwise. The image and text tags below use the same pair.
            int alpha = isShowBorder ? 102 : 128;
            ColorStateList colorStateList = ColorUtil.createEnabledList(textColor, ColorUtils.setAlphaComponent(textColor, alpha));
            TextViewCompat.setCompoundDrawableTintList((TextView) view, colorStateList);
            ((TextView) view).setTextColor(colorStateList);
        } else if ("imageView".equals(obj)) {
            boolean isShowBorder2 = overlayStyle.isShowBorder();
            int textColor2 = overlayStyle.getTextColor(isShowBorder2);
            ((AppCompatImageView) view).setImageTintList(ColorUtil.createEnabledList(textColor2, ColorUtils.setAlphaComponent(textColor2, isShowBorder2 ? 102 : 128)));
        } else if ("textView".equals(obj)) {
            boolean isShowBorder3 = overlayStyle.isShowBorder();
            int textColor3 = overlayStyle.getTextColor(isShowBorder3);
            int alpha2 = isShowBorder3 ? 102 : 128;
            ((TextView) view).setTextColor(ColorUtil.createEnabledList(textColor3, ColorUtils.setAlphaComponent(textColor3, alpha2)));
        }
    }

    // Index 0: whether a fallback sub item was picked; index 1: the sub item to use
    private SelectionPair buildSelectionPair() {
        // The fallback needs more than one entry. With no entries or one entry, or with a real
        // selection, the result is (false, selected item), which can still be null or the none
        // item. A three-entry list with nothing selected gives (true, second entry).
        SelectionPair selectionPair = new SelectionPair(2);
        MakeupSubItem makeupSubItem = (MakeupSubItem) secondItemAdapter.getState();
        if (makeupSubItem == null || makeupSubItem.isNoneItem()) {
            List items = secondItemAdapter.getItems();
            if (items != null && items.size() > 1) {
                selectionPair.set(0, true);
                selectionPair.set(1, items.get(1));
                return selectionPair;
            }
        }
        selectionPair.set(0, false);
        selectionPair.set(1, makeupSubItem);
        return selectionPair;
    }

    private void updateMakeupSwitch() {
        // The switch appears only in mode 3, for a selected item that has a texture switch. Every
        // other case hides the switch and its divider.
        if (displayMode == 3) {
            MakeupBase baseMakeupItem = (MakeupBase) makeupItemAdapter.getState();
            if (baseMakeupItem != null) {
                ItemTabs textureSwitch = baseMakeupItem.getTextureSwitch();
                if (textureSwitch != null) {
                    makeupSwitch.bindItem(textureSwitch);
                    makeupSwitch.setVisibility(View.VISIBLE);
                    makeupDivider.setVisibility(View.VISIBLE);
                    // Takes the fallback sub item too, so the option list can be offered before
                    // the user has picked a sub item.
                    MakeupSubItem makeupSubItem = (MakeupSubItem) buildSelectionPair().get(1);
                    // With no sub item or no options, the switch stays visible but disabled and
                    // the option list is emptied.
                    if (makeupSubItem == null || !makeupSubItem.hasItems()) {
                        makeupSwitch.setEnabled(false);
                        thirdItemAdapter.setItems(null);
                        return;
                    }
                    makeupSwitch.setEnabled(true);
                    List items = makeupSubItem.getItems();
                    // Preselects the option at the sub item's stored index before the adapter gets
                    // the list.
                    thirdItemAdapter.setState((MakeupOption) items.get(makeupSubItem.getIndex()));
                    thirdItemAdapter.setItems(items);
                    return;
                }
            }
        }
        makeupSwitch.bindItem(null);
        makeupSwitch.setVisibility(View.GONE);
        makeupDivider.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        // Lets the @Subscribe handlers below receive makeup events. onActivityDestroyed undoes
        // this before the superclass tears down.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onActivityDestroyed() {
        EventBus.getInstance().unregister(this);
        super.onActivityDestroyed();
    }

    @Override
    public void reset() {
        // Does nothing before the view exists. Otherwise it clears the skin and retouch
        // selections, so their seek bar hides, and refreshes the makeup list.
        if (mRootView != null) {
            skinAdapter.setState(null);
            retouchAdapter.setState(null);
            makeupItemAdapter.notifyStateChanged();
            updateRecoverButton();
            resetSeekBarState();
        }
    }

    @Override
    public int[] getTakeButtonLocation() {
        // Returns four ints: two 48 dp values, an 8 dp value plus mNavigationHeight, and 255. The
        // dp values are converted through DensityUtil.
        return new int[]{
                DensityUtil.dp2px(this.mActivity, 48.0f),
                DensityUtil.dp2px(this.mActivity, 48.0f),
                DensityUtil.dp2px(this.mActivity, 8.0f) + this.mNavigationHeight,
                255};
    }

    @Override
    protected void onThemeChanged() {
        super.onThemeChanged();
        // Passes the new theme to all five adapters, including those not attached at the moment.
        skinAdapter.setTheme(this.mTheme);
        retouchAdapter.setTheme(this.mTheme);
        makeupItemAdapter.setTheme(this.mTheme);
        secondItemAdapter.setTheme(this.mTheme);
        thirdItemAdapter.setTheme(this.mTheme);
    }

    @Override
    public void attachToWindow(FrameLayout frameLayout, boolean z) {
        // On each attach, beauty modes show the seek bar again if an item is still selected.
        // Makeup modes look for a cached start item: if one is found, the second preset effect is
        // applied and the item with the same key is opened in mode 3. Without one, the scroll
        // position is left alone.
        super.attachToWindow(frameLayout, z);
        int i = displayMode;
        if (i == 0) {
            if (skinAdapter.getState() != null) {
                setSeekBarVisible(true);
            }
        } else if (i == 1) {
            if (retouchAdapter.getState() != null) {
                setSeekBarVisible(true);
            }
        } else {
            MakeupItem startItem = (MakeupBase) MemoryDataCache.get("KEY_START_FOR_EFFECT", true);
            if (startItem != null) {
                // The effect change is queued on the render thread and then posted back to the
                // RecyclerView, so it runs on the UI thread only after the render thread has
                // handled the queued event.
                RenderThread.getInstance().queueEvent(() -> recyclerView.post(() -> {
                    makeupController.setMakeupEffect((MakeupItem2) makeupController.getPresetItems().get(1));
                }));
                String key = startItem.getKey();
                // There is no break, so if several items share the key, the last match stays
                // selected. If nothing matches and nothing was selected before, setDisplay(3)
                // returns early in onDisplayChanged.
                for (MakeupItem makeupItem : (List<MakeupItem>) makeupItemAdapter.getItems()) {
                    if (key.equals(makeupItem.getKey())) {
                        makeupItemAdapter.setState(makeupItem);
                    }
                }
                setDisplay(3);
            } else {
                restoreScrollState(true);
            }
        }
        resetSeekBarState();
    }

    @Override
    public void onProgressChanged(BeautySeekBar beautySeekBar, int value, boolean fromUser) {
        // Only reacts when fromUser is true. Progress set from code through setSeekBarProgress is
        // ignored.
        if (fromUser) {
            // Example: value 30 with max 100 gives 0.3, which becomes the makeup intensity in mode
            // 3.
            float progress = (float) value / beautySeekBar.getMax();
            // Mode 3 returns before the adapter refresh and the recover button update below.
            if (displayMode == 3) {
                makeupController.setMakeupIntensity((MakeupItem) makeupItemAdapter.getState(), progress);
                return;
            }
            BaseFuAdapter baseFuAdapter;
            if (displayMode == 0) {
                baseFuAdapter = skinAdapter;
            } else {
                baseFuAdapter = retouchAdapter;
            }
            BeautyItem beautyItem = (BeautyItem) baseFuAdapter.getState();
            if (beautyItem != null) {
                // Beauty items store getProgressF() from the bar itself, not the ratio computed
                // above.
                beautyDataManager.setParamValue(beautyItem.getKey(), beautySeekBar.getProgressF());
            }
            baseFuAdapter.notifyStateChanged();
            updateRecoverButton();
        }
    }

    @Override
    public void updateStrings() {
        // Only createExpendedView sets recoverButton, so nothing is refreshed until the panel is
        // built.
        if (recoverButton != null) {
            skinTab.setText(R.string.beauty_radio_skin);
            retouchTab.setText(R.string.camera_retouch);
            makeupTab.setText(R.string.camera_makeup);
            recoverButton.setText(R.string.recover);
            MakeupItem makeupItem = (MakeupItem) makeupItemAdapter.getState();
            if (makeupItem != null) {
                titleView.setText(makeupItem.getTitle(mActivity));
            }
            TextView makeupTips = this.mRootView.findViewById(R.id.makeup_tips);
            TextView cancelMakeupTips = this.mRootView.findViewById(R.id.cancel_makeup_tips);
            makeupTips.setText(R.string.makeup_tips);
            cancelMakeupTips.setText(R.string.cancel_makeup_tips);
            skinAdapter.notifyLanguageChanged();
            retouchAdapter.notifyLanguageChanged();
            makeupItemAdapter.notifyLanguageChanged();
            secondItemAdapter.notifyLanguageChanged();
            thirdItemAdapter.notifyLanguageChanged();
        }
    }

    private void showRecoverDialog() {
        // Opens only when ClickUtil.canClick() allows. On confirm, beauty modes call
        // getMakeupParams for page 0 or 1 and refresh that list. Makeup modes reset the makeup and
        // refresh every list. The seek bar and recover button are updated after either case.
        if (ClickUtil.canClick()) {
            CommenMaterialDialog.Params createCommonDialog = CameraDialogs.createCommonDialog(mActivity);
            createCommonDialog.message = mActivity.getString(R.string.recover_tip);
            createCommonDialog.title = mActivity.getString(R.string.recover);
            createCommonDialog.positiveText = mActivity.getString(R.string.confirm);
            createCommonDialog.negativeText = mActivity.getString(R.string.cancel);
            createCommonDialog.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    CommenBaseDialog.dismissAll();
                    if (displayMode == 0) {
                        beautyDataManager.getMakeupParams(0);
                        skinAdapter.notifyStateChanged();
                    } else if (displayMode == 1) {
                        beautyDataManager.getMakeupParams(1);
                        retouchAdapter.notifyStateChanged();
                    } else {
                        makeupController.resetMakeup();
                        clearAllAdapters();
                    }
                    resetSeekBarState();
                    updateRecoverButton();
                }
            };
            CommenMaterialDialog.showCommenDialog(mActivity, createCommonDialog);
        }
    }

    private void showRemoveDialog() {
        if (ClickUtil.canClick()) {
            CommenMaterialDialog.Params createCommonDialog = CameraDialogs.createCommonDialog(this.mActivity);
            Context context;
            int id;
            // The message differs between beauty and makeup pages. On confirm, the current beauty
            // page's params are removed or the makeup is set to none, and then every list, the
            // seek bar and the button are refreshed.
            if (displayMode == 0 || displayMode == 1) {
                context = this.mActivity;
                id = R.string.beauty_retouch_remove_tip;
            } else {
                context = this.mActivity;
                id = R.string.beauty_makeup_remove_tip;
            }
            createCommonDialog.message = context.getString(id);
            createCommonDialog.title = this.mActivity.getString(R.string.beauty_remove);
            createCommonDialog.positiveText = this.mActivity.getString(R.string.confirm);
            createCommonDialog.negativeText = this.mActivity.getString(R.string.cancel);
            createCommonDialog.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    CommenBaseDialog.dismissAll();
                    if (displayMode == 0) {
                        beautyDataManager.removeParams(0);
                    } else if (displayMode == 1) {
                        beautyDataManager.removeParams(1);
                    } else {
                        makeupController.setMakeupNone();
                    }
                    clearAllAdapters();
                    resetSeekBarState();
                    updateRecoverButton();
                }
            };
            CommenMaterialDialog.showCommenDialog(this.mActivity, createCommonDialog);
        }
    }

    @Subscribe
    public void onMakeupModuleChanged(MakeupChangedEvent makeupChangedEvent) {
        // All four handlers check mRootView, because events can arrive before the panel is
        // inflated.
        if (mRootView != null) {
            updateViewVisibility();
            updateMakeupSwitch();
            resetSeekBarState();
            updateRecoverButton();
        }
    }

    @Subscribe
    public void onMakeupSecondItemChanged(SecondItemChangedEvent secondItemChangedEvent) {
        if (mRootView != null) {
            // Takes the event's item as the sub item selection, so the list shows the item the
            // event carries.
            secondItemAdapter.setState(secondItemChangedEvent.getItem());
            clearAllAdapters();
            updateMakeupSwitch();
            resetSeekBarState();
            updateRecoverButton();
        }
    }

    @Subscribe
    public void onMakeupThirdItemChanged(ThirdItemChangedEvent thirdItemChangedEvent) {
        // Only redraws the lists. The seek bar, switch and recover button are left as they are.
        if (mRootView != null) {
            clearAllAdapters();
        }
    }

    @Subscribe
    public void onMakeupEffectItemChanged(RefreshEvent refreshEvent) {
        // Full refresh of the makeup list and every control that depends on the makeup state.
        if (mRootView != null) {
            makeupItemAdapter.notifyStateChanged();
            updateViewVisibility();
            updateMakeupSwitch();
            resetSeekBarState();
            updateRecoverButton();
        }
    }
}
