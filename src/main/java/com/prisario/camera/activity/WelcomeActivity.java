/*
 * Splash screen that prepares the app once and then routes onward. On a cold start it initialises
 * ads, starts the media sync and runs a thread that prepares a cache directory and configures the
 * AI models. On a warm start it reloads the models if needed, or else just waits 1500 ms. A
 * StartupRunnable then runs on the main handler, marks startup done, and either forwards the
 * launch intent to a named class or shows the main ad and opens the camera or main screen.
 */
package com.prisario.camera.activity;

import app.beauty.FuDataHelper;
import app.camera.AdManager;
import app.camera.CameraPrefs;

import gallery.database.SourceSyncManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.lb.library.ActivityThemeUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.DebugConfig;
import com.lb.library.LayoutUtil;
import com.lb.library.StartupState;
import com.lb.library.MainHandler;

import java.io.File;

public class WelcomeActivity extends BaseActivity {
    /**
     * Minimum time in ms the splash stays up; CacheInitThread subtracts the time its own work
     * took.
     */
    private static final int INTERVAL_TIME = 1500;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        executeAfterPermissionSucceed();
    }


    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // A non-root launch after startup and model loading are both done is ended at once, and
        // true is returned instead of continuing the normal setup.
        if (!isTaskRoot() && StartupState.getInstance().isInitialized() && FuDataHelper.getInstance().isAiModelsLoaded()) {
            AndroidUtil.end(this);
            return true;
        }
        ActivityThemeUtil.apply(this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected boolean isFirstActivity() {
        return true;
    }

    /**
     * Three paths: not yet initialised runs the full setup plus CacheInitThread; initialised but
     * models not loaded runs CacheInitThread only; otherwise it only waits INTERVAL_TIME. Each
     * path ends in a StartupRunnable on the main handler.
     */
    private void executeAfterPermissionSucceed() {
        if (DebugConfig.DEBUG) {
            Log.e("WelcomeActivity", "executeAfterPermissionSucceed");
        }
        if (!StartupState.getInstance().isInitialized()) {
            AdManager.initAds(getApplication());
            SourceSyncManager.getInstance().startSync();
            new CacheInitThread(getApplicationContext(), new StartupRunnable(this)).start();
        } else {
            if (!FuDataHelper.getInstance().isAiModelsLoaded()) {
                new CacheInitThread(getApplicationContext(), new StartupRunnable(this)).start();
                return;
            }
            MainHandler.getInstance().postDelayed(new StartupRunnable(this), INTERVAL_TIME);
        }
    }

    private static final class CacheInitThread extends Thread {

        private final Context context;
        private final StartupRunnable callback;

        public CacheInitThread(Context context, StartupRunnable callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void run() {
            // elapsedRealtime is monotonic, so changes to the wall clock cannot skew the measured
            // work time.
            final long startTime = SystemClock.elapsedRealtime();
            File cacheDir = context.getCacheDir();
            // Falls back to the files directory when getCacheDir returns null.
            if (cacheDir == null) {
                cacheDir = context.getFilesDir();
            }
            String path = cacheDir.getPath() + File.separator + "attribute";
            File externalFile = new File(path);
            // The attribute directory is created with any missing parents before its path is used.
            if (!externalFile.exists()) {
                externalFile.mkdirs();
            }
            i4.c_2.i().q(path);
            FuDataHelper.getInstance().configureAiModels();

            long spanTime = SystemClock.elapsedRealtime() - startTime;
            // Example: work taking 400 ms leaves a 1100 ms wait; work over 1500 ms gives 0, so the
            // callback runs at once.
            long delayTime = Math.max(0L, INTERVAL_TIME - spanTime);
            // Posted to the main handler so executeAfterDataSucceed runs on the UI thread.
            MainHandler.getInstance().postDelayed(callback, delayTime);
        }
    }

    private static final class StartupRunnable implements Runnable {

        private final WelcomeActivity activity;

        private StartupRunnable(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The activity can be destroyed during the delay, for example when the user leaves;
            // the callback then does nothing.
            if (activity != null && !activity.isDestroyed()) {
                activity.executeAfterDataSucceed();
            }
        }
    }

    private void executeAfterDataSucceed() {
        if (DebugConfig.DEBUG) {
            Log.e("WelcomeActivity", "executeAfterDataSucceed");
        }
        // Set before routing, so a later launch of this screen takes the warm path.
        StartupState.getInstance().setInitialized(true);
        Intent intent = LayoutUtil.copyIntent(getIntent());
        // A KEY_TARGET_CLASS_NAME extra redirects the copied intent, extras included, to that
        // class and skips the ad.
        String gotoClass = intent.getStringExtra("KEY_TARGET_CLASS_NAME");
        if (gotoClass != null) {
            intent.setClassName(this, gotoClass);
            startActivity(intent);
            AndroidUtil.end(this);
            return;
        }
        View decorView = getWindow().getDecorView();
        // Width is recorded only once layout has given the decor view a size; otherwise
        // App.screenWidth keeps its previous value.
        if (decorView.getWidth() > 0) {
            App.screenWidth = decorView.getWidth();
        }
        // Runs when the ad flow finishes: releases the model helper, then picks the camera or main
        // screen from the enter-camera preference and marks it as the first entry.
        AdManager.showMainAd(this, new Runnable() {
            @Override
            public void run() {
                FuDataHelper.getInstance().release();
                CameraPrefs.getInstance().putString("EDIT_LOCATION", "continuous_shooting");

                Intent newIntent;
                if (CameraPrefs.getInstance().isEnterCameraKey()) {
                    newIntent = new Intent(WelcomeActivity.this, ActivityFuCamera.class);
                } else {
                    newIntent = new Intent(WelcomeActivity.this, MainActivity.class);
                }
                newIntent.putExtra("IS_FIRST_ENTER_KEY", true);
                startActivity(newIntent);
                AndroidUtil.end(WelcomeActivity.this);
            }
        });
    }
}
