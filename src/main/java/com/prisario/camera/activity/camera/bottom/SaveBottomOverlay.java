/*
 * Builds the bottom bar shown after a photo or video is captured, with back, share, save, edit and
 * filter-or-cut actions on the result held in mBaseTaken. The root view is inflated on the first
 * attach, padded above the navigation bar and then reused, so later attaches only re-add it to a
 * container and move the take button. Save, edit and cut need storage permission. When it is
 * already held the action runs at once. Otherwise a dialog request runs the action in its callback
 * unless isActivityResult is set, then clears that flag and starts a source sync.
 */
package com.prisario.camera.activity.camera.bottom;

import app.camera.AdManager;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.ImageViewCompat;

import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.activity.FUVideoEditActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.OperationItemView;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.gallery.activity.VideoCutActivity;
import com.prisario.gallery.util.ImageOperations;
import com.lb.library.ViewUtil;
import com.lb.library.MainHandler;
import com.lb.library.DensityUtil;
import com.lb.library.DebugConfig;

import gallery.database.SourceSyncManager;

import permission.PermissionHelper;

import app.camera.taken.BaseTaken;

import photography.sweet.selfie.camera.R;

import app.style.OverlayStyle;

import app.permission.request.DialogPermissionRequester;

public class SaveBottomOverlay extends BaseBottomOverlay implements View.OnClickListener {

	private OperationItemView mFilterView;
	private BaseTaken mBaseTaken;
	/**
	 * Set through isActivityResult(boolean). While it is true, a granted permission callback skips
	 * its pending action, and every granted callback resets it to false.
	 */
	private boolean isActivityResult;
	/**
	 * Bottom padding with the navigation bar height included, computed once when the root view is
	 * first created. It stays 0 until then, so onBannerAdsLayoutChanged does nothing before that.
	 */
	private int normalBottomPadding;

	public SaveBottomOverlay(BaseActivity activity, BottomOverlayManager overlayManager, TakenButton takeButton) {
		super(activity, overlayManager, takeButton);
	}


	@Override
	public void attachToWindow(FrameLayout container, boolean isExpand) {
		// Inflation runs only on the first attach; the view and its padding are kept for later
		// attaches.
		if (mRootView == null) {
			View contentView = createRootView();
			this.mRootView = contentView;
			// Adds mNavigationHeight to the layout's own bottom padding; for example, a 48 px
			// navigation bar plus 16 px of layout padding gives 64 px.
			normalBottomPadding = mNavigationHeight + mRootView.getPaddingBottom();
			mRootView.setPadding(mRootView.getPaddingLeft(), mRootView.getPaddingTop(), mRootView.getPaddingRight(), normalBottomPadding);
			// Applies a theme that was set before the view existed.
			if (mTheme != null)
				onThemeChanged();				
			// Consuming every touch keeps events from passing through the bar to the views
			// underneath.
			if (interceptTouchEvent())
				contentView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
		}
		// Attaches only when the view has no parent, so repeated calls don't add it twice.
		if (mRootView.getParent() == null) {
			addRootViewToParent(container, isExpand);
			if (DebugConfig.DEBUG) Log.e("BaseBottomOverlay", "attachToWindow: mTakeButton " + (mTakeButton == null));
			if (mTakeButton != null && mTakeButton.getLayoutParams() != null) {
				mTakeButton.setLocation(getTakeButtonLocation(), isExpand);
			}
		}
	}

	@Override
	public int[] getTakeButtonLocation() {
		return new int[]{-1, -1, -1, 0};
	}

	@Override
	protected int getOverlayType() {
		return 6;
	}

