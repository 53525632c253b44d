/*
 * Callback through which a Bitmap is handed over as a background image.
 */
package app.callback.back;

import android.graphics.Bitmap;

public interface BackgroundImageSetter {

    void setImageBg(Bitmap bitmap);
}
