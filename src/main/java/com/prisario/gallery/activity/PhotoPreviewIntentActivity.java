/*
 * Shows a photo opened from an outside view intent, then lets the user page through the rest of
 * its album. initData hands the intent Uri to run() on a background executor. If MediaStore
 * resolves the Uri, the image is saved to MediaDatabase when absent and its whole bucket is
 * loaded; otherwise a lone entity is built from the Uri. onLoadEnded then builds the pager on the
 * UI thread, and page changes refresh the time and address labels. The top and bottom bars hide
 * themselves 5 seconds after the last touch, and popup menus and bus events drive the edit, rotate
 * and delete actions.
 */
package com.prisario.gallery.activity;

import app.camera.AdManager;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.gallery.adapter.PhotoPreviewAdapter;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryState;
import com.prisario.gallery.util.GallerySettings;
import com.prisario.gallery.util.ClickUtil;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.util.TimeFormatUtil;
import com.prisario.gallery.view.dragview.SlideUpLayout;
import com.lb.library.ActivityThemeUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;

import gallery.database.MediaDatabase;
import executor.BackgroundExecutor;
import media.MediaStoreUtil;

import java.util.ArrayList;
import java.util.List;

import photography.sweet.selfie.camera.R;

import popup.PopupItem;
import popup.PopupItems;
import popup.PopupHost;
import popup.ImageMoreMenu;
import popup.ImageRotateMenu;

import db.Subscribe;
import event.ImageChangeEvent;

