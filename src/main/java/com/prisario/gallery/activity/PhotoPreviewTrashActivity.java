/*
 * Previews trashed photos in a swipeable pager, either for browsing or for picking images. Callers
 * use one of two static openers. Each stores the list and an optional PictureSelector in
 * MemoryDataCache and passes the starting image as a parcelable extra; initData reads them back to
 * build the pager. With no selector, the action bar hides 5 seconds after the last touch, and the
 * menu offers restore or permanent delete for the current image. With a selector, the bar and a
 * select toggle stay visible and showView/hideView do nothing. Bus events of type 8 or 10 remove
 * the current page.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.gallery.adapter.PhotoPreviewAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryState;
import com.prisario.gallery.util.TimeFormatUtil;
import com.prisario.gallery.util.ClickUtil;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.util.GallerySettings;
import com.lb.library.AndroidUtil;
import com.lb.library.ActivityThemeUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.MemoryDataCache;

import selector.PictureSelector;

import java.util.ArrayList;
import java.util.List;

import photography.sweet.selfie.camera.R;

import popup.MainPopupMenu;
import popup.PopupHost;
import popup.PopupItem;

import db.Subscribe;
import event.ImageChangeEvent;

/**
 * Realize the viewpager horizontal scrolling list of pictures Preview picture
 */
public class PhotoPreviewTrashActivity extends BasePreviewActivity implements PopupHost.TitleMenuListener {

    private ViewPager2 mViewPager;
    private PhotoPreviewAdapter mAdapter;
    /**
     * Replaced in initData by the list taken from MemoryDataCache.
     */
    private ArrayList<ImageEntity> mImageList = new ArrayList<>();
    /**
     * Stays at its default of 0 when no image is passed and openLastWhenEmpty is off.
     */
    private int mCurrentPosition;
    /**
     * Non-null only in selection mode; that switches off auto-hide and turns on the select toggle.
     */
    private PictureSelector mPictureSelector;
    private ViewGroup mActionBarLayout;
    private ViewGroup mInfoLayout;
    private ImageView mSelectView;
    private TextView mTime, mAddr;

    
    /**
     * Keys shared by the static openers and initData to pass data between them.
     */
    private static final String POSITION_IMAGE = "preview_position";
    private static final String DATA = "preview_data";
    private static final String PICTURE_SELECTOR = "picture_selector";

    /**
     * Preview picture
     */
    public static void openPreviewActivity(BaseGalleryActivity activity, List<ImageEntity> list, int position) {
        Intent intent = new Intent(activity, PhotoPreviewTrashActivity.class);
        MemoryDataCache.put(DATA, new ArrayList<>(list));
        MemoryDataCache.put(PICTURE_SELECTOR, null);
        intent.putExtra(POSITION_IMAGE, list.get(position));
        activity.startActivity(intent);
    }

    /**
     * Open the preview screen in selection mode
     */
    public static void openSelectActivity(Context context, List<ImageEntity> list, PictureSelector checkNumChanged, int position) {
        Intent intent = new Intent(context, PhotoPreviewTrashActivity.class);
        MemoryDataCache.put(DATA, list);
        MemoryDataCache.put(PICTURE_SELECTOR, checkNumChanged);
        intent.putExtra(POSITION_IMAGE, list.get(position));
        context.startActivity(intent);
    }


    private void changePageShowInfo() {
        // Skips the update on an empty list or a negative position, such as -1 when indexOf found
        // nothing.
        if (mImageList.size() == 0 || mCurrentPosition <= -1) {
            return;
        }
        ImageEntity entity = parseCurrentImageEntity();
        if (entity.getDateTaken() != 0L) {
            mTime.setText(TimeFormatUtil.formatDate(entity.getDateTaken()));
        } else {
            mTime.setText("");
        }
        if (!TextUtils.isEmpty(entity.getDetailAddress())) {
            mAddr.setText(entity.getDetailAddress());

        } else if (!TextUtils.isEmpty(entity.getLocation()) && !"unknow_address".equals(entity.getLocation())) {
            mAddr.setText(entity.getLocation());
        } else {
            mAddr.setText(""); // If there is no address, the address is empty
        }
        // Keeps the select icon in step with the selector's state for the page now shown.
        if (mPictureSelector != null) {
            mSelectView.setSelected(mPictureSelector.isSelected(entity));
        }
    }

