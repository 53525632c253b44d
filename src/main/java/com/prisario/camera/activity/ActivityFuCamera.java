/*
 * Runs the live camera screen: a Camera1Renderer feeds frames into a CameraRenderer, and the inner
 * CameraRecordHelper applies the effect settings from FuDataHelper before each render. After each
 * render it hands the resulting texture to the current BaseTaken. A shutter press goes through
 * startTaken, which checks permissions, a countdown and a front-camera screen flash before
 * startTakeCallback starts capturing. The shared TakeListener then updates the shutter state and
 * the bottom overlay, and opens FUSaveActivity for single shots when auto save is off. mBaseTaken,
 * mTakenEnable and isTakeCallbackHandler are shared between the click, render and lifecycle paths.
 */
package com.prisario.camera.activity;

import app.camera.mode.PermissionNames;
import analytics.AnalyticsManager;
import app.beauty.FuDataHelper;
import app.brightness.HdPreviewUtil;
import app.brightness.ScreenBrightnessHelper;
import app.camera.AdManager;
import app.camera.CameraPrefs;
import app.camera.ImageLoadUtils;
import db.Subscribe;
import app.camera2.Camera1Renderer;
import device.CameraRenderer;
import app.camera2.CameraStateListener;
import app.camera2.FocusListener;
import app.camera2.OrientationListener;
import app.camera2.PhotoCallback;
import app.permission.request.DialogPermissionRequester;
import event.GalleryChangedEvent;
import event.ImageChangeEvent;
import executor.BackgroundExecutor;
import face.FaceTrackingManager;
import filter.MusicFilterBean;
import gallery.database.MediaDatabase;
import gallery.database.SourceSyncManager;
import gl.GlUtils;
import enums.CameraFacing;
import lens.RenderMode;
import listener.GlRenderListener;
import sticker.StickerHelper;
import lifecycle.LocationHelper;
import d8.MediaQueryHelper;
import app.media.MusicPlayerController;
import permission.PermissionHelper;
import app.render.ConfigSnapshot;
import g4.f_2;
import input.FuRenderInput;
import render.RenderConfig;
import resources.DrawableLoader;
import app.event.StickerChangedEvent;
import storage.FileStorage;
import app.style.OverlayStyle;
import app.style.StyleFactory;
import app.style.TagExplainer;
import app.camera.taken.BaseTaken;
import app.camera.taken.GlFrameReader;
import app.camera.taken.TakeListener;
import app.camera.taken.VideoRecorder;
import theme.ThemeChangedEvent;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;

import com.hjq.permissions.permission.base.IPermission;
import com.prisario.base.popup.BasePopup;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.activity.camera.bottom.OverlayChangeListener;
import com.prisario.camera.activity.camera.overlay.ExposureCompensationSeekView;
import com.prisario.camera.activity.camera.overlay.FlashAnimationView;
import com.prisario.camera.activity.camera.overlay.FloatingTakenButton;
import com.prisario.camera.activity.camera.popup.PopupCameraMore;
import com.prisario.camera.activity.camera.popup.PopupCameraResize;
import com.prisario.camera.model.setting.SettingChangedValues;
import com.prisario.camera.model.ui.AutoDismissTextView;
import com.prisario.camera.model.ui.CameraFocusView;
import com.prisario.camera.model.ui.CameraSurfaceView;
import com.prisario.camera.model.ui.CameraTopView;
import com.prisario.camera.model.ui.CountDownView;
import com.prisario.camera.model.ui.SwitchImageButton;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.rotate.RotationManager;
import com.prisario.camera.model.ui.scroll.AutoCenterLayout;
import com.prisario.camera.model.ui.scroll.OnCenterIndexChangedListener;
import com.prisario.camera.view.GalleryView;
import com.prisario.camera.watermarks.WaterMarkLayout;
import com.prisario.face.entity.StickerItem;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.update.UpdateManager;
import com.lb.library.ActivityThemeUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.ClickUtil;
import com.lb.library.DebugConfig;
import com.lb.library.DensityUtil;
import com.lb.library.LayoutUtil;
import com.lb.library.MemoryDataCache;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;
import com.lb.library.ViewUtil;

import photography.sweet.selfie.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for gestures, focus results, clicks, orientation, switch-button
 * index changes, tag styling, camera state and bottom overlay changes, so each callback below
 * works directly on the shared fields.
 */
