/*
 * Lets the user pick a time range of a video and save only that range to a new file. bindView
 * reads the video entity from the intent, wires the views, and starts preparing a VideoRangePlayer
 * and a VideoBitmapLoader, with the controls disabled until onPlayerPrepared. The range view
 * reports positions as fractions from 0 to 1; they are multiplied by the entity's duration before
 * going to the player and the time labels, and player progress is divided by the duration on the
 * way back. Saving goes through a file-name dialog, then a progress dialog and a VideoCutter,
 * whose callbacks update that dialog and close the screen.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.ffmpegtrimlib.R;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.cut.DialogVideoCut;
import com.prisario.gallery.module.video.cut.ProgressDialog;
import com.prisario.gallery.module.video.cut.VideoCutListener;
import com.prisario.gallery.module.video.cut.VideoCutRangeView;
import com.prisario.gallery.module.video.cut.VideoCutter;
import com.prisario.gallery.module.video.cut.VideoRangePlayer;
import com.lb.library.AndroidUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;

import java.io.File;

import videocut.TimeFormat;
import videocut.VideoBitmapLoader;

import storage.FileStorage;

public class VideoCutActivity extends BaseActivity implements SurfaceHolder.Callback, VideoCutRangeView.OnViewRangeChangedListener, VideoRangePlayer.PlayerListener, View.OnClickListener, VideoBitmapLoader.Callback, VideoCutListener {

    private SurfaceView mSurfaceView;
    private View mSurfaceParentView;
    private ImageView mPlayView;
    private ImageView mSaveView;

    private TextView mStartTimeView;
    private TextView mEndTimeView;
    private TextView mSelectTimeView;

    private VideoCutRangeView mVideoCutRangeView;
    private VideoRangePlayer mVideoRangePlayer;
    private VideoBitmapLoader mVideoBitmapLoader;

    private VideoCutter mVideoCutter;
    private ImageEntity mImageEntity;
    /**
     * Null until a file name is confirmed in the save dialog, which is why both cut callbacks
     * check it before use.
     */
    private ProgressDialog dialogCutProgress;

    @Override
    protected int getLayoutId() {
        return photography.sweet.selfie.camera.R.layout.activity_video_cut;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        // The entity arrives under the "video" key written by open(); without it the activity
        // finishes before any view or player is set up, which is why onDestroy null-checks the
        // player and loader.
        mImageEntity = getIntent().getParcelableExtra("video");
        if (mImageEntity == null) {
            finish();
            return;
        }

        StatusBarUtil.fitStatusBarHeight(findViewById(R.id.status_bar_space));
        findViewById(photography.sweet.selfie.camera.R.id.title_back).setOnClickListener(this);
        mSaveView = (ImageView) findViewById(photography.sweet.selfie.camera.R.id.title_save);
        mSaveView.setOnClickListener(this);
        mPlayView = (ImageView) findViewById(photography.sweet.selfie.camera.R.id.video_cut_play);
        mPlayView.setOnClickListener(this);
        mSurfaceParentView = findViewById(photography.sweet.selfie.camera.R.id.video_cut_container);
        mSurfaceParentView.setOnClickListener(this);
        mSurfaceView = (SurfaceView) findViewById(photography.sweet.selfie.camera.R.id.surfaceView);
        mSurfaceView.getHolder().addCallback(this);
        mVideoCutRangeView = (VideoCutRangeView) findViewById(photography.sweet.selfie.camera.R.id.video_cut_range_view);
        mVideoCutRangeView.setOnViewRangeChangedListener(this);
        mStartTimeView = (TextView) findViewById(photography.sweet.selfie.camera.R.id.start_time);
        mEndTimeView = (TextView) findViewById(photography.sweet.selfie.camera.R.id.end_time);
        mSelectTimeView = (TextView) findViewById(photography.sweet.selfie.camera.R.id.select_time);

        mVideoRangePlayer = new VideoRangePlayer();
        mVideoRangePlayer.setPlayerListener(this);
        // Preparation reports back through onPlayerPrepared, so every control stays disabled until
        // that callback calls setViewEnable(true).
        mVideoRangePlayer.prepare(mImageEntity);
        setViewEnable(false);

        mVideoBitmapLoader = new VideoBitmapLoader();
        mVideoBitmapLoader.setCallback(this);
        // Frames are drawn into the range view through onVideoBitmapLoaded.
        mVideoBitmapLoader.setTarget(mVideoCutRangeView, mImageEntity);
        changeNavigationBarColor(Color.BLACK, false);
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ScreenUtil.applyScreenSettings(this);
        StatusBarUtil.setStatusBarStyle(this, false);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    public boolean needChangeNavigationBarColor() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == photography.sweet.selfie.camera.R.id.title_back) {
            onBackPressed();
        } else if (id == photography.sweet.selfie.camera.R.id.video_cut_play) {
            // The play button only ever starts playback, while tapping the video area toggles
            // between playing and paused.
            mVideoRangePlayer.startPlayback();
        } else if (id == photography.sweet.selfie.camera.R.id.video_cut_container) {
            mVideoRangePlayer.togglePlayback();
        } else if (id == photography.sweet.selfie.camera.R.id.title_save) {
            showSaveDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoRangePlayer.pausePlayback();
    }

    @Override
    protected void onDestroy() {
        // Releases the player and loader and cancels any cut still running, so no callback reaches
        // this activity after it is gone.
        super.onDestroy();

        if (mVideoRangePlayer != null) {
            mVideoRangePlayer.release();
        }
        if (mVideoBitmapLoader != null) {
            mVideoBitmapLoader.release();
        }
        if (mVideoCutter != null) {
            mVideoCutter.cancel();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player can render only once the surface exists, so the display is handed over here.
        mVideoRangePlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onViewRangeChanged(VideoCutRangeView view, boolean fromUser, float left, float right) {
        // Fractions become positions in the duration's units; for example left 0.25 with a
        // duration of 40000 gives startTime 10000.
        int startTime = (int) (left * mImageEntity.getDuration());
        int endTime = (int) (right * mImageEntity.getDuration());
        // Programmatic updates such as the initial 0..1 call from onPlayerPrepared only refresh
        // the labels; only user drags move the player's range, and only for an edge whose position
        // actually changed.
        if (fromUser) {
            if (mVideoRangePlayer.getStartPosition() != startTime) {
                mVideoRangePlayer.setStartPosition(startTime);
            }
            if (mVideoRangePlayer.getEndPosition() != endTime) {
                mVideoRangePlayer.setEndPosition(endTime);
            }
        }
        mStartTimeView.setText(TimeFormat.format(startTime));
        mEndTimeView.setText(TimeFormat.format(endTime));
        // Shows the selected length, endTime minus startTime; with 10000 and 30000 that is 20000.
        mSelectTimeView.setText(getString(photography.sweet.selfie.camera.R.string.cut_video_select_time, TimeFormat.format(endTime - startTime)));
    }

    @Override
    public void onViewProgressChanged(VideoCutRangeView view, boolean fromUser, float leftRight) {
        if (fromUser) {
            // Converts the dragged progress fraction into a position the same way as the range
            // edges before seeking.
            int process = (int) (leftRight * mImageEntity.getDuration());
            mVideoRangePlayer.seekAndPlay(process, false);
        }
    }

    @Override
    public void onPlayerPrepared(final ImageEntity entity) {
        // Playback is started here and paused again at the end of this method; the surface resize
        // below is posted and so runs after both calls.
        mVideoRangePlayer.startPlayback();
        // Fills the labels with the full range, since no drag has happened yet.
        onViewRangeChanged(mVideoCutRangeView, false, 0F, 1F);
        setViewEnable(true);
        // Keeps the selection at least 1000 duration units long; with a duration of 20000 the
        // minimum fraction is 0.05.
        mVideoCutRangeView.setMinRange(1000F / entity.getDuration());
        // Posted so the parent has been laid out and reports real width and height.
        mSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) mSurfaceView.getParent();
                int width = parent.getWidth();
                int height = parent.getHeight();
                int entityWidth = entity.getWidth();
                int entityHeight = entity.getHeight();
                // Fit the video's aspect ratio inside the parent
                if (width * entityHeight > height * entityWidth) {
                    width = (int) ((float) (height * entityWidth) / entityHeight);
                } else {
                    height = (int) ((float) (width * entityHeight) / entityWidth);
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                mSurfaceView.setLayoutParams(layoutParams);
            }
        });
        mVideoRangePlayer.pausePlayback();
    }

    @Override
    public void onPlayerStateChanged(boolean playing) {
        mPlayView.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPlayerProgressChanged(int 时) {
        // Turns the player's position into the 0..1 fraction the range view expects.
        float progress = 时 / (float) mImageEntity.getDuration();
        mVideoCutRangeView.setProgress(progress, false);
    }

    /**
     * Toggles every interactive control together, so none can be used before the player is
     * prepared.
     */
    private void setViewEnable(boolean enable) {
        mPlayView.setEnabled(enable);
        mSaveView.setEnabled(enable);
        mVideoCutRangeView.setEnabled(enable);
        mSurfaceParentView.setEnabled(enable);
    }

    @Override
    public void onVideoBitmapLoaded(int position, ImageEntity entity, Bitmap bitmap) {
        mVideoCutRangeView.setScrollPaintBitmap(bitmap);
    }

    /**
     * Callers get the outcome through onActivityResult with their requestCode; the "video" key
     * must match the one read in bindView.
     */
    public static void open(Activity activity, ImageEntity entity, int requestCode) {
        Intent intent = new Intent(activity, VideoCutActivity.class);
        intent.putExtra("video", entity);
        activity.startActivityForResult(intent, requestCode);
    }

    private void showSaveDialog() {
        new DialogVideoCut(this, mImageEntity,
               new DialogVideoCut.OnSaveListener() {

                    @Override
                    public void onFileNameConfirmed(String fileName) {
                        // The output file goes straight into the directory from
                        // FileStorage.getSavePath(), named with the name the user confirmed.
                        String savePath = FileStorage.getSavePath()
                                .concat(File.separator)
                                .concat(fileName);
                        dialogCutProgress = new ProgressDialog(VideoCutActivity.this);
                        dialogCutProgress.show();
                        doSaveOperation(savePath);
                    }
                })
                .show();
    }

    private void doSaveOperation(String savePath) {
        // isCutting is static, so a cut already running in any VideoCutter blocks a new one.
        if (VideoCutter.isCutting()) return;
        // The range view's fractions give the cut bounds as longs; for example 0.1 and 0.6 of
        // 50000 give 5000 and 30000.
        long start = (long) (mVideoCutRangeView.getLeftRange() * mImageEntity.getDuration());
        long end = (long) (mVideoCutRangeView.getRightRange() * mImageEntity.getDuration());
        mVideoCutter = new VideoCutter();
        mVideoCutter.startCut(mImageEntity, savePath, start, end, this);
        // Playback is paused so it stops while the cut runs.
        mVideoRangePlayer.pausePlayback();
    }

    @Override
    public void onVideoCutProgress(float progress) {
        if (dialogCutProgress == null) return;
        // Progress of 0 or below is ignored; reaching 1 closes the dialog even before the
        // completion callback arrives.
        if (progress > 0) {
            dialogCutProgress.setProgress(progress);
            if (progress >= 1f) {
                dialogCutProgress.dismiss();
            }
        }
    }

    @Override
    public void onVideoCutComplete(String outputFile) {
        // A non-null path means success: the path is shown as a toast and the screen closes, which
        // happens only when the progress dialog exists; a null path shows an error toast and hands
        // the activity to AndroidUtil.end.
        if (outputFile != null) {
            if (dialogCutProgress != null) {
                dialogCutProgress.dismiss();
                ToastUtil.showToastText(this, outputFile);
                this.finish();
            }
        } else {
            if (dialogCutProgress != null) {
                dialogCutProgress.dismiss();
            }
            ToastUtil.showToast(this, photography.sweet.selfie.camera.R.string.video_cut_error);
            AndroidUtil.end(this);
        }
    }
}
