/*
 * Runs the gallery home screen: a two-page pager (pictures and albums) with a tab strip, a title
 * bar that flips to a page-supplied operation bar during selection, and a popup menu whose items
 * come from the current page. The page index is read from settings before layout and written back
 * on every page change. mCurrentPagerItem tracks the shown page and receives back presses, menu
 * clicks, scroll requests and some activity results. Binding also starts a background trash lookup
 * whose result is handed back to the UI thread for expired-image deletion. An event-bus
 * subscription swaps the album child page when the list/grid setting changes.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.gallery.adapter.MainPagerAdapter;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.home.AlbumGridPageItem;
import com.prisario.gallery.module.home.AlbumListPageItem;
import com.prisario.gallery.module.home.BaseCustomPagerItem;
import com.prisario.gallery.module.home.ContentPageItem;
import com.prisario.gallery.module.home.PagerItem;
import com.prisario.gallery.module.home.PicturePageItem;
import com.prisario.gallery.util.ClickUtil;
import com.prisario.gallery.util.GalleryState;
import com.prisario.gallery.util.GallerySettings;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.view.viewpager.MyViewPager;
import com.prisario.gallery.view.viewpager.PagerSlidingTabStrip;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photography.sweet.selfie.camera.R;

import bus.EventBus;
import db.Subscribe;
import event.ResumeEvent;
import event.ScreenEvent;
import event.ViewAsChangeEvent;
import executor.BackgroundExecutor;
import folder.FolderManager;
import popup.MainPopupMenu;
import popup.PopupHost;
import popup.PopupItem;
import gallery.database.SourceSyncManager;
import theme.Theme;
import theme.ThemeManager;

/**
 * Acts as its own Runnable so bindView can submit it to the background executor, and as the popup
 * host that supplies menu items and handles their clicks.
 */
public class MainActivity extends BasePreviewActivity implements View.OnClickListener, Runnable, PopupHost.TitleMenuListener {