	@Override
	protected View createRootView() {
		View root = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_save, null);
		OperationItemView mEditView = root.findViewById(R.id.camera_save_edit);
		mFilterView = (OperationItemView) root.findViewById(R.id.camera_save_filter);
		root.findViewById(R.id.camera_save_back).setOnClickListener(this);
		root.findViewById(R.id.camera_save_share).setOnClickListener(this);
		root.findViewById(R.id.camera_save_download).setOnClickListener(this);
		mEditView.setOnClickListener(this);
		mFilterView.setOnClickListener(this);
		// Reapplies a result that was set before the view existed, so a video result gets the cut
		// icon and label on the filter item.
		setResult(mBaseTaken);
		return root;
	}

	@Override
	public void explainTag(OverlayStyle style, Object tag, View view) {
		// Compact styles get the drawable background; all other styles are transparent.
		if ("bottomBackground".equals(tag)) {
			if (style.isCompact())
				view.setBackground(mActivity.getResources().getDrawable(R.drawable.save_bottom_layout_bg));
			else
				view.setBackgroundColor(Color.TRANSPARENT);
		} else if ("operationItemView".equals(tag)) {
			OperationItemView operation = (OperationItemView) view;
			// Icon tint and label colour both come from the same border-dependent text colour.
			ImageViewCompat.setImageTintList(operation.getImageView(), ColorStateList.valueOf(style.getTextColor(style.isShowBorder())));
			operation.getTextView().setTextColor(style.getTextColor(style.isShowBorder()));
		} else if ("expandedBackground".equals(tag)) {
			ViewUtil.setBackground(view, style.createBackground(getOverlayType()));
		}
	}

	public BaseTaken getBaseTaken() {
		return mBaseTaken;
	}

	public void isActivityResult(boolean isActivityResult) {
		this.isActivityResult = isActivityResult;
	}
	
	

	@Override
	public boolean canStayStackWhenBack() {
		return false;
	}

	public void onBannerAdsLayoutChanged(int height) {
		if (mRootView != null) {
			// The reported height is only checked against zero. A non-zero height takes a fixed 40
			// dp off the normal padding, clamped at 0. At density 1.5, 40 dp is 60 px, so 64 px of
			// padding becomes 4 px and 50 px becomes 0.
			if (normalBottomPadding > 0) {
				int top = mRootView.getPaddingTop();
				int left = mRootView.getPaddingStart();
				int right = mRootView.getPaddingEnd();
				if (height == 0){
					mRootView.setPadding(left, top, right, normalBottomPadding);
				}else {
					int bannerHeight = DensityUtil.dp2px(mActivity, 40.0F);
					if (normalBottomPadding > bannerHeight){
						mRootView.setPadding(left, top, right, normalBottomPadding - bannerHeight);
					}else {
						mRootView.setPadding(left, top, right, 0);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.camera_save_back) {
			mActivity.onBackPressed();
		} else if (view.getId() == R.id.camera_save_share) {
			ImageOperations.shareImage(mActivity, mBaseTaken.getEntity());
		} else if (view.getId() == R.id.camera_save_download) {
			// Either full storage permission or the activity's selected-permission state is enough
			// to save right away.
			if (PermissionHelper.hasPermissions(mActivity, BaseActivity.STORAGE_PERMISSIONS) || mActivity.hasSelectedPermission()) {
				startSave();
			} else {
				PermissionHelper.with(mActivity).permissions(BaseActivity.STORAGE_PERMISSIONS).requester(new DialogPermissionRequester(5)).request((successPermission, failPermissions) -> {
					if (failPermissions.isEmpty()) {
						if (!isActivityResult) {
							// Save runs 500 ms later through a static SaveTask that holds this
							// overlay.
							MainHandler.getInstance().postDelayed(new SaveTask(SaveBottomOverlay.this), 500L);
						}
						// Cleared after every granted request, so a set flag suppresses the action
						// of one callback only.
						isActivityResult = false;
						SourceSyncManager.getInstance().startSync();
					}
				});
			}
		} else if (view.getId() == R.id.camera_save_edit) {
			// With no captured result, edit does nothing.
			if (mBaseTaken == null) return;
			if (PermissionHelper.hasPermissions(mActivity, BaseActivity.STORAGE_PERMISSIONS) || mActivity.hasSelectedPermission()) {
				enterEditActivity();
			} else {
					PermissionHelper.with(mActivity).permissions(BaseActivity.STORAGE_PERMISSIONS).requester(new DialogPermissionRequester(5)).request((successPermission, failPermissions) -> {
						if (failPermissions.isEmpty()) {
							if (!isActivityResult) {
								enterEditActivity();
							}
							isActivityResult = false;
							SourceSyncManager.getInstance().startSync();
						}
					});

			}
		} else if (view.getId() == R.id.camera_save_filter) {
			// For photos the filter item opens the style overlay; for videos it is the cut entry
			// that setResult sets up.
			if (mBaseTaken.isPhoto()) {
				mCameraBottomController.showStyleOverlay(true);
			} else {
				if (PermissionHelper.hasPermissions(mActivity, BaseActivity.STORAGE_PERMISSIONS) || mActivity.hasSelectedPermission()) {
					enterCutActivity();
				} else {
					PermissionHelper.with(mActivity).permissions(BaseActivity.STORAGE_PERMISSIONS).requester(new DialogPermissionRequester(5)).request((successPermission, failPermissions) -> {
						if (failPermissions.isEmpty()) {
							if (!isActivityResult) {
								enterCutActivity();
							}
							isActivityResult = false;
							SourceSyncManager.getInstance().startSync();
						}
					});

				}
			}
		}
	}

	public void setResult(BaseTaken baseTaken) {
		mBaseTaken = baseTaken;
		// Only video results change the filter item. The change is skipped while mFilterView is
		// null and applied later when createRootView calls setResult(mBaseTaken).
		if (mFilterView != null && baseTaken != null && !baseTaken.isPhoto()) {
			mFilterView.getImageView().setImageResource(R.drawable.vector_video_cut);
			mFilterView.getTextView().setText(R.string.video_cut);
		}
	}

	public void enterCutActivity() {
		// The cut screen opens inside the callback given to AdManager.showFeaturesAd, using the
		// entity of the captured result.
		AdManager.showFeaturesAd(mActivity, 1, new Runnable() {
			@Override
			public void run() {
				VideoCutActivity.open(mActivity, mBaseTaken.getEntity(), 0);
			}
		});
	}

	public void enterEditActivity() {
		AdManager.showFeaturesAd(mActivity, 1, new Runnable() {
			@Override
			public void run() {
				// The editor is chosen when the runnable runs, from mBaseTaken at that moment:
				// photos go to FUEditActivity and everything else to FUVideoEditActivity.
				if (mBaseTaken.isPhoto()) {
					FUEditActivity.start(mActivity, mBaseTaken.getEntity());
				} else {
					FUVideoEditActivity.start(mActivity, mBaseTaken.getEntity());
				}
			}
		});

	}

	public void startSave() {
		// Saving is handed to the captured result's start().
		mBaseTaken.start();
	}

	/**
	 * Static runnable for the delayed save after a permission grant; it keeps a strong reference
	 * to the overlay until it runs.
	 */
	private static class SaveTask implements Runnable {
		final SaveBottomOverlay mOverlay;

		public SaveTask(SaveBottomOverlay overlay) {
			this.mOverlay = overlay;
		}

		@Override
		public void run() {
			mOverlay.startSave();
		}
	}
}
