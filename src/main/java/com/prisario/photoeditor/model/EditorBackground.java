/*
 * Holds one background choice and paints it. Each setter switches the type and stores what that
 * type needs; draw then picks the painting by type for a canvas of the given size. Values of an
 * earlier choice stay in their fields, but draw reads only those of the current type. One paint is
 * shared by every draw, and its shader is reset at the start of each.
 */
package com.prisario.photoeditor.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;

import color.ColorEntity;
import util.BitmapUtil;

/**
 * What fills the canvas behind the photos: white (none), a colour, a gradient, a tiled matte, an
 * image, or a blurred photo.
 */
public class EditorBackground {

    public static final int NONE = 0;
    public static final int COLOR = 1;
    public static final int GRADIENT = 2;
    public static final int MATTE = 3;
    public static final int IMAGE = 4;
    public static final int BLUR = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Starts as NONE, which draw paints plain white.
     */
    private int type = NONE;
    private int color = Color.WHITE;
    private ColorEntity gradient;
    private int matteRes;
    /**
     * Shared by MATTE, IMAGE and BLUR. Each of their setters replaces it, so only the latest of
     * the three is kept.
     */
    private Bitmap image;

    public int getType() {
        return type;
    }

    public int getColor() {
        return color;
    }

    public ColorEntity getGradient() {
        return gradient;
    }

    public int getMatteRes() {
        return matteRes;
    }

    public void setNone() {
        type = NONE;
    }

    public void setColor(int color) {
        type = COLOR;
        this.color = color;
    }

    public void setGradient(ColorEntity gradient) {
        type = GRADIENT;
        this.gradient = gradient;
    }

    public void setMatte(Resources resources, int matteRes) {
        type = MATTE;
        this.matteRes = matteRes;
        // Decoded once here rather than in draw, so repeated draws reuse the same tile bitmap.
        image = BitmapFactory.decodeResource(resources, matteRes);
    }

    public void setImage(Bitmap image) {
        type = IMAGE;
        this.image = image;
    }

    /**
     * A blurred copy of the photo: shrunk to a few dozen pixels, drawn enlarged with filtering.
     */
    public void setBlur(Bitmap photo) {
        type = BLUR;
        // Example: a 4000 by 3000 photo gives scale 0.006 and so an image of 24 by 18. Math.max
        // keeps a very thin side at least 1 pixel.
        float scale = 24f / Math.max(photo.getWidth(), photo.getHeight());
        image = Bitmap.createScaledBitmap(photo, Math.max(1, Math.round(photo.getWidth() * scale)),
                Math.max(1, Math.round(photo.getHeight() * scale)), true);
    }

    public void draw(Canvas canvas, int width, int height) {
        RectF rect = new RectF(0, 0, width, height);
        // Cleared first so that a shader left by an earlier gradient or matte draw doesn't affect
        // the colour or centre-crop draws, which use the same paint.
        paint.setShader(null);
        if (type == COLOR) {
            canvas.drawColor(color);
        } else if (type == GRADIENT) {
            paint.setShader(gradientShader(rect));
            canvas.drawRect(rect, paint);
        } else if (type == MATTE) {
            paint.setShader(new BitmapShader(image, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            canvas.drawRect(rect, paint);
        } else if (type == IMAGE || type == BLUR) {
            // The image is scaled to cover the whole rect. For BLUR, the paint's bitmap filtering
            // smooths the tiny image as it is enlarged, which gives the blur.
            BitmapUtil.drawCenterCrop(canvas, image, rect, 0, false, false, paint);
        } else {
            // NONE and any type value not matched above are painted white.
            canvas.drawColor(Color.WHITE);
        }
    }

    private Shader gradientShader(RectF rect) {
        int[] colors = gradient.getColors();
        // Centred, with a radius of half the longer side. Example: 1080 by 1920 gives a radius of
        // 960, which reaches the middle of the short edges.
        if (gradient.getGradientType() == GradientDrawable.RADIAL_GRADIENT) {
            return new RadialGradient(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2,
                    colors, null, Shader.TileMode.CLAMP);
        }
        // The default runs from top-left to bottom-left, top to bottom, and orientations not
        // listed below keep it. TL_BR moves only the end to bottom-right; LEFT_RIGHT ends at
        // top-right.
        float x0 = rect.left, y0 = rect.top, x1 = rect.left, y1 = rect.bottom;
        switch (gradient.getOrientation()) {
            case LEFT_RIGHT:
                x1 = rect.right;
                y1 = rect.top;
                break;
            case TL_BR:
                x1 = rect.right;
                break;
            // Starts at bottom-left and ends at top-right.
            case BL_TR:
                y0 = rect.bottom;
                x1 = rect.right;
                y1 = rect.top;
                break;
            default:
                break;
        }
        // Null positions spread the colours evenly along the line, and CLAMP extends the end
        // colours beyond it.
        return new LinearGradient(x0, y0, x1, y1, colors, null, Shader.TileMode.CLAMP);
    }
}
