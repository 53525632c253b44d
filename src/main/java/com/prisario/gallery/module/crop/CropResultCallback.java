package com.prisario.gallery.module.crop;

import android.graphics.Bitmap;

/**
 * Gets the cropped picture on the main thread, or the news that cropping failed.
 */
public interface CropResultCallback {
    void onCropped(Bitmap bitmap);

    void onError();
}
