/*
 * Runs the makeup style panel: a bottom overlay with two tabs, a "none" button and an intensity
 * seek bar, where each tab has its own MakeupEffectAdapter over the controller's style items or
 * preset items. Changing tabs goes through setDisplay, which swaps the recycler adapter, refreshes
 * the none button and seek bar, and scrolls to the selected item. Item taps, the none button and
 * seek bar drags all write to MakeupController. The panel reads state back in the RefreshEvent and
 * MakeupChangedEvent handlers, which are registered between onActivityCreated and
 * onActivityDestroyed.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.TextViewCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beauty.FuDataHelper;
import app.beauty.MakeupPresets;
import app.callback.view.ItemClickListener;
import app.effect.MakeupController;
import app.makeup.MakeupItem2;
import app.style.OverlayStyle;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.MakeupEffectAdapter;
import com.prisario.camera.model.download.StickerDownloads;
import com.prisario.camera.model.ui.SingleSelectGroup;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.seekbar.BeautySeekBar;
import com.lb.library.DensityUtil;
import com.lb.library.MemoryDataCache;
import com.lb.library.ColorUtil;

import db.Subscribe;

import kit.FuRenderKit;

import bus.EventBus;

import app.event.MakeupChangedEvent;
import app.event.RefreshEvent;

import java.util.List;

import photography.sweet.selfie.camera.R;

public class StyleBottomOverlay extends SeekBarBottomOverlay implements View.OnClickListener {
	/**
	 * Tab indices that match the SingleSelectGroup positions; mDisplay holds one of them.
	 */
	private static final int DISPLAY_EFFECT = 0, DISPLAY_LOOK = 1;
	private final SingleSelectGroup.OnSingleSelectListener mOnSingleSelectListener = new SingleSelectGroup.OnSingleSelectListener() {
		@Override
		public void onSingleSelect(ViewGroup group, View child, int pos) {
			setDisplay(pos);
		}
	};
	/**
	 * Both item listeners only forward the tapped item to the controller. The adapters' selection
	 * is refreshed in the event handlers below, not here.
	 */
	private final ItemClickListener mEffectItemListener = new ItemClickListener() {
		@Override
		public void onItemClick(Object object, View view, int position) {
			selectMakeup((MakeupItem2) object, view, position);
		}

		public void selectMakeup(MakeupItem2 item, View v, int position) {
			mMakeupController.setMakeupEffect(item);
		}
	};
	private final ItemClickListener mLookItemListener = new ItemClickListener() {
		@Override
		public void onItemClick(Object object, View view, int position) {
			selectMakeup((MakeupItem2) object, view, position);
		}

		public void selectMakeup(MakeupItem2 item, View v, int position) {
			mMakeupController.setMakeupEffect(item);
		}
	};
	private final LayoutInflater mLayoutInflater;
	private final MakeupController mMakeupController;
	private final ScrollPositionHolder mRecyclerViewState;
	private final MakeupEffectAdapter mMakeupLookAdapter;
	private final MakeupEffectAdapter mMakeupEffectAdapter;
	private int mDisplay = DISPLAY_EFFECT;
	private View styleNone;
	private SingleSelectGroup mSelectGroup;
	private TextView mTabView1, mTabView2;
	private RecyclerView mRecyclerView;
	private MakeupEffectAdapter mCurrentAdapter;

	public StyleBottomOverlay(BaseActivity activity, BottomOverlayManager overlayManager, TakenButton takeButton) {
		super(activity, overlayManager, takeButton);
		this.mLayoutInflater = activity.getLayoutInflater();
		// Controller for mDataForPage; every tab, button and seek bar change goes through it.
		this.mMakeupController = FuDataHelper.getInstance().getFilterParams(mDataForPage);
		this.mRecyclerViewState = new ScrollPositionHolder();
		this.mMakeupEffectAdapter = new MakeupEffectAdapter(mMakeupController, mLayoutInflater, mEffectItemListener);
		this.mMakeupLookAdapter = new MakeupEffectAdapter(mMakeupController, mLayoutInflater, mLookItemListener);
	}

	private void onDisplayChanged(int display) {
		// Stops any running scroll before the adapter is swapped.
		mRecyclerView.stopScroll();
		mCurrentAdapter = display == DISPLAY_EFFECT ? mMakeupEffectAdapter : mMakeupLookAdapter;
		mRecyclerView.setAdapter(mCurrentAdapter);
		resetNoneButton();
		resetSeekBarState();
	}

	private void resetNoneButton() {
		// Uses mDisplay, not the argument. In the effect tab the none button is disabled when the
		// current item is already noneMakeup. In the look tab it is disabled for the makeup_none
		// and makeup_custom presets.
		if (mDisplay == DISPLAY_EFFECT) {
			MakeupItem2 item = mMakeupController.getCurrentItem();
			styleNone.setEnabled(item != MakeupPresets.noneMakeup);
		} else {
			String key = mMakeupController.getPresetItem().getKey();
			styleNone.setEnabled(!("makeup_none".equals(key) || "makeup_custom".equals(key)));
		}
	}


	private void scrollToCurrentSelectedPosition() {
		MakeupItem2 item = (MakeupItem2) mCurrentAdapter.getState();
		List list = mCurrentAdapter.getItems();
		// Falls back to index 0 when there is no selection, no list, or the selected item is not
		// in the list (indexOf gives -1, which Math.max clamps to 0).
		int index = (item == null || list == null) ? 0 : Math.max(0, list.indexOf(item));
		mRecyclerViewState.scrollToIndex(mRecyclerView, index);
	}

	private void setDisplay(int display) {
		// Before the expanded view exists, only the tab is stored; createExpendedView applies it
		// when it builds the recycler.
		if (mRecyclerView == null) {
			mDisplay = display;
			return;
		}
		mDisplay = display;
		onDisplayChanged(display);
		scrollToCurrentSelectedPosition();
	}

	@Override
	protected int getOverlayType() {
		return 11;
	}

	@Override
	public void attachToWindow(FrameLayout container, boolean isExpand) {
		super.attachToWindow(container, isExpand);
		// The seek bar runs from 0 to 100, and onProgressChanged divides by the bar's max, so
		// progress 40 becomes intensity 0.4.
		setSeekBarRange(0, 100);

		// A MakeupItem2 cached under KEY_START_FOR_EFFECT is mapped to the controller's matching
		// item and applied after layout. Any other cached value just scrolls to the current
		// selection.
		Object obj = MemoryDataCache.get("KEY_START_FOR_EFFECT", false);
		if (obj instanceof MakeupItem2) {
			final MakeupItem2 item = mMakeupController.findMatchingItem((MakeupItem2) obj);
			MemoryDataCache.get("KEY_START_FOR_EFFECT", true);
			// Posted to the recycler's queue so it runs after this attach finishes.
			mRecyclerView.post(() -> {
				// A non-local sticker in any download state other than 3 is set as the style item
				// and its download is started. Otherwise the effect is queued through
				// FuRenderKit.runOnRender and then posted back to the recycler to be applied.
				if (item.getSticker() != null && !item.getSticker().isLocal()) {
					int state = StickerDownloads.getState(item.getSticker());
					if (state != 3) {
						mMakeupController.setStyleItem(item);
						StickerDownloads.startDownload(mActivity, item.getSticker(), null);
					} else {
						FuRenderKit.getInstance().runOnRender(() -> mRecyclerView.post(() -> mMakeupController.setMakeupEffect(item)));
					}
				} else {
					FuRenderKit.getInstance().runOnRender(() -> mRecyclerView.post(() -> mMakeupController.setMakeupEffect(item)));
				}
				List list;
				// An item with id 2 is looked up in the look list, and the look tab is selected
				// first. Every other item is looked up in the effect list.
				if (item.getId() == 2) {
					list = mMakeupLookAdapter.getItems();
					mSelectGroup.setSelectIndex(DISPLAY_LOOK);
					setDisplay(DISPLAY_LOOK);
				} else {
					list = mMakeupEffectAdapter.getItems();
				}
				// Scrolls only when the item is found; otherwise the position stays as it is.
				if (list != null) {
					int index = list.indexOf(item);
					if (index >= 0) {
						mRecyclerView.scrollToPosition(index);
					}
				}
			});
		} else {
			scrollToCurrentSelectedPosition();
		}
		resetSeekBarState();
	}

	@Override
	protected View createExpendedView() {
		View view = mLayoutInflater.inflate(R.layout.layout_style_control, null);
		styleNone = view.findViewById(R.id.style_none);
		styleNone.setOnClickListener(this);
		mTabView1 = (TextView) view.findViewById(R.id.beauty_tab_1);
		mTabView2 = (TextView) view.findViewById(R.id.beauty_tab_2);
		mTabView1.setText(R.string.camera_makeup_classic);
		mTabView2.setText(R.string.camera_makeup_effect);
		mSelectGroup = (SingleSelectGroup) view.findViewById(R.id.style_select_group);
		// Math.min caps the stored tab at DISPLAY_LOOK before it is selected in the group.
		mSelectGroup.setSelectIndex(Math.min(mDisplay, DISPLAY_LOOK));
		mSelectGroup.setOnSingleSelectListener(mOnSingleSelectListener);
		this.mRecyclerView = view.findViewById(R.id.style_recycler);
		// Both adapters get their items and current selection before onDisplayChanged picks one,
		// so the none button and seek bar read current state.
		mMakeupEffectAdapter.setItems(mMakeupController.getStyleItems());
		mMakeupEffectAdapter.setState(mMakeupController.getCurrentItem());
		mMakeupLookAdapter.setItems(mMakeupController.getPresetItems());
		mMakeupLookAdapter.setState(mMakeupController.getPresetItem());
		mCurrentAdapter = mMakeupEffectAdapter;
		onDisplayChanged(mDisplay);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
		// Without a take button, the space kept for it is removed.
		if (mTakeButton == null) view.findViewById(R.id.take_button_space).setVisibility(View.GONE);
		return view;
	}

	@Override
	public void explainTag(OverlayStyle style, Object tag, View view) {
		super.explainTag(style, tag, view);
		if ("bottomBackground".equals(tag)) {
			view.setBackgroundColor(style.getVisibilityFlag());
		} else if ("recoverView".equals(tag)) {
			boolean b = style.isShowBorder();
			int textColor = style.getTextColor(b);
			// The disabled state uses the text colour at lower alpha: 0x66 (40%) with a border and
			// 0x80 (about 50%) without. For example, white becomes 0x66FFFFFF.
			int alpha = b ? 0x66 : 0x80;
			int disableColor = ColorUtils.setAlphaComponent(textColor, alpha);
			AppCompatTextView view1 = (AppCompatTextView) view;
			TextViewCompat.setCompoundDrawableTintList(view1, ColorUtil.createEnabledColorList(textColor, disableColor));
			view1.setTextColor(ColorUtil.createEnabledColorList(textColor, disableColor));
		} else if ("icon".equals(tag)) {
			int textColor = style.getTextColor(style.isShowBorder());
			AppCompatImageView view1 = (AppCompatImageView) view;
			ImageViewCompat.setImageTintList(view1, ColorStateList.valueOf(textColor));
		} else if ("selectItem".equals(tag)) {
			((TextView) view).setTextColor(ColorUtil.createSelectedColorList(style.getTextColor(style.isShowBorder()), style.getBackgroundColor()));
		}
	}

	@Override
	public int[] getTakeButtonLocation() {
		int size = DensityUtil.dp2px(mActivity, 48.0F);
		// The button is 48 dp square and sits 8 dp above the navigation bar; at density 2 that
		// gives 96, 96 and 16 plus mNavigationHeight.
		return new int[]{size, size, DensityUtil.dp2px(mActivity, 8.0F) + mNavigationHeight, 0xff};
	}

	@Override
	public void onActivityCreated() {
		super.onActivityCreated();
		EventBus.getInstance().register(this);
	}

	@Override
	public void onActivityDestroyed() {
		EventBus.getInstance().unregister(this);
		super.onActivityDestroyed();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.style_none) {
			// "None" applies noneMakeup in the effect tab and noneMakeupAlt in the look tab.
			mMakeupController.setMakeupEffect(mDisplay == DISPLAY_EFFECT ? MakeupPresets.noneMakeup : MakeupPresets.noneMakeupAlt);
		}
	}

	@Subscribe
	public void onMakeupEffectItemChanged(RefreshEvent event) {
		// Events are ignored until the view exists; until then, createExpendedView loads current
		// state when it fills the adapters.
		if (mRootView != null) {
			mMakeupEffectAdapter.setState(mMakeupController.getCurrentItem());
			mMakeupLookAdapter.setState(mMakeupController.getPresetItem());
			resetNoneButton();
			resetSeekBarState();
		}
	}

	@Subscribe
	public void onMakeupModuleChanged(MakeupChangedEvent event) {
		if (mRootView != null) {
			mMakeupEffectAdapter.setState(mMakeupController.getCurrentItem());
			mMakeupLookAdapter.setState(mMakeupController.getPresetItem());
			resetNoneButton();
			resetSeekBarState();
		}

	}

	@Override
	public void onProgressChanged(BeautySeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags write intensity, scaled to the range 0 to 1, so progress 75 on a max of
		// 100 gives 0.75.
		if (fromUser) {
			float val = (float) progress / seekBar.getMax();
			mMakeupController.setMakeupIntensity(null, val);
		}
	}

	@Override
	protected void onThemeChanged() {
		super.onThemeChanged();
		// Both adapters get the theme, including the one not currently on screen.
		mMakeupEffectAdapter.setTheme(mTheme);
		mMakeupLookAdapter.setTheme(mTheme);
	}

	protected void resetSeekBarState() {
		boolean visible = false;
		float progress = 0, presetValue = -1;
		// The seek bar is hidden for "none" items in either tab and for custom items in the look
		// tab. When it is shown, the item's size sets the progress and its strength sets the
		// preset value.
		if (mDisplay == DISPLAY_EFFECT) {
			MakeupItem2 item = (MakeupItem2) mMakeupEffectAdapter.getState();
			visible = item != null && !item.isNone();
			if (visible) {
				progress = item.getSize();
				presetValue = item.getStrength();
			}
		} else {
			MakeupItem2 item = (MakeupItem2) mMakeupLookAdapter.getState();
			visible = item != null && !item.isNone() && !item.isCustom();
			if (visible) {
				progress = item.getSize();
				presetValue = item.getStrength();
			}
		}
		setSeekBarVisible(visible);
		if (visible) {
			setSeekBarProgress(progress);
			setSeekBarPresetValue(presetValue);
		}
	}

	@Override
	public void updateStrings() {
		// Skipped until the view exists; createExpendedView sets the tab texts when it builds
		// them.
		if (mRootView != null) {
			mTabView1.setText(R.string.camera_makeup_classic);
			mTabView2.setText(R.string.camera_makeup_effect);
			mMakeupEffectAdapter.notifyLanguageChanged();
			mMakeupLookAdapter.notifyLanguageChanged();
		}
	}
}
