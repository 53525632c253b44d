/*
 * Shows a video-trimming screen that plays one or more source videos as one continuous timeline on
 * a SurfaceView, draws sampled thumbnails from a background thread, and on save runs an ffmpeg cut
 * of the first source between the chosen range bounds. Source paths, result path and total
 * duration arrive as intent extras, and onCreate sets up views, reads the extras, opens the first
 * clip and starts thumbnail loading in that order. Playback starts only when four flags are all
 * true (video size measured, player prepared, surface created, activity resumed), so each of those
 * callbacks calls startPlay. A weakly held handler polls the player every 40 ms to move the
 * progress views and loops back to the range start at its end. mPlayTotalTime offsets the current
 * clip's position into timeline time, and mDurationList, filled by the loader thread, maps
 * timeline time back to a clip.
 */
package com.prisario.ffmpegtrimlib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.prisario.ffmpegtrimlib.R;
import com.prisario.ffmpegtrimlib.ffmpeg.BackgroundTask;
import com.prisario.ffmpegtrimlib.ffmpeg.FfmpegServiceWrapper;
import com.prisario.ffmpegtrimlib.ffmpeg.FfmpegTaskType;
import com.prisario.ffmpegtrimlib.ffmpeg.VideoEditManager;
import com.prisario.ffmpegtrimlib.util.ExecutorFactory;
import com.prisario.ffmpegtrimlib.util.FfmpegUtil;
import com.prisario.ffmpegtrimlib.util.ObjectUtils;
import com.prisario.ffmpegtrimlib.view.dialog.MergePopWindow;
import com.lb.library.ClickUtil;
import com.lb.library.CollectionUtil;
import com.lb.library.LogUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.MainHandler;
import com.lb.library.ToastUtil;
import language.LanguageHelper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrimActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener {
	private static final String TAG = "TrimLog";
	/**
	 * Source video paths in play order; the timeline is their concatenation.
	 */
	protected final ArrayList<String> mOriginalPathList = new ArrayList<>();
	/**
	 * Per-source durations in ms, appended by the thumbnail thread in the same order as
	 * mOriginalPathList; saving waits until both lists have the same size.
	 */
	protected final List<Long> mDurationList = new ArrayList<>();
	protected boolean isMediaPrepared = false;
	public static final int MESSAGE_REFRESH_PROGRESS = 1;
	protected final CustomHandler mSeekHandler = new CustomHandler(this);
	protected boolean isSaveSuccessful = false;//是否保存镜头成功
	protected boolean isDestroy = false;
	protected int mCurrentPlayIndex = 0;//这里播放的是第几个视频
	protected long mPlayTotalTime = 0;//这里播放的时候，需要加上前面多个视频的时间
	public static final int FLAG_INVALID = 0;
	public static final int FLAG_SEEK_TO = 1;
	public static final int FLAG_RESET = 2;
	/**
	 * Tells startPlay what to do once the player is ready: FLAG_INVALID plays, FLAG_SEEK_TO plays
	 * and then seeks to mSeekProgress, FLAG_RESET seeks and stays paused, which is used when the
	 * loop wraps to the range start.
	 */
	protected int mSeekToFlag = FLAG_INVALID;
	/**
	 * Pending seek position inside the current clip, stored by seekTo while the player is not yet
	 * prepared and applied later by startPlay.
	 */
	protected int mSeekProgress = 0;

	protected MergePopWindow mMergePopWindow;
	public static final String ORIGIN_TOTAL_TIME = "origin_total_time";
	public static final String ORIGIN_PATH_LIST = "origin_path_list";
	public static final String RESULT_PATH = "result_path";
	/**
	 * Length of the whole timeline in ms, taken from the ORIGIN_TOTAL_TIME extra; it sizes the
	 * trim view and seekbar and sets the thumbnail count.
	 */
	protected long mTotalTime;
	protected boolean isCancelOperation = false;
	protected String mResultPath;//保存路径
	protected ImageView ivPlayer;//播放暂停按钮
	protected View mSaveButton;//保存镜头
	protected VideoTrimView mVideoTrimView;//视频裁剪的view
	protected VTCustomSeekbar mCustomSeekbar;//进度条的view
	protected SurfaceView surfaceView;
	protected View mContent;
	protected SurfaceHolder surfaceHolder;
	protected MediaPlayer mMediaPlayer;
	protected MediaMetadataRetriever mediaMetadataRetriever;
	/**
	 * Guards mediaMetadataRetriever, which the loader thread creates and reads while onDestroy on
	 * the main thread may release it.
	 */
	private final Object mRetrieverLock = new Object();

	protected Toolbar toolbar;
	protected boolean isSurfaceCreated;
	protected boolean isResume;
	protected boolean isVideoSizeMeasured;
	protected int surfaceWidth, surfaceHeight;
	/**
	 * Video width and height scaled for the display in onVideoSizeChanged; resetVideoSize fits
	 * this shape into the surface.
	 */
	protected int[] resetXY;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(LanguageHelper.wrapContext(newBase));
	}

	public void setStatusNavigationBarBlack() {
		StatusBarUtil.setStatusBarColor(this, false, 0xFF000000);
		StatusBarUtil.setNavigationBarColor(this, 0xFF000000, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LanguageHelper.onCreate(this, savedInstanceState);
		setStatusNavigationBarBlack();
		setContentViewEx();
		mMergePopWindow = new MergePopWindow(this);
		mMergePopWindow.setOnCancelMergeListener(new MergePopWindow.OnOperationListener() {
			@Override
			public void onCancelOperation() {
				cancelOperation();
			}
		});
		initView();
		initData();
		// Opens clip 0 at timeline offset 0; prepareAsync means playback waits for onPrepared.
		setDataSource(0, 0);
		// Runs after initData because it reads mTotalTime and the path list.
		loadVideoTrimFrame();
		initUI();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LanguageHelper.onConfigurationChanged(this, newConfig);
		super.onConfigurationChanged(newConfig);
	}

	public void setContentViewEx() {
		setContentView(R.layout.vt_activity_trim_layout);
	}

	protected void initUI() {

	}

	public void showResultActivity() {
	}

	protected void initView() {
		mContent = findViewById(R.id.rl_container);
		toolbar = findViewById(R.id.toolbat);
		toolbar.setTitle(R.string.vt_trim);
		setSupportActionBar(toolbar);
		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setDisplayHomeAsUpEnabled(true);
		}
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mVideoTrimView = findViewById(R.id.video_trim_view);
		if (mVideoTrimView != null) {
			mVideoTrimView.setMode(0);
		}
		mCustomSeekbar = findViewById(R.id.my_seekbar);
		ivPlayer = findViewById(R.id.iv_play);
		ivPlayer.setOnClickListener(this);
		mSaveButton = findViewById(R.id.rl_exprot);
		mSaveButton.setOnClickListener(this);
		surfaceView = findViewById(R.id.surface);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				isSurfaceCreated = true;
				if (mMediaPlayer != null) {
					mMediaPlayer.setDisplay(holder);
				}
				surfaceWidth = surfaceView.getWidth();
				surfaceHeight = surfaceView.getHeight();
				resetVideoSize();
				startPlay();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				isSurfaceCreated = false;
			}
		});
		if (mVideoTrimView != null) {
			mVideoTrimView.setOnSeekToProgressListener(new VideoTrimView.onSeekToProgressListener() {
				@Override
				public void onSeekProgress(long progress) {
					mSeekToFlag = FLAG_SEEK_TO;
					seekTo(progress);
				}

				@Override
				public void onLeftProgress(long leftProgress) {
					LogUtil.log(TAG, "Min progress = " + leftProgress);
					pausePlay();
					mSeekToFlag = FLAG_SEEK_TO;
					seekTo(leftProgress);
				}

				@Override
				public void onRightProgress(long rightProgress) {
					LogUtil.log(TAG, "Max progress = " + rightProgress);
					pausePlay();
				}

				@Override
				public void onProgressTouch() {

				}

				@Override
				public void onProgressStopTouch(long progress) {

				}
			});
		}
		if (mCustomSeekbar != null) {
			mCustomSeekbar.setOnProgressListener(new VTCustomSeekbar.onProgressListener() {
				@Override
				public void onStartTrackingTouch() {

				}

				@Override
				public void onProgress(long progress) {
					mSeekToFlag = FLAG_SEEK_TO;
					seekTo(progress);
				}

				@Override
				public void onStopTrackingTouch(long progress) {
					mSeekToFlag = FLAG_SEEK_TO;
					seekTo(progress);
				}
			});
		}
	}

	protected void initData() {
		if (getIntent() != null) {
			List<String> stringArrayListExtra = getIntent().getStringArrayListExtra(ORIGIN_PATH_LIST);
			if (CollectionUtil.size(stringArrayListExtra) > 0) {
				mOriginalPathList.addAll(stringArrayListExtra);
			}
			mResultPath = getIntent().getStringExtra(RESULT_PATH);
			mTotalTime = getIntent().getLongExtra(ORIGIN_TOTAL_TIME, 0L);
		}
		// Without any source or without a result path nothing can be played or saved, so the
		// screen ends with RESULT_CANCELED.
		if (CollectionUtil.size(mOriginalPathList) == 0 || ObjectUtils.isEmpty(mResultPath)) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * Returns sample times in seconds for one clip, giving it a share of frameCount in proportion
	 * to its length. Example: frameCount 10 and a 6000 ms clip in a 12000 ms timeline gives 5
	 * frames, each 1.2 s apart: 0, 1.2, 2.4, 3.6, 4.8.
	 */
	protected float[] getFrameList(int frameCount, long totalTimeLength) {
		// At least one frame is sampled even for a very short clip.
		frameCount = Math.max(1, (int) ((float) totalTimeLength / mTotalTime * frameCount));
		float[] result = new float[frameCount];
		float eachFrameDuration = ((float) totalTimeLength / 1000) / frameCount;
		for (int i = 0; i < result.length; i++) {
			result[i] = eachFrameDuration * i;
		}
		return result;
	}

	public void loadVideoTrimFrame() {
		if (mVideoTrimView != null) {
			mVideoTrimView.setTime(0, mTotalTime);
		}
		if (mCustomSeekbar != null) {
			mCustomSeekbar.setTime(mTotalTime);
		}
		// On a background executor, each source in turn gets a fresh retriever, which reads the
		// duration, samples frames and is then released.
		ExecutorFactory.netImage().execute(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < CollectionUtil.size(mOriginalPathList); i++) {
					if (isDestroy) {
						break;
					}
					long timeInMs;
					synchronized (mRetrieverLock) {
						// Checked again inside the lock because onDestroy may have set the flag
						// and released the retriever after the check above.
						if (isDestroy) {
							break;
						}
						mediaMetadataRetriever = new MediaMetadataRetriever();
						mediaMetadataRetriever.setDataSource(mOriginalPathList.get(i));
						// The duration metadata is a string in ms.
						timeInMs = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
					}
					mDurationList.add(timeInMs);
					// Up to 15 thumbnails for the whole timeline, or one per full second when
					// shorter; an 8000 ms timeline gives 8, and under 1000 ms gives 0, which
					// getFrameList raises to 1.
					int frameCount = (int) Math.min(15, mTotalTime / 1000);
					float[] frameList = getFrameList(frameCount, timeInMs);
					for (float s : frameList) {
						if (isDestroy) {
							break;
						}
						Bitmap bitmap;
						synchronized (mRetrieverLock) {
							if (isDestroy || mediaMetadataRetriever == null) {
								break;
							}
							// Seconds are turned into microseconds, the unit getFrameAtTime takes.
							bitmap = mediaMetadataRetriever.getFrameAtTime((long) (s * 1000000));
						}
						Bitmap bb = FfmpegUtil.aspectScaleBitmap(bitmap, 150, 200);
						// A null scaled bitmap skips that frame.
						if (bb != null) {
							if (mVideoTrimView != null) {
								mVideoTrimView.upDateData(bb);
								// Frames are handed to the trim view from this thread, but the
								// redraw is posted to the main thread, where view drawing must
								// happen.
								MainHandler.getInstance().post(new Runnable() {

									@Override
									public void run() {
										mVideoTrimView.invalidate();
									}
								});
							}
						}

					}
					// Released after each source, so the next iteration creates its own retriever.
					releaseRetriever();
				}
			}
		});
	}


	/**
	 * Switches the player to the clip at position, recording totalTimeAscended as that clip's
	 * start on the timeline. A request for the current clip with a live player keeps it, so seeks
	 * within one clip do not reopen it; an out-of-range index leaves the current player; a failure
	 * releases the player and shows a toast.
	 */
	protected void setDataSource(int position, long totalTimeAscended) {
		try {
			if (mMediaPlayer != null && mCurrentPlayIndex == position) {

			} else {
				if (position < 0 || position >= CollectionUtil.size(mOriginalPathList)) {
					return;
				}
				// Releasing first clears isMediaPrepared, so startPlay waits for the new player's
				// onPrepared.
				releaseMediaPlayer();
				mCurrentPlayIndex = position;
				mPlayTotalTime = totalTimeAscended;
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setDataSource(mOriginalPathList.get(mCurrentPlayIndex));
				mMediaPlayer.setOnPreparedListener(this);
				mMediaPlayer.setOnCompletionListener(this);
				mMediaPlayer.setOnPreparedListener(this);
				mMediaPlayer.setOnVideoSizeChangedListener(this);
				mMediaPlayer.prepareAsync();
			}
		} catch (Exception e) {
			releaseMediaPlayer();
			ToastUtil.showToast(this, R.string.open_failed);
		}
	}

	/**
	 * Releases the frame loader's retriever under the lock the loader reads it with, so it is let
	 * go once, and never while in use.
	 */
	private void releaseRetriever() {
		synchronized (mRetrieverLock) {
			if (mediaMetadataRetriever != null) {
				try {
					mediaMetadataRetriever.release();
				} catch (IOException e) {
					// release declares a checked IOException, which is rethrown unchecked.
					throw new RuntimeException(e);
				}
				mediaMetadataRetriever = null;
			}
		}
	}

	/**
	 * Listeners are cleared before reset and release so the old player cannot call back into the
	 * activity; isMediaPrepared is cleared so a later player is not treated as ready.
	 */
	protected void releaseMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.setOnPreparedListener(null);
			mMediaPlayer.setOnCompletionListener(null);
			mMediaPlayer.setOnPreparedListener(null);
			mMediaPlayer.setOnVideoSizeChangedListener(null);
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
			isMediaPrepared = false;
		}
	}

	/**
	 * Maps a timeline position to a clip by summing durations. Example: durations [4000, 6000] and
	 * progress 5000: at i=0 the sum 4000 is not above 5000; at i=1 the sum 10000 is, so clip 1 is
	 * opened with start 4000 and seeks to 1000 inside it. Positions past the end fall to the last
	 * clip; an empty list does nothing.
	 */
	protected void seekTo(long progress) {
		int playIndex = 0;
		int mergeTotalSize = CollectionUtil.size(mDurationList);
		long timeAscended = 0;
		// 找到包含该进度的视频，最后一个视频兜底
		for (int i = 0; i < mergeTotalSize; i++) {
			Long aLong = mDurationList.get(i);
			timeAscended += aLong;
			if (timeAscended > progress || i == mergeTotalSize - 1) {
				playIndex = i;
				setDataSource(playIndex, timeAscended - aLong);
				if (mMediaPlayer != null) {
					// A prepared player seeks at once; otherwise the in-clip offset is kept for
					// startPlay to apply after onPrepared.
					if (isMediaPrepared) {
						// On a loop reset the player is paused first, so it rests at the range
						// start.
						if (mSeekToFlag == FLAG_RESET) {
							pausePlay();
						}
						mSeekToFlag = FLAG_INVALID;
						mMediaPlayer.seekTo((int) (progress - mPlayTotalTime));
					} else {
						mSeekProgress = (int) (progress - mPlayTotalTime);
					}
				}

				break;
			}
		}
	}


	@Override
	public void onBackPressed() {
		// While a save is running, back goes to the popup's dialog instead of leaving.
		if (mMergePopWindow.isShowing()) {
			mMergePopWindow.showBackDialog();
		} else {
			if (isSaveSuccessful) {
				Intent resultIntent = new Intent();
				// Returns the path actually written, which modifyResultPath may have renamed.
				resultIntent.putExtra("VideoTrimSavePath", mResultPath);//保存最后保存的路径
				setResult(RESULT_OK, resultIntent);
			}
			isDestroy = true;
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LanguageHelper.onResume(this);
		isResume = true;
		isDestroy = false;
		startPlay();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResume = false;
		pausePlay();
	}

	protected void pausePlay() {
		// Stops the progress polling along with playback.
		mSeekHandler.removeMessages(MESSAGE_REFRESH_PROGRESS);
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
		if (mVideoTrimView != null) {
			mVideoTrimView.setPlay(false);
		}
		ivPlayer.setImageResource(R.drawable.vt_vector_play);
	}

	protected void startPlay() {
		if (mMergePopWindow != null && mMergePopWindow.isShowing()) {
			return;
		}
		// Each of the four conditions is set by a different callback, and each callback calls this
		// method, so whichever comes last starts playback.
		if (isVideoSizeMeasured && isMediaPrepared && isSurfaceCreated && isResume) {
			try {
				if (mMediaPlayer != null) {
					mMediaPlayer.setDisplay(surfaceHolder);
					switch (mSeekToFlag) {
						case FLAG_INVALID:
							mMediaPlayer.start();
							if (mVideoTrimView != null) {
								mVideoTrimView.setPlay(true);
							}
							ivPlayer.setImageResource(R.drawable.vt_vector_pause);
							break;
						case FLAG_SEEK_TO:
							mMediaPlayer.start();
							mMediaPlayer.seekTo(mSeekProgress);
							if (mVideoTrimView != null) {
								mVideoTrimView.setPlay(true);
							}
							ivPlayer.setImageResource(R.drawable.vt_vector_pause);
							break;
						case FLAG_RESET:
							mMediaPlayer.start();
							// The player is started and then paused, leaving it paused at
							// mSeekProgress.
							pausePlay();
							mMediaPlayer.seekTo(mSeekProgress);
							mSeekToFlag = FLAG_INVALID;
							break;
					}
					// The flag is consumed, so the next call plays normally.
					mSeekToFlag = 0;
				}
			} catch (Exception e) {
			}
		}
		// Polling is started whether or not playback began; the handler returns on its own when
		// there is no player.
		mSeekHandler.sendEmptyMessage(MESSAGE_REFRESH_PROGRESS);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		isMediaPrepared = true;
		startPlay();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mVideoTrimView != null) {
			// While the user is touching the trim view, a clip end does not advance playback.
			if (mVideoTrimView.isTouchMode()) {
				return;
			}
			// Moves to the next clip, whose timeline start is this clip's start plus its duration,
			// unless the range end is reached or this is the last clip; then polling stops and the
			// play icon is shown.
			if (mVideoTrimView.getCurProgress() != mVideoTrimView.getMaxRange() && mCurrentPlayIndex < CollectionUtil.size(mOriginalPathList) - 1) {
				setDataSource(mCurrentPlayIndex + 1, mPlayTotalTime + mDurationList.get(mCurrentPlayIndex));
			} else {
				mSeekHandler.removeMessages(MESSAGE_REFRESH_PROGRESS);
				ivPlayer.setImageResource(R.drawable.vt_vector_play);
			}
		} else {
			mSeekHandler.removeMessages(MESSAGE_REFRESH_PROGRESS);
			ivPlayer.setImageResource(R.drawable.vt_vector_play);
		}
	}

	/**
	 * Holds the activity weakly so queued refresh messages do not keep a finished activity alive.
	 */
	protected static class CustomHandler extends Handler {
		protected final WeakReference<TrimActivity> activity;

		CustomHandler(TrimActivity trimActivity) {
			activity = new WeakReference<>(trimActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TrimActivity act = activity.get();
			if (act != null && !act.isDestroy) {
				if (act.mMediaPlayer == null) {
					return;
				}
				// Timeline position is the clip's start on the timeline plus the player's position
				// inside the clip.
				long position = act.mPlayTotalTime + act.mMediaPlayer.getCurrentPosition();
				if (act.mVideoTrimView != null) {
					act.mVideoTrimView.updateProgress(position);
					long currentProgress = act.mVideoTrimView.getCurProgress();
					if (currentProgress < act.mVideoTrimView.getMaxRange()) {
						// Every 40 ms, about 25 progress updates per second, until the range end.
						sendEmptyMessageDelayed(MESSAGE_REFRESH_PROGRESS, 40);
					} else {
						// 播放到裁剪终点后回到裁剪起点
						act.mSeekToFlag = FLAG_RESET;
						// FLAG_RESET makes seekTo, or startPlay after a clip switch, leave the
						// player paused at the range start instead of playing on.
						long minRange = (int) act.mVideoTrimView.getMinRange();
						act.seekTo(minRange);
						act.mVideoTrimView.updateProgress(minRange);
					}
				} else if (act.mCustomSeekbar != null) {
					act.mCustomSeekbar.updateProgress(position);
					sendEmptyMessageDelayed(MESSAGE_REFRESH_PROGRESS, 40);
				}
			}
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// Marked measured even for a zero size, so startPlay is not blocked; resizing happens only
		// for a real size.
		isVideoSizeMeasured = true;
		if (width > 0 && height > 0) {
			int[] video = FfmpegUtil.getDisplayXY(this);
			resetXY = FfmpegUtil.resetVideoXY(video, width, height);
			resetVideoSize();
		}
	}

	/**
	 * Fits the video's shape into the surface. Example: video 1920x1080 (ratio 1.78) in a
	 * 1080x1500 surface (0.72) is wider, so width stays 1080 and height becomes 1080*1080/1920 =
	 * 607.
	 */
	protected void resetVideoSize() {
		if (surfaceWidth > 0 && surfaceHeight > 0 && resetXY != null && resetXY[0] > 0 && resetXY[1] > 0) {
			ViewGroup.LayoutParams para = surfaceView.getLayoutParams();
			boolean isNeedWidth = (float) resetXY[0] / resetXY[1] > (float) surfaceWidth / surfaceHeight;
			if (isNeedWidth) {
				para.width = surfaceWidth;
				para.height = surfaceWidth * resetXY[1] / resetXY[0];
			} else {
				para.width = resetXY[0] * surfaceHeight / resetXY[1];
				para.height = surfaceHeight;
			}
			surfaceView.requestLayout();
		}
	}

	/**
	 * Shows the popup (which pauses and disables save), picks a free result path, then cuts the
	 * first source from the range start; only that first path is trimmed.
	 */
	public void doOperation() {
		showMergePopWindow();
		modifyResultPath();
		long start = 0;
		if (mVideoTrimView != null) {
			start = mVideoTrimView.getMinRange();
		}
		trimSingleVideo(mOriginalPathList.get(0), start);
	}

	/**
	 * Wraps the single path in a list and sets the same extras as the list version.
	 */
	public static Intent getTrimIntent(Context context, String path, String resultPath, long totalTime) {
		Intent intent = new Intent(context, TrimActivity.class);
		ArrayList<String> list = new ArrayList<>();
		list.add(path);
		intent.putStringArrayListExtra(ORIGIN_PATH_LIST, list);
		intent.putExtra(RESULT_PATH, resultPath);
		intent.putExtra(ORIGIN_TOTAL_TIME, totalTime);
		return intent;
	}

	public static void openTrim(Activity activity, String path, String resultPath, long totalTime, int requestCode) {
		Intent intent = getTrimIntent(activity, path, resultPath, totalTime);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void openTrim(Context context, String path, String resultPath, long totalTime) {
		Intent intent = getTrimIntent(context, path, resultPath, totalTime);
		context.startActivity(intent);
	}

	public static void openTrim(Context context, ArrayList<String> pathList, String resultPath, long totalTime) {
		Intent intent = getTrimIntent(context, pathList, resultPath, totalTime);
		context.startActivity(intent);
	}

	public static void openTrim(Activity activity, ArrayList<String> pathList, String resultPath, long totalTime, int requestCode) {
		Intent intent = getTrimIntent(activity, pathList, resultPath, totalTime);
		activity.startActivityForResult(intent, requestCode);
	}

	public static Intent getTrimIntent(Context context, ArrayList<String> pathList, String resultPath, long totalTime) {
		Intent intent = new Intent(context, TrimActivity.class);
		intent.putStringArrayListExtra(ORIGIN_PATH_LIST, pathList);
		intent.putExtra(RESULT_PATH, resultPath);
		intent.putExtra(ORIGIN_TOTAL_TIME, totalTime);
		return intent;
	}

	/**
	 * 生成的新的文件如果存在已存在的同样的文件需要重新命名。
	 */
	public void modifyResultPath() {
		File file = new File(mResultPath);
		if (file.exists()) {//文件已经存在了需要做处理
			String tempPath = mResultPath;
			String suffix = "";
			// With no dot the whole path is the base and the suffix stays empty.
			int lastCommaIndex = tempPath.lastIndexOf(".");
			if (lastCommaIndex == -1) {

			} else {
				tempPath = mResultPath.substring(0, lastCommaIndex);//不包含后缀部分
				suffix = mResultPath.substring(lastCommaIndex);//包括".mp4"后缀
			}
			// 正则表达式判断名称结尾是否是"(数字)"，比如"文件名(1)" 以此命名
			Pattern pattern = Pattern.compile("\\(\\d+\\)$");
			Matcher matcher = pattern.matcher(tempPath);
			// Example: if clip(2).mp4 exists, the base becomes clip and numbering starts at 3; if
			// clip.mp4 exists, it starts at clip(1).mp4.
			int number = 1;
			boolean endsWithNumber = matcher.find();
			if (endsWithNumber) {//如果结尾是(数字)
				tempPath = tempPath.replaceAll("\\(\\d+\\)$", "");
				String group = matcher.group(0);
				if (group != null) {
					group = group.replace("(", "").replace(")", "");
					try {
						number = Integer.parseInt(group);//需要加一
						number++;
					} catch (Exception e) {
					}
				}
			}
			int index = number;
			while (new File(tempPath + "(" + index + ")" + suffix).exists()) {//循环直到找到不存在的（序号）
				index++;
				//重复判断文件（序号）是否存在
			}
			mResultPath = tempPath + "(" + index + ")" + suffix;
			LogUtil.log(TAG, "新路径 = " + mResultPath);
		}
	}

	/**
	 * 裁剪单个视频
	 */
	public void trimSingleVideo(String originPath, long startTime) {
		// Cut length is the range width in ms, or the whole timeline without a trim view;
		// startTime is the range start.
		long totalTime = mTotalTime;
		if (mVideoTrimView != null) {
			totalTime = mVideoTrimView.getMaxRange() - mVideoTrimView.getMinRange();
		}
		if (LogUtil.isEnabled) {
			LogUtil.log(TAG, "裁剪单个视频 path:" + originPath);
			LogUtil.log(TAG, "裁剪单个视频 mResultPath:" + mResultPath);
			LogUtil.log(TAG, "裁剪单个视频 startTime:" + startTime);
			LogUtil.log(TAG, "裁剪单个视频 totalTime:" + totalTime);
		}
		String[] cmd;
		cmd = VideoEditManager.cutVideo(originPath, mResultPath, startTime, totalTime, false, null);
		FfmpegServiceWrapper.get().checkService();
		// The callbacks route progress, success and failure to the setOperation methods, which
		// update the popup.
		FfmpegServiceWrapper.get().exeCuteTask(new BackgroundTask(cmd, FfmpegTaskType.COMMON_TASK), (int) totalTime, new FfmpegServiceWrapper.CutCallback() {
			@Override
			public void progress(int progressLength) {
				setOperationProgress(progressLength);
			}

			@Override
			public void finish() {
				setOperationFinish();
			}

			@Override
			public void error() {
				setOperationError();
				if (LogUtil.isEnabled) {
					Log.d(TAG, Log.getStackTraceString(new Throwable()));
				}
			}
		});
	}


	public void cancelOperation() {
		// The flag is set before the task is killed, so the error callback that follows does not
		// show the failure toast.
		isCancelOperation = true;
		FfmpegServiceWrapper.get().killTask();
		mSaveButton.setEnabled(true);
	}

	public void showMergePopWindow() {
		pausePlay();
		mSaveButton.setEnabled(false);
		mMergePopWindow.setProgress(0);
		mMergePopWindow.showAtLocation(mContent);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_play) {
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				pausePlay();
			} else {
				startPlay();
			}
		} else if (id == R.id.rl_exprot) {
			if (ClickUtil.isValidClick()) {
				long totalTime = mTotalTime;
				if (mVideoTrimView != null) {
					totalTime = mVideoTrimView.getMaxRange() - mVideoTrimView.getMinRange();
				}
				if (totalTime < 100) {//小于100ms不让保存
					ToastUtil.showToast(this, R.string.vt_cut_video_min_time);
					return;
				}
				// Durations come from the loader thread, and saving needs all of them.
				if (CollectionUtil.size(mOriginalPathList) != CollectionUtil.size(mDurationList)) {
					LogUtil.log(TAG, "时间还没有解析完，稍等下");
					return;
				}
				// Cleared so a failure during this save is reported.
				isCancelOperation = false;
				doOperation();
			}
		}
	}

	public void setOperationProgress(final int progressLength) {
		// Progress may arrive off the main thread, so the popup update is posted to it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mMergePopWindow.setProgress(progressLength);
			}
		});
	}

	public void setOperationFinish() {
		setOperationProgress(100);
		isSaveSuccessful = true;
		showResultActivity();
		// The popup stays at 100 for 500 ms before closing.
		MainHandler.getInstance().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissMergePopWindow();
			}
		}, 500);
	}

	public void dismissMergePopWindow() {
		mSaveButton.setEnabled(true);
		mMergePopWindow.dismiss();
	}

	public void setOperationError() {
		setOperationProgress(0);
		MainHandler.getInstance().postDelayed(new Runnable() {

			@Override
			public void run() {
				dismissMergePopWindow();
				if (!isCancelOperation) {
					ToastUtil.showToast(TrimActivity.this, R.string.vt_failed);
				}
			}
		}, 500);
	}

	@Override
	protected void onDestroy() {
		LanguageHelper.onDestroy(this);
		// Set first, so the loader loop and the polling handler stop before the retriever and
		// player are released.
		isDestroy = true;
		ExecutorFactory.schedule().shutdown();
		ExecutorFactory.NET_SCHEDULED = null;
		releaseRetriever();
		releaseMediaPlayer();
		FfmpegServiceWrapper.get().stopService();
		FfmpegServiceWrapper.get().onDestroy();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 1 is the only one handled; a grant starts playback, a denial closes the
		// screen.
		if (requestCode == 1) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startPlay();
			} else {
				ToastUtil.showToast(this, "Need permission");
				finish();
			}
		}
	}
}
