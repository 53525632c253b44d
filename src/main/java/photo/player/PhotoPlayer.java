/*
 * Drives a PlayerEngine for one image at a time and reports its state back to a PlayerListener.
 * Public commands first record the wanted value in the shared PlaybackState, then queue a
 * prioritized task on a TaskExecutor. Tasks that touch the engine, and the direct calls pauseNow,
 * playNow and reset, take one ReentrantLock first, so those sections run one at a time. play and
 * pause hop once more onto BackgroundExecutor before locking. Results travel as Message codes to
 * EventHandler on the main looper, which calls the listener and polls progress every second while
 * playing.
 */
package photo.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.prisario.gallery.entity.ImageEntity;
import executor.BackgroundExecutor;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import playinfo.ProgressInfo;
import playinfo.StatusCode;
import tasks.TaskExecutor;

public class PhotoPlayer {
    /**
     * Cleared by loadImage each time a load starts; nothing in this class sets it to true.
     */
    public boolean loading = false;
    private final PlaybackState state = new PlaybackState();
    private final EventHandler handler = new EventHandler(this);
    /**
     * The engine receives the same handler and state instance this class uses, so both work from
     * one set of settings and one event path.
     */
    private final PlayerEngine player = new PlayerEngine(this.handler, state);
    /**
     * Not final: loadImage swaps in a new executor when the image changes, and tasks queued before
     * the swap stay on the old one.
     */
    private TaskExecutor executor = new TaskExecutor();
    private Lock lock = new ReentrantLock();

