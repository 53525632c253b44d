/*
 * Shows one picture through a single Matrix that maps bitmap pixels to view pixels, and loading,
 * gestures and cropping all work through that matrix. setImageUri decodes off the main thread and,
 * back on it, fits the picture to cover the view, while onSizeChanged refits once the view is laid
 * out. Drags and pinches post translations or scales onto the matrix, after which keepCovered
 * pulls the picture back so no empty border shows. cropImage inverts the matrix to map the view's
 * rectangle back into bitmap pixels and cuts that part out in the background. Both background
 * results come back through a main-thread Handler.
 */
package com.prisario.gallery.module.crop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;

import executor.BackgroundExecutor;

/**
 * The crop view of the wallpaper screen: the picture fills the view at least, can be dragged and
 * pinched larger, and the part the view shows is what cropImage cuts out.
 */
public class MaxImageView extends AppCompatImageView {
    private final Matrix matrix = new Matrix();
    /**
     * Carries results from the background executor back to the main thread, where the view and the
     * callbacks are touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ScaleGestureDetector scaleDetector;
    /**
     * Stays null until a load succeeds, and touch handling and cropping refuse to act while it is
     * null.
     */
    private Bitmap bitmap;
    /**
     * The previous pointer position, from which each drag step is measured.
     */
    private float lastX;
    private float lastY;

    public MaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales around the pinch centre, and keepCovered then snaps a picture shrunk
                // below covering size back to fit, which makes the fit scale the smallest zoom.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepCovered();
                return true;
            }
        });
    }

    /**
     * Loads the picture of uri in the background, turned upright by orientation degrees and at
     * most twice the screen's size.
     */
    public void setImageUri(Activity activity, Uri uri, int orientation, CropLoadCallback callback) {
        BackgroundExecutor.getExecutor().execute(() -> {
            Bitmap loaded = decode(activity, uri, orientation);
            handler.post(() -> {
                if (loaded == null) {
                    callback.onError();
                    return;
                }
                bitmap = loaded;
                setImageBitmap(loaded);
                // Before layout the width is 0 and fit would compute a scale of 0, so fitting
                // waits for onSizeChanged.
                if (getWidth() > 0) {
                    fit();
                }
                callback.onLoaded();
            });
        });
    }

    /**
     * Decodes in two passes: the first reads only the bounds, and the second decodes at a sample
     * size that keeps the longer side within twice the screen's longer side.
     */
    private static Bitmap decode(Activity activity, Uri uri, int orientation) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Each pass opens its own stream, because the first pass consumes its stream.
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int max = 2 * Math.max(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels);
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits. On a 1080x2340 screen the limit
            // is 4680, so an 8000 px side gives 8000/1 > 4680, then 8000/2 = 4000, and the loop
            // stops at 2.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > max) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap decoded;
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in, null, options);
            }
            // Any multiple of 360, including 0, skips the rotation, and a failed decode returns
            // null here.
            if (decoded == null || orientation % 360 == 0) {
                return decoded;
            }
            Matrix rotate = new Matrix();
            rotate.postRotate(orientation);
            // Builds a new rotated and filtered bitmap, so 90 or 270 degrees swaps its width and
            // height.
            return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), rotate, true);
        } catch (Exception | OutOfMemoryError e) {
            // Any failure, out-of-memory included, comes back as null, which setImageUri reports
            // through onError.
            return null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap != null) {
            fit();
        }
    }

    // Scales the picture to just cover the view, centred.
    private void fit() {
        // Takes the larger of the two ratios so both sides cover. A 2000x1000 picture in a
        // 1080x1920 view gives max(0.54, 1.92) = 1.92 and a 3840 px width, then shifts x by
        // (1080-3840)/2 = -1380 and y by 0.
        float scale = Math.max(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        setImageMatrix(matrix);
    }

    // Keeps the picture covering the whole view after a move or zoom.
    private void keepCovered() {
        RectF shown = shownRect();
        // A picture smaller than the view on either side is refitted instead of shifted, which
        // undoes a zoom-out past the fit.
        if (shown.width() < getWidth() || shown.height() < getHeight()) {
            fit();
            return;
        }
        // A left edge inside the view moves back by its offset (left 30 gives dx -30), or else a
        // right edge inside the view moves out to the view's edge. y is handled the same way.
        float dx = shown.left > 0 ? -shown.left : shown.right < getWidth() ? getWidth() - shown.right : 0;
        float dy = shown.top > 0 ? -shown.top : shown.bottom < getHeight() ? getHeight() - shown.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private RectF shownRect() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before a picture is loaded leaves the touch to other views.
        if (bitmap == null) {
            return false;
        }
        // The scale detector sees every event so it can track pinches.
        scaleDetector.onTouchEvent(event);
        // Moves are skipped during a pinch so two fingers don't also drag the picture.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            keepCovered();
        }
        // When the first pointer lifts while a second stays, tracking moves to pointer 1 so the
        // next drag step is measured from the remaining finger instead of jumping.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(index);
        lastY = event.getY(index);
        return true;
    }

    /**
     * Cuts out, in the background, the part of the picture the view shows.
     */
    public void cropImage(CropResultCallback callback) {
        // Fails at once, on the calling thread, when there is no picture or the view has no size.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            callback.onError();
            return;
        }
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF area = new RectF(0, 0, getWidth(), getHeight());
        // Maps the view rectangle into bitmap pixels. With scale 1.92 and shift -1380, view x 0
        // gives 718.75 and x 1080 gives 1281.25.
        inverse.mapRect(area);
        // The bitmap and the area are captured on the main thread, so gestures made during the
        // background cut don't change the result.
        Bitmap source = bitmap;
        BackgroundExecutor.getExecutor().execute(() -> {
            Bitmap cropped = null;
            try {
                // Rounds and clamps to the bitmap. For the example above, left is round(718.75) =
                // 719 and width is min(2000 - 719, round(562.5) = 563) = 563.
                int left = Math.max(0, Math.round(area.left));
                int top = Math.max(0, Math.round(area.top));
                int width = Math.min(source.getWidth() - left, Math.round(area.width()));
                int height = Math.min(source.getHeight() - top, Math.round(area.height()));
                cropped = Bitmap.createBitmap(source, left, top, width, height);
            } catch (Exception | OutOfMemoryError ignored) {
            }
            // A failed cut leaves this null, which is reported through onError.
            Bitmap result = cropped;
            handler.post(() -> {
                if (result == null) {
                    callback.onError();
                } else {
                    callback.onCropped(result);
                }
            });
        });
    }
}
