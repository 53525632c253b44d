/*
 * Shows a list of media entities as a full-screen swipeable pager and runs the per-item actions:
 * rename, rotate, move, copy, delete, share, set as wallpaper, edit, and a slideshow. One of the
 * static openers puts the list, and optionally a PictureSelector, into MemoryDataCache and starts
 * the activity. bindView looks up the views and then calls initData, which reads the cache and
 * intent and picks one of three modes: slideshow, selection, or normal preview. mCurrentPosition
 * and mImageList are shared by the pager callback, the click and menu handlers, and the event-bus
 * subscribers. The subscribers edit mImageList in place, then call notifyDataSetChanged and
 * re-position the pager.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.camera.AdManager;

import com.prisario.gallery.adapter.PhotoPreviewAdapter;
import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.dialog.EditTextDialog;
import com.prisario.gallery.dialog.PreviewPermissionDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.sharedElements.SharedElementStore;
import com.prisario.gallery.module.slide.viewpager.SlideTouchLayout;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.MainPopupItems;
import com.prisario.gallery.util.GalleryState;
import com.prisario.gallery.util.TimeFormatUtil;
import com.prisario.gallery.util.ClickUtil;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.util.GallerySettings;
import com.prisario.gallery.util.ImageEntityUtil;
import com.prisario.gallery.view.dragview.SlideUpLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.ActivityThemeUtil;
import com.lb.library.CollectionUtil;
import com.lb.library.ToastUtil;
import com.lb.library.FileNameUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.MemoryDataCache;
import com.lb.library.EditTextUtil;

import d8.MediaQueryHelper;

import selector.PictureSelector;

import gallery.database.MediaDatabase;
import gallery.database.SourceSyncManager;

import bus.EventBus;

import event.ImageRotateEvent;
import event.SearchInsertEvent;
import event.ImageChangeEvent;
import event.ImageDeleteEvent;
import event.ImageInsertEvent;
import event.RefreshDataEvent;

import folder.FolderManager;

import db.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import slide.SlideHelper;

import executor.BackgroundExecutor;

import photography.sweet.selfie.camera.R;

import player.PlaybackManager;

import popup.PopupItem;
import popup.PopupItems;
import popup.PopupMenu;
import popup.ImageRotateMenu;
import popup.ImageMoreMenu;

import storage.FileStorage;

/**
 * Preview screen. It also acts as the PopupMenu listener for the "more" and rotate menus, so every
 * menu choice comes back through onMenuItemClick.
 */
