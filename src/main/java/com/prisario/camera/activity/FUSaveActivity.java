/*
 * Shows a captured photo or video in an editing and saving screen and writes it out with the
 * selected effects applied. The launcher passes the media entity and the capture view's geometry
 * as intent extras. Those values size the GL surface according to the stored "resize" preference.
 * A background Glide load hands the bitmap to the preview renderer. Each rendered snapshot texture
 * is fed to the BaseTaken, which produces the saved file once the save button starts it. Render
 * work on FuDataHelper always uses channel 1, which is toggled in step with the surface and
 * lifecycle callbacks.
 */
package com.prisario.camera.activity;

import app.brightness.HdPreviewUtil;
import app.brightness.ScreenBrightnessHelper;
import app.camera.CameraPrefs;
import app.camera.taken.BaseTaken;
import app.camera.taken.TakeListener;
import app.beauty.FuDataHelper;
import app.render2.PreviewRenderer;
import app.style.StyleFactory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.prisario.adv.BannerAdsContainer;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.activity.camera.bottom.FilterBottomOverlay;
import com.prisario.camera.activity.camera.bottom.SaveBottomOverlay;
import com.prisario.camera.model.ui.CameraSurfaceView;
import com.prisario.camera.model.ui.CameraTopView;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.TouchStateImageView;
import com.prisario.gallery.activity.OldVideoPlayActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.ActivityThemeUtil;
import com.lb.library.FileNameUtil;
import com.lb.library.LogUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.progress.CommenProgressDialog;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.render.ConfigSnapshot;
import g4.f_2;
import input.FuRenderInput;

import gl.GlUtils;

import listener.GlRenderListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.event.FilterChangeEvent;

import db.Subscribe;

import photography.sweet.selfie.camera.R;

public class FUSaveActivity extends BaseActivity implements View.OnClickListener, TakeListener, TouchStateImageView.TouchStateListener, GlRenderListener {
    public static final String TAG = "FUSaveActivity";
    private static final String KEY_IMAGE = "KEY_IMAGE";
    private static final String KEY_TOP = "KEY_EXTRA_TOP";
    private static final String KEY_WIDTH = "KEY_EXTRA_WIDTH";
    private static final String KEY_HEIGHT = "KEY_EXTRA_HEIGHT";
    private ImageEntity mImageEntity;
    private ImageView mBitmapView;
    private ScreenBrightnessHelper mHDPreviewHelper;
    private BaseTaken mBaseTaken;
    private CameraSurfaceView mCameraSurfaceView;
    private CountDownLatch mCountDownLatch;
    private BottomOverlayManager mCameraBottomController;
    private TouchStateImageView touchStateImageView;
    private PreviewRenderer mPhotoRenderer;

