package com.prisario.camera.watermarks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisario.camera.model.ui.rotate.RotationManager;

/**
 * Layer over the preview that holds the chosen watermark. It turns with the device: sideways it
 * swaps width and height, so the watermark reads upright over the same area.
 */
public class WaterMarkLayout extends ConstraintLayout {
    private int previewWidth;
    private int previewHeight;
    private float angle;

    public WaterMarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RotationManager.getInstance().add(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RotationManager.getInstance().remove(this);
    }

    /**
     * Takes the size of the preview it covers.
     */
    public void setLayoutParams(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        applySize();
    }

    public void rotation(float rotation) {
        angle = rotation;
        applySize();
    }

    private void applySize() {
        boolean sideways = angle % 180 != 0;
        int width = sideways ? previewHeight : previewWidth;
        int height = sideways ? previewWidth : previewHeight;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && (params.width != width || params.height != height)) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
        setRotation(angle);
    }

    /**
     * The watermark drawn upright in the preview's orientation, to stamp on a photo; null without
     * a watermark.
     */
    public Bitmap getBitmap() {
        if (getChildCount() == 0 || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        if (angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(angle);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotated;
    }
}