    private void pauseInBackground() {
        // Hands pauseNow to BackgroundExecutor instead of calling it on the current thread;
        // playInBackground below does the same for playNow.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PhotoPlayer.this.pauseNow();
            }
        });
    }

    private void playInBackground() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PhotoPlayer.this.playNow();
            }
        });
    }

    /**
     * Clears a pending seek by setting -1. A pending value of 0 is left as is, which
     * getCurrentPosition treats like -1 because it only reports values above 0. Example: after
     * seekTo(500) the value is 500, and this sets it back to -1.
     */
    private void resetSeekPosition() {
        if(state.getSeekPosition() != 0) {
            state.setSeekPosition(-1);
        }
    }

    public void setListener(PlayerListener listener) {
        handler.setListener(listener);
    }

    public void setSpeed(final float f) {
        // Storing the speed before queuing lets getSpeed return the new value at once; message 1
        // is sent both on success and on error so the listener gets a fresh playing state.
        state.setSpeed(f);
        executor.execute(new TaskExecutor.PrioritizedTask(-1) {
            @Override
            public void runTask() {
                try {
                    lock.lock();
                    player.applySpeed();
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(1);
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    public void stop(final boolean seekStart, final Runnable runnable) {
        // Nothing happens to the engine unless it is ready. The optional runnable is posted to the
        // main thread after the pause and rewind, and is skipped when the engine is not ready or
        // an exception occurs.
        resetSeekPosition();
        executor.execute(new TaskExecutor.PrioritizedTask(48) {
            @Override
            public void runTask() {
                try {
                    lock.lock();
                    if(player.isReady()) {
                        if(player.isPlaying()) {
                            player.pause();
                            handler.sendEmptyMessage(1);
                        }
                        if(seekStart)
                            player.seekTo(0);
                        if(runnable != null)
                            handler.post(runnable);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(1);
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    public void pauseNow() {
        // Pauses on the calling thread under the lock; it does nothing unless the engine is ready
        // and playing.
        resetSeekPosition();
        try {
            this.lock.lock();
            if(this.player.isReady() && this.isPlaying()) {
                this.player.pause();
                this.handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            this.handler.sendEmptyMessage(1);
        } finally {
            this.lock.unlock();
        }
    }

    public void playNow() {
        resetSeekPosition();
        try {
            lock.lock();
            if(player.isReady() && !isPlaying()) {
                // The gain is set to 1.0 before resetVolume. PlaybackState starts it at 0, where
                // getVolume returns 1.0 × 0 = 0; after this line it returns 1.0 × 1.0 = 1.0.
                state.setMasterGain(1.0f);
                player.resetVolume();
                player.play();
                handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(1);
        } finally {
            lock.unlock();
        }
    }


    public int getCurrentPosition() {

        // Reports 0 while the engine is not ready. A pending seek above 0 is returned instead of
        // the engine position, so progress shows the seek target right away; otherwise a negative
        // engine position is raised to 0.
        if(!player.isReady()) {
            return 0;
        }
        if(state.getSeekPosition() > 0) {
            return state.getSeekPosition();
        }
        return Math.max(0, player.getPosition());
    }

    public ImageEntity getImage() {
        return state.getImage();
    }

    public Effect getEffect() {
        return state.getEffect();
    }

    public float getSpeed() {
        return state.getSpeed();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getBufferedCount() {
        return player.getBufferedCount();
    }

    public boolean isLoaded() {
        // Loaded needs both a recorded image and a ready engine.
        return state.getImage() != null && player.isReady();
    }

    public boolean isPlaying() {
        if(!player.isReady()) {
            return false;
        }
        return player.isPlaying();
    }

    public boolean isFinished() {
        return player.isFinished();
    }

    public void pause() {
        resetSeekPosition();
        // The task only forwards to pauseInBackground, so the pause itself runs later on
        // BackgroundExecutor, not inside this task; play below works the same way.
        executor.execute(new TaskExecutor.PrioritizedTask(32) {
            @Override
            public void runTask() {
                pauseInBackground();
            }
        });
    }

    public void play() {
        resetSeekPosition();
        executor.execute(new TaskExecutor.PrioritizedTask(32) {
            @Override
            public void runTask() {
                playInBackground();
            }
        });
    }

    public void reset() {
        // Runs on the caller's thread. Message 1 is sent even when the engine is not ready, so the
        // listener hears the playing state after every reset.
        resetSeekPosition();
        try {
            lock.lock();
            if(player.isReady()) {
                player.reset();
            }
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            handler.sendEmptyMessage(1);
        } finally {
            lock.unlock();
        }
    }

    public void seekTo(final int position) {
        // The target is stored before queuing so getCurrentPosition reports it immediately. The
        // task clears it after the engine seeks, then sends the engine's own position as progress
        // message 3, which is 0 if the engine is not ready.
        state.setSeekPosition(position);
        executor.execute(new TaskExecutor.PrioritizedTask(16) {
            @Override
            public void runTask() {
                try {
                    lock.lock();
                    if(player.isReady()) {
                        player.seekTo(position);
                    }
                    resetSeekPosition();
                    handler.obtainMessage(3, ProgressInfo.of(getCurrentPosition())).sendToTarget();
                } catch (Exception e) {
                    handler.sendEmptyMessage(1);
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    public void loadImage(final ImageEntity image, final int mode) {
        // A null image or one with an empty path skips all of this and falls through to stop(true,
        // null), which pauses a ready engine and rewinds it to 0.
        if (image != null && !TextUtils.isEmpty(image.getPath())) {
            resetSeekPosition();
            // Same-image detection uses ImageEntity.equals against the image recorded by the
            // previous call.
            final boolean isSamePath = image.equals(state.getImage());
            // Switching to a different image releases the engine under the lock and gives new
            // tasks a fresh executor. The first load skips this because no image was set yet.
            if(!isSamePath && state.getImage() != null) {
                lock.lock();
                try {
                    player.release();
                } finally {
                    lock.unlock();
                }
                executor = new TaskExecutor();
            }
            state.setImage(image);
            loading = false;
            executor.execute(new TaskExecutor.PrioritizedTask(64) {
                @Override
                public void runTask() {
                    try {
                        // Message 8 carries the image and, in arg1, 1 for the same image or 0 for
                        // a new one.
                        handler.obtainMessage(8, isSamePath ? 1 : 0, 0, image).sendToTarget();
                        lock.lock();
                        if(player.isReady() && isSamePath) {
                            // Image already loaded: only apply the requested play mode
                            if (mode == 2) {
                                // Mode 2 toggles: a playing image is paused and a paused one is
                                // played. Mode 1 only starts playback and then reports loading
                                // done with message 7, arg1 1.
                                if(isPlaying()) {
                                    pauseInBackground();
                                } else {
                                    playInBackground();
                                }
                            } else if (mode == 1 && !isPlaying()) {
                                playInBackground();
                                handler.obtainMessage(7, 1, 0, image).sendToTarget();
                            }
                            // A task cancelled in the meantime resets the engine before the lock
                            // is released.
                            if(isCancelled()) {
                                player.reset();
                            }
                        } else {
                            // A fresh load resets the engine first, then brackets player.load with
                            // message 7 arg1 0 (loading) and arg1 1 (done).
                            player.reset();
                            handler.obtainMessage(7, 0, 0, image).sendToTarget();
                            boolean loadSuccess = player.load(image);
                            handler.obtainMessage(7, 1, 0, image).sendToTarget();
                            // A failed load that was not cancelled reports message 5 with
                            // ChangeInfo.of(autoPlay, 1, 1), where autoPlay is true for modes 1
                            // and 2; EventHandler forwards it and then refreshes the playing
                            // state.
                            if (!loadSuccess && !isCancelled()) {
                                handler.obtainMessage(5, ChangeInfo.of(mode == 1 || mode == 2, 1, 1)).sendToTarget();
                            } else if (isCancelled()) {
                                player.reset();
                            } else {
                                // Modes 1 and 2 both start playback after a fresh load; any other
                                // mode loads the image without starting playback here.
                                if (mode == 1 || mode == 2) {
                                    playInBackground();
                                }
                                if(isCancelled()) {
                                    player.reset();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // On an exception the listener is told loading ended and gets the same
                        // change message as an unsuccessful load.
                        handler.obtainMessage(7, 1, 0, image).sendToTarget();
                        handler.obtainMessage(5, ChangeInfo.of(mode == 1 || mode == 2, 1, 1)).sendToTarget();
                    } finally {
                        lock.unlock();
                    }
                }
            });
            return;
        }
        stop(true, null);
    }



    public void setEffect(final Effect effect) {
        // Unlike setSpeed, a successful effect change sends no message; message 1 goes out only on
        // error.
        state.setEffect(effect);
        executor.execute(new TaskExecutor.PrioritizedTask(-1) {
            @Override
            public void runTask() {
                try {
                    lock.lock();
                    player.applyEffect();
                } catch(Exception e) {
                    handler.sendEmptyMessage(1);
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    // Delivers player events to the listener on the main thread
    static class EventHandler extends Handler {
        PlayerListener listener;
        private Timer timer;
        /**
         * Last playing state seen by a code-1 message; code 6 reuses it to build its ChangeInfo.
         */
        private boolean playing;
        PhotoPlayer player;

        EventHandler(PhotoPlayer player) {
            // Binding to the main looper makes handleMessage and every listener callback run on
            // the main thread, whatever thread sent the message.
            super(Looper.getMainLooper());
            this.player = player;
        }

        private void startTimer() {
            // Creates at most one Timer. It sends progress message 3 every 1000 ms, starting at
            // once, from the Timer's own thread, and sendToTarget brings each message back to the
            // main thread.
            if(timer == null) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        obtainMessage(3, ProgressInfo.of(player.getCurrentPosition())).sendToTarget();
                    }
                }, 0, 1000);
            }
        }

        private void stopTimer() {
            if(timer != null) {
                timer.cancel();
                timer = null;
            }
        }

        public void setListener(PlayerListener listener) {
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message message) {
            // Code 3 passes the progress object to the listener as is.
            if(message.what == 3) {
                if(listener != null)
                    listener.onProgress((ProgressInfo) message.obj);
            } else if(message.what == 1) {
                // A Boolean in obj overrides the engine; otherwise the engine is asked. The result
                // starts or stops the progress timer before the listener is told.
                if(message.obj instanceof Boolean) {
                    playing = (Boolean) message.obj;
                } else {
                    playing = player.isPlaying();
                }
                if(playing) {
                    startTimer();
                } else {
                    stopTimer();
                }
                if(listener != null)
                    listener.onPlayingChanged(playing);
            } else if (message.what == 4) {
                // Code 4 first queues a code-1 refresh so the timer follows the engine's playing
                // state, then reports the finish.
                sendEmptyMessage(1);
                if(listener != null) {
                    listener.onFinished();
                }
            } else if(message.what == 5) {
                if(listener != null) {
                    listener.onChanged((ChangeInfo) message.obj);
                    listener.onProgress(ProgressInfo.of(player.getCurrentPosition()));
                }
                sendEmptyMessage(1);
            } else if(message.what == 6) {
                if(listener != null) {
                    // Code 6 builds its ChangeInfo from the last known playing flag and the two
                    // message arguments, while code 5 carries a ready-made ChangeInfo.
                    listener.onChanged(ChangeInfo.of(playing, message.arg1, message.arg2));
                    listener.onProgress(ProgressInfo.of(player.getCurrentPosition()));
                }
                sendEmptyMessage(1);
            } else if(message.what == 7) {
                // arg1 0 means loading is in progress; a progress update is pushed only once
                // loading is done.
                boolean loading = message.arg1 == 0;
                if(listener != null) {
                    listener.onReadyChanged(loading);
                    if(!loading) {
                        listener.onProgress(ProgressInfo.of(player.getCurrentPosition()));
                    }
                }
            } else if(message.what == 2) {
                // Code 2 maps arg1 to a StatusCode.
                if(listener != null)
                    listener.onStatusChanged(StatusCode.of(message.arg1));
            }
        }
    }
}
