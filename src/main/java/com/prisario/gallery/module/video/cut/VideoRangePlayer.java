/*
 * Plays one video in a MediaPlayer and keeps playback inside a range from startPosition to
 * endPosition, in milliseconds, for trimming. Player calls are queued as tagged tasks on a
 * TaskExecutor rather than made directly, and listener callbacks are delivered on the main thread.
 * While the video plays, a main-thread handler polls the position every 500 ms and reports it.
 * When the position reaches the end of the range, the handler seeks back to the start and pauses.
 * prepare must finish before playing or seeking takes effect, since those calls check the prepared
 * flag.
 */
package com.prisario.gallery.module.video.cut;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.LogUtil;
import com.lb.library.MainHandler;

import tasks.TaskExecutor;

import java.io.IOException;

public class VideoRangePlayer implements MediaPlayer.OnCompletionListener {
    /**
     * Polling ends when playback is not playing or when the end is reached;
     * notifyStateChanged(true) starts it again.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isPlaying()) {
                int position = getCurrentPosition();
                if (position >= endPosition) {
                    // Reaching the end reports endPosition exactly rather than the position past
                    // it.
                    position = endPosition;
                    // Passing false leaves the player paused at the range start, and the resulting
                    // state change removes any pending poll.
                    seekAndPlay(startPosition, false);
                } else {
                    // The next poll is scheduled only while playback is still inside the range.
                    sendEmptyMessageDelayed(0, 500);
                }
                notifyProgress(position);
            }
        }
    };
    private MediaPlayer mediaPlayer;
    private int startPosition;
    private int endPosition;
    private final TaskExecutor executor = new TaskExecutor();
    /**
     * Set only after prepare() succeeds and cleared by release(); it guards the calls into the
     * player.
     */
    private boolean prepared;
    private PlayerListener listener;

    public interface PlayerListener {
        /**
         * 播放开始/暂停
         */
        void onPlayerStateChanged(boolean play);

        /**
         * 播放进度
         */
        void onPlayerProgressChanged(int progress);

        /**
         * 播放准备完毕
         */
        void onPlayerPrepared(ImageEntity entity);
    }

