/*
 * Hosts a two-tab picker, with a photos page and an albums page, and starts the media sync once
 * storage access is available. bindView finds the tab strip and pager, initData builds the pages
 * and either requests permissions or syncs at once, and then the current theme colors the tabs.
 * Sync can also start from the permission callbacks and from onActivityResult. A picked image
 * coming back with request code 5 is passed on as this activity's own result. On Android 14 and
 * later, access to selected media or the full gallery permission set is enough to sync.
 */
package com.prisario.gallery.activity;

import app.camera.CameraDialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.prisario.gallery.adapter.MainPagerAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.module.home.AlbumsPage;
import com.prisario.gallery.module.home.PagerItem;
import com.prisario.gallery.module.home.PhotosPage;
import com.prisario.ffmpegtrimlib.view.CustomToolbarLayout;
import com.prisario.gallery.view.viewpager.MyViewPager;
import com.prisario.gallery.view.viewpager.PagerSlidingTabStrip;
import com.lb.library.AndroidUtil;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionManager;
import com.lb.library.permission.PermissionSettingsDialog;

import gallery.database.SourceSyncManager;
import app.camera.mode.PermissionNames;
import app.permission.request.DialogPermissionRequester;
import app.theme.ThemeStyle;
import theme.Theme;
import theme.ThemeManager;

import permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

import photography.sweet.selfie.camera.R;

public class PickPhotoActivity extends BaseActivity implements PermissionManager.PermissionCallbacks {

    private PagerSlidingTabStrip mMainTabTitle;
    private MyViewPager mMainViewPager;
    private List<PagerItem> mViews;

    private void initData() {
        PhotosPage photosPage = new PhotosPage(this);
        AlbumsPage albumsPage = new AlbumsPage(this);
        // Pages and titles are added in the same order, so tab 0 is photos and tab 1 is albums.
        mViews = new ArrayList<>(2);
        mViews.add(photosPage);
        mViews.add(albumsPage);
        List<String> titles = new ArrayList<>(2);
        titles.add(getString(R.string.picture));
        titles.add(getString(R.string.albums));
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(mViews, titles);
        // A limit of 2 keeps both pages alive while the other one is shown.
        mMainViewPager.setOffscreenPageLimit(2);
        mMainViewPager.setAdapter(mainPagerAdapter);
        mMainTabTitle.setViewPager(mMainViewPager);

        // Without the full storage permissions a dialog-driven request runs. Its callback syncs
        // only if the needed access was actually granted, and does nothing otherwise.
        if (!PermissionHelper.hasPermissions(this, STORAGE_PERMISSIONS)) {
            PermissionHelper.with(this).permissions(STORAGE_PERMISSIONS).requester(new DialogPermissionRequester(2))
                    .request((granted, denied) -> {
                        // From API 34 either any selected-media permission or the whole gallery
                        // set is enough; below 34 only the storage set is.
                        if (Build.VERSION.SDK_INT >= 34) {
                            if (PermissionHelper.hasAnyPermission(PickPhotoActivity.this, PermissionNames.getSelectedMediaPermissions()) ||
                                    PermissionHelper.hasPermissions(PickPhotoActivity.this,
                                            com.prisario.camera.activity.base.BaseActivity.GALLERY_PERMISSIONS)) {
                                SourceSyncManager.getInstance().startSync();
                            } else if (PermissionHelper.hasPermissions(PickPhotoActivity.this, STORAGE_PERMISSIONS)) {
                                SourceSyncManager.getInstance().startSync();
                            }
                        } else if (PermissionHelper.hasPermissions(PickPhotoActivity.this, STORAGE_PERMISSIONS)) {
                            SourceSyncManager.getInstance().startSync();
                        }
                    });
        } else {
            SourceSyncManager.getInstance().startSync();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pick;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.attachToActivity(this, R.string.select_photo);
        mMainTabTitle = findViewById(R.id.main_tab_title);
        mMainViewPager = findViewById(R.id.main_viewpager);
        initData();
        // Runs after the tab strip is found, because onThemeChanged colors it.
        onThemeChanged(ThemeManager.getInstance().getTheme());
    }

    /**
     * Returns false; permission handling here goes through initData and the PermissionCallbacks
     * methods.
     */
    @Override
    protected boolean autoCheckPermission() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 5 matches PickImageActivity.openAlbumForPick. A RESULT_OK pick is forwarded with
        // its data and this screen ends, while a cancel leaves the tabs open.
        if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
                AndroidUtil.end(this);
            }
        } else if (requestCode == 2000) {
            // For code 2000, storage access that is now present starts the recent sync, and its
            // absence closes the screen.
            if (PermissionHelper.hasPermissions(PickPhotoActivity.this, BaseActivity.STORAGE_PERMISSIONS)) {
                SourceSyncManager.getInstance().startRecentSync();
            } else {
                finish();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Each page is detached before the base class is destroyed.
        for (PagerItem pagerItem : mViews) {
            pagerItem.detachFromParent();
        }
        super.onDestroy();
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        // The cast requires the theme to be a ThemeStyle. Its display color drives both the
        // selected tab text and the indicator.
        ThemeStyle themeStyle = (ThemeStyle) theme;
        mMainTabTitle.setTabTextColor(themeStyle.getDisplayColor(), themeStyle.getDisabledIconColor());
        mMainTabTitle.setIndicatorColor(themeStyle.getDisplayColor());
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Granting only part of the request is not enough: unless the full storage set is held,
        // the denied path runs instead.
        if (PermissionHelper.hasPermissions(PickPhotoActivity.this, STORAGE_PERMISSIONS)) {
            SourceSyncManager.getInstance().startSync();
        } else {
            onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // On API 34 and later, a denial for code 2000 still syncs without a dialog when
        // selected-media or gallery access exists. Every other case shows the settings dialog with
        // the same request code.
        if (Build.VERSION.SDK_INT >= 34) {
            if (requestCode == 2000) {
                if (PermissionHelper.hasAnyPermission(PickPhotoActivity.this, PermissionNames.getSelectedMediaPermissions()) ||
                        PermissionHelper.hasPermissions(PickPhotoActivity.this,
                                com.prisario.camera.activity.base.BaseActivity.GALLERY_PERMISSIONS)) {
                    SourceSyncManager.getInstance().startSync();
                    return;
                }
            }
        }
        CommenMaterialDialog.Params dialogParams = CameraDialogs.createCommonDialog(this);
        new PermissionSettingsDialog.Builder(this).setDialogParams(dialogParams)
                .setRequestCode(requestCode).build().show();
    }
}
