package face;

import android.content.Context;

import kit.FuAiKit;

/**
 * Face tracking of the camera screen, between init and release. After the camera refocuses, reset
 * drops the tracked faces so they are found again in the new picture.
 */
public final class FaceTrackingManager {
    private static final FaceTrackingManager INSTANCE = new FaceTrackingManager();
    private boolean active;

    private FaceTrackingManager() {
    }

    public static FaceTrackingManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        active = true;
    }

    public void reset() {
        if (active) {
            FuAiKit.getInstance().resetTrackedResult();
        }
    }

    public void release() {
        active = false;
    }
}