    /**
     * An incoming intent with this action makes onNewIntent ask the pager for index 2.
     */
    public static final String ACTION_OPEN_PRIVACY = "open_privacy";
    /**
     * Stays null until initData assigns page 0 or the page listener fires, so several callers
     * check it for null first.
     */
    private BaseCustomPagerItem mCurrentPagerItem;
    private ViewFlipper mTitleViewFlipper;
    private ViewGroup mOperationView;
    private PagerSlidingTabStrip mMainTabTitle;
    private MyViewPager mMainViewPager;
    /**
     * Starting page index, loaded from settings before the layout exists and saved again on each
     * page selection.
     */
    private int mLastIndex;
    private List<PagerItem> views;
    /**
     * Set by startShortcutRequest and consumed by the next onResume, which ends the current page's
     * select mode.
     */
    private boolean isShortcutResume;
    /**
     * Kept up to date by changeAllImageCount; the collage menu item refuses to open while it is
     * below 1.
     */
    private int mAllImageCount;
    /**
     * Last select state applied by changeTitleView, used so the title only flips when the state
     * really changes.
     */
    private boolean isSelect;
    private MainPopupMenu mMainTitleMenu;

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // Must happen here, before bindView, because initData uses this index to choose the first
        // page to show.
        mLastIndex = GallerySettings.getInstance().getMainPageIndex();
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_main;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);

        mTitleViewFlipper = findViewById(R.id.title_switcher);
        // Container inside the flipper's second child; changeTitleView fills it with the current
        // page's operation bar.
        mOperationView = mTitleViewFlipper.findViewById(R.id.main_operation);

        findViewById(R.id.back_btn).setOnClickListener(this);
        AppCompatImageView miMainViewAs = findViewById(R.id.image_main_iv_function);
        // This button shows a search icon and onClick opens SearchActivity from it.
        miMainViewAs.setImageResource(R.drawable.vector_menu_search);
        miMainViewAs.setOnClickListener(this);
        miMainViewAs.setVisibility(View.VISIBLE);
        findViewById(R.id.image_main_iv_function_pup).setOnClickListener(this);

        findViewById(R.id.appwall).setVisibility(View.VISIBLE);
        mMainTabTitle = findViewById(R.id.main_tab_title);
        mMainViewPager = findViewById(R.id.main_viewpager);
        initData();

        // Runs run() off the UI thread to fetch trash images.
        BackgroundExecutor.getInstance().execute(this);
        // Applies the current theme's colors to the tab strip, which is only valid once
        // mMainTabTitle has been found above.
        onThemeChanged(ThemeManager.getInstance().getTheme());
    }

    private void initData() {
        // Caches the startup setting in shared static state for other components to read.
        GalleryState.startupSetting = GallerySettings.getInstance().getStartupSetting();
        PicturePageItem pictureItemView = new PicturePageItem(this);
        ContentPageItem contentPageItem = new ContentPageItem(this);
        if (GallerySettings.getInstance().isAlbumViewAsList()) {
            contentPageItem.replaceChildPageItem(new AlbumListPageItem(this));
        } else {
            contentPageItem.replaceChildPageItem(new AlbumGridPageItem(this));
        }
        // Titles and views must stay in the same order: index 0 is pictures and index 1 is albums,
        // which replaceAlbumItem depends on.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.picture));
        titles.add(getString(R.string.albums));
        views = new ArrayList<>();
        views.add(pictureItemView);
        views.add(contentPageItem);
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(views, titles);
        // A limit of 2 keeps both pages alive while the other one is shown.
        mMainViewPager.setOffscreenPageLimit(2);
        mMainViewPager.setAdapter(mainPagerAdapter);
        mMainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mLastIndex = position;
                GallerySettings.getInstance().setMainPageIndex(mLastIndex);
                mCurrentPagerItem = (BaseCustomPagerItem) views.get(position);
                // The keyboard is hidden on every page except index 2.
                if (position != 2) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mMainTabTitle.setViewPager(mMainViewPager);
        // A non-zero saved index is applied after a post so the pager is attached first; selecting
        // it fires onPageSelected, which sets mCurrentPagerItem. Index 0 is already current and
        // fires no selection, so it is assigned directly.
        if (mLastIndex != 0) {
            mMainViewPager.post(new Runnable() {
                @Override
                public void run() {
                    mMainViewPager.setCurrentItem(mLastIndex, false);
                }
            });
        } else {
            mCurrentPagerItem = (BaseCustomPagerItem) views.get(mLastIndex);
        }
    }

    public int getAllImageCount() {
        return mAllImageCount;
    }

    public void changeAllImageCount(int count) {
        mAllImageCount = count;
    }

    /**
     * Swiping and tab clicks are locked while selecting and unlocked otherwise. The flipper only
     * changes on a real transition: true then true again reapplies the locks but leaves the title
     * as it is. Entering select mode replaces any earlier operation bar with the one from the
     * pager's current item.
     */
    public void changeTitleView(boolean isSelect) {
        mMainViewPager.setScrollble(!isSelect);
        ClickUtil.setEnabled(mMainTabTitle, !isSelect);
        if (this.isSelect != isSelect) {
            this.isSelect = isSelect;
            if (isSelect) {
                View operationTitleView = ((BaseCustomPagerItem) views.get(mMainViewPager.getCurrentItem())).getOperationTitleView();
                mOperationView.removeAllViews();
                mOperationView.addView(operationTitleView);
                mTitleViewFlipper.setDisplayedChild(1);
                return;
            }
            mTitleViewFlipper.setDisplayedChild(0);
        }

    }

    /**
     * These popup getters all forward to the current page, so the menu reflects whichever tab is
     * shown.
     */
    @Override
    public List<PopupItem> getMainPopupItem() {
        return this.mCurrentPagerItem.getMainPopupItem();
    }

    @Override
    public List<PopupItem> getFirstSubPopupItem() {
        return this.mCurrentPagerItem.getFirstSubPopupItem();
    }

    @Override
    public List<PopupItem> getSecondSubPopupItem() {
        return this.mCurrentPagerItem.getSecondSubPopupItem();
    }

    @Override
    public List<PopupItem> getThirdSubPopupItem() {
        return this.mCurrentPagerItem.getThirdSubPopupItem();
    }

    @Override
    public List<PopupItem> getFourthSubPopupItem() {
        // The page method's spelling is used as it stands.
        return this.mCurrentPagerItem.getForthSubPopupItem();
    }

    @Override
    public List<PopupItem> getTopMorePopupItem() {
        return this.mCurrentPagerItem.getTopMorePopupItem();
    }

    @Override
    public List<PopupItem> getTopSubPopupItem() {
        return this.mCurrentPagerItem.getTopSubPopupItem();
    }

    @Override
    public boolean needCheckAllFilePermission() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Codes 3 and 2 first let the page back out of its state, then start a recent sync. Code 1
        // only syncs. Codes 6, 7 and 8 act only when the result is -1 (Activity.RESULT_OK).
        if (requestCode == 3 || requestCode == 2) {
            if(mCurrentPagerItem != null) {
                mCurrentPagerItem.onBackPressed();
            }
            SourceSyncManager.getInstance().startRecentSync();
        } else if (requestCode == 1) {
            SourceSyncManager.getInstance().startRecentSync();
        } else if (resultCode == -1 && (requestCode == 6 || requestCode == 7 || requestCode == 8)) {
            if (this.mCurrentPagerItem != null) {
                this.mCurrentPagerItem.onBackPressed();
            }
        } else if (requestCode == 2001) {
            // Returning from the all-files access settings screen
            if (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) {
                GalleryState.storagePermissionLimited = false;
                GalleryState.storageSdkLevel = 30;
                GallerySettings.getInstance().setStoragePermissionLimited(GalleryState.storagePermissionLimited);
                GallerySettings.getInstance().setStorageSdkLevel(GalleryState.storageSdkLevel);
                EventBus.getInstance().post(ScreenEvent.create());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The page gets the back press first; the activity handles it only if there is no page or
        // the page returns false.
        if (mCurrentPagerItem == null || !mCurrentPagerItem.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Subscribe
    public void onViewAsChange(ViewAsChangeEvent event) {
        if (GallerySettings.getInstance().isAlbumViewAsList()) {
            replaceAlbumItem(new AlbumListPageItem(this));
        } else {
            replaceAlbumItem(new AlbumGridPageItem(this));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.image_main_iv_function_pup) {
            // A new menu is built on each click, with this activity as both context and host.
            mMainTitleMenu = new MainPopupMenu(this, this);
            mMainTitleMenu.show(view);
        } else if (id == R.id.image_main_iv_function) {
            AndroidUtil.start(this, SearchActivity.class);
        } else if (id == R.id.back_btn) {
            // Unlike the system back key, this button skips the page's own back handling.
            super.onBackPressed();
        }
    }

    /**
     * Casts index 1 to ContentPageItem, so the album page must stay at that position.
     */
    public void replaceAlbumItem(BaseCustomPagerItem contentPageItem) {
        ((ContentPageItem) (views.get(1))).replaceChildPageItem(contentPageItem);
    }

    @Override
    public void run() {
        // Runs on the background executor; the list is then handed to the UI thread.
        final List<ImageEntity> trashList = FolderManager.getInstance().getTrashImages();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadTrashFinish(trashList);
            }
        });
    }

    private void loadTrashFinish(List<ImageEntity> imageEntities) {
        ImageOperations.deleteExpiredImages(this, imageEntities);
    }

    @Override
    public void scrollToItem(ImageEntity imageEntity) {
        if (mCurrentPagerItem != null) {
            // Stores the index returned by the page in the inherited scroll field.
            this.mScrollIndex = mCurrentPagerItem.scrollToItem(imageEntity);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        if (action != null && action.equals(ACTION_OPEN_PRIVACY)) {
            mMainViewPager.setCurrentItem(2, false);
        }
    }

    @Override
    protected boolean isCheckScroll() {
        return true;
    }

    public void startShortcutRequest() {
        // Defers the work to onResume, after the shortcut request returns.
        isShortcutResume = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, not only the first.
        EventBus.getInstance().post(ResumeEvent.create());
        if (isShortcutResume) {
            // The flag is cleared before ending select mode so one request is handled only once.
            isShortcutResume = false;
            mCurrentPagerItem.stopSelectModel();
        }
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        // Passes the accent and secondary text colors to the tabs and uses the accent color for
        // the indicator.
        mMainTabTitle.setTabTextColor(theme.getAccentColor(), theme.getSecondaryTextColor());
        mMainTabTitle.setIndicatorColor(theme.getAccentColor());
    }

    @Override
    public void onMenuItemClick(PopupItem popupItem, View view) {
        if (popupItem.getTitleRes() == R.string.collage) {
            // The count comes from changeAllImageCount; when at least one image exists the dialog
            // opens with an empty starting list.
            if (mAllImageCount < 1) {
                ToastUtil.show(this, R.string.not_play_slide);
                return;
            } else {
                ImageOperations.showCollageDialog(this, new ArrayList<>());
                return;
            }
        } else if (popupItem.getTitleRes() == R.string.create_video) {
            ImageOperations.showVideoMakerPromotion(this);
        } else if (popupItem.getTitleRes() == R.string.setting) {
            SettingActivity.openSetting(this);
        } else if(mCurrentPagerItem != null){
            mCurrentPagerItem.onMenuItemClick(popupItem, view);
        }
    }

    @Override
    protected void onDestroy() {
        // Each page is detached from its parent before the activity is torn down.
        for (PagerItem pagerItem : views) {
            pagerItem.detachFromParent();
        }
        super.onDestroy();
    }
}