public class PhotoPreviewIntentActivity extends BasePreviewActivity
		implements PopupHost.TitleMenuListener, Runnable {

	/**
	 * Created in onLoadEnded, so it stays null until the background load has finished.
	 */
	private ViewPager2 mViewPager;
	private PhotoPreviewAdapter mAdapter;
	private final ArrayList<ImageEntity> mImageList = new ArrayList<>();
	/**
	 * Written on the background thread in run() before the UI post, so onLoadEnded reads the found
	 * index when it positions the pager.
	 */
	private int mCurrentPosition = 0;
	private TextView mTime, mAddr;
	private ViewGroup mInfoLayout;
	/**
	 * Holds whichever popup was opened last (more or rotate), so touch and back handling can
	 * dismiss it.
	 */
	private PopupHost baseTitleMenu;
	private ViewGroup mActionBarLayout, mBottomBarLayout;
	/**
	 * The Uri from the launching intent; run() resolves it into one or more images.
	 */
	private Uri data;

	/**
	 * Returns early on an empty list or a negative position, because parseCurrentImageEntity would
	 * otherwise index into an empty list.
	 */
	private void changePageShowInfo() {
		if (mImageList.size() == 0 || mCurrentPosition <= -1) {
			return;
		}
		ImageEntity entity = parseCurrentImageEntity();
		// A taken date of 0 means the date is unknown, so the label is blanked rather than showing
		// a formatted zero.
		if (entity.getDateTaken() != 0L) {
			mTime.setText(TimeFormatUtil.formatDate(entity.getDateTaken()));
		} else {
			mTime.setText("");
		}
		// The detailed address wins; the plain location is used only when it is non-empty and is
		// not the "unknow_address" marker.
		if (!TextUtils.isEmpty(entity.getDetailAddress())) {
			mAddr.setText(entity.getDetailAddress());

		} else if (!TextUtils.isEmpty(entity.getLocation()) && !"unknow_address".equals(entity.getLocation())) {
			mAddr.setText(entity.getLocation());
		} else {
			mAddr.setText(""); // If there is no address, the address is empty
		}
		
		// The cut button is offered only for still images; it is hidden for videos and GIFs.
		mBottomBarLayout.findViewById(R.id.preview_cut).setVisibility(entity.isVideo() || entity.isGif() ? View.GONE : View.VISIBLE);
	}

	/**
	 * Determine whether the current picture can be operated on; it cannot
	 * when its bucket id is 0.
	 *
	 * @return No operability: false; Operability: true;
	 */
	private boolean checkImageCanOperation() {
		// Only the first list item is checked, which works because every item comes from one
		// bucket or from one fallback entity.
		return mImageList != null && mImageList.size() != 0 &&
				mImageList.get(0).getBucketId() != 0;
	}

	/**
	 * Matches by path string. If nothing matches it falls back to 0, so the pager opens on the
	 * first image instead of failing.
	 */
	private int findCurrentIndex(ImageEntity current, List<ImageEntity> data) {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getPath().equals(current.getPath())) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * When the intent has no Uri, the user sees a failure toast and the activity ends before any
	 * background work starts.
	 */
	private void initData() {
		data = getIntent().getData();
		if (data == null) {
			ToastUtil.show(this, R.string.open_failed);
			AndroidUtil.end(this);
			return;
		}
		BackgroundExecutor.get().execute(this);
	}
	/**
	 * Every action needs an operable image; otherwise a toast is shown and nothing else happens.
	 */
	private void onBottomClick(@NonNull View view) {
		if (!checkImageCanOperation()) {
			ToastUtil.show(this, R.string.can_not_operation);
			return;
		}
		final ImageEntity image = parseCurrentImageEntity();
		int id = view.getId();
		if (id == R.id.imagePager_more) {
			baseTitleMenu = new ImageMoreMenu(this, this);
			baseTitleMenu.show(view);
		} else if (id == R.id.imagePager_edit) {
			ImageOperations.openPhotoEditor(this, image);
		} else if (id == R.id.imagePager_share) {
			ImageOperations.shareImage(this, image);
		} else if (id == R.id.imagePager_delete) {
			// Delete works on a list, so the single current image is wrapped in a one-element
			// list.
			List<ImageEntity> mArrayList = new ArrayList<>(1);
			mArrayList.add(image);
			ImageOperations.deleteImages(this, mArrayList, null);
		}
	}
	/**
	 * Runs on the UI thread. It replaces the list contents and builds the adapter first, then
	 * selects the stored position without animation.
	 */
	private void onLoadEnded(List<ImageEntity> list) {
		mImageList.clear();
		mImageList.addAll(list);
		mAdapter = new PhotoPreviewAdapter(this, mImageList);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(mCurrentPosition, false);
		// The callback keeps mCurrentPosition in step with swipes and refreshes the labels for
		// each new page.
		mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			public void onPageSelected(int position) {
				mCurrentPosition = position;
				changePageShowInfo();
			}
		});
		// Toggles the bars from their layout state. If the image is not operable, the bars end up
		// hidden.
		changeViewShowHide();
		changePageShowInfo();
		if (!checkImageCanOperation()) {
			// If the authority cannot be modified, press the "..." button to disappear.
			findViewById(R.id.imagePager_more).setVisibility(View.GONE);
		}

	}

	/**
	 * Convert the ViewPager's current index to the ImageEntity object. At some times, the index is larger
	 * than the number of pictures, or smaller than 0. In this case, the index is clamped and, failing that,
	 * the 0th ImageEntity object is returned.
	 *
	 * @return the ImageEntity corresponding to the current index
	 */
	@NonNull
	private ImageEntity parseCurrentImageEntity() {
		// The pager's own current item is the source of truth, and the field is overwritten with
		// it. Out-of-range values are clamped into 0..size-1; with 3 images, index 5 becomes 2.
		int index = mViewPager.getCurrentItem();
		mCurrentPosition = index;
		if (mCurrentPosition < 0) {
			mCurrentPosition = 0;
		} else if (mCurrentPosition >= mImageList.size()) {
			mCurrentPosition = mImageList.size() - 1;
		}

		if (mCurrentPosition >= 0 && mCurrentPosition < mImageList.size()) {
			return mImageList.get(mCurrentPosition);
		}
		return mImageList.get(0); // The index is less than 0, return the object corresponding to the 0th one.
	}

	/**
	 * Runs 5 seconds after the last touch and toggles only if the action bar is still visible, so
	 * it only ever hides.
	 */
	private final Runnable hideViewRunnable = new Runnable() {
		@Override
		public void run() {
			if (mActionBarLayout.getVisibility() == View.VISIBLE) {
				changeViewShowHide();
			}
		}
	};

	private void startHideViewRunnable() {
		// Removing the old callback first restarts the countdown instead of stacking several hide
		// calls.
		mActionBarLayout.removeCallbacks(hideViewRunnable);
		mActionBarLayout.postDelayed(hideViewRunnable, 5000);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_photo_preview;
	}

	/**
	 * The views and listeners are bound before initData, because the background load later posts
	 * work that uses mViewPager and the bar layouts.
	 */
	@Override
	protected void bindView(View view, Bundle savedInstanceState) {
		super.bindView(view, savedInstanceState);
		ActivityThemeUtil.apply(this);
		AdManager.handleViewIntent(getIntent());
		findViewById(R.id.imagePager_back).setOnClickListener(this::onStartClick);
		findViewById(R.id.imagePager_more).setOnClickListener(this::onStartClick);
		findViewById(R.id.app_wall_layout).setVisibility(View.GONE);
		mViewPager = findViewById(R.id.preview_view_pager);
		SlideUpLayout slideUpLayout = findViewById(R.id.preview_slide_up_layout);
		// A slide-up closes the preview. The detail action opens the details screen only when the
		// current image has a file name.
		slideUpLayout.setSlideUpListener(new SlideUpLayout.SlideUpListener() {
			@Override
			public void onClose() {
				finish();
			}
			
			@Override
			public void onDetail() {
				ImageEntity entity = parseCurrentImageEntity();
				if (!TextUtils.isEmpty(entity.getFileName())) {
					DetailPreviewActivity.openDetailActivity(PhotoPreviewIntentActivity.this, entity);
				}
			}
		});
		mActionBarLayout = findViewById(R.id.preview_top_layout);
		mBottomBarLayout = findViewById(R.id.bottombar_layout);
		mInfoLayout = findViewById(R.id.preview_info);
		mTime = findViewById(R.id.preview_time);
		// The time and address labels are made visible only when the matching setting is enabled.
		if (GallerySettings.getInstance().isShowTimeEnabled()) {
			mTime.setVisibility(View.VISIBLE);
		}
		mAddr = findViewById(R.id.preview_addr);
		if (GallerySettings.getInstance().isShowAddressEnabled()) {
			mAddr.setVisibility(View.VISIBLE);
		}
		initData();
	}

	@Override
	public void changeStateBar() {
		// Transparent status bar; the last argument is a translucent black ARGB color.
		StatusBarUtil.setStyle(this, false, Color.TRANSPARENT, true, false, 0xCC000000);
	}

	//Show or hide the preview operation interface controls
	public void changeViewShowHide() {
		// Shows the bars only when they are hidden and the image is operable. Every other case
		// hides them and shows the info layout.
		if (mActionBarLayout.getVisibility() != View.VISIBLE && checkImageCanOperation()){
			mActionBarLayout.setVisibility(View.VISIBLE);
			mBottomBarLayout.setVisibility(View.VISIBLE);
			mInfoLayout.setVisibility(View.GONE);
			startHideViewRunnable();
			showStatusBar();
		} else {
			mActionBarLayout.setVisibility(View.GONE);
			mBottomBarLayout.setVisibility(View.GONE);
			mInfoLayout.setVisibility(View.VISIBLE);
			hideStatusBar();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While a popup is open, a touch-down only dismisses it and is consumed, so the touch does
		// not reach the pager.
		if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (baseTitleMenu != null && baseTitleMenu.isShowing()) {
				baseTitleMenu.onDismiss();
				return true;
			}
		}
		// Any touch restarts the 5-second auto-hide countdown.
		startHideViewRunnable();
		// Any exception from normal dispatch is swallowed and the event is reported as not
		// handled.
		try {
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public List<PopupItem> getFirstSubPopupItem() {
		return PopupItems.getSubItems();
	}

	@Override
	public List<PopupItem> getMainPopupItem() {
		List<PopupItem> list = new ArrayList<>();
		// The rotate, set-up-photos and print items are offered only for non-video images; "open
		// with" is always added.
		ImageEntity image = parseCurrentImageEntity();
		if (!image.isVideo()) {
			list.add(PopupItem.createSubmenu(R.string.main_rotate));
			list.add(PopupItem.create(R.string.set_up_photos));
			list.add(PopupItem.create(R.string.print));
		}
		list.add(PopupItem.create(R.string.open_with));
		return list;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Subscribe
	public void onDataChange(ImageChangeEvent event) {
		// Type 3 only redraws. Type 8 removes the item at mCurrentPosition and steps back one, not below 0. For
		// example, removing index 2 of 4 leaves 3 items and moves the pager to 1.
		int type = event.type;
		// Type 3 only redraws the pages; type 8 also removes the current item.
		if (type == 3) {
			mAdapter.notifyDataSetChanged();
		}

		if (type == 8) {
			// Type 8 removes the current item; if none remain, the activity ends rather than
			// showing an empty pager.
			mImageList.remove(mCurrentPosition);
			mCurrentPosition = Math.max(mCurrentPosition - 1, 0);
			if (mImageList.size() == 0) {
				AndroidUtil.end(this);
				return;
			}
			if (mCurrentPosition >= 0) {
				mViewPager.setCurrentItem(mCurrentPosition, false);
			}
			mAdapter.notifyDataSetChanged();
			changePageShowInfo();
		}
	}

	@Override
	protected void onDestroy() {
		mActionBarLayout.removeCallbacks(hideViewRunnable);
		super.onDestroy();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open popup and consumes the key; without a popup, the key reaches
		// the normal handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (baseTitleMenu != null && baseTitleMenu.isShowing()) {
				baseTitleMenu.onDismiss();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onMenuItemClick(PopupItem item, View anchorView) {
		// The rotate item opens a second menu, and its three entries map to 270 degrees for left,
		// 90 for right and 180.
		if (item.getTitleRes() == R.string.main_rotate) {
			baseTitleMenu = new ImageRotateMenu(this, this);
			baseTitleMenu.show(anchorView);
		} else if (item.getTitleRes() == R.string.rotate_left) {
			ImageOperations.rotateImage(parseCurrentImageEntity(), 270);
		} else if (item.getTitleRes() == R.string.rotate_right) {
			ImageOperations.rotateImage(parseCurrentImageEntity(), 90);
		} else if (item.getTitleRes() == R.string.rotate_180) {
			ImageOperations.rotateImage(parseCurrentImageEntity(), 180);
		} else if (item.getTitleRes() == R.string.set_up_photos) {
			ImageOperations.setAsWallpaper(this, parseCurrentImageEntity());
		} else if (item.getTitleRes() == R.string.print) {
			ImageOperations.createShortcut(this, parseCurrentImageEntity());
		} else if (item.getTitleRes() == R.string.open_with) {
			ImageOperations.openWith(this, parseCurrentImageEntity());
		}
	}

	// Button listener
	public void onStartClick(View view) {
		// Rapid repeated taps are dropped.
		if (ClickUtil.isFastClick()) {
			return;
		}
		// Back is handled here; any other bound button goes to onBottomClick, which checks that
		// the image is operable.
		if (view.getId() == R.id.imagePager_back) {
			onBackPressed();
			return;
		}
		onBottomClick(view);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The navigation bar is hidden again on every focus change, including when focus returns
		// from a dialog.
		hideNavigationBar();
	}

	@Override
	protected boolean isBusNeeded() {
		return true;
	}

	@Override
	protected boolean isTranslucentStatusStyle() {
		return false;
	}

	/**
	 * Background entry point started by initData. It builds the list off the UI thread and hands
	 * it to onLoadEnded through runOnUiThread.
	 */
	@Override
	public void run() {
		List<ImageEntity> data = new ArrayList<>();
		ImageEntity image = MediaStoreUtil.queryImage(this, this.data);
		// When MediaStore cannot resolve the Uri, a single entity is built from the Uri string
		// with media type 1, and the position stays 0.
		if (image == null) {
			image = new ImageEntity();
			image.setPath(this.data.toString());
			image.setMediaType(1);
			data.add(image);
		} else {
			// save
			if (MediaDatabase.getInstance().getImageByPath(image.getPath()) == null) {
				MediaDatabase.getInstance().insertImage(image);
			}
			// A group carrying only the image's bucket id selects every image of that album, so
			// the user can swipe to its neighbours.
			GroupEntity group = new GroupEntity();
			group.setBucketId(image.getBucketId());
			data.addAll(MediaDatabase.getInstance().getImagesInGroup(group, GalleryState.DEFAULT_DATA_TYPE));
			mCurrentPosition = findCurrentIndex(image, data);
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onLoadEnded(data);
			}
		});
	}
}
