/*
 * Runs one capture session over a stream of rendered camera frames. start or startSilent sets the
 * taking flag under the lock, clears the entity, runs the subclass onStart hook and posts the
 * started callback. While taking is set, dispatchFrame passes each frame to the subclass
 * processFrame. stop clears the flag, runs onStopTaking and posts the ended callback. Listener
 * callbacks are posted to the main looper through the shared handler, and the started and ended
 * callbacks switch the beauty setting on and off around a capture. Factory methods pick the
 * subclass from an entity or from the photo flag and a preference.
 */
package app.camera.taken;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.beauty.FuDataHelper;
import app.camera.CameraPrefs;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.ImageEntityUtil;
import com.lb.library.LogUtil;

import storage.FileStorage;

public abstract class BaseTaken {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards writes to taking, pending and entity in start, startSilent, stop and reset; isTaking
     * reads taking without it.
     */
    protected final Object lock = new Object();
    protected ImageEntity entity;
    // when set, a captured frame is handed to the listener instead of being saved
    protected boolean pending;
    protected String provider;
    protected boolean mirror;
    protected Location location;
    protected TakeListener listener;
    protected int orientation;
    protected Bitmap thumbnail;
    /**
     * Set by start and startSilent, cleared by stop; subclasses may also clear it after reading a
     * frame.
     */
    protected boolean taking;
    /**
     * Image entities get a PhotoTaken, all others a VideoTaken, and the listener is attached
     * before returning.
     */
    public static BaseTaken createForEntity(ImageEntity entity, TakeListener listener) {
        BaseTaken taken = entity.isImage() ? new PhotoTaken(entity) : new VideoTaken(entity);
        taken.setListener(listener);
        return taken;
    }

    /**
     * For photos the continuous_shooting preference, false by default, selects ContinuousTaken
     * over PhotoCapture; otherwise a VideoRecorder is made.
     */
    public static BaseTaken createForMode(boolean isPhoto, TakeListener listener) {
        BaseTaken taken;
        if (isPhoto) {
            if (CameraPrefs.getInstance().getBoolean("continuous_shooting", false)) {
                taken = new ContinuousTaken();
            } else {
                taken = new PhotoCapture();
            }
        } else {
            taken = new VideoRecorder();
        }
        taken.setListener(listener);
        return taken;
    }

    protected abstract void processFrame(int textureId, float[] vertexCoords, float[] texCoords, int width, int height);

    protected void notifyTakeStarted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FuDataHelper.getInstance().setBeautyEnabled(true);
                if (listener != null) {
                    listener.onTakeStarted(BaseTaken.this);
                }
            }
        });
    }

    protected final void notifyTakeEnded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FuDataHelper.getInstance().setBeautyEnabled(false);
                if (listener != null) {
                    listener.onTakeEnded(BaseTaken.this);
                }
            }
        });
    }

    public void setListener(TakeListener listener) {
        this.listener = listener;
    }

    public boolean isContinuous() { return false;}

    protected void onStart() { };

    public abstract boolean isPhoto();

    public boolean hasEntity() { return getEntity() != null; }

    public boolean isTaking() { return taking; }

    public ImageEntity getEntity() { return entity; }

    /**
     * Called for each rendered frame; frames that arrive while taking is false are dropped, so
     * processFrame only sees frames inside a capture.
     */
    public final void dispatchFrame(int textureId, float[] vertexCoords, float[] texCoords, int width, int height) {
        if (taking) {
            processFrame(textureId, vertexCoords, texCoords, width, height);
        }
    }

    protected void onStopTaking() { }

    protected void onReset() { }

    /**
     * The extension follows isPhoto. The normal path puts a slash after the save path, but the
     * special path appends the name straight to the album directory string, so name IMG_1 for a
     * photo gives savePath/IMG_1.jpg.
     */
    protected String buildFilePath(String name, boolean isSpecial) {
        StringBuilder path = new StringBuilder();
        path.append(isPhoto() ? ".jpg" : ".mp4");

        if (!isSpecial) {
            return FileStorage.getSavePath() + "/" + name + path;
        }
        return ImageEntityUtil.getAlbumDirectory("taken") + name + path;
    }

    /**
     * Runs under the lock so clearing the entity cannot overlap the locked part of start or stop.
     */
    public void reset() {
        if (LogUtil.DEBUG) {
            Log.e("BaseTaken", "reset");
        }
        synchronized (lock) {
            entity = null;
            onReset();
        }
    }

    public void setMirror(boolean val) {
        mirror = val;
    }

    public void setLocation(Location location, String location_name) {
        this.location = location;
        provider = location_name;
    }

    public void setOrientation(int degree) {
        orientation = degree;
    }

    public void setThumbnail(Bitmap bitmap) {
        thumbnail = bitmap;
    }
    /**
     * The value reaches the listener unchanged on the main thread; ContinuousTaken packs shots
     * taken and total into it.
     */
    protected final void notifyProgress(long bit_offset) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTakeProgress(BaseTaken.this, bit_offset);
                }
            }
        });
    }

    public void startSilent() {
        if (LogUtil.DEBUG) {
            Log.e("BaseTaken", "start");
        }
        // The check runs before the lock, so a repeated start during a capture returns without
        // clearing the entity or calling onStart again.
        if (isTaking()) {
            return;
        }
        synchronized (lock) {
            taking = true;
            // Only this flag differs from start, routing the captured frame to the listener.
            pending = true;
            entity = null;
            onStart();
            notifyTakeStarted();
        }
    }

    public void start() {
        if (LogUtil.DEBUG) {
            Log.e("BaseTaken", "start");
        }
        if (isTaking()) {
            return;
        }
        synchronized (lock) {
            taking = true;
            pending = false;
            entity = null;
            onStart();
            notifyTakeStarted();
        }
    }

    public void stop() {
        if (LogUtil.DEBUG) {
            Log.e("BaseTaken", "stop");
        }
        // Stopping when not taking returns early, so onStopTaking and the ended callback run once
        // per capture.
        if (!isTaking()) {
            return;
        }
        synchronized (lock) {
            taking = false;
            onStopTaking();
            notifyTakeEnded();
        }
    }
}
