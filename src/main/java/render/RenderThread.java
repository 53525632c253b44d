package render;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The camera thread. Opening, closing and parameter changes of the current camera run here one
 * after another.
 */
public final class RenderThread {
    private static volatile RenderThread instance;
    private final Handler handler;
    private volatile BaseRenderer camera;

    private RenderThread() {
        HandlerThread thread = new HandlerThread("RenderThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static RenderThread getInstance() {
        if (instance == null) {
            synchronized (RenderThread.class) {
                if (instance == null) {
                    instance = new RenderThread();
                }
            }
        }
        return instance;
    }

    public void queueEvent(Runnable event) {
        handler.post(event);
    }

    /**
     * The camera that setExposure applies to; null when none is open.
     */
    public void setCamera(BaseRenderer camera) {
        this.camera = camera;
    }

    /**
     * 0..1, 0.5 being no compensation.
     */
    public void setExposure(float exposure) {
        BaseRenderer current = camera;
        if (current != null) {
            queueEvent(() -> current.setExposure(exposure));
        }
    }
}
