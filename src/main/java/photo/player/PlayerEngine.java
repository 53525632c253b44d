package photo.player;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.SystemClock;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Shows one item of a slideshow for its play time: a photo for SLIDE_DURATION ms, a video for its
 * own length, faster or slower by the state's speed. Time runs on the main clock while playing; at
 * the end the engine stops and sends message 4 to the player's handler.
 */
class PlayerEngine {
    static final int SLIDE_DURATION = 3000;

    private final Handler handler;
    private final PlaybackState state;
    private final Runnable finish = this::onFinished;
    private boolean ready;
    private boolean playing;
    private boolean finished;
    private int duration;
    private int position;
    private long startedAt;
    private float speed = 1.0f;
    private float volume;
    private Effect effect;

    PlayerEngine(Handler handler, PlaybackState state) {
        this.handler = handler;
        this.state = state;
    }

    /**
     * Reads the item: a photo must decode, a video must have a length. Returns false when it can't
     * be shown.
     */
    synchronized boolean load(ImageEntity image) {
        reset();
        if (image.isImage()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(image.getPath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return false;
            }
            duration = SLIDE_DURATION;
        } else if (image.getDuration() > 0) {
            duration = (int) image.getDuration();
        } else {
            return false;
        }
        ready = true;
        applySpeed();
        applyEffect();
        resetVolume();
        return true;
    }

    synchronized boolean isReady() {
        return ready;
    }

    synchronized boolean isPlaying() {
        return playing;
    }

    synchronized boolean isFinished() {
        return finished;
    }

    synchronized int getDuration() {
        return duration;
    }

    /** 1 while an item is loaded and can be shown at once. */
    synchronized int getBufferedCount() {
        return ready ? 1 : 0;
    }

    synchronized int getPosition() {
        if (!playing) {
            return position;
        }
        return (int) Math.min(duration, position + (SystemClock.uptimeMillis() - startedAt) * speed);
    }

    /** Plays on from the position, or from the start after the end was reached. */
    synchronized void play() {
        if (!ready || playing) {
            return;
        }
        if (finished) {
            finished = false;
            position = 0;
        }
        playing = true;
        schedule();
    }

    synchronized void pause() {
        if (playing) {
            position = getPosition();
            playing = false;
            handler.removeCallbacks(finish);
        }
    }

    synchronized void seekTo(int target) {
        position = Math.max(0, Math.min(duration, target));
        finished = false;
        if (playing) {
            schedule();
        }
    }

    /** Unloads the item. */
    synchronized void reset() {
        handler.removeCallbacks(finish);
        ready = false;
        playing = false;
        finished = false;
        duration = 0;
        position = 0;
    }

    synchronized void release() {
        reset();
    }

    /** Takes the state's speed; an unset speed (below 0) plays at normal speed. */
    synchronized void applySpeed() {
        int now = getPosition();
        speed = state.getSpeed() > 0 ? state.getSpeed() : 1.0f;
        position = now;
        if (playing) {
            schedule();
        }
    }

    synchronized void applyEffect() {
        effect = state.getEffect();
    }

    synchronized void resetVolume() {
        volume = state.getVolume();
    }

    private void schedule() {
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, (long) Math.ceil((duration - position) / speed));
    }

    private void onFinished() {
        synchronized (this) {
            if (!playing) {
                return;
            }
            playing = false;
            finished = true;
            position = duration;
            state.setPosition(position);
        }
        handler.sendEmptyMessage(4);
    }
}
