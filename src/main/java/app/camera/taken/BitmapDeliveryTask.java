/*
 * Runnable that hands a finished bitmap to the capture request's PhotoCallback; readFrame posts it
 * through MainHandler when direct delivery is off.
 */
package app.camera.taken;

import android.graphics.Bitmap;

class BitmapDeliveryTask implements Runnable {

    final GlFrameReader.CaptureRequest request;
    final Bitmap bitmap;

    BitmapDeliveryTask(GlFrameReader.CaptureRequest request, Bitmap bitmap) {
        this.request = request;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        request.callback.onPhotoTaken(bitmap);
    }

}