    private void hideView() {
        // In selection mode the bar stays put, so this does nothing.
        if (mPictureSelector == null) {
            mActionBarLayout.setVisibility(View.GONE);
            mInfoLayout.setVisibility(View.VISIBLE);
            hideStatusBar();
        }
    }

    private void initData() {
        // A missing cache entry means there is nothing to show, so the activity ends.
        mImageList = (ArrayList<ImageEntity>) MemoryDataCache.get(DATA, false);
        if (mImageList == null) {
            AndroidUtil.end(this);
            return;
        }
        mPictureSelector = (PictureSelector) MemoryDataCache.get(PICTURE_SELECTOR, false);
        ImageEntity image = getIntent().getParcelableExtra(POSITION_IMAGE);
        // With no starting image, the last page is opened when openLastWhenEmpty is set.
        if (GalleryState.openLastWhenEmpty && image == null) {
            mCurrentPosition = mImageList.size() - 1;
        } else if (image != null) {
            // indexOf relies on ImageEntity equality and gives -1 when the image is not in the
            // list.
            mCurrentPosition = mImageList.indexOf(image);
        }
        mAdapter = new PhotoPreviewAdapter(this, mImageList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurrentPosition, false);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                changePageShowInfo();
            }
        });
        // Selection mode shows the bar and select toggle without starting the hide timer; plain
        // mode calls showView, which does start it.
        if (mPictureSelector != null) {
            mActionBarLayout.setVisibility(View.VISIBLE);
            mSelectView.setVisibility(View.VISIBLE);
        } else {
            showView();
        }
        changePageShowInfo();
    }
    /**
     * Convert the ViewPager's current index to the ImageEntity object. At some times, the index is larger
     * than the number of pictures, or smaller than 0. In this case, the returned ImageEntity object is
     * the 0th.
     *
     * @return the ImageEntity corresponding to the current index
     */
    @NonNull
    private ImageEntity parseCurrentImageEntity() {
        // Falls back to index 0 for a null pager or a negative item. An index at or past the end
        // also yields item 0; with 3 images, index 3 returns the first.
        int index = 0;
        if (mViewPager != null && mViewPager.getCurrentItem() >= 0) {
            index = mViewPager.getCurrentItem();
        }
        if (index < mImageList.size()) {
            return mImageList.get(index);
        }
        return mImageList.get(0); // The index is out of range, return the object corresponding to the 0th one.
    }

    /**
     * Only in plain mode: shows the bar, hides the info panel and restarts the 5-second countdown.
     */
    private void showView() {
        if (mPictureSelector == null) {
            mActionBarLayout.setVisibility(View.VISIBLE);
            mInfoLayout.setVisibility(View.GONE);
            startHideViewRunnable();
            showStatusBar();
        }
    }

    /**
     * The 5-second callback hides the bar only if it is still visible.
     */
    private final Runnable hideViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (mActionBarLayout.getVisibility() == View.VISIBLE) {
                hideView();
            }
        }
    };

    /**
     * Clears any pending hide before posting a new one, so only the latest touch counts.
     */
    private void startHideViewRunnable() {
        mActionBarLayout.removeCallbacks(hideViewRunnable);
        mActionBarLayout.postDelayed(hideViewRunnable, 5000);
    }

    @Override
    public boolean isNavigationHide() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        ActivityThemeUtil.apply(this);
        mViewPager = findViewById(R.id.preview_view_pager);
        mActionBarLayout = findViewById(R.id.actionbar_layout);
        // The bottom bar is unused here; trash actions come from the popup menu instead.
        findViewById(R.id.bottombar_layout).setVisibility(View.GONE);
        mInfoLayout = findViewById(R.id.preview_info);
        mSelectView = findViewById(R.id.select_image);
        mTime = findViewById(R.id.preview_time);
        if (GallerySettings.getInstance().isShowTimeEnabled()) {
            mTime.setVisibility(View.VISIBLE);
        }
        mAddr = findViewById(R.id.preview_addr);
        if (GallerySettings.getInstance().isShowAddressEnabled()) {
            mAddr.setVisibility(View.VISIBLE);
        }

        // The click listeners and visibility settings are applied before initData, which builds
        // the pager and may start the hide timer.
        findViewById(R.id.imagePager_back).setOnClickListener(this::onStartClick);
        findViewById(R.id.imagePager_more).setOnClickListener(this::onStartClick);
        findViewById(R.id.app_wall_layout).setVisibility(View.GONE);
        initData();
    }

    @Override
    public void changeStateBar() {
        StatusBarUtil.setStyle(this, false, Color.TRANSPARENT, true, false, 0xCC000000);
    }

    //Show or hide the views that need to change the visibility
    public void changeViewShowHide() {
        if (mActionBarLayout.getVisibility() == View.VISIBLE) {
            // Hides only while the window has focus, so the bar stays shown while a popup or
            // dialog is on top.
            if (hasWindowFocus())
                hideView();
        } else {
            showView();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts the countdown. Exceptions from normal dispatch are swallowed and
        // the event is reported as not handled.
        startHideViewRunnable();
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public List<PopupItem> getMainPopupItem() {
        List<PopupItem> list = new ArrayList<>();
        // The menu always holds exactly two items: restore and permanently delete.
        list.add(PopupItem.create(R.string.main_restore));
        list.add(PopupItem.create(R.string.permanently_delete));
        return list;
    }

    @Override
    public boolean isBannerEnable() {
        return true;
    }

    @Subscribe
    public void onDataChange(ImageChangeEvent event) {
        switch (event.type) {
            case 8:
            case 10:
                // Types 8 and 10 both remove the page the pager currently shows, then step the
                // position back one, staying at 0 for the first page.
                mImageList.remove(mViewPager.getCurrentItem());
                mCurrentPosition = Math.max(mViewPager.getCurrentItem() - 1, 0);
                // Removing the last page ends the activity instead of leaving an empty pager.
                if (mImageList.isEmpty()) {
                    AndroidUtil.end(this);
                    return;
                }
                if (mCurrentPosition >= 0) {
                    mViewPager.setCurrentItem(mCurrentPosition, false);
                }
                mAdapter.notifyDataSetChanged();
                changePageShowInfo();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending hide so it cannot run after the activity is destroyed.
        mActionBarLayout.removeCallbacks(hideViewRunnable);
        super.onDestroy();
    }

    @Override
    public void onMenuItemClick(PopupItem item, View anchorView) {
        // The current image is wrapped in a one-element list, because restore and delete operate
        // on lists.
        List<ImageEntity> data = new ArrayList<>(1);
        data.add(parseCurrentImageEntity());
        if (item.getTitleRes() == R.string.main_restore) {
            ImageOperations.restoreImages(this, data, null);
        } else {
            // Permanent delete goes through a confirmation call; any other item does nothing.
            if (item.getTitleRes() == R.string.permanently_delete) {
                ImageOperations.confirmDelete(this, data, null);
            }
        }
    }

    // Button listener
    public void onStartClick(View view) {
        // Rapid repeated taps are dropped.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.imagePager_back) {
            onBackPressed();
        } else if (view.getId() == R.id.imagePager_more) {
            new MainPopupMenu(this, this).show(view);
        } else if (view.getId() == R.id.select_image) {
            // The selector receives the opposite of the icon's current state, and then the icon
            // flips, so both end up matching.
            if (mPictureSelector != null) {
                mPictureSelector.setImageSelected(parseCurrentImageEntity(), !mSelectView.isSelected());
            }
            mSelectView.setSelected(!mSelectView.isSelected());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideNavigationBar();
        // The timer is paused while focus is lost and restarted when it returns, so the bar does
        // not vanish behind a dialog.
        if (hasFocus) {
            startHideViewRunnable();
        } else {
            mActionBarLayout.removeCallbacks(hideViewRunnable);
        }
    }

    @Override
    public void setDNViewVisibility(int viewVisibility) {
        // The requested visibility is applied straight to the banner container.
        findViewById(R.id.button_banner_layout).setVisibility(viewVisibility);
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }
}
