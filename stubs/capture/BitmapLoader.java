// Stand-in for the FaceUnity SDK: receives the bitmap of a captured frame.
package capture;

import android.graphics.Bitmap;

public interface BitmapLoader {
    void onBitmap(Bitmap bitmap);
}