public class PhotoPreviewActivity extends BasePreviewActivity implements PopupMenu.TitleMenuListener {
    private static final String IS_SLIDE = "is_slide";
    private static final String NEED_UPDATE_DATA = "updata_data";
    private static final String POSITION_IMAGE = "preview_position";
    /**
     * The list and the selector are passed through MemoryDataCache under DATA and
     * PICTURE_SELECTOR. The other keys are plain intent extras.
     */
    private static final String DATA = "preview_data";
    private static final String PICTURE_SELECTOR = "picture_selector";
    /**
     * Index of the shown page in mImageList. It is written by the page callback, by
     * parseCurrentImageEntity (which re-reads the pager), and by the data-event handlers.
     */
    int mCurrentPosition;
    PhotoPreviewAdapter mAdapter;
    ViewPager2 mViewPager;
    private ViewGroup mActionBarLayout;
    private ViewGroup mInfoLayout;
    private ColorImageView mSelectView;
    private TextView mTime;
    private TextView mAddr;
    private ViewGroup mBottomBarLayout;
    private ViewGroup mTopBtnLayout;
    /**
     * Replaced in initData by the cached list and handed to the adapter. Every later change is
     * made in place, followed by notifyDataSetChanged.
     */
    private ArrayList<ImageEntity> mImageList = new ArrayList<>();
    private GroupEntity mGroupEntity;
    private PopupMenu baseTitleMenu;
    private boolean isPlaySlide;
    private SlideHelper mSlideHelper;
    /**
     * Comes from the NEED_UPDATE_DATA extra. openPreviewActivity sets it when there is no group or
     * the group id is 3 or 4. onDataInsert checks it.
     */
    private boolean needInsertNewImage;
    /**
     * Holds the system screen_off_timeout setting (milliseconds) once setScreenKeepState reads it.
     * It caps the idle delay before the slideshow starts itself.
     */
    private int screenOffTimeout = 15;
    /**
     * Idle timer action. It starts the slideshow at most once, because hasAutoSlide is set here
     * and also by stopSlide, so a slideshow the user stopped does not restart.
     */
    private final Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            if (!hasAutoSlide) {
                startSlide();
                hasAutoSlide = true;
            }
        }
    };
    private boolean hasAutoSlide;
    /**
     * Bound to the main looper, so slideRunnable runs on the UI thread and can touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PictureSelector mPictureSelector;
    private boolean isAutoPlay;
    /**
     * True between onResume and onPause. onDataChange reloads from the database for type 1 only
     * while this is false.
     */
    private boolean isResume = false;
    /**
     * Last applied side insets. The insets listener pads the action bar again only when these
     * change.
     */
    private int mInsetLeft, mInsetRight;

    /**
     * Request code for opening MainActivity from the gallery button. onActivityResult uses it to
     * re-read the time and address settings.
     */
    private static final int OPEN_GALLERY = 16;
    private boolean showGalleryIcon;
    private static final String SHOW_GALLERY_ICON = "show_gallery_icon";

    /**
     * Refreshes the overlay for the current page: the date text, the address text, the selection
     * mark, and which of the rotate, set-as, cut and edit buttons are shown for the entity type.
     */
    final void changePageShowInfo() {
        // Skipped on an empty list. Otherwise parseCurrentImageEntity re-syncs the index from the
        // pager before anything is read.
        if (mImageList.size() != 0 && mCurrentPosition > -1) {
            ImageEntity entity = parseCurrentImageEntity();
            // A dateTaken of 0 counts as "no date" and clears the text rather than formatting the
            // epoch.
            if (entity.getDateTaken() != 0) {
                mTime.setText(TimeFormatUtil.formatDate(entity.getDateTaken()));
            } else {
                mTime.setText("");
            }
            // Prefers the detailed address. It falls back to the plain address, and blanks the
            // text when that is empty or equals the "unknow_address" marker.
            if (!TextUtils.isEmpty(entity.getDetailAddress())) {
                mAddr.setText(entity.getDetailAddress());
            } else {
                if (TextUtils.isEmpty(entity.getAddress()) || "unknow_address".equals(entity.getAddress())) {
                    mAddr.setText("");
                } else {
                    mAddr.setText(entity.getAddress());
                }
            }

            // In selection mode the check mark mirrors the selector's state for this entity every
            // time the page changes.
            if (mPictureSelector != null) {
                mSelectView.setSelected(mPictureSelector.isSelected(entity));
            }

            // Rotate, set-as and edit are shown only for pictures, and set-as and edit are also
            // hidden when ImageEntityUtil.isRestricted is true. Cut is shown only for non-pictures
            // that are not cut-blocked.
            mTopBtnLayout.findViewById(R.id.imagePager_rotate).setVisibility(!entity.isPicture() ? View.GONE : View.VISIBLE);
            mBottomBarLayout.findViewById(R.id.imagePager_set_as).setVisibility(!entity.isPicture() || ImageEntityUtil.isRestricted(entity) ? View.GONE : View.VISIBLE);
            mBottomBarLayout.findViewById(R.id.preview_cut).setVisibility(entity.isPicture() || entity.isCutBlocked() ? View.GONE : View.VISIBLE);
            mBottomBarLayout.findViewById(R.id.imagePager_edit).setVisibility(!entity.isPicture() || ImageEntityUtil.isRestricted(entity) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Immersive state: all bars are hidden and the info layout (time and address) is shown in
     * their place.
     */
    private void hideView() {
        mTopBtnLayout.setVisibility(View.GONE);
        mActionBarLayout.setVisibility(View.GONE);
        mBottomBarLayout.setVisibility(View.GONE);
        mInfoLayout.setVisibility(View.VISIBLE);
        hideStatusBar();
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        mImageList = (ArrayList<ImageEntity>) MemoryDataCache.get(DATA, false);
        if (mImageList == null) {
            AndroidUtil.end(this);
            return;
        }

        isAutoPlay = GallerySettings.getInstance().isAutoPlayEnabled();
        mPictureSelector = (PictureSelector) MemoryDataCache.get(PICTURE_SELECTOR, false);
        mGroupEntity = getIntent().getParcelableExtra("group_entity");
        isPlaySlide = getIntent().getBooleanExtra(IS_SLIDE, false);
        needInsertNewImage = getIntent().getBooleanExtra(NEED_UPDATE_DATA, false);

        ImageEntity intentPosition = getIntent().getParcelableExtra(POSITION_IMAGE);
        // Without a start entity and in ascending order, the pager opens on the last item (5 items
        // gives index 4). Without one in descending order it stays at 0. Otherwise it opens on the
        // index of the passed entity in the list.
        if (GalleryState.isAscendingOrder && intentPosition == null) {
            mCurrentPosition = mImageList.size() - 1;
        } else if (intentPosition != null)
            mCurrentPosition = mImageList.indexOf(intentPosition);
        // Placed after the IS_SLIDE extra is read, because setScreenKeepState checks isPlaySlide.
        setScreenKeepState();

        mAdapter = new PhotoPreviewAdapter(this, mImageList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurrentPosition, false);
        // Registered after the initial setCurrentItem, so the initial page is not reported through
        // onPageSelected. changePageShowInfo is called directly at the end instead.
        mViewPager.registerOnPageChangeCallback(new PageChangeCallback());

        // Three modes. A slideshow starts immediately. Selection mode hides the "more" button and
        // bottom bar and shows the check mark. Normal preview shows the bars and may auto-play a
        // video on the first page.
        if (isPlaySlide) {
            startSlide();
        } else if (mPictureSelector != null) {
            showView();
            findViewById(R.id.imagePager_more).setVisibility(View.GONE);
            mBottomBarLayout.setVisibility(View.GONE);
            mSelectView.setVisibility(View.VISIBLE);
            showStatusBar();
        } else {
            showView();
            playVideo();
        }
        changePageShowInfo();
    }

    /**
     * Wraps the current entity in a one-element list for MoveToAlbumActivity. The false flag means
     * move; the copy_to menu item passes true.
     */
    private void moveTo() {
        ImageEntity mCurrentEntity = parseCurrentImageEntity();
        List<ImageEntity> list = new ArrayList<>(1);
        list.add(mCurrentEntity);
        MoveToAlbumActivity.openMoveActivity(this, list, false);
    }

    /**
     * Negative positions are clamped to 0, and the start entity is passed only when the position
     * is inside the list, so an empty list opens with no start entity. The list is copied before
     * caching, and the selector key is set to null so a selector from an earlier selection session
     * is not picked up.
     */
    public static void openPreviewActivity(Activity activity, List<ImageEntity> list, int position, GroupEntity entity, boolean ishowGalleryIcon) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra("group_entity", entity);
        intent.putExtra(SHOW_GALLERY_ICON, ishowGalleryIcon);
        if (position < 0) {
            position = 0;
        }
        if (list.size() > position) {
            intent.putExtra(POSITION_IMAGE, list.get(position));
        }
        if (entity == null || entity.getId() == 4 || entity.getId() == 3) {
            intent.putExtra(NEED_UPDATE_DATA, true);
        }
        MemoryDataCache.put(DATA, new ArrayList<>(list));
        MemoryDataCache.put(PICTURE_SELECTOR, null);
        activity.startActivity(intent);
    }

    /**
     * Stores the caller's list object itself, while the other two openers cache a copy. No group
     * entity is passed, so mGroupEntity stays null in this mode.
     */
    public static void openSelectActivity(Context context, List<ImageEntity> list, PictureSelector pictureSelector, int position) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        MemoryDataCache.put(DATA, list);
        MemoryDataCache.put(PICTURE_SELECTOR, pictureSelector);
        if (position < 0) {
            position = 0;
        }
        if (list.size() > position) {
            intent.putExtra(POSITION_IMAGE, list.get(position));
        }
        context.startActivity(intent);
    }

    /**
     * Passes no start entity, so initData opens on the last item in ascending order and on the
     * first otherwise, and the slideshow starts from there.
     */
    public static void openSlideActivity(Context context, List<ImageEntity> list, GroupEntity entity) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra("group_entity", entity);
        intent.putExtra(IS_SLIDE, true);
        MemoryDataCache.put(DATA, new ArrayList<>(list));
        MemoryDataCache.put(PICTURE_SELECTOR, null);
        context.startActivity(intent);
    }

    /**
     * Returns a new empty ImageEntity when there is no data, so callers never get null. Otherwise
     * it copies the pager's current item into mCurrentPosition and clamps it to the list range:
     * with 3 items and pager index 5, it uses index 2.
     */
    private ImageEntity parseCurrentImageEntity() {
        if (mImageList == null || mImageList.isEmpty())
            return new ImageEntity();
        // 越界判断
        mCurrentPosition = mViewPager.getCurrentItem();
        if (mCurrentPosition < 0) {
            mCurrentPosition = 0;
        } else if (mCurrentPosition >= mImageList.size()) {
            mCurrentPosition = mImageList.size() - 1;
        }
        return mImageList.get(mCurrentPosition);
    }

    /**
     * Auto-plays only when the current entity is a video, auto-play is enabled, no slideshow is
     * running or requested, and the player state is not 2. The whole adapter list goes to
     * PlaybackManager so the player can move between items. Any exception, such as an index
     * outside the list, is printed and ignored.
     */
    final void playVideo() {
        try {
            ImageEntity entity = mImageList.get(mCurrentPosition);
            if (!isPlaySlide && !mSlideHelper.isSlideShowing() && isAutoPlay && !entity.isPicture()
                    && PlaybackManager.getInstance().getPlayState().getState() != 2) {
                PlaybackManager.getInstance().playList(mAdapter.getImageList(), entity, 0);
                VideoPlayActivity.open(this, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void renameDialog() {
        // Captured when the dialog opens, so the rename applies to this entity even if the pager
        // moves while the dialog is up.
        final ImageEntity entity = parseCurrentImageEntity();
        BaseDialog dialog = new EditTextDialog(this, new EditTextDialog.EditTextCompleteListener() {
            @Override
            public void onEditReady(EditText editText) {
                editText.setText(FileNameUtil.getFileName(entity.getPath()));
                editText.setHint(entity.isPicture() ? R.string.new_picture_name : R.string.new_video_name);
                editText.setSelectAllOnFocus(true);
                editText.setHighlightColor(getResources().getColor(R.color.app_click_color));
                EditTextUtil.showSoftInput(editText, PhotoPreviewActivity.this);
            }

            @Override
            public void onComplete(Dialog dialog, String text) {
                // Blank or whitespace-only names show a toast and leave the dialog open for
                // another try.
                if (TextUtils.isEmpty(text.trim())) {
                    ToastUtil.showMessage(PhotoPreviewActivity.this, PhotoPreviewActivity.this.getString(R.string.rename_not_empty));
                    return;
                }
                // The dialog closes only when renameImage returns true. The completion callback
                // refreshes the overlay whatever the success flag.
                if (ImageOperations.renameImage(PhotoPreviewActivity.this, entity, text, new ImageOperations.OnCompleteListener() {
                    @Override
                    public void onComplete(boolean success) {
                        changePageShowInfo();
                    }
                })) {
                    dialog.dismiss();
                }
            }
        });
        // Any exception from showing the dialog is printed and ignored, so the rename is simply
        // skipped.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the screen on for a slideshow launch or when the keep-screen-on setting is enabled. In
     * those cases the system timeout is also read for the idle slideshow delay, and if the setting
     * is missing the previous value of screenOffTimeout stays.
     */
    private void setScreenKeepState() {
        if (isPlaySlide || GallerySettings.getInstance().isKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            try {
                screenOffTimeout = android.provider.Settings.System.getInt(this.getContentResolver(), "screen_off_timeout");
            } catch (android.provider.Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * In selection mode the top buttons stay hidden and the bottom bar is left as initData set it.
     * In normal mode both bars are shown.
     */
    private void showView() {
        if (mPictureSelector == null) {
            mBottomBarLayout.setVisibility(View.VISIBLE);
            mTopBtnLayout.setVisibility(View.VISIBLE);
        } else {
            mTopBtnLayout.setVisibility(View.GONE);
        }
        mActionBarLayout.setVisibility(View.VISIBLE);
        mInfoLayout.setVisibility(View.GONE);
        showStatusBar();
    }

    /**
     * Hides the bars and cancels any pending idle start, so slideRunnable cannot start a second
     * slideshow on top of this one.
     */
    private void startSlide() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mSlideHelper.start(mImageList, parseCurrentImageEntity());
        mSlideHelper.setRunning(true);
        mActionBarLayout.setVisibility(View.GONE);
        mBottomBarLayout.setVisibility(View.GONE);
        mInfoLayout.setVisibility(View.GONE);
        mHandler.removeCallbacks(slideRunnable);
    }

    /**
     * Acts as an idle timer. Each call cancels and re-posts slideRunnable, and touches call it, so
     * the slideshow starts only after a quiet period. The delay is the smaller of the slide
     * interval in ms and screenOffTimeout: 3 s with a 30000 timeout gives 3000, and 60 s gives
     * 30000. Selection mode never schedules it.
     */
    private void startSlideRunnable() {
        if (mPictureSelector == null && GallerySettings.getInstance().isKeepScreenOn()) {
            mHandler.removeCallbacks(slideRunnable);
            long slideInterval = GalleryState.slideIntervalSeconds * 1000 > screenOffTimeout ? screenOffTimeout : GalleryState.slideIntervalSeconds * 1000L;
            mHandler.postDelayed(slideRunnable, slideInterval);
        }
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        super.bindView(contentView, savedInstanceState);
        SlideTouchLayout slideLayout = findViewById(R.id.preview_slide_view);
        mSlideHelper = new SlideHelper(this, slideLayout);
        mViewPager = findViewById(R.id.preview_view_pager);
        SlideUpLayout slideUpLayout = findViewById(R.id.preview_slide_up_layout);
        slideUpLayout.setSlideUpListener(new SlideUpLayout.SlideUpListener() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onDetail() {
                DetailPreviewActivity.openDetailActivity(PhotoPreviewActivity.this, parseCurrentImageEntity());
            }
        });
        // A downward drag on the pager closes the screen through onClose. An upward drag opens the
        // details screen for the current entity.
        slideUpLayout.setDragCloseView(findViewById(R.id.root_layout), mViewPager);

        // The gallery button and the app wall layout are shown only when the opener asked for the
        // gallery icon. The same flag later changes the back behaviour.
        showGalleryIcon = getIntent().getBooleanExtra(SHOW_GALLERY_ICON, false);
        View galleryView = findViewById(R.id.imagePager_gallery);
        if (showGalleryIcon) {
            galleryView.setVisibility(View.VISIBLE);
            galleryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PhotoPreviewActivity.this, MainActivity.class);
                    PhotoPreviewActivity.this.startActivityForResult(intent, OPEN_GALLERY);
                }
            });
        } else {
            galleryView.setVisibility(View.GONE);
            findViewById(R.id.app_wall_layout).setVisibility(View.GONE);
        }

        mActionBarLayout = findViewById(R.id.preview_top_layout);
        mTopBtnLayout = findViewById(R.id.top_btn_layout);
        mBottomBarLayout = findViewById(R.id.bottombar_layout);
        // These bars are registered with the slide-up layout so it hides them while a drag is in
        // progress.
        slideUpLayout.addDragHideView(mActionBarLayout);
        slideUpLayout.addDragHideView(mBottomBarLayout);
        mInfoLayout = findViewById(R.id.preview_info);
        mSelectView = findViewById(R.id.select_image);
        mSelectView.setBackgroundView(findViewById(R.id.select_image_bg));
        mTime = findViewById(R.id.preview_time);
        // The time and address views are made visible only when their settings are on. Otherwise
        // the layout's own visibility stays until onActivityResult re-applies the settings.
        if (GallerySettings.getInstance().isShowTimeEnabled()) {
            mTime.setVisibility(View.VISIBLE);
        }
        mAddr = findViewById(R.id.preview_addr);
        if (GallerySettings.getInstance().isShowAddressEnabled()) {
            mAddr.setVisibility(View.VISIBLE);
        }
        // Only these four buttons are wired here. onStartClick also handles other ids, which reach
        // it through their own listeners.
        findViewById(R.id.imagePager_back).setOnClickListener(this::onStartClick);
        findViewById(R.id.imagePager_more).setOnClickListener(this::onStartClick);
        findViewById(R.id.imagePager_rotate).setOnClickListener(this::onStartClick);
        findViewById(R.id.imagePager_set_as).setOnClickListener(this::onStartClick);

        initData();
        // Pads the action bar by the left and right system insets, for example around a cutout in
        // landscape, and returns the insets unconsumed for other views.
        ViewCompat.setOnApplyWindowInsetsListener(mContentView, (view, insets) -> {
            if (mActionBarLayout != null) {
                if (insets.getSystemWindowInsetLeft() != mInsetLeft || insets.getSystemWindowInsetRight() != mInsetRight) {
                    mInsetLeft = insets.getSystemWindowInsetLeft();
                    mInsetRight = insets.getSystemWindowInsetRight();
                    mActionBarLayout.setPadding(mInsetLeft, 0, mInsetRight, 0);
                }
            }
            return insets;
        });

        // After a 300 ms delay, once the pager has settled, shows the permission dialog if the
        // current file cannot be read. Any exception, such as a missing path, is ignored.
        if (hasSelectedPermission()) {
            mViewPager.postDelayed(() -> {
                ImageEntity entity = parseCurrentImageEntity();
                try {
                    if (!new File(entity.getPath()).canRead()) {
                        new PreviewPermissionDialog(PhotoPreviewActivity.this).show();
                    }
                } catch (Exception ignored) {
                }
            }, 300);
        }
    }

    @Override
    public void changeStateBar() {
        StatusBarUtil.setStatusBarStyle(this, false, 0, true, false, 0xcc000000);
    }

    /**
     * Toggles the bars on tap. Hiding is skipped while the window lacks focus, for example when a
     * popup holds focus, so the bars stay visible behind it.
     */
    public void changeViewShowHide() {
        if (mActionBarLayout.getVisibility() == View.VISIBLE) {
            if (hasWindowFocus()) {
                hideView();
            }
        } else {
            showView();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch-down while a title menu is open only closes the menu and consumes the event, so
        // the touch does not also reach the pager.
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (baseTitleMenu != null && baseTitleMenu.isShowing()) {
                baseTitleMenu.onDismiss();
                return true;
            }
        }
        // Every touch of any kind pushes the idle slideshow start back by one full delay.
        startSlideRunnable();
        // Exceptions thrown by the view tree during dispatch are swallowed, and the event counts
        // as not handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void finish() {
        // Stores the shown entity before finishing, so the return shared-element transition can
        // target that item even after swiping.
        SharedElementStore.store(parseCurrentImageEntity());
        super.finish();
    }

    @Override
    public List<PopupItem> getFirstSubPopupItem() {
        return PopupItems.getSubItems();
    }

    @Override
    public List<PopupItem> getMainPopupItem() {
        // Rebuilt on every open of the menu, so its items match the entity shown at that moment.
        ArrayList<PopupItem> items = new ArrayList<>();
        MainPopupItems.fill(items, parseCurrentImageEntity());
        return items;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        ActivityThemeUtil.apply(this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Starts a recent-media sync for request codes 2, 3 and 4 with RESULT_OK, and for code 1
        // whatever the result code.
        if (((requestCode == 3 || requestCode == 2) && resultCode == RESULT_OK) || ((requestCode == 1) || ((requestCode == 4) && resultCode == RESULT_OK))) {
            SourceSyncManager.getInstance().startRecentSync();
        } else if (requestCode == OPEN_GALLERY) {
            // On return from the gallery, re-applies both display settings. Unlike bindView, this
            // can also hide the views.
            mTime.setVisibility(GallerySettings.getInstance().isShowTimeEnabled() ? View.VISIBLE : View.GONE);
            mAddr.setVisibility(GallerySettings.getInstance().isShowAddressEnabled() ? View.VISIBLE : View.GONE);

        }
    }

    @Override
    public void onBackPressed() {
        if (mSlideHelper != null && mSlideHelper.isSlideShowing()) {
            stopSlide();
        } else {
            if (showGalleryIcon) {
                // With the gallery icon, a set forceShow flag is cleared and back proceeds at
                // once. Otherwise back proceeds only from the callback that
                // AdManager.showFeaturesAd runs.
                if (AdManager.forceShow) {
                    AdManager.forceShow = false;
                    super.onBackPressed();

                } else {
                    AdManager.showFeaturesAd(this, 0, new Runnable() {
                        @Override
                        public void run() {
                            PhotoPreviewActivity.super.onBackPressed();
                        }
                    });
                }

            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The slideshow's own layout is re-laid out after rotation or other configuration changes.
        // The pager needs no extra work here.
        if (mSlideHelper != null && mSlideHelper.isSlideShowing()) {
            mSlideHelper.refreshLayout();
        }
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onDataChange(ImageChangeEvent event) {
        // The numeric type codes decide the branch. The type 5 insertion check at the end is a
        // separate if, so it is tested whatever the earlier branches did.
        int type = event.type;
        // Type 3 only redraws the pages. The list is left unchanged.
        if (type == 3) {
            mAdapter.notifyDataSetChanged();
        }
        if (type == 8 || type == 10
                || (type == 4 && mGroupEntity != null)
                || (type == 1 && mGroupEntity != null && mGroupEntity.getId() == 2)) {

            // For type 4, nothing is removed when the group id is 2, 3, 6 or 8, but the list is
            // still redrawn below. An event with an entity removes it by equality, and one without
            // removes the pager's current index.
            if (type != 4 || (mGroupEntity.getId() != 2 && mGroupEntity.getId() != 6 && mGroupEntity.getId() != 3 && mGroupEntity.getId() != 8)) {
                ImageEntity entity = event.getEntity();
                if (entity != null) {
                    mImageList.remove(entity);
                } else {
                    mImageList.remove(mViewPager.getCurrentItem());
                }
            }
            // An emptied list ends the screen. RefreshDataEvent is posted only when no group was
            // open.
            if (mImageList.size() == 0) {
                if (mGroupEntity == null) {
                    EventBus.getInstance().post(new RefreshDataEvent());
                }
                AndroidUtil.end(this);
                return;
            }
            // Re-applies the stored index only when it is above 0. Index 0 is left to the pager.
            if (this.mCurrentPosition > 0) {
                mViewPager.setCurrentItem(this.mCurrentPosition, false);
            }
            mAdapter.notifyDataSetChanged();
            changePageShowInfo();
        } else if (type == 1 && !isResume) {
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    List<ImageEntity> images = MediaDatabase.getInstance().getRecentImagesInBucket(MediaQueryHelper.getBucketId(FileStorage.getSavePath()));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mImageList.clear();
                            mImageList.addAll(images);
                            mAdapter.notifyDataSetChanged();
                            changePageShowInfo();
                            if (mCurrentPosition > 0) {
                                mViewPager.setCurrentItem(mCurrentPosition, false);
                            }
                        }
                    });
                }
            });

        }

        ImageEntity entity = event.getEntity();
        // Only when no group is open. The index is clamped to 0..size, the new entity is inserted
        // there, and the index is advanced so the same image stays shown. At index 2 of 5, the old
        // item moves to 3 and the pager goes to 3.
        if (type == 5 && mGroupEntity == null && entity != null) {
            if (mCurrentPosition < 0) {
                mCurrentPosition = 0;
            }
            if (mCurrentPosition > mImageList.size()) {
                mCurrentPosition = mImageList.size();
            }
            mImageList.add(mCurrentPosition, entity);
            mCurrentPosition++;
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(this.mCurrentPosition, false);
        }
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onDataDelete(ImageDeleteEvent event) {
        List<ImageEntity> list = event.getImages();
        if (this.mImageList != null && !CollectionUtil.isEmpty(this.mImageList)) {
            ImageEntity entity = this.mImageList.get(mCurrentPosition);
            this.mImageList.removeAll(list);
            // Deleting the last remaining items closes the screen.
            if (this.mImageList.size() == 0) {
                AndroidUtil.end(this);
                return;
            }
            int newPosition = this.mImageList.indexOf(entity);
            if (newPosition >= 0) {
                this.mCurrentPosition = newPosition;
            }
            mAdapter.notifyDataSetChanged();
            this.mViewPager.setCurrentItem(this.mCurrentPosition, false);
            changePageShowInfo();
        }
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onDataInsert(ImageInsertEvent event) {
        if (CollectionUtil.isEmpty(this.mImageList))
            return;
        ArrayList<ImageEntity> shouldShowImages = new ArrayList<>(this.mImageList);
        if (mGroupEntity == null) {
            shouldShowImages.addAll(event.getImages());
        } else {
            for (ImageEntity image : event.getImages()) {
                if (mGroupEntity.getBucketId() == image.getBucketId()) {
                    shouldShowImages.add(image);
                }
            }
        }

        // compareByDate returns 1 when the second item is newer, so the newest item comes first.
        // Ascending order swaps the arguments. Dates 100 and 200 sort as 200, 100, or as 100, 200
        // when ascending.
        Collections.sort(shouldShowImages, new Comparator<ImageEntity>() {
            public int compareByDate(ImageEntity f, ImageEntity s) {
                long res = s.getDateTaken() - f.getDateTaken();
                if (res > 0) {
                    return 1;
                }
                if (res < 0) {
                    return -1;
                }
                return 0;
            }

            @Override
            public int compare(ImageEntity f, ImageEntity s) {
                return GalleryState.isAscendingOrder ? compareByDate(s, f) : compareByDate(f, s);
            }
        });
        // The entity shown before the merge is found again with indexOf after the swap, so the
        // same image stays on screen.
        ImageEntity current = this.mImageList.get(mCurrentPosition);
        // Screens opened with NEED_UPDATE_DATA take every merged insert. Group screens without it
        // take the merge only when the event carries images. Otherwise the list stays as it is.
        if (needInsertNewImage) {
            this.mImageList.clear();
            this.mImageList.addAll(shouldShowImages);
            this.mCurrentPosition = this.mImageList.indexOf(current);
            mAdapter.notifyDataSetChanged();
            this.mViewPager.setCurrentItem(this.mCurrentPosition, false);
        }
        // 此处用于打开指定相册时刷新数据,排除刷新所有图片的情况
        if (!needInsertNewImage && event.getImages().size() > 0 && mGroupEntity != null) {
            if (this.mImageList != null) {
                this.mImageList.clear();
                this.mImageList.addAll(shouldShowImages);
                this.mCurrentPosition = this.mImageList.indexOf(current);

                mAdapter.notifyDataSetChanged();
                this.mViewPager.setCurrentItem(this.mCurrentPosition, false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending idle start so it cannot touch this activity's window after
        // destruction.
        mHandler.removeCallbacks(slideRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open title menu first, without leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && (baseTitleMenu != null && baseTitleMenu.isShowing())) {
            baseTitleMenu.onDismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMenuItemClick(PopupItem item, View anchor) {
        if (item.getTitleResId() == R.string.collection || item.getTitleResId() == R.string.remove_collection) {
            ImageEntity mCurrentEntity = parseCurrentImageEntity();
            List<ImageEntity> choice = new ArrayList<>(1);
            choice.add(mCurrentEntity);
            // The collection flag is set to the opposite of the current entity's state, so the
            // same item both adds and removes.
            ImageOperations.toggleCollection(this, choice, !mCurrentEntity.isCollected());
        } else if (item.getTitleResId() == R.string.copy_to) {
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(parseCurrentImageEntity());
            MoveToAlbumActivity.openMoveActivity(this, list, true);
        } else if (item.getTitleResId() == R.string.move_to) {
            moveTo();
        } else if (item.getTitleResId() == R.string.play_slide_show) {
            startSlide();
        } else if (item.getTitleResId() == R.string.main_rotate) {
            // Opens the rotate sub-menu with this activity as listener, so its three choices come
            // back into this method.
            baseTitleMenu = new ImageRotateMenu(this, this);
            baseTitleMenu.show(anchor);
        } else if (item.getTitleResId() == R.string.rotate_left) {
            // Left rotation is applied as 270 degrees, right as 90.
            ImageOperations.rotateImage(parseCurrentImageEntity(), 270);
        } else if (item.getTitleResId() == R.string.rotate_right) {
            ImageOperations.rotateImage(parseCurrentImageEntity(), 90);
        } else if (item.getTitleResId() == R.string.rotate_180) {
            ImageOperations.rotateImage(parseCurrentImageEntity(), 180);
        } else if (item.getTitleResId() == R.string.main_rename) {
            renameDialog();
        } else if (item.getTitleResId() == R.string.set_up_photos) {
            ImageOperations.setAsWallpaper(this, parseCurrentImageEntity());
        } else if (item.getTitleResId() == R.string.print) {
            ImageOperations.createShortcut(this, parseCurrentImageEntity());
        } else if (item.getTitleResId() == R.string.open_with) {
            ImageOperations.openWith(this, parseCurrentImageEntity());
        } else if (item.getTitleResId() == R.string.remove_from_folder) {
            List<ImageEntity> entities = new ArrayList<>(1);
            entities.add(parseCurrentImageEntity());
            // A toast reports one removed item only when FolderManager reports success.
            if (FolderManager.getInstance().removeImages(entities, "")) {
                ToastUtil.showMessage(this, getString(R.string.remove_from_folder_finish, 1));
            }
        } else if (item.getTitleResId() == R.string.collage) {
            ArrayList<ImageEntity> list = new ArrayList<>();
            list.add(parseCurrentImageEntity());
            ImageOperations.showCollageDialog(this, list);
        } else if (item.getTitleResId() == R.string.details) {
            DetailPreviewActivity.openDetailActivity(PhotoPreviewActivity.this, parseCurrentImageEntity());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onRotateImage(ImageRotateEvent event) {
        ImageOperations.rotateImage(parseCurrentImageEntity(), event.degrees);
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onSearchInsert(SearchInsertEvent event) {
        if (mImageList != null && event.getImages() != null && !event.getImages().isEmpty()) {
            // In ascending order the results are appended and the index is unchanged. Otherwise
            // they are prepended and the index is shifted by their count, so at index 2 inserting
            // 3 images moves it to 5, which is still the same image.
            if (GalleryState.isAscendingOrder) {
                mImageList.addAll(event.getImages());
            } else {
                mImageList.addAll(0, event.getImages());
                mCurrentPosition += event.getImages().size();
            }
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(mCurrentPosition, false);
        }
    }

    public void onStartClick(View view) {
        // Rapid repeated clicks are dropped by ClickUtil.isFastClick.
        if (ClickUtil.isFastClick())
            return;
        // An empty list shows an error and closes the screen. A pager index past the end only
        // shows the error.
        if (mImageList.isEmpty()) {
            ToastUtil.showToast(this, R.string.data_error);
            finish();
            return;
        }
        if (mViewPager.getCurrentItem() >= this.mImageList.size()) {
            ToastUtil.showToast(this, R.string.data_error);
            return;
        }

        final int id = view.getId();
        if (id == R.id.imagePager_back) {
            onBackPressed();
        } else if (id == R.id.imagePager_more) {
            baseTitleMenu = new ImageMoreMenu(this, this);
            baseTitleMenu.show(view);
        } else if (id == R.id.preview_cut) {
            ImageOperations.openVideoEditor(this, parseCurrentImageEntity());
        } else if (id == R.id.imagePager_edit) {
            ImageOperations.openPhotoEditor(this, parseCurrentImageEntity());
        } else if (id == R.id.imagePager_share) {
            ShareActivity.shareInPreview(this, mImageList, null, parseCurrentImageEntity());
        } else if (id == R.id.imagePager_rotate) {
            ImageOperations.rotateImage(parseCurrentImageEntity(), 90);
        } else if (id == R.id.imagePager_set_as) {
            ImageOperations.setAsWallpaper(this, parseCurrentImageEntity());
        } else if (id == R.id.imagePager_delete) {
            ImageEntity mCurrentEntity = parseCurrentImageEntity();
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(mCurrentEntity);
            ImageOperations.deleteImages(this, list, null);
        } else if (id == R.id.select_image) {
            // The selector gets the new state before the view flips, both computed from the view's
            // old selected state.
            if (mPictureSelector != null)
                mPictureSelector.setImageSelected(parseCurrentImageEntity(), !mSelectView.isSelected());
            mSelectView.setSelected(!mSelectView.isSelected());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is re-applied after every focus change, such as a dialog closing.
        hideNavigationBar();
        if (hasFocus) {
            // Gaining focus re-arms the idle slideshow start unless a slideshow is already
            // showing. Losing focus cancels it.
            if (mSlideHelper != null && !mSlideHelper.isSlideShowing()) {
                startSlideRunnable();
            }
        } else {
            mHandler.removeCallbacks(slideRunnable);
        }
    }

    @Override
    public void setDNViewVisibility(int show) {
        // show is a View visibility constant such as VISIBLE or GONE, applied to the banner
        // container.
        findViewById(R.id.button_banner_layout).setVisibility(show);

    }

    public void stopSlide() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The pager jumps to the image the slideshow reached. The slideshow view is removed and
        // the bars are shown 300 ms later.
        mCurrentPosition = this.mImageList.indexOf(mSlideHelper.getCurrentImageEntity());
        mViewPager.setCurrentItem(mCurrentPosition, false);
        mViewPager.postDelayed(() -> {
            mSlideHelper.finishSlide();
            showView();
        }, 300);
        // Stops slideRunnable from starting the slideshow again after the user stopped it.
        hasAutoSlide = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    public boolean isBannerEnable() {
        return true;
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    public boolean isNavigationHide() {
        return true;
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    @Override
    public boolean needChangeNavigationBarColor() {
        return false;
    }

    /**
     * Runs on each user page change. It updates the shared index, refreshes the overlay, and may
     * auto-play the video on the new page.
     */
    class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
        PageChangeCallback() {
        }

        @Override
        public void onPageSelected(final int position) {
            mCurrentPosition = position;
            changePageShowInfo();
            playVideo();
        }
    }
}
