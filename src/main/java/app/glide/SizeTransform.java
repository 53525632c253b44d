/*
 * Glide transformation that scales the source into the output size minus a fixed inset, on a
 * transparent background. equals, hashCode and the disk key all depend on the inset, so each inset
 * is cached apart.
 */
package app.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Draws the image inside the target size with an inset of the given number of pixels on each side.
 */
public class SizeTransform extends BitmapTransformation {

    private static final String ID = "app.glide.SizeTransform";
    private final int inset;

    public SizeTransform(int inset) {
        this.inset = inset;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // A pooled bitmap may still hold old pixels, so it is cleared to transparent first.
        result.eraseColor(0);
        // Right and bottom stay at least one pixel past the inset, so a tiny target still gets a
        // non-empty rectangle: with inset 10 and width 15 it spans x from 10 to 11.
        Rect dst = new Rect(inset, inset, Math.max(inset + 1, outWidth - inset), Math.max(inset + 1, outHeight - inset));
        new Canvas(result).drawBitmap(toTransform, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + inset).getBytes());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SizeTransform && ((SizeTransform) o).inset == inset;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + inset;
    }
}
