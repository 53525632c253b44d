/*
 * Controls a MediaPlayer from a dedicated HandlerThread. pause and release post their work to its
 * Handler, while getPosition reads the player directly. release drops pending work, posts the
 * player teardown and quits the looper.
 */
package app.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;

public class MusicPlayerController {
    private Context context;
    private Handler handler;
    private PauseListener listener;
    private MediaPlayer mediaPlayer;

    private boolean released = false;

    public MusicPlayerController(Context context, PauseListener listener) {
        this.context = context;
        this.listener = listener;
        startHandlerThread();
    }

    private void startHandlerThread() {
        HandlerThread thread = new HandlerThread("music_filter");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    private void stopHandlerThread() {
        handler.getLooper().quitSafely();
        handler = null;
    }

    public int getPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Must not be called after release(), which nulls the handler. The listener is copied to a
     * local so that a concurrent release cannot null it between the check and the call.
     */
    public void pause() {
        handler.post(() -> {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                PauseListener current = listener;
                if (current != null) current.onPause();
            }
        });
    }


    public void release() {
        this.context = null;
        this.listener = null;
        handler.removeCallbacksAndMessages(null);
        handler.post(() -> {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        });
        // quitSafely still runs messages already due, so the teardown posted above executes before
        // the thread ends.
        stopHandlerThread();
    }


    public interface PauseListener {
        void onPause();
    }


}
