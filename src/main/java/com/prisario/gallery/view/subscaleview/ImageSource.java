/*
 * Carries either a file path or a bitmap; each factory sets only one. The fields are
 * package-private so ScaleImageView can read them, and a bitmap, when present, is used before the
 * path.
 */
package com.prisario.gallery.view.subscaleview;

import android.graphics.Bitmap;

/**
 * What a ScaleImageView shows: a file or a decoded bitmap.
 */
public class ImageSource {
    final String path;
    final Bitmap bitmap;

    private ImageSource(String path, Bitmap bitmap) {
        this.path = path;
        this.bitmap = bitmap;
    }

    public static ImageSource fromPath(String path) {
        return new ImageSource(path, null);
    }

    public static ImageSource fromBitmap(Bitmap bitmap) {
        return new ImageSource(null, bitmap);
    }
}
