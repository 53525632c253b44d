/*
 * Joins the given photos into one strip: a column when vertical is set, a row otherwise. Every
 * photo is scaled to a common side of UNIT canvas units, with the border's space around and
 * between them. places() lays the photos out in these units, and getCanvasRatio, getOutputWidth
 * and drawPhotos all derive from it; drawPhotos scales the layout to the real canvas width. The
 * two main tools flip the direction or open the border panel, and both refit the canvas.
 */
package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.prisario.photoeditor.base.BaseEditorActivity;

import java.util.ArrayList;
import java.util.List;

import editorconfig.ToolItem;

/**
 * The stitch editor: the photos joined in a column at one width, or in a row at one height, with
 * the border's space between them.
 */
public class StitchActivity extends BaseEditorActivity {

    /**
     * The common width (column) or height (row) of the photos in canvas units.
     */
    private static final float UNIT = 1000;
    /**
     * Cap in pixels on the saved image's longer side.
     */
    private static final int MAX_SIDE = 8192;

    private final List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * true lays the photos out top to bottom; main tool 0 flips it.
     */
    private boolean vertical = true;

    @Override
    protected List<ToolItem> getMainTools() {
        return keep(uiConfig.getPositionTools(), 0, 1);
    }

    @Override
    protected void loadInBackground() {
        // Photos are decoded at most 1080 pixels on their longer side. Unreadable ones are
        // dropped, so bitmaps can be shorter than the photo list.
        bitmaps.addAll(decodePhotos(getPhotos(), 1080));
    }

    /**
     * Each photo's place in canvas units; the last rect is the whole canvas.
     */
    private List<RectF> places() {
        List<RectF> rects = new ArrayList<>();
        // border is a share of the canvas width, turned here into units: border 0.02 gives a space
        // of 20.
        float space = border * UNIT;
        float position = space;
        for (Bitmap bitmap : bitmaps) {
            // The side along the strip keeps the photo's aspect. A 2000x1000 photo in a column is
            // 1000*1000/2000 = 500 units long; with space 20 it sits at (20, 20, 1020, 520), and
            // the next photo starts at 540.
            float length = vertical ? UNIT * bitmap.getHeight() / bitmap.getWidth() : UNIT * bitmap.getWidth() / bitmap.getHeight();
            rects.add(vertical ? new RectF(space, position, space + UNIT, position + length)
                    : new RectF(position, space, position + length, space + UNIT));
            position += length + space;
        }
        // The whole canvas adds space on both sides across the strip; along it, position already
        // ends one space past the last photo. With no photos and no border its length is 0.
        rects.add(vertical ? new RectF(0, 0, UNIT + 2 * space, position) : new RectF(0, 0, position, UNIT + 2 * space));
        return rects;
    }

    @Override
    protected float getCanvasRatio() {
        RectF whole = places().get(bitmaps.size());
        // The empty, borderless layout has height 0; 1 is returned then.
        return whole.height() == 0 ? 1 : whole.width() / whole.height();
    }

    @Override
    protected int getOutputWidth() {
        float ratio = getCanvasRatio();
        // Keeps the shorter side at 1080 and the longer at most MAX_SIDE. Ratio 2 gives 2160;
        // ratio 20 gives 8192; ratio 0.1 gives 819, so the height comes to about 8190.
        return Math.round(ratio >= 1 ? Math.min(1080 * ratio, MAX_SIDE) : Math.min(1080, MAX_SIDE * ratio));
    }

    @Override
    protected void drawPhotos(Canvas canvas, int width, int height) {
        List<RectF> rects = places();
        // Canvas units to pixels, from the whole canvas width; the canvas has the layout's ratio,
        // so the same scale holds for heights.
        float scale = width / rects.get(bitmaps.size()).width();
        for (int i = 0; i < bitmaps.size(); i++) {
            RectF rect = rects.get(i);
            // places() builds new rects on each call, so scaling them in place touches nothing
            // kept between draws.
            rect.set(rect.left * scale, rect.top * scale, rect.right * scale, rect.bottom * scale);
            canvas.drawBitmap(bitmaps.get(i), null, rect, photoPaint);
            drawOutline(canvas, rect, width);
        }
    }

    @Override
    protected void onBorderChanged() {
        // The border changes the canvas ratio, so the canvas is resized as well as redrawn.
        fitCanvas();
    }

    @Override
    protected void onToolClick(int menu, int id) {
        if (menu == MENU_MAIN && id == 0) {
            vertical = !vertical;
            fitCanvas();
        } else if (menu == MENU_MAIN && id == 1) {
            showBorderPanel();
        } else {
            super.onToolClick(menu, id);
        }
    }
}
