/*
 * After setTarget, a background task draws frames onto one strip bitmap and posts a snapshot to
 * the main thread after each frame; release stops the loop and drops any deliveries still queued.
 */
package videocut;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.cut.VideoCutRangeView;

import executor.BackgroundExecutor;

/**
 * Builds the film strip of the cutter: frames taken evenly over the video, side by side at the
 * height of the range view. The strip is passed on after each frame, so it fills in while loading.
 */
public class VideoBitmapLoader {
    private static final int FRAMES = 10;

    public interface Callback {
        void onVideoBitmapLoaded(int position, ImageEntity entity, Bitmap bitmap);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    /**
     * Volatile because release writes it on the main thread while the loading loop reads it on a
     * background thread.
     */
    private volatile boolean released;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setTarget(VideoCutRangeView view, ImageEntity entity) {
        // Posting to the view waits until it is laid out, so its size is known; Math.max keeps a
        // zero size from reaching createBitmap.
        view.post(() -> BackgroundExecutor.getExecutor().execute(() -> load(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), entity)));
    }

    private void load(int width, int height, ImageEntity entity) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(entity.getPath());
            Bitmap strip = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(strip);
            // One pixel wider than its slot so rounding leaves no gap: a width of 1005 gives
            // 101-pixel frames drawn at x = 0, 100.5, 201 and so on.
            int frameWidth = width / FRAMES + 1;
            for (int i = 0; i < FRAMES && !released; i++) {
                // Milliseconds times 1000 gives the microseconds getFrameAtTime takes: for a 20000
                // ms video, frame 3 is taken at 6,000,000 µs.
                Bitmap frame = retriever.getFrameAtTime(entity.getDuration() * 1000 * i / FRAMES, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) continue;
                canvas.drawBitmap(Bitmap.createScaledBitmap(frame, frameWidth, height, true), i * width / (float) FRAMES, 0, null);
                final int position = i;
                // Each callback gets its own frozen copy, because later frames keep being drawn
                // onto the strip.
                final Bitmap copy = strip.copy(Bitmap.Config.ARGB_8888, false);
                handler.post(() -> {
                    if (!released && callback != null) callback.onVideoBitmapLoaded(position, entity, copy);
                });
            }
        } catch (Exception ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void release() {
        released = true;
        callback = null;
    }
}
