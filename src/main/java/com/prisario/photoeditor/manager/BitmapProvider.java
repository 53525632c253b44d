package com.prisario.photoeditor.manager;

import android.graphics.Bitmap;

/**
 * Renders the edited image; may be slow, so it is called off the main thread.
 */
public interface BitmapProvider {

    Bitmap getBitmap();
}