public class ActivityFuCamera extends BaseActivity implements
        CameraSurfaceView.CameraGestureListener, FocusListener, View.OnClickListener, OrientationListener.OrientationCallback, SwitchImageButton.OnImageIndexChangedListener, TagExplainer,
        CameraStateListener, OverlayChangeListener {

    /**
     * Intent extra that carries one of the START_FOR_* values; interceptBeforeSetContentView reads
     * it once and then removes it from the intent, so any later read of the same intent sees the
     * default 0.
     */
    public static final String KEY_START_FOR = "KEY_START_FOR";
    /**
     * Key under which the three-argument open stores its extra value in MemoryDataCache instead of
     * the intent.
     */
    public static final String KEY_START_FOR_EFFECT = "KEY_START_FOR_EFFECT";
    public static final String IS_FIRST_ENTER_KEY = "IS_FIRST_ENTER_KEY";
    /**
     * Request code that onActivityResult matches to read the SETTING_CHANGED_VALUES parcelable
     * from the returned data.
     */
    public static final int REQUEST_SETTING = 3;

    /**
     * Default when the extra is absent; bindView sends this and any value it does not list to the
     * main overlay.
     */
    public static final int START_FOR_NONE = 0;
    // 贴纸
    public static final int START_FOR_STICKER = 3;
    // AR MESH效果
    public static final int START_FOR_AR_MESH = 4;
    /**
     * Opens the filter overlay on its "background" group.
     */
    public static final int START_FOR_BACKGROUND = 6;
    // 手势
    public static final int START_FOR_GESTURE = 7;
    // 脸型
    public static final int START_FOR_FACE_WRAP = 8;
    // 水印
    public static final int START_FOR_WATERMARK = 9;
    // 美颜
    public static final int START_FOR_BEAUTY = 10;
    // 滤镜
    public static final int START_FOR_FILTER = 11;
    // 美妆
    public static final int START_FOR_MAKEUP = 12;
    // 风格
    public static final int START_FOR_STYLE = 13;
    // 视频
    public static final int START_FOR_VIDEO = 14;
    // 自定义
    public static final int START_FOR_CUSTOM = 15;
    /**
     * Shares the beauty overlay with START_FOR_BEAUTY and START_FOR_MAKEUP; bindView passes the
     * value itself to showBeautyOverlay.
     */
    public static final int START_FOR_RETOUCH = 16;

    /**
     * Cleared by the music player's pause listener and read by mMusicRunnable on the main handler;
     * volatile makes the write visible across threads.
     */
    private volatile boolean isMusicPlaying = false;

    /**
     * Shows a still, blurred frame grabbed from the renderer while the surface view is hidden for
     * a camera switch or a ratio change.
     */
    private ImageView mBlurImageView;
    /**
     * Full-screen front "flash" view; startTaken shows it together with full screen brightness,
     * and onTakeEnded and onResume hide it again.
     */
    private View mFlashView;
    private CameraTopView mTopLayout;
    private SwitchImageButton mTorchButton;
    private SwitchImageButton mResizeButton;
    private AutoDismissTextView mDescriptionView;
    private View mGridLineView;
    private TakenButton mTakePicBtn;
    private FloatingTakenButton mFloatingTakenButton;
    private FlashAnimationView mFlashAnimationView;
    private CameraFocusView mCameraFocusView;
    private ExposureCompensationSeekView mCompensationSeekView;
    private WaterMarkLayout waterMarkLayout;
    private TextView mContinuousShootingCloseBtn;

    /**
     * Orientation source: its value is stamped on every capture and forwarded to the renderer, and
     * its isDark result decides the automatic front screen flash.
     */
    private OrientationListener mCameraSensorHelper;
    private CameraRenderer mCameraRenderer;
    private CameraSurfaceView mCameraSurfaceView;
    /**
     * Current capture job, a photo or video taker. It is replaced on a mode switch and when the
     * continuous-shooting preference is dropped, and it is read from the render callback on every
     * frame.
     */
    private BaseTaken mBaseTaken;
    private Camera1Renderer mCustomCamera;
    /**
     * Screen brightness controller: it is kept bright while resumed, set to full for the front
     * screen flash and reset after the shot.
     */
    private ScreenBrightnessHelper mHDPreviewHelper;
    private GalleryView cameraGallery;
    private CountDownView mCountDownView;
    /**
     * Controls which bottom panel is shown; it is created late in bindView, so code that can run
     * earlier checks it for null.
     */
    private BottomOverlayManager mCameraBottomController;
    private AutoCenterLayout mVideoDurationLayout;
    private MusicPlayerController mediaPlayerHelper;
    /**
     * One of the START_FOR_* values, read from the intent before the layout exists and used once
     * in bindView to pick the first bottom panel.
     */
    private int mStartFor;
    private MusicFilterBean musicFilterBean;
    /**
     * Reposts itself every 50 ms for as long as isMusicPlaying stays true; the first run after the
     * flag is cleared ends the loop.
     */
    private final Runnable mMusicRunnable = new Runnable() {
        @Override
        public void run() {
            if (isMusicPlaying) {
                FuDataHelper.getInstance().getEffectManager();
                mMainHandler.postDelayed(this, 50);
            }
        }
    };
    /**
     * Returns false before the view is bound and while the preview is faded out (alpha set to 0)
     * for a camera switch or ratio change, until it is back at full opacity.
     */
    public boolean isSurfaceViewPrepared() {
        return mCameraSurfaceView != null && mCameraSurfaceView.getAlpha() == 1;
    }

    /**
     * Retries every 300 ms until the preview is fully shown, then applies the stored ratio with
     * animation; onFuStickerChanged posts it when a sticker asks for a ratio while the preview is
     * hidden.
     */
    private final Runnable mChangePreviewRatioTask = new Runnable() {
        @Override
        public void run() {
            if (isSurfaceViewPrepared()) {
                // Reads the preference instead of a captured value, so the most recently stored
                // ratio wins if several sticker events arrived while it was waiting.
                int mode = CameraPrefs.getInstance().getInt("resize", 0);
                onResizeSelected(mode, true);
            } else {
                mMainHandler.postDelayed(this, 300);
            }
        }
    };
    /**
     * Main-looper handler for every delayed task in this class; onDestroy removes all of its
     * callbacks first.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by setupFlash from the "torch" or "flash" preference. In startTaken, value 1 (without a
     * usable hardware flash) or value 0 (when dark) triggers the front screen flash. The torch
     * button shows index 1 only when the value is 1.
     */
    private int flashIndex;
    /**
     * GL listener passed to the CameraRenderer; it also serves one-frame snapshot requests for the
     * blurred placeholder.
     */
    private CameraRecordHelper mCameraRecordHelper;
    /**
     * Shared by every BaseTaken created here. Shutter state 0 is the idle state: onClick starts a
     * capture from it and stops one from any other state, and requestCameraSwitch only works in
     * it.
     */
    private final TakeListener mOnTakeStateListener = new TakeListener() {

        @Override
        public void onTakeStarted(BaseTaken baseTaken) {
            if (baseTaken.isPhoto()) {
                if (baseTaken.isContinuous()) {
                    mCameraBottomController.showContinuousShootOverlay();
                    // State 1 during a burst makes the next shutter click call stopTaken to end
                    // it.
                    mTakePicBtn.setState(1);
                } else {
                    mTakePicBtn.setState(0);
                    mFlashAnimationView.startAnimation();
                }
            } else {
                // State 2 while recording, so the next click stops the video.
                mTakePicBtn.setState(2);
                mCameraBottomController.showRecordOverlay(true);
                // Clears the progress bar to 0 ms and a 0 fraction before the first progress
                // callback arrives.
                mCameraBottomController.updateRecordProgress(0, 0);
            }
        }

        @Override
        public void onTakeEnded(BaseTaken baseTaken) {
            // The screen flash is turned on only for front-camera shots in startTaken; here it is
            // undone and the brightness restored.
            if (mFlashView.getVisibility() == View.VISIBLE) {
                mFlashView.setVisibility(View.GONE);
                mHDPreviewHelper.resetBrightness();
            }
            mTakePicBtn.setState(0);
            mCameraBottomController.popToRoot();
            // Only a single shot that produced a result goes to the save screen; burst results do
            // not.
            if (baseTaken.hasEntity()) {
                if (!baseTaken.isContinuous()) {
                    // mTakenEnable takes the auto_save value. When auto save is off it becomes
                    // false and stays false until onResume sets it again, so startTaken refuses
                    // new shots while FUSaveActivity is open.
                    mTakenEnable = CameraPrefs.getInstance().getBoolean("auto_save", false);
                    if (!mTakenEnable) {
                        mHDPreviewHelper.setSkipNext(true);
                        FUSaveActivity.start(ActivityFuCamera.this, baseTaken.getEntity(), mCameraSurfaceView);
                    }
                }
            }
            // Reset after the UI is updated so the same BaseTaken object can be started again.
            baseTaken.reset();
        }

        @Override
        public void onTakeProgress(BaseTaken baseTaken, long millisDuration) {
            // Bursts report a shot count; any other progress is cast to VideoRecorder, so a
            // non-continuous taker of another type would throw ClassCastException here.
            if (baseTaken.isContinuous()) {
                mCameraBottomController.updateContinuousShootCount(baseTaken, millisDuration);
            } else {
                VideoRecorder videoRecorder = (VideoRecorder) baseTaken;
                // Fraction of the maximum length, e.g. 15000 ms recorded against a 60000 ms limit
                // gives 0.25.
                float progress = millisDuration / (float) videoRecorder.getMaxDurationMs();
                mCameraBottomController.updateRecordProgress(millisDuration, progress);
            }
        }

        @Override
        public void onBitmapObtain(Bitmap bitmap) {
        }
    };

    /**
     * Maps the "timer" preference to a delay: 1 gives 3000 ms, 2 gives 5000 ms and 3 gives 10000
     * ms. 0 or any other value gives 0, and startTaken then skips the countdown overlay.
     */
    private int getCountDownTime() {
        int value = CameraPrefs.getInstance().getInt("timer", 0);
        if (value == 3) {
            return 10 * 1000;
        } else if (value == 2) {
            return 5 * 1000;
        } else if (value == 1) {
            return 3 * 1000;
        } else {
            return 0;
        }
    }
    /**
     * Last step of a shot: stamps the mirror flag for the front camera, location and address,
     * orientation and the watermark bitmap, then starts the capture and clears the guard so the
     * next startTaken can pass.
     */
    private final Runnable startTakeCallback = new Runnable() {
        @Override
        public void run() {
            if (DebugConfig.DEBUG) Log.e("CameraTake", "startTaken :333");
            mBaseTaken.setMirror(mCustomCamera.isFrontCamera());
            mBaseTaken.setLocation(LocationHelper.getInstance().getLocation(), LocationHelper.getInstance().getAddress());
            mBaseTaken.setOrientation(mCameraSensorHelper.getOrientation());
            mBaseTaken.setThumbnail(waterMarkLayout.getBitmap());
            mBaseTaken.start();
            isTakeCallbackHandler = false;
        }
    };
    /**
     * Must be true for startTaken to shoot: set in onResume and overwritten with auto_save after
     * each single shot.
     */
    private boolean mTakenEnable;
    /**
     * True from the moment startTaken passes its guard until startTakeCallback runs or stopTaken
     * is called; it blocks a second start during a countdown or the 500 ms flash delay.
     */
    private boolean isTakeCallbackHandler;
    /**
     * elapsedRealtime of the last accepted shutter click; a click within 500 ms of it is ignored.
     */
    private long recordVideoTime;

    /**
     * Shows the newest saved image on the gallery button. It needs storage access or a partial
     * media selection, and returns silently without either.
     */
    private void loadGalleryImage() {
        if (!PermissionHelper.hasPermissions(this, STORAGE_PERMISSIONS) && !hasSelectedPermission()) {
            return;
        }
        ActivityFuCamera activity = this;
        // The database query runs off the UI thread; the result is posted back, and the field is
        // read again there and null-checked before loading.
        BackgroundExecutor.getInstance().execute(() -> {
            int bucketId = MediaQueryHelper.getBucketId(FileStorage.getSavePath());
            MediaDatabase mediaDatabase = MediaDatabase.getInstance();
            String latestPathInBucket = mediaDatabase.getLatestPathInBucket(bucketId);
            activity.runOnUiThread(() -> {
                GalleryView cameraGallery = activity.cameraGallery;
                if (cameraGallery != null) {
                    ImageLoadUtils.loadImage(cameraGallery, latestPathInBucket);
                }
            });
        });
    }

    /**
     * Always records that the camera may open, but starts the preview only if the activity is
     * already resumed.
     */
    private void onCameraPermissionReady() {
        mCustomCamera.setOpenRequested(true);
        if (mResumed) {
            mCameraRenderer.startPreview();
        }
    }

    /**
     * Applies the style returned by setSurfaceViewSize after each ratio change to the top bar, the
     * bottom panel, tagged views and the preview brightness.
     */
    private void onThemeChanged(OverlayStyle overlayStyle) {
        ActivityFuCamera activity = this;
        // Posted to the top bar so its measured height is available. In fullscreen the burst close
        // button sits below the bar, e.g. a 120 px bar plus 16 dp (48 px at density 3) gives a 168
        // px top margin.
        mTopLayout.post(() -> {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.mContinuousShootingCloseBtn.getLayoutParams();
            int margin = DensityUtil.dpToPx(activity, 16);
            if (!overlayStyle.isFullscreen()) {
                params.topMargin = margin;
            } else {
                params.topMargin = activity.mTopLayout.getHeight() + margin;
            }
            activity.mContinuousShootingCloseBtn.setLayoutParams(params);
        });
        // Passes this activity as the TagExplainer, whose explainTag below restyles each tagged
        // view for the new style.
        StyleFactory.explainTags(mContentView, overlayStyle, this);
        BottomOverlayManager bottomOverlayManager = mCameraBottomController;
        // Null-checked because bindView calls onResizeSelected before the bottom controller is
        // created.
        if (bottomOverlayManager != null)
            bottomOverlayManager.applyTheme(overlayStyle);
        // A compact style gets the drawable background for the top bar; otherwise the bar is made
        // transparent with color 0.
        if (overlayStyle.isCompact()) {
            mTopLayout.setBackgroundResource(R.drawable.camera_top_layout_bg);
        } else {
            mTopLayout.setBackgroundColor(0);
        }
        HdPreviewUtil.applyStyle(this, overlayStyle.isVisible());
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    /**
     * Runs before the layout is set: it registers the renderer, keeps the screen on and takes the
     * start mode out of the intent.
     */
    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        FuDataHelper.getInstance().registerRender();
        HdPreviewUtil.init(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivityThemeUtil.apply(this);
        Intent intent = getIntent();
        mStartFor = intent.getIntExtra(KEY_START_FOR, 0);
        intent.removeExtra(KEY_START_FOR);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected void bindView(View mRootView, Bundle savedInstanceState) {
        boolean isEnter = CameraPrefs.getInstance().isEnterCameraKey();
        // The privacy dialog and update check run only on a fresh start, not when the activity is
        // recreated with saved state.
        if (isEnter && savedInstanceState == null) {
            AdManager.showPrivacyDialog(this);
            UpdateManager.getInstance().checkUpdateInMainActivity(this, savedInstanceState);
        }
        // Order matters in this method. mBaseTaken must exist before
        // onContinuousShootingPreferenceChanged, which does nothing while it is null. The resize
        // button must be found before onResizeSelected. waterMarkLayout is assigned later than the
        // layout listener that uses it, which works only because that listener fires at layout
        // time.
        mCustomCamera = new Camera1Renderer();
        mCustomCamera.setCameraListener(this);
        mCameraSensorHelper = new OrientationListener(this);
        mCameraSensorHelper.setOrientationCallback(this);
        mCameraRecordHelper = new CameraRecordHelper();
        // The screen starts in photo mode.
        mBaseTaken = BaseTaken.createForMode(true, mOnTakeStateListener);
        mHDPreviewHelper = new ScreenBrightnessHelper(this);

        View bottomLayout = findViewById(R.id.space_view);
        ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
        // Bottom spacer height is 204 dp plus the navigation bar, e.g. 561 px plus 126 px at
        // density 2.75.
        params.height = DensityUtil.dpToPx(this, 204) + ScreenUtil.getNavigationBarHeight(this);
        bottomLayout.setLayoutParams(params);

        mBlurImageView = findViewById(R.id.blur_image_view);
        mFlashView = findViewById(R.id.front_flash_view);
        mTopLayout = findViewById(R.id.camera_top_view);
        mTopLayout.bindView(findViewById(R.id.camera_top_margin_view));
        findViewById(R.id.camera_home).setOnClickListener(this);
        findViewById(R.id.camera_switch).setOnClickListener(this);
        findViewById(R.id.camera_more).setOnClickListener(this);
        cameraGallery = findViewById(R.id.camera_gallery);
        loadGalleryImage();
        cameraGallery.setOnClickListener(this);
        mContinuousShootingCloseBtn = findViewById(R.id.continuous_shooting_close_btn);
        mContinuousShootingCloseBtn.setOnClickListener(this);
        // Only shows or hides the burst close button for the stored preference; the capture object
        // is left as created.
        onContinuousShootingPreferenceChanged(false);

        mCameraSurfaceView = findViewById(R.id.fu_base_gl_surface);
        mCameraSurfaceView.setOnCameraGestureListener(this);
        mCameraSurfaceView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Keeps the watermark layer the same size as the preview after every layout pass.
                waterMarkLayout.setLayoutParams(mCameraSurfaceView.getWidth(), mCameraSurfaceView.getHeight());
            }
        });

        mVideoDurationLayout = findViewById(R.id.camera_video_duration_layout);

        mCountDownView = findViewById(R.id.camera_count_down);

        mTorchButton = findViewById(R.id.camera_torch);
        mTorchButton.setOnImageIndexChangedListener(this);
        mResizeButton = findViewById(R.id.camera_resize);
        // The "resize" preference index doubles as the resize button's drawable index.
        int mode = CameraPrefs.getInstance().getInt("resize", 0);
        mResizeButton.setDrawableIndex(mode, false);
        mResizeButton.setOnClickListener(this);
        onResizeSelected(mode, false);

        mGridLineView = findViewById(R.id.fu_base_grid_line);
        mDescriptionView = findViewById(R.id.fu_base_description);
        mTakePicBtn = findViewById(R.id.fu_base_take_pic);
        mTakePicBtn.setOnClickListener(this);
        mFloatingTakenButton = findViewById(R.id.floating_shutter_button);
        mFloatingTakenButton.bindTakeButton(mTakePicBtn);
        mFlashAnimationView = findViewById(R.id.flash_anim_view);
        mCameraFocusView = findViewById(R.id.photograph_focus);
        mCompensationSeekView = findViewById(R.id.exposure_compensation_seek);
        mCompensationSeekView.setCameraFocusView(mCameraFocusView);
        int checkIndex = CameraPrefs.getInstance().getInt("shooting_duration_1", 0);
        // The preference counts from the opposite end of the strip: with 4 children, a stored 0
        // selects child 3. The listener below inverts the index the same way when saving.
        mVideoDurationLayout.setCurrentItem(mVideoDurationLayout.getChildCount() - 1 - checkIndex);
        mVideoDurationLayout.setOnCenterIndexChangedListener(new OnCenterIndexChangedListener() {
            @Override
            public void onCenterIndexChanged(int newIndex, boolean inLoop) {
                CameraPrefs.getInstance().putInt("shooting_duration_1", mVideoDurationLayout.getChildCount() - 1 - newIndex);
                View updateChild;
                int childCount = mVideoDurationLayout.getChildCount();
                // The tag holds the highlighted flag that explainTag stores; it counts as false
                // until a style has been applied.
                boolean isHighlighted = mVideoDurationLayout.getTag() != null ? (boolean) mVideoDurationLayout.getTag() : false;
                for (int i = 0; i < childCount; i++) {
                    updateChild = mVideoDurationLayout.getChildAt(i);
                    TextView child = (TextView) updateChild;
                    // The selected child, or every child when the style is not highlighted, gets
                    // no shadow; the others get a 1 px shadow.
                    if (child.isSelected() || !isHighlighted) {
                        child.setShadowLayer(0, 0, 0, 0);
                    } else {
                        child.setShadowLayer(1, 0, 0, 0x90000000);
                    }
                }
                // Re-reads the flash state after the duration changes.
                setupFlash(false);
            }
        });
        waterMarkLayout = findViewById(R.id.water_mark_layout);
        mTakePicBtn.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The duration strip is shown only when the shutter's width is within 2 px of the
                // floating ring size, e.g. 180 against 179 shows it and 180 against 150 hides it.
                // Either width being 0 means the view is not yet measured, and nothing changes.
                int ringWidth = mFloatingTakenButton.getCircleSize();
                int progressWidth = v.getWidth();
                if (ringWidth == 0 || progressWidth == 0) {
                    return;
                }
                if (Math.abs(ringWidth - progressWidth) < 2) {
                    mVideoDurationLayout.setAlpha(1.0f);
                } else {
                    mVideoDurationLayout.setAlpha(0.0f);
                }
            }
        });
        FrameLayout bottomLayoutView = findViewById(R.id.fu_base_bottom);
        mCameraBottomController = new BottomOverlayManager(this, bottomLayoutView, 0, mTakePicBtn);
        mCameraBottomController.notifyActivityCreated();
        mCameraBottomController.setOverlayChangeListener(this);

        RenderConfig config = new RenderConfig();
        config.setFacing(CameraFacing.CAMERA_FRONT);
        config.setMode(RenderMode.CUSTOM);
        // The renderer asks this factory for its camera; the Camera1Renderer gets the frame
        // callback first, so its frames flow into CameraRenderer.
        config.cameraFactory = callback -> {
            mCustomCamera.setFrameCallback(callback);
            return mCustomCamera;
        };
        mCameraRenderer = new CameraRenderer(mCameraSurfaceView, config, mCameraRecordHelper);
        ActivityFuCamera activity = this;
        // Without camera permission a dialog asks for it; any denial finishes the activity, since
        // the screen cannot work without the camera.
        if (PermissionHelper.hasPermission(this, PermissionNames.getCameraPermission())) {
            onCameraPermissionReady();
        } else {
            PermissionHelper.with(this)
                    .permission(PermissionNames.getCameraPermission())
                    .requester(new DialogPermissionRequester(3))
                    .request((granted, denied) -> {
                        if (denied.isEmpty()) {
                            activity.onCameraPermissionReady();
                        } else {
                            activity.finish();
                        }
                    });
        }
        // The start mode picks the first bottom panel; for sticker, mesh, background, gesture,
        // custom and face-wrap modes this is the filter panel opened on the matching group name.
        if (mStartFor == ActivityFuCamera.START_FOR_BEAUTY || mStartFor == ActivityFuCamera.START_FOR_MAKEUP || mStartFor == ActivityFuCamera.START_FOR_RETOUCH) {
            mCameraBottomController.showBeautyOverlay(mStartFor, false);
        } else if (mStartFor == ActivityFuCamera.START_FOR_FILTER) {
            mCameraBottomController.showStyleOverlay(false);
        } else if (mStartFor == ActivityFuCamera.START_FOR_STICKER) {
            mCameraBottomController.showFilterOverlay("sticker", false);
        } else if (mStartFor == ActivityFuCamera.START_FOR_AR_MESH) {
            mCameraBottomController.showFilterOverlay("mesh", false);
        } else if (mStartFor == ActivityFuCamera.START_FOR_BACKGROUND) {
            mCameraBottomController.showFilterOverlay("background", false);
        } else if (mStartFor == ActivityFuCamera.START_FOR_GESTURE) {
            mCameraBottomController.showFilterOverlay("gesture", false);
        } else if (mStartFor == ActivityFuCamera.START_FOR_CUSTOM) {
            mCameraBottomController.showFilterOverlay("custom", false);
        } else if (mStartFor == ActivityFuCamera.START_FOR_FACE_WRAP) {
            mCameraBottomController.showFilterOverlay("facewrap", false);
        } else if (mStartFor == ActivityFuCamera.START_FOR_WATERMARK) {
            mCameraBottomController.showOverlayType10(false);
        } else if (mStartFor == ActivityFuCamera.START_FOR_STYLE) {
            mCameraBottomController.showOverlayType11(false);
        } else if (mStartFor == ActivityFuCamera.START_FOR_VIDEO) {
            // Video entry uses the main panel, switched to record mode.
            mCameraBottomController.showMainOverlay(false);
            mCameraBottomController.getMainOverlay().setRecordModel(true);
        } else {
            mCameraBottomController.showMainOverlay(false);
        }

        FaceTrackingManager.getInstance().init(getApplicationContext());
        FuDataHelper.getInstance().setSurfaceView(0, mCameraSurfaceView);
        // Pausing the player clears isMusicPlaying, which ends the mMusicRunnable loop.
        mediaPlayerHelper = new MusicPlayerController(this, new MusicPlayerController.PauseListener() {
            @Override
            public void onPause() {
                isMusicPlaying = false;
            }
        });
    }

    public BottomOverlayManager getCameraBottomController() {
        return mCameraBottomController;
    }

    public WaterMarkLayout getWaterMarkLayout() {
        return waterMarkLayout;
    }

    public Camera1Renderer getCustomCamera() {
        return mCustomCamera;
    }

    public CameraRenderer getCameraRenderer() {
        return mCameraRenderer;
    }

    public OrientationListener getCameraSensorHelper() {
        return mCameraSensorHelper;
    }

    public CameraSurfaceView getCameraSurfaceView() {
        return mCameraSurfaceView;
    }

    @Override
    public void onCameraOpened() {
        ActivityFuCamera activity = this;
        // Moves to the UI thread before setupFlash, which reads preferences and updates the
        // orientation helper.
        activity.runOnUiThread(() -> {
            setupFlash(false);
        });
    }

    @Override
    public void onCameraFocus(boolean isTrackingFocus, boolean isTracking) {
        // Each focus result resets face tracking first.
        FaceTrackingManager.getInstance().reset();
        if (mBaseTaken.isPhoto()) {
            // Focus-to-shoot: in photo mode, with "focus_shoot" on, no "more" popup showing and no
            // tracking in progress, a shot starts 300 ms later. startTaken still applies all of
            // its permission and state guards.
            if (CameraPrefs.getInstance().getBoolean("focus_shoot", false) && PopupCameraMore.getShowingPopup() == null) {
                if (!isTracking) {
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startTaken();
                        }
                    }, 300);
                }
            }
        }
    }

    @Override
    public void onCameraChanged(CameraFacing type, int cameraId) {
        ActivityFuCamera activity = this;
        activity.runOnUiThread(() -> {
            // A camera change puts the exposure slider back to its middle value, 0.5.
            mCompensationSeekView.setExposureCompensation(0.5f);
        });
    }

    @Override
    public void requestCameraFocus(float x, float y) {
        // Taps do nothing while bottom overlay type 6 is shown.
        if (mCameraBottomController.getCurrentOverlayType() == 6) {
            return;
        }
        // If the bottom panel consumes the tap as a back action, for example by closing a
        // sub-panel, no focus happens.
        if (!mCameraBottomController.handleBackPress()) {
            int viewWidth = mCameraSurfaceView.getWidth();
            int viewHeight = mCameraSurfaceView.getHeight();
            int focusWidth = mCameraFocusView.getFocusWidth();
            // The tap point, view size and focus ring width are passed so the camera can map the
            // tap to a focus area; the ring and the exposure slider then appear at the tap, with
            // the slider reset to 0.5.
            mCustomCamera.focusOnPoint(x, y, viewWidth, viewHeight, focusWidth, false, this);
            mCameraFocusView.showCameraFocus(x, y);
            mCompensationSeekView.show();
            mCompensationSeekView.setExposureCompensation(0.5f);
        }
    }

    @Override
    public void requestCameraZoom(float scale) {
        // Pinch zoom is ignored when the camera reports no zoom support.
        if (mCustomCamera.isZoomSupported()) {
            mCustomCamera.setZoom(scale);
        }
    }

    @Override
    public void requestCameraSwitch() {
        // The camera switch is refused unless the shutter is idle, so it cannot interrupt a
        // countdown, burst or recording.
        if (mTakePicBtn.getState() != 0) {
            return;
        }
        ActivityFuCamera activity = this;
        // Asks the renderer for one frame. When it arrives, the preview is hidden behind that
        // blurred frame, the camera is switched and the preview fades back after 1200 ms.
        mCameraRecordHelper.requestRecordCallback(bitmap -> {
            if (activity.mCameraSurfaceView.getAlpha() > 0) {
                activity.mCameraSurfaceView.setAlpha(0);
                activity.mBlurImageView.setImageBitmap(bitmap);
            }
            activity.mCameraRenderer.switchCamera();
            activity.mCameraSurfaceView.setAlphaDelay(1, 1200);
        });
    }

    @Override
    public void onBottomOverlayChanged(int type) {
        boolean isFlashAvailable = mCustomCamera.isFlashAvailable();
        // Overlay types 4, 5, 6 and 9 hide the top bar. Type 5 shows the torch button, when a
        // flash exists, at the top bar's padding. Type 9 hides the burst close button.
        if (type == 6 || type == 5 || type == 4 || type == 9) {
            mTopLayout.setVisibility(View.INVISIBLE);
            if (type == 5) {
                if (isFlashAvailable) {
                    mTorchButton.setVisibility(View.VISIBLE);
                    // The torch shows its "on" image only when flashIndex is 1.
                    mTorchButton.setDrawableIndex(flashIndex == 1 ? 1 : 0, false);
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mTorchButton.getLayoutParams();
                    params.topMargin = mTopLayout.getPaddingTop();
                    mTorchButton.setLayoutParams(params);
                } else {
                    mTorchButton.setVisibility(View.INVISIBLE);
                }
            } else if (type == 9) {
                mContinuousShootingCloseBtn.setVisibility(View.GONE);
            }
        } else {
            // Other types restore the top bar, hide the torch when a flash exists and re-apply the
            // burst close button's visibility.
            mTopLayout.setVisibility(View.VISIBLE);
            if (isFlashAvailable) {
                mTorchButton.setVisibility(View.INVISIBLE);
            }
            onContinuousShootingPreferenceChanged(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_home) {
            AndroidUtil.start(this, MainActivity.class);
            AndroidUtil.end(this);
        } else if (id == R.id.camera_switch) {
            requestCameraSwitch();
        } else if (id == R.id.camera_more) {
            PopupCameraMore.show(this, v);
        } else if (id == R.id.continuous_shooting_close_btn) {
            // Removing the preference turns continuous shooting off, since every read defaults to
            // false; the photo capture object is then rebuilt.
            CameraPrefs.getInstance().remove("continuous_shooting");
            onContinuousShootingPreferenceChanged(true);
        } else if (id == R.id.fu_base_take_pic) {
            int state = mTakePicBtn.getState();
            // Debounce: clicks at 10000 ms and 10300 ms give the second a 300 ms gap, so it is
            // ignored. Only accepted clicks update recordVideoTime.
            final long now = SystemClock.elapsedRealtime();
            boolean fast;
            if (mTakePicBtn.isRecordModel()) {
                fast = now - recordVideoTime <= 500;
            } else {
                fast = now - recordVideoTime <= 500;
            }
            if (fast) {
                return;
            }
            recordVideoTime = now;
            // Idle state 0 starts a shot or recording; any other state stops it.
            if (state == 0) {
                startTaken();
            } else {
                stopTaken();
            }
        } else if (R.id.camera_gallery == id) {
            // Without gallery access, a dialog asks for it and a media sync starts on grant; the
            // user must tap again to open the gallery.
            boolean hasPermission = PermissionHelper.hasPermissions(this, GALLERY_PERMISSIONS) || hasSelectedPermission();
            if (!hasPermission) {
                ActivityFuCamera activity = this;
                PermissionHelper.with(this).permissions(GALLERY_PERMISSIONS)
                        .requester(new DialogPermissionRequester(2))
                        .request((granted, denied) -> {
                            if (PermissionHelper.hasPermissions(activity, GALLERY_PERMISSIONS) || activity.hasSelectedPermission()) {
                                SourceSyncManager.getInstance().startSync();
                            }
                        });
            } else if (null != v.getTag()) {
                ActivityFuCamera context = this;
                BackgroundExecutor.getInstance().execute(() -> {
                    int bucketId = MediaQueryHelper.getBucketId(FileStorage.getSavePath());
                    MediaDatabase mediaDatabase = MediaDatabase.getInstance();
                    List images = mediaDatabase.getRecentImagesInBucket(bucketId);
                    if (!images.isEmpty()) {
                        PhotoPreviewActivity.openPreviewActivity(context, images, 0, null, true);
                    } else {
                        ToastUtil.show(context, R.string.gallery_btn_tip, Toast.LENGTH_SHORT);
                    }
                });
            } else {
                ToastUtil.show(this, R.string.gallery_btn_tip, Toast.LENGTH_SHORT);
            }
        } else if (R.id.camera_resize == v.getId()) {
            // SurfaceView prepared
            if (isSurfaceViewPrepared()) {
                // The ratio popup opens only once the preview is fully shown, so a new ratio
                // cannot start while the last change is still fading in.
                PopupCameraResize.show(this, v);
            }
        }
    }

    @Override
    public void onImageIndexChanged(SwitchImageButton imageButton, int index, boolean byClick) {
        // Only user clicks on the torch button are stored; index 1 turns the torch on and any
        // other index turns it off.
        if (imageButton == mTorchButton && byClick) {
            CameraPrefs.getInstance().putInt("torch", index);
            mCustomCamera.setTorch(index == 1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // When volume-key capture is enabled, either volume key acts as a shutter click and the
        // event is consumed; otherwise the keys keep their default behavior.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
            if (CameraPrefs.getInstance().isEnableVolumeKeyCapture()) {
                mTakePicBtn.callOnClick();
                return true;
            }
        return super.onKeyDown(keyCode, keyEvent);
    }

    public void startTaken() {
        if (DebugConfig.DEBUG) {
            Log.e("CameraTake", "startTaken mCountDownView.isRunning():" + mCountDownView.isRunning());
            Log.e("CameraTake", "startTaken mBaseTaken.isTaking():" + mBaseTaken.isTaking());
            Log.e("CameraTake", "startTaken !mCameraRenderer.isCameraPreviewFrame():" + !mCameraRenderer.isCameraPreviewFrame());
            Log.e("CameraTake", "startTaken !mTakenEnable:" + !mTakenEnable);
            Log.e("CameraTake", "startTaken isTakeCallbackHandler:" + isTakeCallbackHandler);
        }
        // Permission gates first. With auto save, video needs storage and audio and a photo needs
        // storage; without it, video needs audio and a burst needs storage. Each missing case asks
        // for the permission and returns without shooting, so the user presses again after
        // granting.
        if (CameraPrefs.getInstance().getBoolean("auto_save", false)) {
            if (isRecordModel()) {
                // Auto save option is used.
                boolean hasStorage = PermissionHelper.hasPermissions(this, STORAGE_PERMISSIONS) || hasSelectedPermission();
                boolean hasRecordAudio = PermissionHelper.hasPermission(this, PermissionNames.getRecordAudioPermission());
                if (!hasStorage || !hasRecordAudio) {
                    if (!hasStorage && !hasRecordAudio) {
                        ArrayList<IPermission> permissions = new ArrayList<>(STORAGE_PERMISSIONS);
                        permissions.add(PermissionNames.getRecordAudioPermission());
                        PermissionHelper.with(this)
                                .permissions(permissions)
                                .requester(new DialogPermissionRequester(7))
                                .request((granted, denied) -> {
                                    // Since && binds tighter than ||, this syncs when nothing was
                                    // denied or when only audio was denied and something was
                                    // granted.
                                    if (denied.isEmpty() || denied.contains(PermissionNames.getRecordAudioPermission()) && !granted.isEmpty()) {
                                        SourceSyncManager.getInstance().startSync();
                                    }
                                });
                    } else if (!hasStorage) {
                        PermissionHelper.with(this).permissions(STORAGE_PERMISSIONS)
                                .requester(new DialogPermissionRequester(2))
                                .request((granted, denied) -> {
                                    if (denied.isEmpty()) {
                                        SourceSyncManager.getInstance().startSync();
                                    }
                                });
                    } else {
                        ActivityFuCamera activity = this;
                        PermissionHelper.with(this)
                                .permission(PermissionNames.getRecordAudioPermission())
                                .requester(new DialogPermissionRequester(4))
                                .request((granted, denied) -> {
                                    if (denied.isEmpty()) {
                                        // Granting audio puts the main panel back into record
                                        // mode.
                                        activity.mCameraBottomController.getMainOverlay().setRecordModel(true);
                                    }
                                });
                    }
                    return;
                }
            } else {
                // Photo
                if (!hasSelectedPermission() && !PermissionHelper.hasPermissions(this, STORAGE_PERMISSIONS)) {
                    PermissionHelper.with(this).permissions(STORAGE_PERMISSIONS)
                            .requester(new DialogPermissionRequester(2))
                            .request((granted, denied) -> {
                                if (denied.isEmpty()) {
                                    SourceSyncManager.getInstance().startSync();
                                }
                            });
                    return;
                }
            }
        } else if (isRecordModel()) {
            if (!PermissionHelper.hasPermission(this, PermissionNames.getRecordAudioPermission())) {
                ActivityFuCamera activity = this;
                PermissionHelper.with(this)
                        .permission(PermissionNames.getRecordAudioPermission())
                        .requester(new DialogPermissionRequester(4))
                        .request((granted, denied) -> {
                            if (denied.isEmpty()) {
                                activity.mCameraBottomController.getMainOverlay().setRecordModel(true);
                            }
                        });
                return;
            }
        } else if (CameraPrefs.getInstance().getBoolean("continuous_shooting", false) && !hasSelectedPermission() && !PermissionHelper.hasPermissions(
                this, STORAGE_PERMISSIONS)) {
            PermissionHelper.with(this).permissions(STORAGE_PERMISSIONS)
                    .requester(new DialogPermissionRequester(2))
                    .request((granted, denied) -> {
                        if (denied.isEmpty()) {
                            SourceSyncManager.getInstance().startSync();
                        }
                    });
            return;
        }

        // start take
        if (!mCountDownView.isRunning() && !mBaseTaken.isTaking() && mCameraRenderer.isCameraPreviewFrame() && mTakenEnable && !isTakeCallbackHandler) {
            if (DebugConfig.DEBUG) Log.e("CameraTake", "startTaken :222");
            isTakeCallbackHandler = true;
            // With a timer, the shutter goes to state 1 (so a click cancels) and the countdown
            // panel opens; the start callback is handed to countDown even when the delay is 0.
            if (getCountDownTime() > 0) {
                mTakePicBtn.setState(1);
                mCameraBottomController.showCountDownOverlay(false);
            }
            mCountDownView.countDown(getCountDownTime(), () -> {
                // Back camera and front-camera bursts start at once. A front shot uses the screen
                // flash when flashIndex 1 has no usable hardware flash or flashIndex 0 finds the
                // scene dark; the flash view is shown only for photos, and the start is delayed
                // 500 ms either way.
                if (mCustomCamera.isFrontCamera()) {
                    if (CameraPrefs.getInstance().getBoolean("continuous_shooting", false)) {
                        startTakeCallback.run();
                        return;
                    }
                    if (flashIndex == 1 && !mCustomCamera.canUseFlash() || flashIndex == 0 && mCameraSensorHelper.isDark()) {
                        if (!mTakePicBtn.isRecordModel()) {
                            mHDPreviewHelper.setFullBrightness();
                            mFlashView.setVisibility(View.VISIBLE);
                        }
                        mMainHandler.postDelayed(startTakeCallback, 500);
                    } else {
                        startTakeCallback.run();
                    }
                } else {
                    startTakeCallback.run();
                }
            });
        }
    }

    public void stopTaken() {
        // A running countdown is cancelled and the UI returned to idle; otherwise the capture
        // itself is stopped. The pending-start guard is cleared in both cases.
        if (mCountDownView.isRunning()) {
            mCameraBottomController.popToRoot();
            mCountDownView.cancel();
            mTakePicBtn.setState(0);
        } else {
            mBaseTaken.stop();
        }
        isTakeCallbackHandler = false;
    }

    public boolean isRecordModel() {
        return mTakePicBtn.isRecordModel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each flag in the returned settings refreshes only the part it names. When no data comes
        // back, nothing changes.
        if (requestCode == REQUEST_SETTING) {
            if (data != null) {
                SettingChangedValues changedValues = data.getParcelableExtra("SETTING_CHANGED_VALUES");
                if (changedValues.colorChanged) {
                    mFloatingTakenButton.onPreferenceChanged();
                }
                if (changedValues.flashChanged) {
                    mTakePicBtn.setVibrationFeedback(CameraPrefs.getInstance().isVibrationFeedback());
                }
                if (changedValues.soundChanged) {
                    onContinuousShootingPreferenceChanged(true);
                }
                if (changedValues.focusChanged) {
                    loadGalleryImage();
                }
                if (changedValues.gridChanged) {
                    mHDPreviewHelper.refreshBrightness();
                }
            }
        } else if (requestCode == 49 && resultCode == RESULT_OK) {
            String selectStickerPath = data.getStringExtra("select_path");
            if (!TextUtils.isEmpty(selectStickerPath)) {
                FuDataHelper.getInstance().selectSticker(0, selectStickerPath);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The bottom panel handles back first; only when it does not is the user sent to
        // MainActivity and this screen ended.
        if (mCameraBottomController.handleBackPress()) {
            return;
        }
        AndroidUtil.start(this, MainActivity.class);
        AndroidUtil.end(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Pushes the new configuration into the resources so later lookups use it.
        getResources().updateConfiguration(newConfig, metrics);
    }

    @Override
    public void onOrientationSensorChanged(int orientation, int displayOrientation) {
        // An orientation of -1 is not forwarded to the renderer.
        if (orientation != -1) {
            mCameraRenderer.setOrientation(orientation);
        }
    }

    /**
     * Does nothing until mBaseTaken exists. The close button is hidden when continuous shooting is
     * off or the mode is video. With recreateTakeWork, a photo taker is rebuilt so it picks up the
     * new preference.
     */
    private void onContinuousShootingPreferenceChanged(boolean recreateTakeWork) {
        if (mBaseTaken != null) {
            boolean continuousShooting = CameraPrefs.getInstance().getBoolean("continuous_shooting", false);
            if (mContinuousShootingCloseBtn != null) {
                ViewUtil.setGone(mContinuousShootingCloseBtn, !continuousShooting || !mBaseTaken.isPhoto());
            }
            if (recreateTakeWork && mBaseTaken.isPhoto()) {
                mBaseTaken = BaseTaken.createForMode(true, mOnTakeStateListener);
            }
        }
    }

    @Override
    protected void onPause() {
        // Music is paused before the lifecycle call; rendering, sensors, brightness, any capture
        // or countdown, and effect processing then stop.
        if (isMusicPlaying) {
            mediaPlayerHelper.pause();
        }
        super.onPause();
        if (mCameraRenderer != null) {
            mCameraRenderer.pauseRender();
        }
        if (mCameraSensorHelper != null) {
            mCameraSensorHelper.stop();
        }
        mHDPreviewHelper.setKeepBright(false);
        stopTaken();
        FuDataHelper.getInstance().pauseProcessing(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCameraRenderer != null) {
            mCameraRenderer.resumeRender();
        }
        if (mCameraSensorHelper != null) {
            mCameraSensorHelper.start();
        }
        mHDPreviewHelper.setKeepBright(true);
        LocationHelper.getInstance().startLocating(this, false);
        onGridLinePreferenceChanged();
        mFlashView.setVisibility(View.GONE);
        // Re-enables shooting after the save screen, which turns it off in onTakeEnded.
        mTakenEnable = true;
        FuDataHelper.getInstance().resumeProcessing(0);
    }

    @Override
    public void onDestroy() {
        // Pending delayed tasks are removed first so none runs against the renderer released
        // below.
        mMainHandler.removeCallbacksAndMessages(null);
        if (mediaPlayerHelper != null) {
            mediaPlayerHelper.release();
        }
        if (mCameraRenderer != null) {
            mCameraRenderer.release();
        }
        LocationHelper.getInstance().stopLocating(this);
        FaceTrackingManager.getInstance().release();
        if (mCameraBottomController != null) {
            mCameraBottomController.notifyActivityDestroyed();
        }
        AnalyticsManager.flush();
        BasePopup.releasePopupWindow();
        StickerHelper.cancelLoad(this);
        FuDataHelper.getInstance().prepareConfig(0);
        super.onDestroy();
        RotationManager.getInstance().reset();
    }

    public void onGridLinePreferenceChanged() {
        // The grid is faded rather than hidden, so its layout does not change.
        if (CameraPrefs.getInstance().getBoolean("reference_line", false)) {
            mGridLineView.setAlpha(1);
        } else {
            mGridLineView.setAlpha(0);
        }
    }

    public void onResizeSelected(int mode, boolean animate) {
        // Screens no taller than 4:3 cannot use the full-screen ratio
        if ((float) App.screenHeight / App.screenWidth <= 1.3333334F && mode == 0) {
            mResizeButton.setDrawable(1);
            mode = 1;
        }
        if (animate) {
            int ratio = mode;
            // Animated path: one frame is grabbed first, the preview is hidden behind it, and only
            // then are the ratio stored, the camera resized, the style applied and the makeup
            // checked for the ratio; the preview fades back after 1200 ms.
            mCameraRecordHelper.requestRecordCallback(bitmap -> {
                if (mCameraSurfaceView.getAlpha() > 0) {
                    mCameraSurfaceView.setAlpha(0);
                    mBlurImageView.setImageBitmap(bitmap);
                }
                CameraPrefs.getInstance().putInt("resize", ratio);
                mCustomCamera.setResizeMode(ratio);
                OverlayStyle overlayStyle = mCameraSurfaceView.setSurfaceViewSize(ratio);
                onThemeChanged(overlayStyle);
                mCameraSurfaceView.setAlphaDelay(1, 1200);
                FuDataHelper.getInstance().getMakeupParams(0).checkRatio(ActivityFuCamera.this, ratio);
            });
            mResizeButton.setDrawableIndex(mode, false);
            return;
        }
        // Non-animated path, used from bindView, applies the ratio at once without writing the
        // preference.
        mCustomCamera.setResizeMode(mode);
        onThemeChanged(mCameraSurfaceView.setSurfaceViewSize(mode));
    }


    @Subscribe
    public void onFuStickerChanged(StickerChangedEvent event) {
        StickerItem item = event.getStickerItem();
        // A ratio index of -1 means the sticker sets no ratio. A ratio already shown on the button
        // is skipped; any other is stored and applied now, or retried once the preview is shown.
        if (item.getRatioIndex() != -1) {
            if (item.getRatioIndex() != mResizeButton.getDrawableIndex()) {
                CameraPrefs.getInstance().putInt("resize",
                        item.getRatioIndex());
                if (isSurfaceViewPrepared()) {
                    onResizeSelected(item.getRatioIndex(), true);
                } else {
                    // Removing before posting keeps at most one retry task pending.
                    mMainHandler.removeCallbacks(mChangePreviewRatioTask);
                    mMainHandler.postDelayed(mChangePreviewRatioTask, 300);
                }
            }
        }
    }

    @Override
    public void showDescription(String description) {
        // An empty or null description dismisses the text view; otherwise it is shown with 0
        // passed as its duration.
        if (TextUtils.isEmpty(description)) {
            mDescriptionView.dismiss();
        } else {
            mDescriptionView.setTextAndShow(description, 0);
        }
    }

    /**
     * 应用数据改变
     */
    @Subscribe
    public void onDataChanged(GalleryChangedEvent event) {
        loadGalleryImage();
    }

    /**
     * 应用数据改变
     */
    @Subscribe
    public void onDataChanged(ThemeChangedEvent event) {
        // A theme change also reloads the gallery button's image.
        loadGalleryImage();
    }

    /**
     * 应用数据改变
     */
    @Subscribe
    public void onDataChanged(ImageChangeEvent event) {
        loadGalleryImage();
    }


    public void setupFlash(boolean force) {
        // Back camera uses "torch" (default 0) and front photo uses "flash" (default 2). Front
        // video uses "torch" only when a flash can be used, and otherwise keeps the previous
        // value.
        if (!mCustomCamera.isFrontCamera()) {
            flashIndex = CameraPrefs.getInstance().getInt("torch", 0);
        } else {
            boolean isPhoto = mBaseTaken.isPhoto();
            if (isPhoto) {
                flashIndex = CameraPrefs.getInstance().getInt("flash", 2);
            } else {
                //video
                if (mCustomCamera.canUseFlash()) {
                    flashIndex = CameraPrefs.getInstance().getInt("torch", 0);
                }
            }
        }
        // The light sensor decides the front camera's auto screen flash (index 0).
        mCameraSensorHelper.setAutoRotate(mCustomCamera.isFrontCamera() && flashIndex == 0);
    }

    public void onCenterIndexChanged(int position, boolean fromUser) {
        if (DebugConfig.DEBUG) {
            Log.e("FUCameraActivity", "onCenterIndexChanged: index:" + position);
        }
        // The old capture is stopped and detached from the listener so its late callbacks do not
        // reach the UI.
        if (mBaseTaken != null) {
            mBaseTaken.stop();
            mBaseTaken.setListener(null);
        }
        // Position 0 is photo mode and every other position is video; the floating shutter and
        // watermark show only for photos, and the duration strip only for video.
        boolean isPhoto = position == 0;
        mFloatingTakenButton.setVisibility(isPhoto ? View.VISIBLE : View.INVISIBLE);
        mVideoDurationLayout.setVisibility(!isPhoto ? View.VISIBLE : View.INVISIBLE);
        mBaseTaken = BaseTaken.createForMode(isPhoto, mOnTakeStateListener);
        onContinuousShootingPreferenceChanged(false);
        setupFlash(true);
        waterMarkLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void explainTag(OverlayStyle overlayStyle, Object tag, View view) {
        // Top-bar views switch to shadowed icons or a selected state in fullscreen styles; any
        // other top image is tinted with the style's text color.
        if ("topImage".equals(tag)) {
            int id = view.getId();
            if (R.id.camera_home == id) {
                ((ImageView) view).setImageResource(overlayStyle.isFullscreen() ? R.drawable.vector_home_shadow
                        : R.drawable.vector_home);
            } else if (R.id.camera_flash == id) {
                view.setSelected(overlayStyle.isFullscreen());
            } else if (R.id.camera_resize == id) {
                view.setSelected(overlayStyle.isFullscreen());
            } else if (R.id.camera_switch == id) {
                ((ImageView) view).setImageResource(overlayStyle.isFullscreen() ? R.drawable.vector_switch_front_shadow
                        : R.drawable.vector_switch_front);
            } else if (R.id.camera_more == id) {
                ((ImageView) view).setImageResource(overlayStyle.isFullscreen() ? R.drawable.vector_more_shadow
                        : R.drawable.vector_more);
            } else if (R.id.camera_torch == id) {
                view.setSelected(overlayStyle.isFullscreen());
            } else if (R.id.camera_gallery == id) {
                // The gallery ring is white in fullscreen and a dark color otherwise.
                cameraGallery.updateCircle(overlayStyle.isFullscreen() ? 0xffffffff : 0xff3a404e);
            } else {
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(overlayStyle.getTextColor(!overlayStyle.isFullscreen())));
            }
        } else if ("shutButton".equals(tag)) {
            ((TakenButton) view).setWhiteTheme(!overlayStyle.isShowBorder());
        } else if ("floatShutButton".equals(tag)) {
            ((FloatingTakenButton) view).setWhiteTheme(!overlayStyle.isShowBorder());
        } else if ("durationBtn".equals(tag)) {
            TextView child = (TextView)view;
            // Duration buttons switch text color and background selectors by the highlighted flag;
            // unselected buttons under a highlighted style get the 1 px shadow, as in the strip
            // listener.
            child.setTextColor(DrawableLoader.getColor(this, overlayStyle.isHighlighted() ? R.color.selector_video_duration_switch : R.color.selector_video_duration_switch_light));
            child.setBackgroundResource(overlayStyle.isHighlighted() ? R.drawable.selector_video_duration_switch_background : R.drawable.selector_video_duration_switch_background_light);
            if (!child.isSelected() && overlayStyle.isHighlighted()) {
                child.setShadowLayer(1, 0, 0, 0x90000000);
            } else {
                child.setShadowLayer(0, 0, 0, 0);
            }
            // Stored so the duration strip's listener can re-apply the same shadows when the
            // selection moves.
            mVideoDurationLayout.setTag(overlayStyle.isHighlighted());
        }
    }

    public void onMusicFilterSelected(MusicFilterBean musicFilterBean) {

    }

    /**
     * Bridges the render callbacks and the UI: it feeds every rendered texture to the current
     * capture, serves one-shot frame grabs requested from the UI thread, and posts the
     * face-tracking hint.
     */
    private final class CameraRecordHelper implements GlRenderListener {
        private final FuDataHelper filterManager = FuDataHelper.getInstance();
        /**
         * -1 before any frame, then 0 for no face and 1 for at least one face.
         */
        private int lastTrackingState = -1;

        private boolean callbackPending;
        private PhotoCallback recordCallback;
        private float[] transformMatrix;
        private int frameWidth;
        private int frameHeight;
        private int surfaceWidth;
        private int surfaceHeight;
        /**
         * Resolved once when the helper is built in bindView, so render callbacks never need to
         * look up resources.
         */
        private String trackingText = getString(R.string.fu_base_is_tracking_text);

        /**
         * Only the latest request is kept; a second call before the next frame replaces the first
         * callback, which then never runs.
         */
        public synchronized void requestRecordCallback(PhotoCallback callback) {
            callbackPending = true;
            recordCallback = callback;
        }

        private ActivityFuCamera activity() {
            return ActivityFuCamera.this;
        }

        @Override
        public void onRenderBefore(FuRenderInput input) {
            filterManager.applyRenderConfig(input);
        }

        @Override
        public void onRenderAfter(ConfigSnapshot config, f_2 frameData) {
            ConfigSnapshot.SnapshotParams snapshotParams = config.getParams();
            // Nothing is drawn or captured until there is a texture and a known surface size.
            if (snapshotParams == null || snapshotParams.getTextureId() <= 0 || surfaceWidth == 0 || surfaceHeight == 0) {
                return;
            }
            // The fit matrix is cached and rebuilt only when the frame size changes or after
            // onSurfaceChanged clears it.
            if (transformMatrix == null || frameWidth != snapshotParams.getWidth() || frameHeight != snapshotParams.getHeight()) {
                frameWidth = snapshotParams.getWidth();
                frameHeight = snapshotParams.getHeight();
                transformMatrix = GlUtils.createFitMatrix(surfaceWidth, surfaceHeight, frameWidth, frameHeight);
            }

            // Every rendered frame goes to the current capture at the surface size; the capture
            // itself decides whether to use it.
            mBaseTaken.dispatchFrame(snapshotParams.getTextureId(), transformMatrix, GlUtils.IDENTITY_MATRIX, surfaceWidth, surfaceHeight);

            // The flag is taken and cleared under the lock, so each request is served by exactly
            // one frame, while the slow read happens outside the lock.
            PhotoCallback callback = null;
            synchronized (this) {
                if (callbackPending) {
                    callbackPending = false;
                    callback = recordCallback;
                }
            }
            if (callback != null) {
                GlFrameReader.readFrame(new GlFrameReader.CaptureRequest().setTextureId(
                        snapshotParams.getTextureId()).setVertexCoords(transformMatrix).setTexCoords(
                        GlUtils.IDENTITY_MATRIX).setBlur(true).setWidth(surfaceWidth).setHeight(surfaceHeight).setCallback(callback));
            }
        }

        @Override
        public void onDrawFrameAfter() {
            // Posts only when the face state changes. The first frame without a face (-1 to 0) is
            // skipped, so no hint shows at startup; after onSurfaceCreated sets 1, losing the face
            // shows the hint for 2000 ms and finding one dismisses it.
            int trackingState = filterManager.getFaceCount() > 0 ? 1 : 0;
            if (lastTrackingState != trackingState && (lastTrackingState != -1 || trackingState != 0)) {
                lastTrackingState = trackingState;
                mMainHandler.post(() -> {
                    if (trackingState == 1) {
                        activity().mDescriptionView.dismissByText(trackingText);
                    } else {
                        activity().mDescriptionView.setTextAndShow(trackingText, 2000);
                    }
                });
            }
        }

        @Override
        public void onSurfaceCreated() {
            // Starting at 1 means a surface recreated without a face in view shows the tracking
            // hint on its first frame.
            lastTrackingState = 1;
            filterManager.startRender(0);
            onMusicFilterSelected(null);
        }

        @Override
        public void onSurfaceChanged(int w, int h) {
            surfaceWidth = w;
            surfaceHeight = h;
            // Clearing the matrix forces onRenderAfter to rebuild it for the new surface size.
            transformMatrix = null;
        }

        @Override
        public void onSurfaceDestroy() {
            // A request still pending when the surface goes away is dropped, and its callback
            // never runs.
            synchronized (this) {
                callbackPending = false;
            }
            filterManager.stopRender(0);
        }
    }

    public static void open(Context context, int startFor) {
        // ClickUtil.isClickable gates the launch, so rapid repeat calls start at most one camera
        // screen.
        if (ClickUtil.isClickable()) {
            Intent intent = new Intent(context, ActivityFuCamera.class);
            intent.putExtra(KEY_START_FOR, startFor);
            LayoutUtil.startActivity(context, intent);
        }
    }

    public static void open(Context context, int startFor, Object value) {
        if (ClickUtil.isClickable()) {
            Intent intent = new Intent(context, ActivityFuCamera.class);
            intent.putExtra(KEY_START_FOR, startFor);
            // The value is passed through MemoryDataCache, not the intent, so it can be any
            // object, even one that is not Parcelable.
            MemoryDataCache.put(KEY_START_FOR_EFFECT, value);
            LayoutUtil.startActivity(context, intent);
        }
    }
}
