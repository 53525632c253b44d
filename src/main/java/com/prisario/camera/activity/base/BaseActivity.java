package com.prisario.camera.activity.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.hjq.permissions.permission.base.IPermission;
import com.lb.library.StatusBarUtil;
import com.prisario.base.activity.BActivity;

import java.util.ArrayList;
import java.util.List;

import app.camera.mode.PermissionNames;
import app.task.TaskQueue;
import bus.EventBus;
import executor.BackgroundExecutor;
import language.LanguageHelper;
import permission.PermissionHelper;
import photography.sweet.selfie.camera.R;
import theme.ThemeManager;

/**
 * Base of the camera screens: inflates {@link #getLayoutId()} and hands it to
 * {@link #bindView}, registers on the bus when asked, loads data off the main thread through
 * {@link #loadData} / {@link #loadDataInBackgroundThread} / {@link #onDataLoaded}, and runs queued
 * tasks once resumed.
 */
public abstract class BaseActivity extends BActivity {

    /** Full access to the user's photos and videos. */
    public static final List<IPermission> STORAGE_PERMISSIONS = new ArrayList<>();
    /** What the gallery asks for; on API 34+ this includes partial (user-selected) access. */
    public static final List<IPermission> GALLERY_PERMISSIONS = new ArrayList<>();

    static {
        if (Build.VERSION.SDK_INT >= 33) {
            STORAGE_PERMISSIONS.add(PermissionNames.getImagesPermission());
            STORAGE_PERMISSIONS.add(PermissionNames.getVideoPermission());
            if (Build.VERSION.SDK_INT >= 34) {
                GALLERY_PERMISSIONS.add(PermissionNames.getUserSelectedPermission());
            }
        } else {
            STORAGE_PERMISSIONS.add(PermissionNames.getWriteStoragePermission());
            STORAGE_PERMISSIONS.add(PermissionNames.getReadStoragePermission());
        }
        GALLERY_PERMISSIONS.addAll(STORAGE_PERMISSIONS);
    }

    protected View mContentView;
    protected boolean mResumed;
    private final TaskQueue mResumedTasks = new TaskQueue();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageHelper.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageHelper.onCreate(this, savedInstanceState);
        // Returning true skips the bus and the layout; the activity has usually finished itself.
        if (interceptBeforeSetContentView(savedInstanceState)) {
            return;
        }
        if (isBusNeeded()) {
            EventBus.getDefault().register(this);
        }
        if (isTranslucentStatusStyle()) {
            StatusBarUtil.applyStatusBarStyle(this, ThemeManager.getInstance().getTheme().isLightIcon());
        }
        prepareContentView(savedInstanceState);
    }

    /** Inflates the layout (none for id 0), shows it and binds it; also used to rebuild the screen. */
    protected void prepareContentView(Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        mContentView = layoutId == 0 ? null : getLayoutInflater().inflate(layoutId, null);
        if (mContentView != null) {
            View margin = mContentView.findViewById(R.id.action_bar_margin_top);
            if (margin != null && isTranslucentStatusStyle()) {
                StatusBarUtil.fitStatusBarMargin(margin);
            }
            setContentView(mContentView);
        }
        bindView(mContentView, savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View view, Bundle savedInstanceState);

    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        return false;
    }

    protected boolean isBusNeeded() {
        return false;
    }

    /** Entry screens (the launcher splash, external intents) answer true. */
    protected boolean isFirstActivity() {
        return false;
    }

    protected boolean isTranslucentStatusStyle() {
        return true;
    }

    public void showDescription(String description) {
    }

    public boolean hasSelectedPermission() {
        return Build.VERSION.SDK_INT >= 34 && PermissionHelper.isGranted(this, PermissionNames.getUserSelectedPermission());
    }

    public void changeNavigationBarColor(int color, boolean isDarkIcon) {
        StatusBarUtil.setNavigationBarColor(this, color, isDarkIcon);
    }

    protected void loadData() {
        loadData(null);
    }

    /**
     * Runs {@link #loadDataInBackgroundThread} on a background thread and hands its result to
     * {@link #onDataLoaded} on the main thread, unless the activity is gone by then.
     */
    protected void loadData(final Object dataTask) {
        BackgroundExecutor.getInstance().execute(() -> {
            final Object data = loadDataInBackgroundThread(dataTask);
            runOnUiThread(() -> {
                if (!isDestroyed()) {
                    onDataLoaded(dataTask, data);
                }
            });
        });
    }

    protected Object loadDataInBackgroundThread(Object dataTask) {
        return null;
    }

    protected void onDataLoaded(Object dataTask, Object data) {
    }

    /** Runs the task now if the activity is resumed, otherwise when it next resumes. */
    public void runAfterResumed(TaskQueue.NamedTask task, boolean replaceExisting) {
        if (mResumed) {
            task.run();
        } else {
            mResumedTasks.addTask(task, replaceExisting);
        }
    }

    @Override
    protected void onResume() {
        LanguageHelper.onResume(this);
        super.onResume();
        mResumed = true;
        mResumedTasks.runAllTasks();
    }

    @Override
    protected void onPause() {
        mResumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LanguageHelper.onDestroy(this);
        if (isBusNeeded()) {
            EventBus.getDefault().unregister(this);
        }
        mResumedTasks.clearTasks();
        super.onDestroy();
    }
}
