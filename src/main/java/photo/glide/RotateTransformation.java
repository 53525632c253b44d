/*
 * Glide bitmap transformation that rotates each decoded bitmap by a fixed angle in degrees. Its
 * disk cache key is built from that angle, and ImageLoader creates it from an entity's
 * orientation.
 */
package photo.glide;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RotateTransformation extends BitmapTransformation {

    private float degrees;

    RotateTransformation(float degrees) {
        this.degrees = degrees;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key text feeds the digest, so each angle caches apart: 90 gives rotate90.0.
        messageDigest.update(getKey().getBytes());
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Ignores the pool and the requested size and returns a new filtered bitmap sized to the
        // rotated bounds: at 90 degrees, 400x300 becomes 300x400.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    public String getKey() {
        return "rotate" + degrees;
    }
}
