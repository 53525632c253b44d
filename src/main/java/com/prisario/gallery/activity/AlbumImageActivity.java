/*
 * Shows the media of one album, which arrives as a parcelable extra or is parsed from a shortcut
 * string before the layout is set. The content lives in one page item, grid or timeline, attached
 * to a container, and it is rebuilt whenever the view type changes. The title bar flips between a
 * normal header and a selection bar. Popup menus call back into onMenuItemClick, which saves
 * settings and posts bus events, or passes selection actions on to omSelectMenuClick. Most
 * handlers use mCurrentPageItem without a null check, so they rely on bindView having already run
 * replaceItemView.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.dialog.EditTextDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.home.AlbumImageBasePageItem;
import com.prisario.gallery.module.home.AlbumImageGridPageItem;
import com.prisario.gallery.module.home.AlbumImageTimelinePageItem;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryState;
import com.prisario.gallery.util.ClickUtil;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.util.PrivacyUtil;
import com.prisario.gallery.util.GallerySettings;
import com.lb.library.PlayerEngine;
import com.lb.library.AndroidUtil;
import com.lb.library.EditTextUtil;
import com.lb.library.ToastUtil;

import app.camera.AdManager;

import g8.MediaTypeUtil;
import group.GroupUtil;

import gallery.database.SourceSyncManager;

import bus.EventBus;

import i8.ColumnsChangeEvent;
import i8.DateViewChangeEvent;
import event.RefreshDataEvent;
import event.SortChangedEvent;

import db.Subscribe;

import shortcut.ShortcutUtil;

import java.util.ArrayList;
import java.util.List;

import photography.sweet.selfie.camera.R;

import popup.OptionsPopupMenu;
import popup.PopupHost;
import popup.PopupItem;
import popup.PopupItems;
import popup.SelectionPopupMenu;
import popup.MainPopupMenu;

public class AlbumImageActivity extends BasePreviewActivity implements View.OnClickListener,
		PopupHost.TitleMenuListener {
	/**
	 * Child 0 is the normal header and child 1 is the selection bar, as chosen in
	 * onSelectStateChanged and replaceItemView.
	 */
	private ViewFlipper mTitleViewFlipper;
	private ImageView mBack;
	private TextView mPhotoName;
	private TextView mPicCount;
	private ColorImageView mSelectAll;
	private TextView mSelectCount;
	private TextView mSelectDelete;
	private TextView mSelectShare;
	private TextView mSelectUnfavorite;
	private ImageView mSelectMore;
	private ImageView mMainMorePop;
	/**
	 * Refreshed from the picture selector in onSelectSizeChanged; it decides whether the
	 * collection toggle adds or removes, and which label the selection menu shows.
	 */
	private boolean isAllFavorite;
	private ViewGroup mMainContainer;
	/**
	 * The only page item attached to mMainContainer; replaceItemView detaches it before creating
	 * the next one.
	 */
	private AlbumImageBasePageItem mCurrentPageItem;
	/**
	 * The last popup shown; it is kept so replaceItemView can dismiss it, because its entries
	 * depend on the page type.
	 */
	private PopupHost mPopupMenu;
	/**
	 * Set from the intent or a shortcut; id 2 swaps delete for unfavorite in the selection bar and
	 * menu, and shortcut ids 3 and 6 redirect to other screens.
	 */
	private GroupEntity mGroupEntity;
	/**
	 * True only when the album was opened from a shortcut; exit() then leaves the activity open.
	 */
	private boolean isShortcut;
	/**
	 * Passed to both page item types and to AddSelectPictureActivity; it defaults to
	 * GalleryState.DEFAULT_DATA_TYPE when the intent has no value.
	 */
	private int mDataType;

	/**
	 * Every view routes to onClick, which dispatches by view id; this must run after bindView has
	 * looked up the views.
	 */
	private void initListener() {
		mBack.setOnClickListener(this);
		mMainMorePop.setOnClickListener(this);
		mSelectMore.setOnClickListener(this);
		mSelectAll.setOnClickListener(this);
		mSelectUnfavorite.setOnClickListener(this);
		mSelectDelete.setOnClickListener(this);
		mSelectShare.setOnClickListener(this);
	}

	/**
	 * Receives every menu id that onMenuItemClick does not match, and acts on the current
	 * selection. The copy and move entries open the same screen, differing only in the boolean
	 * flag.
	 */
	private void omSelectMenuClick(PopupItem popupItem) {
		List<ImageEntity> selectImages = mCurrentPageItem.getSelectImages();
		if (popupItem.getId() == R.string.copy_to) {
			MoveToAlbumActivity.openMoveActivity(this, selectImages, true);
		} else if (popupItem.getId() == R.string.move_to) {
			MoveToAlbumActivity.openMoveActivity(this, selectImages, false);
		} else if (popupItem.getId() == R.string.remove_collection || popupItem.getId() == R.string.collection) {
			// The target state is the inverse of isAllFavorite: if every selected item is already
			// a favourite, this passes false and removes them. Selection mode ends only when the
			// call returns true.
			if (ImageOperations.toggleCollection(AlbumImageActivity.this, selectImages, !isAllFavorite)) {
				mCurrentPageItem.stopSelectedModel();
			}
		} else if (popupItem.getId() == R.string.delete) {
			ImageOperations.deleteImages(this, selectImages, new ImageOperations.OnCompleteListener() {
				@Override
				public void onComplete(boolean result) {
					if (result) {
						mCurrentPageItem.stopSelectedModel();
					}
				}
			});
		} else if (popupItem.getId() == R.string.collage) {
			ImageOperations.showCollageDialog(this, selectImages);
		} else if (popupItem.getId() == R.string.set_up_photos) {
			// getTopMorePopupItem offers this entry only when exactly one non-video item is
			// selected, so index 0 is the single selection.
			ImageOperations.setAsWallpaper(this, selectImages.get(0));
		} else if (popupItem.getId() == R.string.main_exif) {
			DetailActivity.openDetailActivity(this, selectImages);
		}
	}

	/**
	 * Opens the album with the default data type.
	 */
	public static void openAlbum(Activity activity, GroupEntity groupEntity) {
		openAlbum(activity, groupEntity, GalleryState.DEFAULT_DATA_TYPE);
	}

	public static void openAlbum(Activity activity, GroupEntity groupEntity, int dataType) {
		// The intent is built and started inside the runnable handed to AdManager.showFeaturesAd,
		// so the album opens only when that runnable runs. The extra keys must match the ones read
		// in interceptBeforeSetContentView.
		AdManager.showFeaturesAd(activity, 1, new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(activity, AlbumImageActivity.class);
				intent.putExtra("group_entity", groupEntity);
				intent.putExtra("data_type", dataType);
				activity.startActivity(intent);
			}
		});
	}

	private void refreshAllSelectState(boolean z) {
		mSelectAll.setSelected(z);
	}

	/**
	 * Shows a count of 0 and clears select-all; it runs on every switch into or out of selection
	 * mode.
	 */
	private void resetTitleState() {
		mSelectCount.setText(getString(R.string.selected_count, 0));
		mSelectAll.setSelected(false);
	}

	@Override
	protected void bindView(View view, Bundle bundle) {
		super.bindView(view, bundle);
		mTitleViewFlipper = (ViewFlipper) findViewById(R.id.title_switcher);
		mBack = (ImageView) findViewById(R.id.back);
		mPhotoName = (TextView) findViewById(R.id.photo_name);
		mPhotoName.setText(mGroupEntity.getBucketName());
		mPicCount = (TextView) findViewById(R.id.pic_count);
		AppCompatImageView addSelect = findViewById(R.id.image_main_iv_function);
		if (!GroupUtil.isSystemAlbum(mGroupEntity) && !PrivacyUtil.isPrivacyFolder(this,
				mGroupEntity.getAlbumPath(), false)) {
			addSelect.setImageResource(R.drawable.vector_add_privacy_folder);
			addSelect.setOnClickListener(this);
			addSelect.setVisibility(View.VISIBLE);
		}
		mMainMorePop = (ImageView) findViewById(R.id.image_main_iv_function_pup);
		mSelectAll = (ColorImageView) findViewById(R.id.select_all);
		mSelectAll.setBackgroundView(findViewById(R.id.select_all_bg));
		mSelectCount = (TextView) findViewById(R.id.select_count);
		mSelectDelete = (TextView) findViewById(R.id.select_delete);
		mSelectUnfavorite = (TextView) findViewById(R.id.select_unfavorite);
		mSelectShare = (TextView) findViewById(R.id.select_share);
		mSelectMore = (ImageView) findViewById(R.id.select_menu);
		// For album id 2, the bar's delete button is hidden and unfavorite takes its place.
		if (mGroupEntity.getId() == 2) {
			mSelectDelete.setVisibility(View.GONE);
			mSelectUnfavorite.setVisibility(View.VISIBLE);
		}
		initListener();
		mMainContainer = findViewById(R.id.main_container);
		// This must come after mMainContainer is assigned, because the new page item attaches to
		// it.
		replaceItemView(GallerySettings.getInstance().isTimelineView());
	}

	/**
	 * Closes the screen unless it was opened from a shortcut.
	 */
	public void exit() {
		if (!isShortcut) {
			finish();
		}
	}

	@Override
	public List<PopupItem> getFirstSubPopupItem() {
		return PopupItems.firstSubItems();
	}

	@Override
	public List<PopupItem> getFourthSubPopupItem() {
		return PopupItems.fourthSubItems();
	}

	@Override
	public List<PopupItem> getMainPopupItem() {
		// Sort appears only for the grid page and date view only for the timeline page; if no page
		// item exists, neither is offered. Rename and set-cover are left out for system albums.
		List<PopupItem> mainItems = new ArrayList();
		mainItems.add(PopupItem.create(R.string.select));
		mainItems.add(PopupItem.createSub(R.string.view_as));
		AlbumImageBasePageItem currentPageItem = mCurrentPageItem;
		if (!(currentPageItem == null || !(currentPageItem instanceof AlbumImageGridPageItem))) {
			mainItems.add(PopupItem.createSub(R.string.sort_by));
		}
		mainItems.add(PopupItem.createSub(R.string.display_columns));
		currentPageItem = mCurrentPageItem;
		if (!(currentPageItem == null || !(currentPageItem instanceof AlbumImageTimelinePageItem))) {
			mainItems.add(PopupItem.createSub(R.string.date_view));
		}
		if (!GroupUtil.isSystemAlbum(mGroupEntity)) {
			mainItems.add(PopupItem.create(R.string.main_rename));
			mainItems.add(PopupItem.create(R.string.set_cover));
		}
		mainItems.add(PopupItem.create(R.string.play_slide_show));
		mainItems.add(PopupItem.create(R.string.setting));
		return mainItems;

	}

	@Override
	public List<PopupItem> getSecondSubPopupItem() {
		return PopupItems.secondSubItems();
	}

	@Override
	public List<PopupItem> getThirdSubPopupItem() {
		return PopupItems.thirdSubItems();
	}

	@Override
	public List<PopupItem> getTopMorePopupItem() {
		// Builds the selection menu. For album id 2, the collection slot becomes delete, since the
		// bar's delete button is hidden there. Collage needs a selection with no video, and
		// wallpaper needs exactly one non-video item.
		List<ImageEntity> selectImages = mCurrentPageItem.getSelectImages();
		List<PopupItem> copies = new ArrayList();
		copies.add(PopupItem.create(R.string.copy_to));
		copies.add(PopupItem.create(R.string.move_to));
		if (mGroupEntity.getId() == 2) {
			copies.add(PopupItem.create(R.string.delete));
		} else {
			copies.add(PopupItem.create(isAllFavorite ? R.string.remove_collection : R.string.collection));
		}
		if (!MediaTypeUtil.containsVideo(selectImages)) {
			copies.add(PopupItem.create(R.string.collage));
		}
		if (selectImages.size() == 1 && !MediaTypeUtil.containsVideo(selectImages)) {
			copies.add(PopupItem.create(R.string.set_up_photos));
		}
		copies.add(PopupItem.create(R.string.main_exif));
		return copies;
	}

	@Override
	protected boolean interceptBeforeSetContentView(Bundle bundle) {
		// Runs before the content view is set. Returning true after finish() stops setup, so
		// bindView never sees an unusable album.
		mGroupEntity = getIntent().getParcelableExtra("group_entity");
		mDataType = getIntent().getIntExtra("data_type", GalleryState.DEFAULT_DATA_TYPE);
		if (ShortcutUtil.isShortcutIntent(getIntent())) {
			// The shortcut's extra_data replaces the parcelable album; an empty bucket name counts
			// as unparseable data.
			mGroupEntity = ShortcutUtil.parseShortcut(getIntent().getStringExtra("extra_data"));
			if (TextUtils.isEmpty(mGroupEntity.getBucketName())) {
				ToastUtil.show(this, R.string.shortcut_data_error);
				finish();
				return true;
			} else if (mGroupEntity.getId() == 3) {
				VideoAlbumActivity.openVideoAlbum(this);
				finish();
				return true;
			} else if (mGroupEntity.getId() == 6) {
				AddressAlbumActivity.openAddress(this);
				finish();
				return true;
			} else {
				isShortcut = true;
			}
		}
		return super.interceptBeforeSetContentView(bundle);
	}

	/**
	 * Request codes 2 and 3 end selection and start a recent sync, and 1 only syncs. Codes 6 to 8
	 * end selection only on RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any other request code is ignored.
		if (requestCode == 3 || requestCode == 2) {
			mCurrentPageItem.stopSelectedModel();
			SourceSyncManager.getInstance().startRecentSync();
		} else if (requestCode == 1) {
			SourceSyncManager.getInstance().startRecentSync();
		} else if (resultCode == Activity.RESULT_OK && (requestCode == 6 || requestCode == 7 || requestCode == 8)) {
			mCurrentPageItem.stopSelectedModel();
		}
	}

	@Override
	public void onBackPressed() {
		// While selecting, back only leaves selection mode and keeps the screen open.
		if (mCurrentPageItem.getPictureSelector().isSelecting()) {
			mCurrentPageItem.stopSelectedModel();
		} else {
			// Relaunch the main screen when this is the last open activity
			if (PlayerEngine.getInstance().getActivityCount() <= 1) {
				try {
					// Any failure is printed and swallowed, so AndroidUtil.end still runs.
					startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			AndroidUtil.end(this);
		}
	}

	@Override
	public void onClick(final View view) {
		// A click that ClickUtil reports as too fast is dropped entirely.
		if (!ClickUtil.isFastClick()) {
			final int id = view.getId();
			if (id == R.id.image_main_iv_function_pup) {
				mPopupMenu = new MainPopupMenu(AlbumImageActivity.this, AlbumImageActivity.this);
				mPopupMenu.show(view);
			} else if (id == R.id.image_main_iv_function) {
				AddSelectPictureActivity.open(this, mGroupEntity, mDataType);
			} else if (id == R.id.back) {
				onBackPressed();
			} else if (id == R.id.select_all) {
				// Inverts the button's current selected state; onSelectSizeChanged keeps that
				// state in step with the real selection count.
				mCurrentPageItem.changeAllSelected(!view.isSelected());
			} else if (id == R.id.select_unfavorite) {
				List<ImageEntity> selectImages = mCurrentPageItem.getSelectImages();
				// An empty selection only shows a toast, worded for video when the album id is 3;
				// the share and more buttons below follow the same pattern.
				if (selectImages.isEmpty()) {
					if (mGroupEntity.getId() == 3) {
						ToastUtil.show(this, R.string.selected_video);
					} else {
						ToastUtil.show(this, R.string.selected_picture);
					}
				} else {
					if (ImageOperations.toggleCollection(AlbumImageActivity.this, selectImages, !isAllFavorite)) {
						mCurrentPageItem.stopSelectedModel();
					}
				}
			} else if (id == R.id.select_delete) {
				List<ImageEntity> selectImages = mCurrentPageItem.getSelectImages();
				if (selectImages.isEmpty()) {
					if (mGroupEntity.getId() == 3) {
						ToastUtil.show(this, R.string.selected_video);
					} else {
						ToastUtil.show(this, R.string.selected_picture);
					}
				} else {
					ImageOperations.deleteImages(this, selectImages, new ImageOperations.OnCompleteListener() {
						@Override
						public void onComplete(boolean result) {
							if (result) {
								mCurrentPageItem.stopSelectedModel();
							}
						}
					});
				}
			} else if (id == R.id.select_share) {
				if (mCurrentPageItem.getSelectImages().isEmpty()) {
					if (mGroupEntity.getId() == 3) {
						ToastUtil.show(this, R.string.selected_video);
					} else {
						ToastUtil.show(this, R.string.selected_picture);
					}
				} else {
					// Passes every image together with the selector, not the selected list, to the
					// share screen.
					ShareActivity.share(this, mCurrentPageItem.getAllImages(), mCurrentPageItem.getPictureSelector());
				}
			} else if (id == R.id.select_menu) {
				if (mCurrentPageItem.getSelectImages().isEmpty()) {
					if (mGroupEntity.getId() == 3) {
						ToastUtil.show(this, R.string.selected_video);
					} else {
						ToastUtil.show(this, R.string.selected_picture);
					}
				} else {
					mPopupMenu = new SelectionPopupMenu(AlbumImageActivity.this, AlbumImageActivity.this);
					mPopupMenu.show(view);
				}
			}
		}
	}

	@Override
	protected boolean isBusNeeded() {
		return true;
	}

	@Override
	protected boolean isCheckScroll() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_album_image;
	}

	@Override
	protected void onDestroy() {
		if (mCurrentPageItem != null) {
			mCurrentPageItem.detachFromParent();
		}
		super.onDestroy();
	}

	@Subscribe
	public void onExitAlbum(RefreshDataEvent refreshDataEvent) {
		finish();
	}

	@Override
	public void onMenuItemClick(PopupItem popupItem, View view) {
		if (popupItem.getId() == R.string.select) {
			if (mCurrentPageItem.getAllImages().isEmpty()) {
				ToastUtil.show(this, R.string.not_play_slide);
			} else {
				mCurrentPageItem.startSelectedModel();
			}
		} else if (popupItem.getId() == R.string.view_as) {
			mPopupMenu = new OptionsPopupMenu(this, 1, this);
			mPopupMenu.show(view);
		} else if (popupItem.getId() == R.string.view_as_grid) {
			if (GallerySettings.getInstance().isTimelineView()) {
				GallerySettings.getInstance().setTimelineView(false);
				replaceItemView(false);
			}
		} else if (popupItem.getId() == R.string.timeline) {
			if (!GallerySettings.getInstance().isTimelineView()) {
				GallerySettings.getInstance().setTimelineView(true);
				replaceItemView(true);
			}
		} else if (popupItem.getId() == R.string.sort_by) {
			mPopupMenu = new OptionsPopupMenu(this, 2, this);
			mPopupMenu.show(view);
		} else if (popupItem.getId() == R.string.sort_by_image_name) {
			if (GallerySettings.getInstance().getSortType() != 1) {
				GallerySettings.getInstance().setSortType(1);
				EventBus.getDefault().post(SortChangedEvent.create());
			}
		} else if (popupItem.getId() == R.string.sort_by_path) {
			if (GallerySettings.getInstance().getSortType() != 5) {
				GallerySettings.getInstance().setSortType(5);
				EventBus.getDefault().post(SortChangedEvent.create());
			}
		} else if (popupItem.getId() == R.string.size) {
			if (GallerySettings.getInstance().getSortType() != 2) {
				GallerySettings.getInstance().setSortType(2);
				EventBus.getDefault().post(SortChangedEvent.create());
			}
		} else if (popupItem.getId() == R.string.sort_by_last_modify) {
			if (GallerySettings.getInstance().getSortType() != 7) {
				GallerySettings.getInstance().setSortType(7);
				EventBus.getDefault().post(SortChangedEvent.create());
			}
		} else if (popupItem.getId() == R.string.sort_by_date) {
			if (GallerySettings.getInstance().getSortType() != 3) {
				GallerySettings.getInstance().setSortType(3);
				EventBus.getDefault().post(SortChangedEvent.create());
			}
		} else if (popupItem.getId() == R.string.sort_by_random) {
			GallerySettings.getInstance().setSortType(6);
			EventBus.getDefault().post(SortChangedEvent.create());
		} else if (popupItem.getId() == R.string.sort_reverse) {
			GallerySettings.getInstance().reverseSortOrder();
			EventBus.getDefault().post(SortChangedEvent.create());
		} else if (popupItem.getId() == R.string.display_columns) {
			mPopupMenu = new OptionsPopupMenu(this, 3, this);
			mPopupMenu.show(view);
		} else if (popupItem.getId() == 2) {
			// Item ids 2..5 are column counts
			if (GalleryState.columns != 2) {
				GallerySettings.getInstance().setColumns(2);
				EventBus.getDefault().post(new ColumnsChangeEvent());
			}
		} else if (popupItem.getId() == 3) {
			if (GalleryState.columns != 3) {
				GallerySettings.getInstance().setColumns(3);
				EventBus.getDefault().post(new ColumnsChangeEvent());
			}
		} else if (popupItem.getId() == 4) {
			if (GalleryState.columns != 4) {
				GallerySettings.getInstance().setColumns(4);
				EventBus.getDefault().post(new ColumnsChangeEvent());
			}
		} else if (popupItem.getId() == 5) {
			if (GalleryState.columns != 5) {
				GallerySettings.getInstance().setColumns(5);
				EventBus.getDefault().post(new ColumnsChangeEvent());
			}
		} else if (popupItem.getId() == R.string.date_view) {
			mPopupMenu = new OptionsPopupMenu(this, 4, this);
			mPopupMenu.show(view);
		} else if (popupItem.getId() == R.string.date_view_day) {
			// The view mode is saved and DateViewChangeEvent posted first; then columns and the
			// date view type are updated and ColumnsChangeEvent posted. Day mode reads its column
			// count back from settings, while month mode forces 5 columns and type 5.
			if (GalleryState.viewMode != GalleryState.dayMode) {
				GalleryState.viewMode = GalleryState.dayMode;
				GallerySettings.getInstance().setViewMode(GalleryState.viewMode);
				EventBus.getDefault().post(new DateViewChangeEvent());
				GalleryState.columns = GallerySettings.getInstance().getColumnsForViewMode();
				GallerySettings.getInstance().setDateViewType(0);
				EventBus.getDefault().post(new ColumnsChangeEvent());
			}
		} else if (popupItem.getId() == R.string.date_view_month) {
			if (GalleryState.viewMode != GalleryState.monthMode) {
				GalleryState.viewMode = GalleryState.monthMode;
				GallerySettings.getInstance().setViewMode(GalleryState.viewMode);
				EventBus.getDefault().post(new DateViewChangeEvent());
				GalleryState.columns = 5;
				GallerySettings.getInstance().setDateViewType(5);
				EventBus.getDefault().post(new ColumnsChangeEvent());
			}
		} else if (popupItem.getId() == R.string.main_rename) {
			showRenameDialog(mGroupEntity);
		} else if (popupItem.getId() == R.string.play_slide_show) {
			// A slide show needs at least one image in the current page item.
			if (mCurrentPageItem.getAllImages().size() == 0) {
				ToastUtil.show(this, R.string.not_play_slide);
			} else {
				PhotoPreviewActivity.openSlideActivity(this, mCurrentPageItem.getAllImages(), mGroupEntity);
			}
		} else if (popupItem.getId() == R.string.set_cover) {
			SetCoverActivity.open(this, mGroupEntity);
		} else if (popupItem.getId() == R.string.setting) {
			SettingActivity.openSetting(this);
		} else {
			omSelectMenuClick(popupItem);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (ShortcutUtil.isShortcutIntent(intent)) {
			mGroupEntity = ShortcutUtil.parseShortcut(intent.getStringExtra("extra_data"));
			if (TextUtils.isEmpty(mGroupEntity.getBucketName())) {
				ToastUtil.show(this, R.string.shortcut_data_error);
				finish();
				return;
			} else if (mGroupEntity.getId() == 3) {
				VideoAlbumActivity.openVideoAlbum(this);
				finish();
				return;
			} else if (mGroupEntity.getId() == 6) {
				AddressAlbumActivity.openAddress(this);
				finish();
				return;
			} else {
				mPhotoName.setText(mGroupEntity.getBucketName());
				isShortcut = true;
				replaceItemView(GallerySettings.getInstance().isTimelineView());
				return;
			}
		}
		isShortcut = false;
	}

	public void onSelectSizeChanged(int count) {
		// Example: with 12 items, a count of 12 turns select-all on and a count of 11 turns it
		// off; isAllFavorite is refreshed for the next collection toggle.
		mSelectCount.setText(getString(R.string.selected_count, count));
		refreshAllSelectState(count == mCurrentPageItem.getAllImages().size());
		isAllFavorite = mCurrentPageItem.getPictureSelector().isAllFavorite();
	}

	/**
	 * Shows the selection bar while selecting and the normal header otherwise, resetting the count
	 * and select-all both ways.
	 */
	public void onSelectStateChanged(boolean selecting) {
		if (selecting) {
			mTitleViewFlipper.setDisplayedChild(1);
		} else {
			mTitleViewFlipper.setDisplayedChild(0);
		}
		resetTitleState();
	}

	public void replaceItemView(boolean timeline) {
		// The old item is detached before the new one is built, so the container holds a single
		// page. The open popup is dismissed because its entries depend on the page type, and the
		// header returns to normal.
		if (mCurrentPageItem != null) {
			mCurrentPageItem.detachFromParent();
		}
		if (timeline) {
			mCurrentPageItem = new AlbumImageTimelinePageItem(this, mGroupEntity, mDataType);
		} else {
			mCurrentPageItem = new AlbumImageGridPageItem(this, mGroupEntity, mDataType);
		}
		mCurrentPageItem.attachToParent(mMainContainer);
		if (mPopupMenu != null) {
			mPopupMenu.onDismiss();
		}
		if (mTitleViewFlipper != null) {
			mTitleViewFlipper.setDisplayedChild(0);
		}
	}

	@Override
	public void scrollToItem(ImageEntity imageEntity) {
		if (mCurrentPageItem != null) {
			mScrollIndex = mCurrentPageItem.scrollToItem(imageEntity);
		}
	}

	public void setPicCount(int count) {
		// The null check covers calls made before bindView has looked up the view.
		if (mPicCount != null) {
			mPicCount.setText(getString(R.string.brackets_format, count));
		}
	}

	/**
	 * Opens an edit dialog of type 1, prefilled with the album name, which is selected on focus,
	 * and shows the keyboard.
	 */
	public void showRenameDialog(final GroupEntity groupEntity) {
		BaseDialog rename =
				new EditTextDialog(this, 1, new EditTextDialog.EditTextCompleteListener() {

					@Override
					public void onEditReady(EditText editText) {
						editText.setText(groupEntity.getBucketName());
						editText.setSelectAllOnFocus(true);
						editText.setHighlightColor(getResources().getColor(R.color.edit_text_hight_hint));
						EditTextUtil.showKeyboard(editText, AlbumImageActivity.this);
					}

					@Override
					public void onComplete(Dialog dialog, String str) {
						// A blank or all-space name shows a toast and leaves the dialog open.
						// Otherwise the dialog closes whether or not the rename succeeds, and the
						// name and title change only when renameAlbum returns true. The untrimmed
						// text is what gets saved.
						if (TextUtils.isEmpty(str.trim())) {
							ToastUtil.show(AlbumImageActivity.this, R.string.new_album_name);
						} else {
							if (ImageOperations.renameAlbum(groupEntity, str)) {
								groupEntity.setBucketName(str);
								mPhotoName.setText(str);
							}
							dialog.dismiss();
						}
					}
				});
		// An exception from show() is printed and not rethrown.
		try {
			rename.show();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
