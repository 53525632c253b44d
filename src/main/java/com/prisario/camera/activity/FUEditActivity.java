/*
 * Shows one gallery photo through a GL preview renderer so the effect settings kept by
 * FuDataHelper under index 2 are applied to it, then captures the rendered frame to save or edit.
 * The image entity comes from the intent, and interceptBeforeSetContentView reads it, registers
 * the render and builds mBaseTaken before any view exists. The photo is decoded off the main
 * thread by loadDataInBackgroundThread and handed to the renderer in onDataLoaded. On each frame,
 * onRenderBefore pushes the current settings and onRenderAfter feeds the output texture to
 * mBaseTaken. The save button starts the take, whose result goes to the share page (onTakeEnded)
 * or the photo editor (onBitmapObtain).
 */
package com.prisario.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import analytics.AnalyticsManager;

import app.beauty.FuDataHelper;

import bitmaputil.BitmapSaver;

import com.bumptech.glide.Glide;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.config.peditor.PhotoEditorSaveDelegate;
import com.prisario.camera.model.ui.FrameLayoutObserver;
import com.prisario.camera.model.ui.TouchStateImageView;
import com.prisario.camera.utils.GoCameraHomeDelegate;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.lb.library.FileNameUtil;
import com.lb.library.LogUtil;
import com.lb.library.MainHandler;
import com.lb.library.MemoryDataCache;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;

import executor.BackgroundExecutor;

import gl.GlUtils;

import listener.GlRenderListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import photography.sweet.selfie.camera.R;

import app.render2.PreviewRenderer;

import app.render.ConfigSnapshot;
import g4.f_2;
import input.FuRenderInput;

import app.style.StyleFactory;

import app.camera.taken.BaseTaken;
import app.camera.taken.TakeListener;

