/*
 * Common base for the gallery's activities. In onCreate it sets up the locale, optionally
 * registers with the event bus, inflates the subclass layout, prepares the editor session while
 * AppGlobals reports it unprepared, requests storage permissions and applies the current theme to
 * the status and navigation bars. Subclasses shape this through hook methods that return fixed
 * defaults here. On API 34 and up, activities that opt in through needCheckAllFilePermission
 * compare the storage grant state across onPause and onResume, and when a full grant appears they
 * post a PermissionAccessEvent and start a source sync. mPermissionStatus is static, so all
 * instances share that state.
 */
package com.prisario.gallery.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.hjq.permissions.permission.base.IPermission;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.sharedElements.SharedElement;
import com.prisario.gallery.module.sharedElements.SharedElementManager;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.manager.EditorSession;
import com.lb.library.AppGlobals;
import com.lb.library.StatusBarUtil;

import permission.PermissionHelper;

import gallery.database.SourceSyncManager;

import bus.EventBus;

import i8.ConfigurationChangedEvent;
import event.PermissionAccessEvent;

import theme.ThemeChangedListener;
import theme.Theme;
import theme.ThemeManager;

import app.camera.mode.PermissionNames;

import app.theme.ThemeStyle;

import popup.PopupItem;

import language.LanguageHelper;

import app.permission.request.DialogPermissionRequester;

import java.util.ArrayList;
import java.util.List;

import photography.sweet.selfie.camera.R;

public abstract class BaseActivity extends AppCompatActivity implements ThemeChangedListener {

    /**
     * Filled once in the static block according to SDK level. 34 and up: user-selected, images,
     * video and media location. 33: images, video and media location. 30 to 32: write, read and
     * media location. Below 30: write and read only.
     */
    public static final ArrayList<IPermission> STORAGE_PERMISSIONS = new ArrayList();
    public static final String DATA_TYPE = "data_type";
    public static final String GROUP_ENTITY = "group_entity";
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUEST_CODE_PUZZLE = 2;
    public static final int REQUEST_CODE_EDIT = 3;
    public static final int REQUEST_CODE_CUT = 4;
    public static final int REQUEST_CODE_PICK = 5;
    public static final int REQUEST_CODE_SHARE = 6;
    public static final int REQUEST_CODE_SET_AS = 7;
    public static final int REQUEST_CODE_ADD_TO = 8;
    public static final int REQUEST_CODE_STROAGE_PERMISSION = 2000;
    public static final int REQUEST_CODE_PERMISSION_FOR_TRASH = 2001;
    public static final int REQUEST_CODE_PERMISSION_FOR_MOVE = 2003;

    /**
     * The two values of the static mPermissionStatus. USER_SELECTED means not every
     * STORAGE_PERMISSIONS entry is granted, and IMAGE_AND_VIDEO means all are. The field starts at
     * 0, which is USER_SELECTED.
     */
    private static final int PERMISSION_USER_SELECTED = 0;
    private static final int PERMISSION_IMAGE_AND_VIDEO = 1;
    private static int mPermissionStatus;

    /**
     * Set to false in onCreate only after the intercept check passes, and set to true in
     * onDestroy.
     */
    public boolean isDestroy;
    public int mScrollIndex;
    protected View mContentView;
    /**
     * Holds the context as it was before LanguageHelper wrapped it, stored in attachBaseContext.
     */
    public Context baseContext;


