/*
 * Lets the user crop an image and set it as the home screen wallpaper, the lock screen wallpaper
 * or both. A static starter fills an intent with a file URI, the orientation and two screen flags,
 * which interceptBeforeSetContentView reads before the layout exists. bindView labels the confirm
 * button and loads the image into the crop view, and the confirm button crops the image and hands
 * the bitmap to setAsWallpaper. The wallpaper is written on the background executor, after which
 * the bitmap is recycled and the activity finishes. The volatile isRunningSetWallpaper flag is
 * shared between the UI thread and that job.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.crop.CropLoadCallback;
import com.prisario.gallery.module.crop.CropResultCallback;
import com.prisario.gallery.module.crop.MaxImageView;
import com.lb.library.ActivityThemeUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.AppContext;
import com.lb.library.ToastUtil;

import java.io.File;

import executor.BackgroundExecutor;
import statusbar.PlayerStatusHelper;

import photography.sweet.selfie.camera.R;

public class SetWallpaperActivity extends BaseActivity {

    /**
     * Public extra key for the image's orientation. It defaults to 0 when absent and is passed to
     * the crop view.
     */
    public static final String IMAGE_ORIENTATION = "image_orientation";
    private static final String SET_LOCK_SCREEN = "lock_screen";
    private static final String SET_HOME_SCREEN = "home_screen";

    private MaxImageView mMaxImageView;
    private boolean setHomeScreen;
    private boolean setLockScreen;
    private Uri mData;
    private int mOrientation;
    private View mLoadingView;
    private View mCompleteView;
    private volatile boolean isRunningSetWallpaper;

    public static void setScreen(Activity activity, ImageEntity imageEntity, Intent intent) {
        // A null intent gets a fresh one. A supplied intent keeps its extras, and any screen flag
        // it lacks defaults to true in interceptBeforeSetContentView.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setComponent(new ComponentName(activity, SetWallpaperActivity.class));
        intent.setData(Uri.fromFile(new File(imageEntity.getPath())));
        intent.putExtra(IMAGE_ORIENTATION, imageEntity.getOrientation());
        activity.startActivity(intent);
    }


    public static void setBothScreen(Activity activity, ImageEntity imageEntity) {
        Intent intent = new Intent();
        intent.putExtra(SET_HOME_SCREEN, true);
        intent.putExtra(SET_LOCK_SCREEN, true);
        SetWallpaperActivity.setScreen(activity, imageEntity, intent);
    }

    public static void setLockScreen(Activity activity, ImageEntity imageEntity) {
        Intent intent = new Intent();
        intent.putExtra(SET_HOME_SCREEN, false);
        intent.putExtra(SET_LOCK_SCREEN, true);
        SetWallpaperActivity.setScreen(activity, imageEntity, intent);
    }

    public static void setHomeScreen(Activity activity, ImageEntity imageEntity) {
        Intent intent = new Intent();
        intent.putExtra(SET_HOME_SCREEN, true);
        intent.putExtra(SET_LOCK_SCREEN, false);
        SetWallpaperActivity.setScreen(activity, imageEntity, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_wallpaper;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        findViewById(R.id.crop_back).setOnClickListener(v -> onBackPressed());
        mCompleteView = findViewById(R.id.crop_complete);
        mCompleteView.setOnClickListener(v -> cropImage());
        TextView textView = findViewById(R.id.crop_complete_text);
        // Below API 24 the label always says home screen, matching the one-argument setBitmap used
        // there. With both flags false the label also falls back to home screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (setHomeScreen && setLockScreen) {
                textView.setText(R.string.set_both_screen);
            } else if (setLockScreen) {
                textView.setText(R.string.set_lock_screen);
            } else {
                textView.setText(R.string.set_home_screen);
            }
        } else {
            textView.setText(R.string.set_home_screen);
        }
        mLoadingView = findViewById(R.id.load_anim_view);
        mMaxImageView = findViewById(R.id.crop_view);
        // The confirm button is made visible only after the image loads; a load error shows a
        // failure toast and closes the screen.
        mMaxImageView.setImageUri(this, mData, mOrientation, new CropLoadCallback() {
            @Override
            public void onLoaded() {
                mLoadingView.setVisibility(View.GONE);
                mCompleteView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                ToastUtil.show(SetWallpaperActivity.this, R.string.wallpaper_set_failed);
                finish();
            }
        });
    }

    protected void cropImage() {
        // The loading view stays shown until either a rejected bitmap hides it or the activity
        // finishes.
        mLoadingView.setVisibility(View.VISIBLE);
        mMaxImageView.cropImage(new CropResultCallback() {
            @Override
            public void onCropped(Bitmap bitmap) {
                setAsWallpaper(bitmap);
            }

            @Override
            public void onError() {
                ToastUtil.show(SetWallpaperActivity.this, R.string.wallpaper_set_failed);
                finish();
            }
        });
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mData = intent.getData();
        // Without a data URI the activity ends at once, and returning true reports that the start
        // was intercepted.
        if (mData == null) {
            ToastUtil.show(this, R.string.wallpaper_set_failed);
            AndroidUtil.end(this);
            return true;
        }
        // Both flags default to true, so an intent without them sets both screens.
        setHomeScreen = intent.getBooleanExtra(SET_HOME_SCREEN, true);
        setLockScreen = intent.getBooleanExtra(SET_LOCK_SCREEN, true);
        mOrientation = intent.getIntExtra(IMAGE_ORIENTATION, 0);
        ActivityThemeUtil.apply(this);
        PlayerStatusHelper.setStatusBarTranslucent(this, true);
        PlayerStatusHelper.setNavigationBarTranslucent(this, true);
        PlayerStatusHelper.setFullScreen(this, true);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    public void setAsWallpaper(final Bitmap bitmap) {
        // A second call while a job is running, or a null bitmap, is turned away with a failure
        // toast and the loading view hidden; the activity stays open.
        if (isRunningSetWallpaper || bitmap == null) {
            ToastUtil.show(this, R.string.wallpaper_set_failed);
            mLoadingView.setVisibility(View.GONE);
            return;
        }
        final WallpaperManager wallpaperManager = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
        // The flag is set before the job is queued, so it is true as soon as this call accepts
        // the bitmap.
        isRunningSetWallpaper = true;
        BackgroundExecutor.getInstance().execute(() -> {
            try {
                if (Build.VERSION.SDK_INT >= 24) {
                    // Flag choice traced: home and lock both true give FLAG_LOCK | FLAG_SYSTEM,
                    // lock only gives FLAG_LOCK, and home only or both false give FLAG_SYSTEM. The
                    // null crop hint uses the whole bitmap, and true allows backup.
                    wallpaperManager.setBitmap(bitmap,
                            null, true, setHomeScreen && setLockScreen
                                    ? WallpaperManager.FLAG_LOCK | WallpaperManager.FLAG_SYSTEM : setLockScreen
                                    ? WallpaperManager.FLAG_LOCK : WallpaperManager.FLAG_SYSTEM);
                } else {
                    wallpaperManager.setBitmap(bitmap);
                }
                // Success and failure toasts are shown through the application context from the
                // background thread.
                ToastUtil.show(AppContext.getInstance().getApplication(), R.string.wallpaper_set_successfully);
            } catch (Exception e) {
                ToastUtil.show(AppContext.getInstance().getApplication(), R.string.wallpaper_set_failed);
            } finally {
                // Whatever the outcome, the bitmap is recycled, the flag is cleared so a later
                // call is accepted, and finish is posted back to the UI thread.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                isRunningSetWallpaper = false;
                runOnUiThread(this::finish);
            }
        });
    }

}
