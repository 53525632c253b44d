/*
 * Decodes every photo once and builds a thumbnail strip, then draws only the photo at index
 * current, fitted inside the border on a square canvas. select is the one place that changes
 * current: it marks the strip cell, moves a blur background onto that photo and redraws. render
 * steps select through every index to export one square image per photo, then restores the shown
 * index. Because of this, drawing and export share the same state. The size slider value v maps to
 * fit = (v + 50) / 100, and fit maps back as round(fit * 100) - 50, so the default 0.9 shows as
 * 40.
 */
package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lb.library.DensityUtil;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.model.EditorBackground;

import java.util.ArrayList;
import java.util.List;

import editorconfig.ToolItem;
import photography.sweet.selfie.camera.R;
import util.BitmapUtil;

/**
 * The multi-fit editor: each photo fitted whole on a square canvas over one background, with its
 * border and size; the strip chooses the photo shown, and saving writes one image per photo.
 */
public class MultiFitActivity extends BaseEditorActivity {

    private final List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Index into bitmaps of the photo that is drawn and exported; only select assigns it.
     */
    private int current;
    private float fit = 0.9f;

    @Override
    protected List<ToolItem> getMainTools() {
        return keep(uiConfig.getFitTools(), 0, 1, 3);
    }

    @Override
    protected void loadInBackground() {
        bitmaps.addAll(decodePhotos(getPhotos(), 1080));
        // The strip builds views, so it is posted to the UI thread once all bitmaps are in the
        // list.
        runOnUiThread(this::showStrip);
    }

    private void showStrip() {
        LinearLayout strip = findViewById(R.id.editor_strip);
        int size = DensityUtil.dp2px(this, 48);
        for (int i = 0; i < bitmaps.size(); i++) {
            ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageBitmap(bitmaps.get(i));
            // Padding of a twelfth of the cell (4 dp of 48) lets the selection background set in
            // select show around the image.
            view.setPadding(size / 12, size / 12, size / 12, size / 12);
            // A copy of i for the lambda, which needs an effectively final value.
            int index = i;
            view.setOnClickListener(v -> select(index));
            strip.addView(view, new LinearLayout.LayoutParams(size, size));
        }
        ((View) strip.getParent()).setVisibility(bitmaps.size() > 1 ? View.VISIBLE : View.GONE);
        // Starts on the first photo, which also marks its cell.
        select(0);
    }

    /**
     * Shows the photo at index; a blurred background follows the photo.
     */
    private void select(int index) {
        current = index;
        LinearLayout strip = findViewById(R.id.editor_strip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setBackgroundResource(i == index ? R.drawable.shape_color_select : 0);
        }
        // Only a blur background depends on the photo; other background kinds are left as they
        // are.
        if (background.getType() == EditorBackground.BLUR) {
            background.setBlur(bitmaps.get(index));
        }
        canvasView.invalidate();
    }

    @Override
    protected float getCanvasRatio() {
        return 1;
    }

    @Override
    protected Bitmap getBlurSource() {
        return bitmaps.isEmpty() ? null : bitmaps.get(current);
    }

    @Override
    protected void drawPhotos(Canvas canvas, int width, int height) {
        if (bitmaps.isEmpty()) {
            return;
        }
        // border is a fraction of the canvas width and is used on all four sides. For example,
        // border 0.05 on a 1080 canvas leaves 54 px.
        float space = border * width;
        RectF rect = new RectF(space, space, width - space, height - space);
        BitmapUtil.drawFit(canvas, bitmaps.get(current), rect, fit, 0, false, false, photoPaint);
        // The outline follows the fitted photo's rectangle, computed with the same fit and zero
        // rotation as the draw.
        drawOutline(canvas, BitmapUtil.fitRect(bitmaps.get(current), rect, fit, 0), width);
    }

    @Override
    protected List<Bitmap> render() {
        List<Bitmap> images = new ArrayList<>();
        // select changes current and the blur, so the shown index is kept here and restored after
        // the export loop.
        int shown = current;
        for (int i = 0; i < bitmaps.size(); i++) {
            select(i);
            // Exports a square at the output width, matching the canvas ratio of 1.
            images.add(canvasView.export(getOutputWidth(), getOutputWidth()));
        }
        select(shown);
        return images;
    }

    @Override
    protected void onToolClick(int menu, int id) {
        if (menu == MENU_MAIN && id == 0) {
            showMenu(MENU_BACKGROUND_FILL, uiConfig.getBackgroundFillTools());
        } else if (menu == MENU_MAIN && id == 1) {
            showBorderPanel();
        } else if (menu == MENU_MAIN && id == 3) {
            showPanel(createSeekBar(R.string.p_size, 50, Math.round(fit * 100) - 50, value -> {
                fit = (value + 50) / 100f;
                canvasView.invalidate();
            }));
        } else {
            super.onToolClick(menu, id);
        }
    }
}