    static {
        if (Build.VERSION.SDK_INT >= 34) {
            STORAGE_PERMISSIONS.add(PermissionNames.getUserSelectedPermission());
            STORAGE_PERMISSIONS.add(PermissionNames.getImagesPermission());
            STORAGE_PERMISSIONS.add(PermissionNames.getVideoPermission());
            STORAGE_PERMISSIONS.add(PermissionNames.getMediaLocationPermission());
        } else if (Build.VERSION.SDK_INT >= 33) {
            STORAGE_PERMISSIONS.add(PermissionNames.getImagesPermission());
            STORAGE_PERMISSIONS.add(PermissionNames.getVideoPermission());
            STORAGE_PERMISSIONS.add(PermissionNames.getMediaLocationPermission());
        } else if (Build.VERSION.SDK_INT >= 30) {
            STORAGE_PERMISSIONS.add(PermissionNames.getWriteStoragePermission());
            STORAGE_PERMISSIONS.add(PermissionNames.getReadStoragePermission());
            STORAGE_PERMISSIONS.add(PermissionNames.getMediaLocationPermission());
        } else {
            STORAGE_PERMISSIONS.add(PermissionNames.getWriteStoragePermission());
            STORAGE_PERMISSIONS.add(PermissionNames.getReadStoragePermission());
        }
        // Runs once, when the class loads, before any subclass inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Returns IMAGE_AND_VIDEO only if every STORAGE_PERMISSIONS entry is granted. A partial grant,
     * such as the user-selected one alone, counts as USER_SELECTED.
     */
    private int getPermissionStatus() {
        if (PermissionHelper.isGrantedAll(this, STORAGE_PERMISSIONS)) {
            return PERMISSION_IMAGE_AND_VIDEO;
        }
        return PERMISSION_USER_SELECTED;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        this.baseContext = newBase;
        // The framework gets the language wrapper, so the activity's resources come through
        // LanguageHelper, while baseContext keeps the unwrapped one.
        super.attachBaseContext(LanguageHelper.wrapContext(newBase));
    }


    public void changeNavigationBarColor(final int color, final boolean isDarkIcon) {
        // Below API 26 nothing changes. Otherwise the color is set, and only the
        // light-navigation-bar flag is set or cleared, so the decor's other system UI flags stay
        // as they were.
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().setNavigationBarColor(color);
            View decor = getWindow().getDecorView();
            int ui = decor.getSystemUiVisibility();
            if (isDarkIcon) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decor.setSystemUiVisibility(ui);
        }
    }


    public void changeStateBar() {
        // Does nothing unless isTranslucentStatusStyle is true, which is the default here.
        if (isTranslucentStatusStyle()) {
            boolean light = ThemeManager.getInstance().getTheme().isLightIcon();
            StatusBarUtil.applyStatusBarStyle(this, light);
        }
    }

    public View getContentView() {
        return mContentView;
    }

    public boolean hasSelectedPermission() {
        // True only on API 34 and up, and only when the user-selected permission is granted.
        return Build.VERSION.SDK_INT >= 34 && PermissionHelper.isGranted(this, PermissionNames.getUserSelectedPermission());
    }

    /**
     * 是否需要Eventbus
     */
    protected boolean isBusNeeded() {
        return false;
    }

    /**
     * onResume 时候检查是否需要滚动
     */
    protected boolean isCheckScroll() {
        return false;
    }

    protected abstract int getLayoutId();

