/*
 * Posted to the main thread for a silent capture, it switches the beauty setting off and passes
 * the captured bitmap to the photo's listener if one is set.
 */
package app.camera.taken;

import android.graphics.Bitmap;

import app.beauty.FuDataHelper;

class BitmapObtainRunnable implements Runnable {
    final PhotoTaken photo;
    final Bitmap bitmap;

    BitmapObtainRunnable(PhotoTaken photo, Bitmap bitmap) {
        this.photo = photo;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        FuDataHelper.getInstance().setBeautyEnabled(false);
        if (photo.listener != null) {
            photo.listener.onBitmapObtain(bitmap);
        }
    }
}
