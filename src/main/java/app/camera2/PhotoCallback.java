package app.camera2;

import android.graphics.Bitmap;

/**
 * Receives a frame read back from the GL preview as a bitmap.
 */
public interface PhotoCallback {
    void onPhotoTaken(Bitmap bitmap);
}
