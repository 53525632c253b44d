package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding and drawing of the editor's images. A source is a file path, or "asset:" and the path
 * of an asset.
 */
public final class BitmapUtil {

    public static final String ASSET = "asset:";

    private BitmapUtil() {
    }

    /**
     * Decodes the source at most about maxSize pixels on its longer side; null when it can't be
     * read.
     */
    public static Bitmap decode(Context context, String source, int maxSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, source, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
                options.inSampleSize *= 2;
            }
            return decode(context, source, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decode(Context context, String source, BitmapFactory.Options options) throws IOException {
        if (source.startsWith(ASSET)) {
            try (InputStream in = context.getAssets().open(source.substring(ASSET.length()))) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
        return BitmapFactory.decodeFile(source, options);
    }

    /**
     * Draws the bitmap so that it covers rect, cropping what overflows, turned by rotation degrees
     * (a multiple of 90) and mirrored as asked.
     */
    public static void drawCenterCrop(Canvas canvas, Bitmap bitmap, RectF rect, int rotation, boolean flipH,
                                      boolean flipV, Paint paint) {
        boolean turned = rotation % 180 != 0;
        float scale = Math.max(rect.width() / (turned ? bitmap.getHeight() : bitmap.getWidth()),
                rect.height() / (turned ? bitmap.getWidth() : bitmap.getHeight()));
        canvas.save();
        canvas.clipRect(rect);
        canvas.concat(placement(bitmap, rect, scale, rotation, flipH, flipV));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }

    /**
     * Draws the whole bitmap inside rect, centred, scaled by fit (1 fills the rect's shorter
     * fitting side).
     */
    public static void drawFit(Canvas canvas, Bitmap bitmap, RectF rect, float fit, int rotation, boolean flipH,
                               boolean flipV, Paint paint) {
        canvas.save();
        canvas.concat(placement(bitmap, rect, fitScale(bitmap, rect, fit, rotation), rotation, flipH, flipV));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }

    /**
     * The rect of the bitmap drawn by drawFit.
     */
    public static RectF fitRect(Bitmap bitmap, RectF rect, float fit, int rotation) {
        boolean turned = rotation % 180 != 0;
        float width = turned ? bitmap.getHeight() : bitmap.getWidth();
        float height = turned ? bitmap.getWidth() : bitmap.getHeight();
        float scale = fitScale(bitmap, rect, fit, rotation);
        return new RectF(rect.centerX() - width * scale / 2, rect.centerY() - height * scale / 2,
                rect.centerX() + width * scale / 2, rect.centerY() + height * scale / 2);
    }

    private static float fitScale(Bitmap bitmap, RectF rect, float fit, int rotation) {
        boolean turned = rotation % 180 != 0;
        return Math.min(rect.width() / (turned ? bitmap.getHeight() : bitmap.getWidth()),
                rect.height() / (turned ? bitmap.getWidth() : bitmap.getHeight())) * fit;
    }

    private static Matrix placement(Bitmap bitmap, RectF rect, float scale, int rotation, boolean flipH, boolean flipV) {
        Matrix matrix = new Matrix();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(flipH ? -1 : 1, flipV ? -1 : 1);
        matrix.postRotate(rotation);
        matrix.postScale(scale, scale);
        matrix.postTranslate(rect.centerX(), rect.centerY());
        return matrix;
    }
}
