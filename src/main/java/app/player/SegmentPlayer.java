package app.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;

import java.nio.ByteBuffer;

import app.decoder.SegmentCallback;

/**
 * Plays a photo or a video as the background of the segmentation sticker: decodes its frames on a
 * worker thread and hands them, as RGBA bytes, to the callback on the GL thread of the attached
 * view. A photo gives one frame; a video gives a frame every 40 ms and loops.
 */
public class SegmentPlayer {
    private static final long FRAME_MILLIS = 40;

    private final SegmentCallback callback;
    private GLSurfaceView surfaceView;
    private boolean requestRender;
    private HandlerThread thread;
    private Handler handler;
    private String path;
    private MediaMetadataRetriever retriever;
    private long durationMillis;
    private long positionMillis;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (retriever == null) {
                deliver(BitmapFactory.decodeFile(path));
                return;
            }
            deliver(retriever.getFrameAtTime(positionMillis * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
            positionMillis = durationMillis > 0 ? (positionMillis + FRAME_MILLIS) % durationMillis : 0;
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    public SegmentPlayer(SegmentCallback callback) {
        this.callback = callback;
    }

    /**
     * With requestRender the view is asked to draw after each frame (for views that draw only on
     * request).
     */
    public void attach(GLSurfaceView surfaceView, boolean requestRender) {
        this.surfaceView = surfaceView;
        this.requestRender = requestRender;
    }

    /**
     * Plays the file from where it was paused, or from the start when it is another file.
     */
    public void play(String path) {
        if (thread == null) {
            thread = new HandlerThread("SegmentPlayer");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.removeCallbacks(nextFrame);
        handler.post(() -> {
            if (!path.equals(this.path)) {
                this.path = path;
                open();
            }
            nextFrame.run();
        });
    }

    public void pause() {
        if (handler != null) {
            handler.removeCallbacks(nextFrame);
        }
    }

    public void release() {
        if (thread != null) {
            handler.removeCallbacksAndMessages(null);
            handler.post(() -> {
                close();
                path = null;
            });
            thread.quitSafely();
            thread = null;
        }
        surfaceView = null;
    }

    private void open() {
        close();
        positionMillis = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth > 0) {
            return;
        }
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            durationMillis = duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            close();
        }
    }

    private void close() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            retriever = null;
        }
    }

    private void deliver(Bitmap bitmap) {
        GLSurfaceView view = surfaceView;
        if (bitmap == null || view == null) {
            return;
        }
        Bitmap frame = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        ByteBuffer buffer = ByteBuffer.allocate(frame.getByteCount());
        frame.copyPixelsToBuffer(buffer);
        int width = frame.getWidth();
        int height = frame.getHeight();
        view.queueEvent(() -> callback.onSegmentData(buffer.array(), width, height));
        if (requestRender) {
            view.requestRender();
        }
    }
}
