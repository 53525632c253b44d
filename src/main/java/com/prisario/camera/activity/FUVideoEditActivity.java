/*
 * Plays a chosen video through a GL renderer that applies live effects, and re-records the
 * rendered frames to a new file when the user saves. start() puts the entity and a from-save flag
 * in the intent. interceptBeforeSetContentView reads them, then bindView builds the renderer, the
 * bottom overlay, a progress dialog and a VideoRecordHelper whose events go to RecordCallback. On
 * save, recording starts; once RecordCallback.onPrepared sets isSendRecordingData, onRenderAfter
 * pushes every rendered texture to the recorder until playback completion or dialog dismissal
 * calls onStopRecord. recordFile, mIsFinishStop, isSendRecordingData and mVideoWidth/mVideoHeight
 * are read and written by RecordCallback and SaveRecordedVideoTask as well.
 */
package com.prisario.camera.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.model.ui.FrameLayoutObserver;
import com.prisario.camera.model.ui.TouchStateImageView;
import com.prisario.camera.utils.GoCameraHomeDelegate;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.cut.ProgressDialog;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;

import analytics.AnalyticsManager;
import app.beauty.FuDataHelper;
import app.camera.VideoFileUtils;
import app.camera.taken.BaseTaken;
import app.camera.taken.TakeListener;
import gl.GlUtils;
import app.record.VideoRecordHelper;
import listener.GlRenderListener;
import app.render.PlayerEventCallback;
import app.render.ConfigSnapshot;
import g4.f_2;
import input.FuRenderInput;
import app.render2.ExoVideoRenderer;
import app.style.StyleFactory;

import java.io.File;
import java.util.ArrayList;

import photography.sweet.selfie.camera.R;