    /**
     * Records the caller's surface top, width and height so bindView can place the preview where
     * the capture preview was. Call it only after the view is laid out, because before layout
     * these values are zero.
     */
    public static void start(Context context, ImageEntity imageEntity,
                             CameraSurfaceView cameraSurfaceView) {
        Intent intent = new Intent(context, FUSaveActivity.class);
        intent.putExtra(KEY_IMAGE, imageEntity);
        int top = cameraSurfaceView.getTop();
        int width = cameraSurfaceView.getWidth();
        int height = cameraSurfaceView.getHeight();

        intent.putExtra(KEY_TOP, top);
        intent.putExtra(KEY_WIDTH, width);
        intent.putExtra(KEY_HEIGHT, height);

        context.startActivity(intent);
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    /**
     * Runs with the bitmap from loadDataInBackgroundThread. A null bitmap leads to a toast if the
     * file still exists on disk. If the entity or its file is gone, the screen closes instead.
     */
    @Override
    protected void onDataLoaded(Object loadParam, Object data) {
        Bitmap bitmap = (Bitmap) data;
        if (bitmap != null) {
            mBitmapView.setImageBitmap(bitmap);
        } else {
            if (mImageEntity != null && FileNameUtil.exists(mImageEntity.getPath())) {
                ToastUtil.showText(this, "Photo load failed :" + mImageEntity.getPath());
            } else {
                finish();
            }
        }
    }

    @Override
    protected Bitmap loadDataInBackgroundThread(Object loadParam) {

        // Any Glide failure is logged and leaves bitmap null, so onDataLoaded takes its failure
        // branch.
        Bitmap bitmap = null;
        try {
            // Round the target size down to even numbers
            int targetWidth = (mImageEntity.getWidth() >> 1) << 1;
            int targetHeight = (mImageEntity.getHeight() >> 1) << 1;
            bitmap = Glide.with(this)
                  .asBitmap()
                  .load(mImageEntity.getPath())
                  .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                  .submit(targetWidth, targetHeight)
                    .get();
        } catch (Exception e) {
            LogUtil.error(getClass().getSimpleName(), e);
        }

        // The renderer only receives a bitmap that actually loaded, so a failed load leaves its
        // previous state unchanged.
        if (bitmap != null) {
            mPhotoRenderer.setBitmap(bitmap);
        }
        // Releases bindView's 200 ms wait early. If this runs before bindView has created the
        // latch, nothing is counted and that wait runs to its full timeout.
        if (mCountDownLatch != null && mCountDownLatch.getCount() > 0) {
            mCountDownLatch.countDown();
        }

        return bitmap;
    }


    @Override
    public void onSurfaceCreated() {
        FuDataHelper.getInstance().setImageMode(true);
        FuDataHelper.getInstance().startRender(1);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void onDrawFrameAfter() {

    }

    @Override
    public void onSurfaceDestroy() {
        FuDataHelper.getInstance().setImageMode(false);
        FuDataHelper.getInstance().stopRender(1);
        // Also stops the taker, so no recording keeps receiving frames after the surface is gone.
        mBaseTaken.stop();
    }

    @Override
    public void onRenderBefore(FuRenderInput fuFrameData) {
        FuDataHelper.getInstance().applyRenderConfig(fuFrameData);
    }

    /**
     * Forwards only snapshots with a positive texture id. Each one goes to the taker with identity
     * transform and texture matrices and the snapshot's own size.
     */
    @Override
    public void onRenderAfter(ConfigSnapshot snapshotData, f_2 frameData) {
        ConfigSnapshot.SnapshotParams snapshotParams = snapshotData.getParams();
        if (snapshotParams != null && snapshotParams.getTextureId() > 0) {
            mBaseTaken.dispatchFrame(snapshotParams.getTextureId(), GlUtils.IDENTITY_MATRIX, GlUtils.IDENTITY_MATRIX, snapshotParams.getWidth(), snapshotParams.getHeight());
        }
    }

    @Override
    public void onBitmapObtain(Bitmap bitmap) {

    }

    /**
     * Resets channel 1 before the activity closes. onDestroy does the same reset, which covers
     * exits that do not pass through finish.
     */
    @Override
    public void finish() {
        FuDataHelper.getInstance().prepareConfig(1);
        super.finish();
    }

    /**
     * Reads the entity before any view exists. The taker is created here because bindView passes
     * it to the save overlay. With no entity, this returns true, and neither the taker nor the
     * theme is set up.
     */
    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        mImageEntity = getIntent().getParcelableExtra(KEY_IMAGE);
        if (mImageEntity == null) {
            return true;
        }
        mBaseTaken = BaseTaken.createForEntity(mImageEntity, this);
        ActivityThemeUtil.apply(this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_save;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {

        CameraTopView cameraTopView = findViewById(R.id.save_top_view);
        cameraTopView.bindView(findViewById(R.id.camera_top_margin_view));

        // Selects the surface shape below. Cases 0, 1 and 3 are handled explicitly, and every
        // other value, including 2, falls to the square default.
        int cameraAspectRatio = CameraPrefs.getInstance().getInt("resize", 0);

        HdPreviewUtil.init(this);
        StatusBarUtil.setStatusBarMode(this, true);
        mHDPreviewHelper = new ScreenBrightnessHelper(this);
        mBitmapView = (ImageView) findViewById(R.id.bitmap_view);
        mCameraSurfaceView = findViewById(R.id.fu_save_gl_view);
        mCameraSurfaceView.setOnCameraGestureListener(new CameraSurfaceView.CameraGestureListener() {
            @Override
            public void requestCameraFocus(float x, float y) {
                mCameraBottomController.handleBackPress();
            }

            @Override
            public void requestCameraSwitch() {

            }

            @Override
            public void requestCameraZoom(float scaleFactor) {
            }

        });
        mPhotoRenderer = new PreviewRenderer(mCameraSurfaceView, this);
        FrameLayout bottomLayout = findViewById(R.id.fu_edit_bottom);
        mCameraBottomController = new BottomOverlayManager(this, bottomLayout, 6, new TakenButton(this));
        mCameraBottomController.notifyActivityCreated();
        mCameraBottomController.showSaveOverlay(false, mBaseTaken);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mCameraSurfaceView.getLayoutParams();
        // The default of 1 applies only when the screen was opened without start().
        layoutParams.topMargin = getIntent().getIntExtra(KEY_TOP, 1);
        int imageWidth = mImageEntity.getWidth();
        int imageHeight = mImageEntity.getHeight();
        switch (cameraAspectRatio) {
            case 0:
                // A portrait image reuses the caller's exact surface size.
                if (imageWidth < imageHeight) {
                    layoutParams.dimensionRatio = null;
                    layoutParams.width = getIntent().getIntExtra(KEY_WIDTH, 1);
                    layoutParams.height = getIntent().getIntExtra(KEY_HEIGHT, 1);
                } else {
                    int parentHeight = getIntent().getIntExtra(KEY_HEIGHT, 1);
                    layoutParams.dimensionRatio = null;
                    int parentWidth = getIntent().getIntExtra(KEY_WIDTH, 1);
                    layoutParams.width = parentWidth;
                    // Sets the height to width squared over the passed height, then centres the
                    // surface vertically. For example, a 1080 x 1440 surface gives 1080*1080/1440
                    // = 810 and a top margin of (1440 - 810) / 2 = 315.
                    layoutParams.height = parentWidth * parentWidth / parentHeight;
                    layoutParams.topMargin = (parentHeight - layoutParams.height) / 2;
                    HdPreviewUtil.setPreviewMode(this, true);
                }
                break;
            case 1:
                // Portrait images use "w,4:3" and landscape images use "w,3:4". The landscape case
                // also doubles the passed top margin.
                if (imageWidth < imageHeight) {
                    layoutParams.dimensionRatio = "w,4:3";
                } else {
                    layoutParams.dimensionRatio = "w,3:4";
                    layoutParams.topMargin *= 2;
                }
                HdPreviewUtil.setPreviewMode(this, true);
                break;
            case 3:
                // Width 0 lets the constraint ratio compute the width. The vertical anchors are
                // reset first so that each screen-ratio branch below attaches the view its own
                // way.
                layoutParams.dimensionRatio = "w,16:9";
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.width = 0;
                // The ratio is height over width, so the branches are checked from tallest screen
                // to least tall. For example, 2400 x 1080 gives about 2.22 and takes the first
                // branch, 2280 x 1080 gives about 2.11 and takes the ">= 2" branch, and 1920 x
                // 1080 gives about 1.78 and takes the last one.
                float screenRatio = App.screenHeight * 1f / App.screenWidth;
                if (screenRatio > (19.5f / 9)) {
                    // On the tallest screens, the top margin is the screen height minus the image
                    // height, the navigation bar and the bottom switch strip.
                    layoutParams.topMargin = App.screenHeight - imageHeight - ScreenUtil.getNavigationBarHeight(this) - getResources().getDimensionPixelSize(R.dimen.main_bottom_module_switch_height);
                    layoutParams.bottomMargin = 0;
                    HdPreviewUtil.setPreviewMode(this, true);
                } else if (screenRatio > 2.1296296f) {
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = ScreenUtil.getNavigationBarHeight(this);
                    HdPreviewUtil.setPreviewMode(this, true);
                } else if (screenRatio >= 2f) {
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                    layoutParams.topToBottom = R.id.camera_top_margin_view;
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = 0;
                    HdPreviewUtil.setPreviewMode(this, true);
                } else if (screenRatio > 1.8f) {
                    layoutParams.topMargin = (App.screenHeight - imageHeight);
                    layoutParams.bottomMargin = 0;
                } else {
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = 0;
                }
                break;
            default:
                layoutParams.dimensionRatio = "w,1:1";
                HdPreviewUtil.setPreviewMode(this, true);
                break;
        }
        mCameraSurfaceView.setLayoutParams(layoutParams);
        // The first argument is true for landscape images, so the overlay style follows both
        // orientation and the aspect preference.
        mCameraBottomController.applyTheme(StyleFactory.createDefaultStyle(imageHeight < imageWidth, cameraAspectRatio));

        // A video gets a play button. A photo gets the press-to-compare view, which is brought to
        // the front so it stays above the preview.
        if (!mImageEntity.isImage()) {
            View videoPlayView = findViewById(R.id.camera_video_play);
            videoPlayView.setVisibility(View.VISIBLE);
            videoPlayView.setOnClickListener(this);
        } else {
            touchStateImageView = findViewById(R.id.fu_save_compare);
            touchStateImageView.bringToFront();
            touchStateImageView.setOnTouchStateChangedListener(this);
        }

        // Starts the background load before the wait below, so the bitmap can reach the renderer
        // while this method blocks for at most 200 ms.
        loadData();

        FuDataHelper.getInstance().setSurfaceView(1, mCameraSurfaceView);
        try {
            // Give the background load a short head start before continuing
            mCountDownLatch = new CountDownLatch(1);
            mCountDownLatch.await(200, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }

        BannerAdsContainer banner = findViewById(R.id.banner_ads);
        // Sends the banner's current height to the overlays registered as 6 and 3 on every layout
        // pass. The casts require those ids to hold SaveBottomOverlay and FilterBottomOverlay.
        banner.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                int height = banner.getHeight();
                ((SaveBottomOverlay) mCameraBottomController.findOverlay(6))
                        .onBannerAdsLayoutChanged(height);
                ((FilterBottomOverlay) mCameraBottomController.findOverlay(3))
                        .onBannerAdsLayoutChanged(height);
            }
        });
    }

    @Subscribe
    public void onFuFilterChanged(FilterChangeEvent event) {
        if (touchStateImageView != null) {
            if (event.getFilterItem().isOrigin()) {
                touchStateImageView.setVisibility(View.GONE);
            } else {
                touchStateImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTakeProgress(BaseTaken baseTaken, long progress) {

    }

    @Override
    public void onTakeStarted(BaseTaken baseTaken) {
        // The progress dialog stays up until onTakeEnded dismisses all dialogs.
        CommenProgressDialog.showProgressDialog(this, getString(com.prisario.ffmpegtrimlib.R.string.common_waiting));
    }

    @Override
    public void onTakeEnded(BaseTaken baseTaken) {
        CommenBaseDialog.dismissAll();
        // A result counts as success only if the taker produced an entity. On failure, the screen
        // stays open so the user can try again.
        if (baseTaken.hasEntity()) {
            ToastUtil.show(this,
                  baseTaken.isPhoto() ? R.string.save_photo_success : R.string.save_video_success);
            // Marks the brightness helper to ignore its next event before leaving. The back path
            // does the same.
            mHDPreviewHelper.setIgnoreNext(true);
            finish();
        } else {
            ToastUtil.show(this, R.string.save_error_message);
        }

    }

    @Override
    public void onBackPressed() {
        // An open overlay consumes the back press first. The activity closes only when no overlay
        // handled it.
        if (mCameraBottomController.handleBackPress()) {
            return;
        }
        mHDPreviewHelper.setIgnoreNext(true);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SaveBottomOverlay saveView = (SaveBottomOverlay) mCameraBottomController.findOverlay(6);
        // Only a cancelled result with no data is reported to the save overlay.
        if (resultCode == RESULT_CANCELED && data == null) {
            saveView.isActivityResult(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fu_edit_back) {
            onBackPressed();
        } else if (v.getId() == R.id.fu_edit_save) {
            // Starting the taker leads to the onTakeStarted and onTakeEnded callbacks above.
            mBaseTaken.start();
        } else if (v.getId() == R.id.fu_save_gl_view) {
            mCameraBottomController.handleBackPress();
        } else if (v.getId() == R.id.camera_video_play) {
            OldVideoPlayActivity.openVideo(this, mImageEntity);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHDPreviewHelper.setKeepBright(true);
        if (mPhotoRenderer != null) {
            mPhotoRenderer.resumeRendering();
        }
        FuDataHelper.getInstance().resumeProcessing(1);
        StatusBarUtil.setStatusBarMode(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        mHDPreviewHelper.setKeepBright(false);
        if (mPhotoRenderer != null) {
            mPhotoRenderer.pauseRendering();
        }
        FuDataHelper.getInstance().pauseProcessing(1);
    }


    @Override
    protected void onDestroy() {
        if (mCameraBottomController != null) {
            mCameraBottomController.notifyActivityDestroyed();
        }
        if (mPhotoRenderer != null) {
            mPhotoRenderer.releaseResources2();
        }
        FuDataHelper.getInstance().prepareConfig(1);
        super.onDestroy();
    }

    @Override
    public void onTouchStateChanged(boolean press) {
        mPhotoRenderer.setEnabled(!press);
    }
}