    public VideoRangePlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * Recovery path when a player call throws: the player is freed and dropped, and listeners are
     * told playback stopped.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        notifyStateChanged(false);
    }

    private void notifyPrepared(final ImageEntity entity) {
        // Each notify method re-posts itself to the main thread when called from another thread,
        // so listener callbacks and the progress handler run only on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (listener != null) {
                listener.onPlayerPrepared(entity);
            }
            // After the listener returns, the range end is set to the full duration in
            // milliseconds.
            endPosition = (int) entity.getDuration();
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyPrepared(entity);
                }
            });
        }
    }

    private void notifyProgress(final int position) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (listener != null) {
                listener.onPlayerProgressChanged(position);
            }
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyProgress(position);
                }
            });
        }
    }

    private void notifyStateChanged(final boolean playing) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Any pending poll is removed first so only one polling chain runs; going to playing
            // starts a new one at once.
            progressHandler.removeMessages(0);
            if (playing) {
                progressHandler.sendEmptyMessage(0);
            }
            if (listener != null) {
                listener.onPlayerStateChanged(playing);
            }
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyStateChanged(playing);
                }
            });
        }
    }

    // 设置截取时长的结束位置
    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    // 设置截取时长的开始位置
    public void setStartPosition(int startPosition) {
        // The seek also pauses playback, and the new position is reported at once so the UI moves
        // without waiting for a poll.
        this.startPosition = startPosition;
        seekTo(startPosition);
        notifyProgress(startPosition);
    }

    public int getCurrentPosition() {
        // Returns 0 until the player is prepared; if the player throws, it is released and 0 is
        // returned.
        try {
            if (isPrepared()) {
                return mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            LogUtil.error("VideoRangePlayer", e);
            releasePlayer();
        }
        return 0;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public boolean isPlaying() {
        try {
            if (isPrepared()) {
                return mediaPlayer.isPlaying();
            }
        } catch (Exception e) {
            LogUtil.error("VideoRangePlayer", e);
            releasePlayer();
        }
        return false;
    }

    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        pausePlayback();
        seekTo(startPosition);
    }

    public void pausePlayback() {
        // Reports stopped even when the player was already paused.
        executor.execute(new TaskExecutor.Task(2, new Runnable() {
            @Override
            public void run() {
                try {
                    if (isPlaying()) {
                        mediaPlayer.pause();
                    }
                    notifyStateChanged(false);
                } catch (Exception e) {
                    LogUtil.error("VideoRangePlayer", e);
                    releasePlayer();
                }
            }
        }));
    }

    public void startPlayback() {
        executor.execute(new TaskExecutor.Task(2, new Runnable() {
            @Override
            public void run() {
                try {
                    if (isPrepared()) {
                        mediaPlayer.start();
                        notifyStateChanged(true);
                    }
                } catch (Exception e) {
                    LogUtil.error("VideoRangePlayer", e);
                    releasePlayer();
                }
            }
        }));
    }

    public void togglePlayback() {
        if (isPlaying()) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    public void release() {
        // Cleared at once on the calling thread, so tasks that check it afterwards leave the
        // player alone; the queued task then pauses and frees it.
        prepared = false;
        executor.execute(new TaskExecutor.Task(3, new Runnable() {
            @Override
            public void run() {
                try {
                    pausePlayback();
                    mediaPlayer.release();
                } catch (Exception e) {
                    LogUtil.error("VideoRangePlayer", e);
                }
            }
        }));
    }

    public void seekTo(final int position) {
        // The pause and the seek are queued as two separate tasks with different tags.
        pausePlayback();
        executor.execute(new TaskExecutor.Task(1, new Runnable() {
            @Override
            public void run() {
                try {
                    if (isPrepared()) {
                        mediaPlayer.seekTo(position);
                    }
                } catch (Exception e) {
                    LogUtil.error("VideoRangePlayer", e);
                    releasePlayer();
                }
            }
        }));
    }

    public void seekAndPlay(final int position, final boolean play) {
        // Pause, seek and the optional start run in one task, in that order, and the listener gets
        // the requested state.
        executor.execute(new TaskExecutor.Task(1, new Runnable() {
            @Override
            public void run() {
                try {
                    if (isPrepared()) {
                        if (isPlaying()) {
                            mediaPlayer.pause();
                        }
                        mediaPlayer.seekTo(position);
                        if (play)
                            mediaPlayer.start();
                        notifyStateChanged(play);
                    }
                } catch (Exception e) {
                    LogUtil.error("VideoRangePlayer", e);
                    releasePlayer();
                }
            }
        }));
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void prepare(final ImageEntity entity) {
        // Runs on the executor because MediaPlayer.prepare() blocks. It writes the duration, width
        // and height into the given entity before marking the player prepared and notifying the
        // listener.
        executor.execute(new TaskExecutor.Task(3, new Runnable() {
            @Override
            public void run() {
                try {
                    mediaPlayer.setDataSource(entity.getPath());
                    mediaPlayer.prepare();
                    entity.setDuration(mediaPlayer.getDuration());
                    entity.setWidth(mediaPlayer.getVideoWidth());
                    entity.setHeight(mediaPlayer.getVideoHeight());
                    prepared = true;
                    notifyPrepared(entity);
                } catch (IOException e) {
                    LogUtil.error("VideoRangePlayer", e);
                    releasePlayer();
                }
            }
        }));
    }

    public void setDisplay(final SurfaceHolder holder) {
        // Queued with tag -1; a failure releases the player without logging.
        executor.execute(new TaskExecutor.Task(-1, new Runnable() {
            @Override
            public void run() {
                try {
                    mediaPlayer.setDisplay(holder);
                } catch (Exception e) {
                    releasePlayer();
                }
            }
        }));
    }
}