public class FUVideoEditActivity extends BaseActivity implements View.OnClickListener, TakeListener,
        TouchStateImageView.TouchStateListener, FrameLayoutObserver.OnSizeChangedListener, GlRenderListener {
    /**
     * Request code used by the first start overload, so callers can match it in their
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 32;
    private static final String KEY_FROM = "KEY_FROM";
    private static final String KEY_VIDEO = "KEY_VIDEO";
    private GLSurfaceView mGLSurfaceView;
    AppCompatImageView mPlayBtn;
    ImageEntity mImageEntity;
    protected ExoVideoRenderer mVideoRenderer;
    private BottomOverlayManager mCameraBottomController;
    private FrameLayoutObserver mSurfaceContainer;
    private BaseTaken mBaseTaken;
    private boolean isFromSave;
    protected int mVideoWidth, mVideoHeight;
    private String srcVideoPath;
    private boolean isVideoPause;
    File recordFile;
    /**
     * Set true by RecordCallback.onPrepared and false by onRecordStopped; onRenderAfter checks it
     * on every frame, so frames reach the recorder only between those two calls, and volatile
     * makes a write from one thread's callback visible to the other.
     */
    volatile Boolean isSendRecordingData = false;
    /**
     * Written by onStopRecord just before stopping; RecordCallback reads it to choose between
     * saving (true) and deleting (false) the recorded file.
     */
    volatile boolean mIsFinishStop = false;
    private VideoRecordHelper mVideoRecordHelper;
    /**
     * Lets onResume show the play button only when returning from onPause, not on the first
     * resume.
     */
    private boolean isActivityPause = false;
    /**
     * Attached to the renderer in RecordCallback.onPrepared, so reaching the end of the video
     * during a recording stops it as finished, which leads to saving.
     */
    final PlayerEventCallback mRenderVideoUnDrawTextureListener = new PlayerEventCallback() {
        @Override
        public void onPlayCompleted() {
            onStopRecord(true);
        }

        @Override
        public void onPlayError(String s) {
        }
    };

    private final PlayerEventCallback mOnVideoPlayListener = new PlayerEventCallback() {
        @Override
        public void onPlayCompleted() {
            // Posted to the UI thread because the view is touched from a renderer callback.
            runOnUiThread(() -> mPlayBtn.setVisibility(View.VISIBLE));
        }

        @Override
        public void onPlayError(String s) {

        }
    };

    /**
     * Marks the launch as coming from save and uses REQUEST_CODE; the overload below marks it
     * false and takes the caller's code, and isEditFromSave exposes the flag.
     */
    public static void start(Activity activity, ImageEntity imageEntity) {
        Intent intent = new Intent(activity, FUVideoEditActivity.class);
        intent.putExtra(KEY_VIDEO, imageEntity);
        intent.putExtra(KEY_FROM, true);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void start(Activity activity, ImageEntity imageEntity, int requestCode) {
        Intent intent = new Intent(activity, FUVideoEditActivity.class);
        intent.putExtra(KEY_VIDEO, imageEntity);
        intent.putExtra(KEY_FROM, false);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        StatusBarUtil.setupStatusBar(this, true);
        changeNavigationBarColor(Color.BLACK, false);
        findViewById(R.id.fu_edit_back).setOnClickListener(this);
        findViewById(R.id.fu_edit_save).setOnClickListener(this);
        mPlayBtn = findViewById(R.id.video_play_btn);
        mPlayBtn.setOnClickListener(this);
        mSurfaceContainer = findViewById(R.id.fu_edit_gl_view_container);
        mGLSurfaceView = findViewById(R.id.fu_edit_gl_view);
        mGLSurfaceView.setOnClickListener(this);
        // mImageEntity is already set here because interceptBeforeSetContentView reads it from the
        // intent first.
        srcVideoPath = mImageEntity.getPath();
        // Passing this registers the activity as GlRenderListener, so the surface and render
        // callbacks further down are driven by this renderer.
        mVideoRenderer = new ExoVideoRenderer(mGLSurfaceView, srcVideoPath, this, true, true);
        TouchStateImageView compareView = findViewById(R.id.fu_edit_compare);
        compareView.setVisibility(View.VISIBLE);
        compareView.bringToFront();
        compareView.setOnTouchStateChangedListener(this);
        mCameraBottomController = new BottomOverlayManager(this, findViewById(R.id.fu_edit_bottom),
                7, null);
        mCameraBottomController.notifyActivityCreated();
        mCameraBottomController.applyTheme(StyleFactory.createStyle(2, false));
        mCameraBottomController.showEditOverlay(false, mBaseTaken);
        ProgressDialog mProgressDialog = new ProgressDialog(this);
        // Any dismissal rewinds playback, shows the play button and calls onStopRecord(false);
        // RecordCallback also dismisses the dialog after a finished recording.
        mProgressDialog.setOnDismissListener(dialog -> {
            mVideoRenderer.resetPlayback();
            mPlayBtn.setVisibility(View.VISIBLE);
            isVideoPause = false;
            onStopRecord(false);
        });
        // RecordCallback receives the dialog so it can show it, update progress and dismiss it
        // from recorder events.
        mVideoRecordHelper = new VideoRecordHelper(this, new RecordCallback(this, mProgressDialog));

        FuDataHelper.getInstance().setSurfaceView(2, mGLSurfaceView);
        if (Build.VERSION.SDK_INT >= 35) {
            // Keep the content clear of the bottom window inset
            ViewCompat.setOnApplyWindowInsetsListener(mContentView, new OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                    // Only the bottom padding follows the navigation bar; for a 48 px bar the
                    // content gets padding (0, 0, 0, 48).
                    Insets bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                    mContentView.setPadding(0, 0, 0, bars.bottom);
                    return insets;
                }
            });
        }
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        mImageEntity = getIntent().getParcelableExtra(KEY_VIDEO);
        // A missing KEY_FROM extra reads as false.
        isFromSave = getIntent().getBooleanExtra(KEY_FROM, false);
        // With no entity this returns true straight away, skipping render registration and the
        // creation of mBaseTaken.
        if (mImageEntity == null) {
            return true;
        }
        FuDataHelper.getInstance().registerRender();
        mBaseTaken = BaseTaken.createForEntity(mImageEntity, this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_edit;
    }

    public boolean isEditFromSave() {
        return isFromSave;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only an OK result for request code 49 is handled; a missing or empty select_path is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 49) {
            String path = data.getStringExtra("select_path");
            if (!TextUtils.isEmpty(path)) {
                FuDataHelper.getInstance().selectSticker(2, path);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The overlay gets the first chance to consume back; the activity closes only when it does
        // not.
        if (mCameraBottomController.handleBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fu_edit_back:
                onBackPressed();
                break;
            case R.id.fu_edit_save:
                // Saving needs a path recognised as video; otherwise only a toast is shown. The
                // size passed here is whatever onRenderAfter last stored, or 0 if no valid frame
                // has rendered yet.
                if (VideoFileUtils.isVideoFile(mImageEntity.getPath())) {
                    mPlayBtn.setVisibility(View.GONE);
                    mVideoRecordHelper
                            .startRecording(mGLSurfaceView, mVideoWidth, mVideoHeight, srcVideoPath);
                } else {
                    ToastUtil.showToast(this, R.string.video_edit_format_tips);
                }
                break;
            case R.id.fu_edit_gl_view:
                // A tap on the video first goes to the overlay as a back action, and pauses
                // playback only when nothing consumed it.
                if (!mCameraBottomController.handleBackPress()) {
                    mPlayBtn.setVisibility(View.VISIBLE);
                    mVideoRenderer.pausePlayback();
                    isVideoPause = true;
                }
                break;
            case R.id.video_play_btn:
                mPlayBtn.setVisibility(View.GONE);
                // After a tap-pause playback resumes directly; otherwise, for example after
                // completion or an activity pause, mOnVideoPlayListener is attached instead.
                if (isVideoPause) {
                    mVideoRenderer.startPlayback();
                } else {
                    mVideoRenderer.setFrameListener(mOnVideoPlayListener);
                }
                isVideoPause = false;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Null checks cover the case where interceptBeforeSetContentView returned early and
        // bindView never built these objects.
        if (mCameraBottomController != null) {
            mCameraBottomController.notifyActivityDestroyed();
        }
        if (mVideoRenderer != null) {
            mVideoRenderer.onDetach();
        }
        AnalyticsManager.release();
        FuDataHelper.getInstance().prepareConfig(2);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        isActivityPause = true;
        if (mVideoRenderer != null) {
            mVideoRenderer.onPause();
            // Clearing this makes the next play-button press take the setFrameListener branch
            // rather than startPlayback.
            isVideoPause = false;
        }
        super.onPause();
        // Size callbacks are detached while paused and reattached in onResume.
        mSurfaceContainer.setOnSizeChangedListener(null);
        FuDataHelper.getInstance().pauseProcessing(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoRenderer != null) {
            mVideoRenderer.onResume();
        }
        if (isActivityPause) {
            mPlayBtn.setVisibility(View.VISIBLE);
        }
        isActivityPause = false;
        mSurfaceContainer.setOnSizeChangedListener(this);
        FuDataHelper.getInstance().resumeProcessing(2);
    }

    @Override
    public void onSizeChanged(int w, int h) {
    }

    @Override
    public void onSurfaceCreated() {
        // Surface lifetime drives the helper's render start and stop for this screen.
        FuDataHelper.getInstance().startRender(2);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public void onSurfaceDestroy() {
        FuDataHelper.getInstance().stopRender(2);
    }

    @Override
    public void onRenderBefore(FuRenderInput input) {
        FuDataHelper.getInstance().applyRenderConfig(input);
    }

    @Override
    public void onDrawFrameAfter() {
    }

    @Override
    public void onRenderAfter(ConfigSnapshot config, f_2 data) {
        ConfigSnapshot.SnapshotParams mRecordParams = config.getParams();
        // Only a positive texture id counts as a valid frame. Its size is stored every time for
        // recording and saving, and the frame is written only while isSendRecordingData is set.
        if (mRecordParams != null && mRecordParams.getTextureId() > 0) {
            mVideoWidth = config.getParams().getWidth();
            mVideoHeight = config.getParams().getHeight();
            if (isSendRecordingData) {
                mVideoRecordHelper.writeFrame(mRecordParams.getTextureId(), data.getTexMatrix(), GlUtils.IDENTITY_MATRIX);
            }
        }
    }

    protected void onStopRecord(boolean isFinish) {
        // The flag is set before stopRecording so RecordCallback.onRecordStopped sees the right
        // value when it runs.
        mIsFinishStop = isFinish;
        mVideoRecordHelper.stopRecording();
    }

    @Override
    public void onBitmapObtain(Bitmap bitmap) {

    }

    @Override
    public void onTakeStarted(BaseTaken camera) {
    }

    @Override
    public void onTakeProgress(BaseTaken camera, long time) {
    }

    @Override
    public void onTakeEnded(BaseTaken camera) {
        // Success opens the share screen with the single share path of the taken entity; otherwise
        // an error toast is shown.
        if (camera.hasEntity()) {
            ToastUtil.showToast(this, R.string.save_photo_success);
            ImageEntity photoEntity = camera.getEntity();
            ArrayList<String> list = new ArrayList<>();
            list.add(photoEntity.getSharePath());
            ShareActivity.openActivity(this, new ShareParams().setPathList(list).setHomeDelegate(new GoCameraHomeDelegate()));
        } else {
            ToastUtil.showToast(this, R.string.save_error_message);
        }
    }

    @Override
    public void onTouchStateChanged(boolean show) {
        // While the compare view reports show as true the renderer is disabled, and it is enabled
        // again when show turns false.
        mVideoRenderer.setEnabled(!show);
    }
}
