/*
 * Draws its picture through an image matrix. Each new drawable or size change fits the picture to
 * the view and resets the zoom. Pinch and double tap scale around the touch point, and drags move
 * the picture while zoomed. scale tracks the zoom level between 1 and 5 alongside the matrix, and
 * the touch handler tells the parent not to intercept while zoomed or multi-touch. setImage
 * decodes a path at a power-of-two reduction and rotates the result before handing it to
 * setImageBitmap.
 */
package com.prisario.gallery.view.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that fits the view and can be zoomed (pinch, double tap) and moved while zoomed. Large
 * files are decoded at a reduced size, and the picture is turned by its EXIF orientation.
 */
public class ScaleImageView extends AppCompatImageView {
    /**
     * Longest side, in pixels, above which a decode from a path is reduced.
     */
    private static final int MAX_SIZE = 2048;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Zoom relative to the fitted size; 1 means fitted. It must stay in step with matrix.
     */
    private float scale = 1f;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // At any zoom above 1, a double tap goes back to fitted, because a factor of
                // 1/scale gives a target of 1; when fitted, it doubles the size.
                zoom(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // The scroll distances are the previous position minus the current one, so
                    // negating them moves the picture with the finger.
                    matrix.postTranslate(-dx, -dy);
                    setImageMatrix(matrix);
                }
                // Drags while fitted are not consumed here.
                return scale > 1f;
            }
        });
    }

    public void setImage(ImageSource source) {
        setImage(source, 0);
    }

    public void setImage(ImageSource source, int orientation) {
        Bitmap bitmap = source.bitmap;
        if (bitmap == null && source.path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Reads only the dimensions, without allocating pixels, to choose the sample size.
            BitmapFactory.decodeFile(source.path, options);
            options.inSampleSize = 1;
            // Doubles the sample size until the longest side fits. For 6000 x 4000 the longest
            // side goes 6000, 3000, then 1500 at inSampleSize 4, so a 1500 x 1000 bitmap is
            // decoded.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(source.path, options);
        }
        // Orientation is in degrees; multiples of 360 skip the extra copy, and filtering smooths
        // the turned pixels.
        if (bitmap != null && orientation % 360 != 0) {
            Matrix rotate = new Matrix();
            rotate.postRotate(orientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true);
        }
        setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor can set a drawable before this class's fields are
        // initialised, while matrix is still null.
        if (matrix != null) {
            resetMatrix();
        }
    }

    // Fits the picture into the view, centred.
    private void resetMatrix() {
        scale = 1f;
        // Before layout the width is zero; onSizeChanged calls this again once the view has a
        // size.
        if (getDrawable() == null || getWidth() == 0) {
            return;
        }
        RectF src = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        matrix.setRectToRect(src, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    private void zoom(float factor, float x, float y) {
        // Clamped to 1..5: at scale 2 a factor of 3 gives a target of 5, so the matrix is scaled
        // by 2.5 around the focus.
        float target = Math.max(1f, Math.min(5f, scale * factor));
        // Reaching 1 refits from scratch instead of scaling, so the picture also returns to the
        // centre.
        if (target == 1f) {
            resetMatrix();
            return;
        }
        matrix.postScale(target / scale, target / scale, x, y);
        scale = target;
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the gestures stay here instead of paging.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        // Consuming every event keeps the whole gesture coming to both detectors.
        return true;
    }
}
