/*
 * Main-thread callbacks for a capture: start, progress, end, and bitmaps from silent captures.
 */
package app.camera.taken;

import android.graphics.Bitmap;

public interface TakeListener {
    void onBitmapObtain(Bitmap bitmap);

    void onTakeProgress(BaseTaken baseTaken, long bit4);

    void onTakeStarted(BaseTaken baseTaken);

    void onTakeEnded(BaseTaken baseTaken);

}
