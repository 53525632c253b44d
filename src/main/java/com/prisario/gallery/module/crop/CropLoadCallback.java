package com.prisario.gallery.module.crop;

/**
 * Told on the main thread whether the crop view could show its picture.
 */
public interface CropLoadCallback {
    void onLoaded();

    void onError();
}
