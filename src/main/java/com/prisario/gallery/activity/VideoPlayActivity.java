/*
 * Full-screen player that draws video from the shared PlaybackManager singleton into a
 * TextureView. On startup the manager's source is switched to a surface source, and the real
 * Surface is supplied once the texture is available; if the source type is no longer 1 at that
 * point, or when a display event reports another type, the screen finishes. Bus events
 * (isBusNeeded returns true) drive the rest of playback: a new item resets the scale and hides the
 * texture, a prepared item applies the scale and shows it, starting playback hides the native ad
 * panel, and completion may close the screen. An OverlayController handles volume keys, back
 * presses, subtitles and scale text, and the activity also manages guide fragments, a night-mode
 * cover view and the return from the floating-window permission screen.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseFragment;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.play.floating.FloatWindowPermissionChecker;
import com.prisario.gallery.module.video.play.fragment.FragmentVideoPlayGuide1;
import com.prisario.gallery.module.video.play.view.OverlayController;
import com.prisario.gallery.module.video.play.view.SurfaceOverlayView;
import com.prisario.gallery.module.video.play.view.VideoOverlayView;
import com.prisario.gallery.util.GallerySettings;
import com.lb.library.ScreenUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;

import db.Subscribe;

import event.MediaDisplayEvent;
import event.MediaItemEvent;
import event.MediaPreparedEvent;
import event.PlayCompleteEvent;
import event.PlayStateEvent;

import photography.sweet.selfie.camera.R;

import player.PlaybackManager;
import player.PlayerPreferences;
import statusbar.PlayerStatusHelper;
import player.PlayerWindowHelper;

import photo.player.PlaybackSource;

public class VideoPlayActivity extends BaseActivity implements TextureView.SurfaceTextureListener {

    private static final String KEY_AUTO_PLAY = "KEY_AUTO_PLAY";
    /**
     * Matched in onActivityResult to mark that the overlay permission screen was shown, which
     * onRestart then acts on.
     */
    public static final int REQUEST_CODE_FLOAT_PERMISSION = 10119;
    private FrameLayout mPlayerParentView;
    private TextureView mTextureView;
    private View mCoverSurface;
    private NativeAdsContainer mNativeAdsContainer;
    private LinearLayout mNativeAdsContainerParent;

    public OverlayController mOverlayController;

    /**
     * Reset to 0 whenever a new TextureView is created or a different video is loaded.
     */
    private int mScaleType = 0;
    private float mZoomScale = 1.0f;
    /**
     * Time of the last back press that only showed the exit toast, used for the 2000 ms
     * double-press exit.
     */
    private long mExitTime = 0;
    private boolean getFloatPermissionRestart = false;
    /**
     * Taken from the KEY_AUTO_PLAY extra, used up by the first onResume that plays, and set again
     * by onPause when the video was playing, so returning to the screen resumes playback.
     */
    private boolean mAutoStartWhenSurfaceCreated = true;

    /**
     * Cleared on every onPause.
     */
    public boolean beforeOperationalPlayerState = false;// 初始的播放器播放状态

    private ImageEntity mCurrentVideo = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    /**
     * @return 是否需要透明状态栏样式
     */
    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    @Override
    public boolean needChangeNavigationBarColor() {
        return false;
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // On API level 35 and above the system bars go through StatusBarUtil; older versions get a
        // fixed bar color.
        if (Build.VERSION.SDK_INT >= 35) {
            StatusBarUtil.applySystemBars(VideoPlayActivity.this);
        } else {
            PlayerWindowHelper.setSystemBarColor(this, 0x4d000000);
        }
        PlayerStatusHelper.setActive(this, true);
        ScreenUtil.applyScreenSettings(this);
        if (getIntent() != null) {
            // Switches the manager to a surface source with no surface yet;
            // onSurfaceTextureAvailable supplies the real Surface later.
            if (PlaybackManager.getInstance().getPlaybackSource().getType() != 1) {
                PlaybackManager.getInstance().setPlaybackSource(PlaybackSource.ofSurface(null));
            }

            // Defaults to false when the extra is missing.
            mAutoStartWhenSurfaceCreated = getIntent().getBooleanExtra(KEY_AUTO_PLAY, false);
        }
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        PlayerWindowHelper.initWindow(this, true);
        PlayerWindowHelper.applyWindowFlags(this);
        mOverlayController = new OverlayController(this, (VideoOverlayView) findViewById(R.id.video_overlay_view), (SurfaceOverlayView) findViewById(R.id.surface_overlay_view));
        mOverlayController.init();
        mOverlayController.applySetting(this, PlayerPreferences.getInstance().getOverlaySetting());
        mNativeAdsContainerParent = (LinearLayout) findViewById(R.id.player_native_ad_container_parent);
        mNativeAdsContainer = (NativeAdsContainer) findViewById(R.id.player_native_ad_container);
        PlayerWindowHelper.loadNativeAds(this, mNativeAdsContainer);
        findViewById(R.id.image_close_native_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseNativeAds();
            }
        });

        mPlayerParentView = (FrameLayout) findViewById(R.id.player_parent);
        mCoverSurface = view.findViewById(R.id.night_mode_cover_view);
        mCoverSurface.setVisibility(View.GONE);
        initTextureView();

        // Syncs the ad panel with the manager's current state, hiding ads at once if something is
        // already playing.
        onMediaPlayStateChanged(PlayStateEvent.of(PlaybackManager.getInstance().isPlaying()));
        mCurrentVideo = PlaybackManager.getInstance().getCurrentVideo();
        if (null == mCurrentVideo || TextUtils.isEmpty(mCurrentVideo.getPath())) {
            this.finish();
        }

        // The guide is marked as shown before it starts, so it appears at most once.
        if (PlayerPreferences.getInstance().isPlayGuideNeeded()) {
            PlayerPreferences.getInstance().setPlayGuideShown();
            startPlayGuide1();
        }
    }

    private void initTextureView() {
        // Detaches the old view and its listener before it is replaced, so an earlier texture
        // cannot call back into this activity.
        if (mTextureView != null && mTextureView.getParent() != null) {
            mTextureView.setSurfaceTextureListener(null);
            ((ViewGroup) mTextureView.getParent()).removeView(mTextureView);
        }
        mTextureView = new TextureView(this);
        // Index 0 puts the video beneath the overlay views in the same parent.
        mPlayerParentView.addView(mTextureView, 0);
        mScaleType = 0;
        mTextureView.setSurfaceTextureListener(this);
        // Kept invisible until onMediaPrepared sets alpha to 1, so no frame shows before the scale
        // is applied.
        mTextureView.setAlpha(0f);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mOverlayController.updateLayout(newConfig);
        // Reapplies the current scale type for the new orientation; passing false keeps the user's
        // zoom.
        setScale(mScaleType, false, false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Acts only when this activity sent the user to the permission screen and the checker is
        // still waiting; after a 500 ms delay the floating window opens if drawing overlays is now
        // allowed, and the flag stays set otherwise.
        if (getFloatPermissionRestart && FloatWindowPermissionChecker.isWaitingPermission()) {
            FloatWindowPermissionChecker.setWaitingPermission(false);
            // Check the overlay permission again after a short delay
            getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (FloatWindowPermissionChecker.canDrawOverlays(VideoPlayActivity.this)) {
                        PlaybackManager.getInstance().showFloatingWindow();
                        getFloatPermissionRestart = false;
                    }
                }
            }, 500);
        }
    }

    @Override
    protected void onDestroy() {
        // The overlay controller is released before the base class tears the activity down.
        mOverlayController.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Plays only for the surface source and only once per auto-start request, since the flag
        // is cleared before play().
        if (PlaybackManager.getInstance().getPlaybackSource().getType() == 1) {
            if (mAutoStartWhenSurfaceCreated) {
                mAutoStartWhenSurfaceCreated = false;
                PlaybackManager.getInstance().play();
            }
        }
    }

    @Override
    protected void onPause() {
        // Records whether playback was running so onResume can restart it, then pauses.
        if (PlaybackManager.getInstance().getPlaybackSource().getType() == 1) {
            if (PlaybackManager.getInstance().isPlaying()) {
                mAutoStartWhenSurfaceCreated = true;
            }
            PlaybackManager.getInstance().pause();
        }
        setBeforeOperationalPlayerState(false);
        super.onPause();
    }

    @Override
    public void finish() {
        // Puts the manager back on its default source before the activity closes, so playback
        // stops targeting this screen's surface.
        if (PlaybackManager.getInstance().getPlaybackSource().getType() == 1) {
            PlaybackManager.getInstance().setPlaybackSource(PlaybackSource.ofDefault());
            PlaybackManager.getInstance().pause();
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back presses are handled in order: fragment back stack, then the overlay controller,
        // then the double-press rule.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        if (mOverlayController.consumeBack()) {
            return;
        }

        // A first press, or any press more than 2000 ms after the last toast, only shows the exit
        // toast; for example presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms
        // just show the toast again.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            mExitTime = System.currentTimeMillis();
            ToastUtil.showToast(this, R.string.video_exit);
            return;
        }

        super.onBackPressed();
    }

    /**
     * Volume keys adjust the player volume.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys are consumed, so the system volume handling never sees them.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mOverlayController.adjustVolume(true);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mOverlayController.adjustVolume(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onMediaItemChanged(MediaItemEvent event) {
        final ImageEntity entity = PlaybackManager.getInstance().getCurrentVideo();
        // Only a change of path counts as a new video: the scale type resets and the texture hides
        // until onMediaPrepared shows it again.
        if (!mCurrentVideo.getPath().equals(entity.getPath())) {
            mScaleType = 0;
            mTextureView.setAlpha(0f);
        }
        mCurrentVideo = entity;
    }

    @Subscribe
    public void onMediaPrepared(MediaPreparedEvent event) {
        // Once preparation has finished, the scale is applied with the zoom reset to 1 and the
        // texture is made visible.
        if (!event.isPreparing()) {
            setScale(mScaleType, true, false);
            mTextureView.setAlpha(1f);
        }
    }

    @Subscribe
    public void onMediaPlayStateChanged(PlayStateEvent event) {
        // Ads hide whenever playback starts; nothing in this handler shows them again.
        if (event.isPlaying()) {
            this.releaseNativeAds();
        }
    }

    @Subscribe
    public void onMediaDisplayChanged(MediaDisplayEvent event) {
        // Any display source other than type 1 means playback has left this screen, so it closes.
        if (event.getPlaybackSource().getType() != 1) {
            finish();
        }
    }

    @Subscribe
    public void onVideoPlayComplete(PlayCompleteEvent event) {
        // Closes after playback ends only when the exit-after-play setting is on.
        if (GallerySettings.getInstance().isExitAfterPlay()) {
            this.finish();
        }
    }

    /**
     * refreshTexture resets the zoom to 1 before applying; showText is passed on to the overlay
     * controller.
     */
    public void setScale(int scaleType, boolean refreshTexture, boolean showText) {
        if (refreshTexture) {
            mZoomScale = 1.0f;
        }

        mScaleType = scaleType;
        PlayerWindowHelper.applyScale(this, mTextureView, mCoverSurface, mScaleType, getZoomScale());
        mOverlayController.updateScale(mScaleType, showText);
    }

    /**
     * Applies a zoom without storing it, so a later setScale reverts to mZoomScale unless
     * setZoomScale was called.
     */
    public void setSurfaceViewZoom(float scale) {
        PlayerWindowHelper.applyScale(this, mTextureView, mCoverSurface, mScaleType, scale);
    }

    public int getScale() {
        return mScaleType;
    }

    public float getZoomScale() {
        return mZoomScale;
    }

    public void setZoomScale(float zoomScale) {
        this.mZoomScale = zoomScale;
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    public boolean getBeforeOperationalPlayerState() {
        return beforeOperationalPlayerState;
    }

    public void setBeforeOperationalPlayerState(boolean beforeOperationalPlayerState) {
        this.beforeOperationalPlayerState = beforeOperationalPlayerState;
    }


    public void closePlayGuide() {
        // Removes whatever fragment is in the controller container, whichever guide it is.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.video_play_controller_container);
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }

    public void startPlayGuide1() {
        // Added without the back stack, so a back press does not remove it through the fragment
        // branch of onBackPressed.
        startFragment(FragmentVideoPlayGuide1.create(), false);
    }

    /**
     * Replaces the first guide in the same container, also without adding to the back stack.
     */
    public void startPlayGuide2(BaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.video_play_controller_container, fragment, fragment.getClass().getSimpleName());
        transaction.commit();
    }

    public void startFragment(BaseFragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.video_play_controller_container, fragment, fragment.getClass().getSimpleName());
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public static void open(Context context, boolean autoPlay) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(KEY_AUTO_PLAY, autoPlay);
        // A context that is not an Activity, such as a service, needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FLOAT_PERMISSION) {
            getFloatPermissionRestart = true;
        }
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Wraps the texture in a Surface for the manager, then replays the prepared handler with
        // the current preparing state, so media that is already prepared is scaled and shown
        // without waiting for a new event.
        if (PlaybackManager.getInstance().getPlaybackSource().getType() == 1) {
            PlaybackManager.getInstance().setPlaybackSource(PlaybackSource.ofSurface(new Surface(surface)));
            onMediaPrepared(MediaPreparedEvent.of(PlaybackManager.getInstance().isPreparing()));
        } else {
            finish();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * 移除原生广告容器上的所有原生广告，并隐藏原生广告容器
     */
    public void releaseNativeAds() {
        // Runs only while the panel is visible, so repeated calls do nothing; the container is
        // released on a later posted run after the panel is hidden.
        if (mNativeAdsContainerParent.getVisibility() == View.VISIBLE) {
            mNativeAdsContainerParent.setVisibility(View.GONE);
            mNativeAdsContainer.post(new Runnable() {
                @Override
                public void run() {
                    mNativeAdsContainer.release();
                }
            });
        }
    }

    /*
    *显示原生广告
    */
    public void showNativeAds() {
        // Posted so show() runs on the view's queue; the panel becomes visible only if show() left
        // at least one child in the container.
        mNativeAdsContainer.post(new Runnable() {
            @Override
            public void run() {
                mNativeAdsContainer.show();
                if (mNativeAdsContainer.getChildCount() > 0) {
                    mNativeAdsContainerParent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void showSubtitle() {
        mOverlayController.toggleSubtitle();
    }

    /**
     * Night mode is only the visibility of the cover view, and getNightMode reads that same state
     * back.
     */
    public void setNightMode() {
        if (mCoverSurface.getVisibility() == View.VISIBLE) {
            mCoverSurface.setVisibility(View.GONE);
        } else {
            mCoverSurface.setVisibility(View.VISIBLE);
        }
    }

    public boolean getNightMode() {
        if (mCoverSurface.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

}
