/*
 * Decodes each picked photo in the background and keeps each bitmap and its source path side by
 * side. Once the square canvas is ready, it places every bitmap as a sticker in a grid of cells.
 * onCanvasReady reads the two lists, so loadInBackground must have filled them first. drawPhotos
 * draws nothing because the photos exist only as stickers. Main tools 1, 3, 4 and 5 open the
 * sticker panel, text, background type and frame panel, and other menus go to the base editor.
 */
package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.view.sticker.DrawableSticker;

import java.util.ArrayList;
import java.util.List;

import editorconfig.ToolItem;
import util.BitmapUtil;

/**
 * The freestyle collage: the photos laid as stickers on a background, each to be moved, turned
 * and sized freely.
 */
public class FreestyleActivity extends BaseEditorActivity {

    /**
     * Runs parallel to sources: index i in both lists is the same photo, so a photo that fails to
     * decode is added to neither.
     */
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final List<String> sources = new ArrayList<>();

    @Override
    protected List<ToolItem> getMainTools() {
        return keep(uiConfig.getMainMenuTools(), 1, 3, 4, 5);
    }

    @Override
    protected void loadInBackground() {
        for (Photo photo : getPhotos()) {
            // 800 is passed to BitmapUtil.decode; a null result skips the photo and keeps the two
            // lists aligned.
            Bitmap bitmap = BitmapUtil.decode(this, photo.getData(), 800);
            if (bitmap != null) {
                bitmaps.add(bitmap);
                sources.add(photo.getData());
            }
        }
    }

    @Override
    protected float getCanvasRatio() {
        return 1;
    }

    /**
     * Lays the photos three to a row, each tilted a little.
     */
    @Override
    protected void onCanvasReady() {
        int width = canvasView.getWidth();
        int height = canvasView.getHeight();
        // One photo gives 1 column, 2 to 4 photos give 2, and 5 or more give 3. rows rounds up, so
        // 5 photos make 3 columns by 2 rows.
        int columns = bitmaps.size() <= 1 ? 1 : bitmaps.size() <= 4 ? 2 : 3;
        int rows = (bitmaps.size() + columns - 1) / columns;
        for (int i = 0; i < bitmaps.size(); i++) {
            // Each sticker is centred in its cell. With 3 columns on a 900-wide canvas, i = 4
            // falls in column 1 and row 1, so cx = 900 * 1.5 / 3 = 450.
            float cx = width * (i % columns + 0.5f) / columns;
            float cy = height * (i / columns + 0.5f) / Math.max(1, rows);
            // A scale of 0.9 / columns leaves a margin in each cell. The last argument cycles
            // through -8, 0 and 8 by i % 3, independent of the column.
            canvasView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bitmaps.get(i)), sources.get(i)),
                    0.9f / columns, cx, cy, (i % 3 - 1) * 8);
        }
        // Passes null so that no sticker starts out as the current one.
        canvasView.setCurrentSticker(null);
    }

    @Override
    protected Bitmap getBlurSource() {
        // The blur background takes the first decoded photo, or null when none decoded.
        return bitmaps.isEmpty() ? null : bitmaps.get(0);
    }

    @Override
    protected void drawPhotos(Canvas canvas, int width, int height) {
    }

    @Override
    protected void onToolClick(int menu, int id) {
        if (menu == MENU_MAIN) {
            if (id == 1) {
                showStickerPanel();
            } else if (id == 3) {
                addText();
            } else if (id == 4) {
                showMenu(MENU_BACKGROUND_TYPE, uiConfig.getBackgroundTypeTools());
            } else if (id == 5) {
                showFramePanel();
            }
        } else {
            super.onToolClick(menu, id);
        }
    }
}