    /**
     * Returning true ends onCreate right after the LanguageHelper and AppGlobals setup. Bus
     * registration, the content view, the permission request, the theme listener and the first
     * onThemeChanged are all skipped.
     */
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        return false;
    }

    protected boolean isTranslucentStatusStyle() {
        return true;
    }

    public boolean needChangeNavigationBarColor() {
        return true;
    }

    public boolean needCheckAllFilePermission() {
        return false;
    }

    protected boolean needColorListener() {
        return true;
    }

    /**
     * The popup getters all return null here, and activities that show these menus override them.
     */
    public List<PopupItem> getMainPopupItem() {
        return null;
    }

    public List<PopupItem> getBottomSubPopupItem() {
        return null;
    }

    public List<PopupItem> getFirstSubPopupItem() {
        return null;
    }

    public List<PopupItem> getSecondSubPopupItem() {
        return null;
    }

    public List<PopupItem> getThirdSubPopupItem() {
        return null;
    }

    public List<PopupItem> getFourthSubPopupItem() {
        return null;
    }

    public List<PopupItem> getMainTypePopupItem() {
        return null;
    }

    public List<PopupItem> getTopMorePopupItem() {
        return null;
    }

    public List<PopupItem> getTopSubPopupItem() {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // The configuration event is posted before LanguageHelper and the superclass handle the
        // change.
        EventBus.getInstance().post(ConfigurationChangedEvent.create(config));
        LanguageHelper.onConfigurationChanged(this, config);
        super.onConfigurationChanged(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageHelper.onCreate(this, savedInstanceState);
        AppGlobals.getInstance().setApplication(getApplication());
        if (interceptBeforeSetContentView(savedInstanceState)) {
            return;
        }
        if (isBusNeeded()) {
            EventBus.getInstance().register(this);
        }
        isDestroy = false;
        mContentView = getLayoutInflater().inflate(getLayoutId(), null);
        if (mContentView != null) {
            // A view with id action_bar_margin_top is optional, and when present StatusBarUtil
            // fits it to the status bar.
            View margin = mContentView.findViewById(R.id.action_bar_margin_top);
            if (margin != null) {
                StatusBarUtil.fitStatusBarMargin(margin);
            }
        }
        // The flag is set even when no session exists, so later activities do not try again.
        if (!AppGlobals.getInstance().isEditorPrepared()) {
            EditorSession editorSession = EditorLauncher.getInstance().getSession();
            if (editorSession != null) {
                editorSession.prepare();
            }
            AppGlobals.getInstance().setEditorPrepared(true);
        }
        requestStoragePermissions();
        if (needColorListener()) {
            ThemeManager.getInstance().addThemeListener(this);
        }
        // bindView runs only after setContentView, so subclasses can look up views in it.
        if (mContentView != null) {
            setContentView(mContentView);
            bindView(mContentView, savedInstanceState);
        }
        // Applied once at creation so the bars match the theme without a change event; listeners
        // registered above also get later changes.
        onThemeChanged(ThemeManager.getInstance().getTheme());
    }

    protected void bindView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        LanguageHelper.onDestroy(this);
        if (isBusNeeded()) {
            try {
                // Exceptions from unregister are swallowed, for example when onCreate was
                // intercepted and registration never happened.
                EventBus.getInstance().unregister(this);
            } catch (Exception exception) {
            }
        }
        if (needColorListener()) {
            ThemeManager.getInstance().removeThemeListener(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records a new status only while the stored one is still USER_SELECTED; a stored
        // IMAGE_AND_VIDEO is never lowered here.
        if (Build.VERSION.SDK_INT >= 34 && needCheckAllFilePermission() && mPermissionStatus == PERMISSION_USER_SELECTED) {
            mPermissionStatus = getPermissionStatus();
        }
    }

    @Override
    protected void onResume() {
        LanguageHelper.onResume(this);
        super.onResume();
        if (isCheckScroll()) {
            ImageEntity imageEntity = SharedElementManager.getScrollTarget();
            if (imageEntity != null) {
                scrollToItem(imageEntity);
            }
        }
        if (Build.VERSION.SDK_INT >= 34 && needCheckAllFilePermission()) {
            int tmp = getPermissionStatus();
            // Fires only when the fresh status is IMAGE_AND_VIDEO and differs from the stored one.
            // For example, stored 0, the user grants all permissions in settings, and resume reads
            // 1: the event is posted, a sync starts and 1 is stored.
            if (tmp != mPermissionStatus && tmp != PERMISSION_USER_SELECTED) {
                EventBus.getInstance().post(new PermissionAccessEvent());
                SourceSyncManager.getInstance().startSync();
                mPermissionStatus = tmp;
            }
        }
    }

    @Override
    public void onThemeChanged(Theme theme) {
        changeStateBar();
        if (needChangeNavigationBarColor()) {
            // Casts the theme to ThemeStyle for the bar color. Dark icons are requested when the
            // theme reports the navigation bar as not light.
            changeNavigationBarColor(((ThemeStyle) theme).getThemeValue(), !theme.isNavigationBarLight());
        }
    }

    public SharedElement getShareElement() {
        return null;
    }

    /**
     * Called from onResume with SharedElementManager's scroll target when isCheckScroll is true;
     * it does nothing here.
     */
    public void scrollToItem(ImageEntity imageEntity) {

    }

    protected void requestStoragePermissions() {
        // && binds tighter than ||, so this branch is always taken below API 34. On 34 and up it
        // is taken only when neither the user-selected permission nor all of the camera base
        // activity's GALLERY_PERMISSIONS are granted.
        if (Build.VERSION.SDK_INT < 34 || !PermissionHelper.isGranted(this, PermissionNames.getUserSelectedPermission())
                && !PermissionHelper.isGrantedAll(this, com.prisario.camera.activity.base.BaseActivity.GALLERY_PERMISSIONS)) {
            if (!PermissionHelper.isGrantedAll(this, STORAGE_PERMISSIONS) && autoCheckPermission()) {
                // The callback ignores the granted and denied lists and checks again. On API 34
                // and up, the user-selected permission or all GALLERY_PERMISSIONS is enough to
                // start a sync; otherwise every STORAGE_PERMISSIONS entry must be granted.
                PermissionHelper.with(this).permissions(STORAGE_PERMISSIONS).interceptor(new DialogPermissionRequester(2)).request((granted, denied) -> {
                    if (Build.VERSION.SDK_INT >= 34 && (PermissionHelper.isGranted(this, PermissionNames.getUserSelectedPermission())
                            || PermissionHelper.isGrantedAll(this, com.prisario.camera.activity.base.BaseActivity.GALLERY_PERMISSIONS))) {
                        SourceSyncManager.getInstance().startSync();
                    } else if (PermissionHelper.isGrantedAll(this, STORAGE_PERMISSIONS)) {
                        SourceSyncManager.getInstance().startSync();
                    }
                });
            }
        }
    }

    /**
     * Subclasses return false to skip the automatic request in onCreate.
     */
    protected boolean autoCheckPermission() {
        return true;
    }
}