public class FUEditActivity extends BaseActivity implements View.OnClickListener, TakeListener,
                                                            TouchStateImageView.TouchStateListener, FrameLayoutObserver.OnSizeChangedListener, GlRenderListener {

    /**
     * Request code used by start, so the caller's onActivityResult can recognise this screen.
     */
    public static final int REQUEST_CODE = 32;
    private static final String KEY_IMAGE = "KEY_IMAGE";
    private GLSurfaceView mGLSurfaceView;
    private BottomOverlayManager mCameraBottomController;
    private ImageEntity mImageEntity;
    private PreviewRenderer mPhotoRenderer;
    /**
     * Set in interceptBeforeSetContentView before bindView runs, so bindView, onClick and the
     * render callbacks use it without a null check.
     */
    private BaseTaken mBaseTaken;
    private FrameLayoutObserver mSurfaceContainer;

    @Override
    public void finish() {
        // onDestroy makes the same reset, so FuDataHelper is returned to its prepared state
        // whether the activity leaves through finish or is destroyed in another way.
        FuDataHelper.getInstance().prepareConfig(2);
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_edit;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        StatusBarUtil.applyStatusBar(this, true);
        changeNavigationBarColor(Color.BLACK, false);
        findViewById(R.id.fu_edit_back).setOnClickListener(this);
        findViewById(R.id.fu_edit_save).setOnClickListener(this);
        mSurfaceContainer = findViewById(R.id.fu_edit_gl_view_container);
        mGLSurfaceView = findViewById(R.id.fu_edit_gl_view);
        mGLSurfaceView.setOnClickListener(this);
        // The activity is passed as the GlRenderListener, so the surface and per-frame callbacks
        // below are driven by this renderer.
        mPhotoRenderer = new PreviewRenderer(mGLSurfaceView, this);
        TouchStateImageView compareView = findViewById(R.id.fu_edit_compare);
        compareView.setVisibility(View.VISIBLE);
        compareView.bringToFront();
        // While the compare view is pressed, onTouchStateChanged disables the renderer, and it
        // re-enables it on release.
        compareView.setOnTouchStateChangedListener(this);
        findViewById(R.id.video_play_btn).setVisibility(View.GONE);
        FrameLayout bottomLayout = findViewById(R.id.fu_edit_bottom);
        mCameraBottomController = new BottomOverlayManager(this, bottomLayout, 7, null);
        mCameraBottomController.notifyActivityCreated();
        mCameraBottomController.applyTheme(StyleFactory.createStyle(2, false));
        // mBaseTaken already exists here because interceptBeforeSetContentView built it.
        mCameraBottomController.showEditOverlay(false, mBaseTaken);
        // Starts the bitmap load; loadDataInBackgroundThread produces the bitmap and onDataLoaded
        // receives it.
        loadData();
        FuDataHelper.getInstance().setSurfaceView(2, mGLSurfaceView);
        // Only on Android 15 and later is the navigation bar height applied as bottom padding of
        // the content view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Pad the content by the bottom inset
            OnApplyWindowInsetsListener insetsListener = (view, windowInsets) -> {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
                mContentView.setPadding(0, 0, 0, insets.bottom);
                // The insets are returned unconsumed, so child views still receive them.
                return windowInsets;
            };
            ViewCompat.setOnApplyWindowInsetsListener(mContentView, insetsListener);
        }
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        mImageEntity = getIntent().getParcelableExtra(KEY_IMAGE);
        if (mImageEntity == null) {
            // With no image, this returns true instead of deferring to the base class, and nothing
            // has yet been registered with FuDataHelper or created for mBaseTaken.
            return true;
        }
        FuDataHelper.getInstance().registerRender();
        mBaseTaken = BaseTaken.createForEntity(mImageEntity, this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // result of the photo editor started in onBitmapObtain
                case 17:
                    FuDataHelper.getInstance().onActivityResult(2);
                    mCameraBottomController.resetOverlays();
                    // The edited bitmap comes back through the in-memory cache and is routed
                    // through onDataLoaded, so a missing bitmap shows the load-failure toast and
                    // closes the screen.
                    Bitmap bitmap = (Bitmap) MemoryDataCache.get("key_editor_bitmap", true);
                    onDataLoaded(null, bitmap);

                    break;
                // A result carrying a non-empty select_path extra is forwarded to FuDataHelper as
                // the sticker to apply; empty or missing paths are ignored.
                case 49:
                    if (data != null) {
                        String path = data.getStringExtra("select_path");
                        if (!TextUtils.isEmpty(path)) {
                            FuDataHelper.getInstance().selectSticker(2, path);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The bottom overlay gets the first chance to consume back; the activity only closes when
        // it declines.
        if (mCameraBottomController.handleBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onBitmapObtain(final Bitmap bitmap) {
        final Activity activity = this;
        BackgroundExecutor.getInstance().execute(() -> {
            // The file name is fixed, so each capture overwrites the previous one in the external
            // cache directory.
            final String path = getExternalCacheDir().getAbsolutePath() + "/camera_photo.jpg";
            BitmapSaver.save(bitmap, path, Bitmap.CompressFormat.JPEG, false);
            MainHandler.getInstance().post(() ->
                    EditorLauncher.launch(activity, 17, new EditorParams()
                            .setImagePath(path).setSaveDelegate(new PhotoEditorSaveDelegate())
                            .setShareDelegate(new PhotoEditorSaveDelegate.EmptyShareDelegate())
                            .setMode(1)));
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fu_edit_back) {
            onBackPressed();
        } else if (v.getId() == R.id.fu_edit_save) {
            // Starts the capture; its result arrives later in onTakeEnded or onBitmapObtain.
            mBaseTaken.start();
        } else if (v.getId() == R.id.fu_edit_gl_view) {
            // Tapping the preview asks the overlay to handle back, and the result is ignored, so a
            // tap never closes the activity.
            mCameraBottomController.handleBackPress();
        }
    }

    @Override
    protected void onDataLoaded(Object requestData, Object loadedData) {
        Bitmap bitmap = (Bitmap) loadedData;
        if (bitmap != null) {
            mPhotoRenderer.setBitmap(bitmap);
        } else {
            // The path is added to the toast only when FileNameUtil reports it as invalid.
            if (mImageEntity != null && FileNameUtil.isInvalidPath(mImageEntity.getPath())) {
                ToastUtil.showText(this, "Photo load failed :" + mImageEntity.getPath());
            } else {
                ToastUtil.showText(this, "Photo load failed");
            }
            // A failed load always closes the screen.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mCameraBottomController != null) {
            mCameraBottomController.notifyActivityDestroyed();
        }
        if (mPhotoRenderer != null) {
            mPhotoRenderer.releaseResources2();
        }
        AnalyticsManager.release();
        FuDataHelper.getInstance().prepareConfig(2);
        super.onDestroy();
    }

    @Override
    public void onDrawFrameAfter() {

    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected void onPause() {
        if (mPhotoRenderer != null) {
            mPhotoRenderer.pauseRendering();
        }
        super.onPause();
        // The size listener is removed while paused and re-added in onResume.
        mSurfaceContainer.setOnSizeChangedListener(null);
        FuDataHelper.getInstance().pauseProcessing(2);
    }

    @Override
    public void onRenderAfter(ConfigSnapshot configSnapshot, f_2 updatedSnapshot) {
        ConfigSnapshot.SnapshotParams params = configSnapshot.getParams();
        // A texture id of 0 or less means no output for this frame, so nothing is dispatched to
        // mBaseTaken.
        if (params != null && params.getTextureId() > 0) {
            mBaseTaken.dispatchFrame(params.getTextureId(), GlUtils.IDENTITY_MATRIX, GlUtils.IDENTITY_MATRIX, params.getWidth(), params.getHeight());
        }
    }

    @Override
    public void onRenderBefore(FuRenderInput inputSnapshot) {
        FuDataHelper.getInstance().applyRenderConfig(inputSnapshot);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPhotoRenderer != null) {
            mPhotoRenderer.resumeRendering();
        }
        mSurfaceContainer.setOnSizeChangedListener(this);
        FuDataHelper.getInstance().resumeProcessing(2);
    }

    @Override
    public void onSizeChanged(int width, int height) {

    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void onSurfaceCreated() {
        // Image mode and rendering start only once the GL surface exists; onSurfaceDestroy undoes
        // both in the same order and also stops any capture in progress.
        FuDataHelper.getInstance().setImageMode(true);
        FuDataHelper.getInstance().startRender(2);
    }

    @Override
    public void onSurfaceDestroy() {
        FuDataHelper.getInstance().setImageMode(false);
        FuDataHelper.getInstance().stopRender(2);
        mBaseTaken.stop();
    }

    @Override
    public void onTakeEnded(BaseTaken baseTaken) {
        // A take that produced no entity shows the save error and skips the share page.
        if (!baseTaken.hasEntity()) {
            ToastUtil.show(this, R.string.save_error_message);
            return;
        }
        // The share page opens first; the task below then reports the saved path to it through its
        // listener.
        ShareActivity.openActivity(this, new ShareParams().setHomeDelegate(new GoCameraHomeDelegate()));
        // The photo is already saved; the task only reports its path to the share page
        SaveManager.getInstance().execute(new SaveTask() {
            // Stores progress and posts the callback to the main thread; listener is checked again
            // inside the post because finishTask may clear it before the runnable runs.
            private void updateProgress(int progress) {
                this.progress = progress;
                if (listener != null) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onProgressChanged(progress);
                            }
                        }
                    });
                }
            }

            // Reports 100 and then the end; clearing listener inside the posted runnable means
            // onSaveTaskEnd fires at most once.
            private void finishTask() {
                updateProgress(100);
                if (listener != null) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSaveTaskEnd();
                                listener = null;
                            }
                        }
                    });
                }
            }

            @Override
            public void run() {
                // No file work happens here; the task only records the already saved entity's path
                // in paths.
                paths = new ArrayList<>();
                ImageEntity image = baseTaken.getEntity();
                paths.add(image.getPath());
                finishTask();
            }
        });
    }

    @Override
    public void onTakeProgress(BaseTaken baseTaken, long len) {

    }

    @Override
    public void onTakeStarted(BaseTaken baseTaken) {

    }

    @Override
    public void onTouchStateChanged(boolean isDown) {
        mPhotoRenderer.setEnabled(!isDown);
    }

    @Override
    protected Bitmap loadDataInBackgroundThread(Object requestData) {
        try {
            // Glide is asked for a 720 by 1280 target with no disk caching, and .get() blocks this
            // background thread until decoding finishes.
            return Glide.with(this).asBitmap()
                    .load(mImageEntity.getPath())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .submit(720, 1280)
                    .get();
        } catch (Exception e) {
            // Any load error is logged and null is returned, which sends onDataLoaded down its
            // failure path.
            LogUtil.e(getClass().getSimpleName(), e);
        }
        return null;
    }


    /**
     * Despite its name, the bitmap parameter is an ImageEntity, sent under KEY_IMAGE for
     * interceptBeforeSetContentView to read.
     */
    public static void start(Activity activity, ImageEntity bitmap) {
        Intent intent = new Intent(activity, FUEditActivity.class);
        intent.putExtra(KEY_IMAGE, bitmap);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
