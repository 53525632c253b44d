/*
 * Fills a poster template. loadInBackground reads the template's JSON into two overlay bitmaps and
 * a list of photo slots, then fill decodes photos into those slots by index. drawPhotos scales the
 * slots from template pixels to the canvas width and paints the background art, the slot photos
 * cropped to fill, and then the cover. The photos list is shared between the background thread
 * that fills it and the UI thread that draws it, so both lock it. The add tool picks up to as many
 * photos as there are slots; they arrive in onPhotosPicked and replace slots from the first.
 */
package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.lb.library.IoUtil;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.manager.params.PosterParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import editorconfig.ToolItem;
import executor.BackgroundExecutor;
import util.BitmapUtil;

/**
 * The poster editor: an unpacked template drawn at its size, its photo slots filled with the
 * newest photos (or those picked with the add tool), under the template's cover art, with text
 * and stickers. The template folder holds template.json: {"background": image, "cover": image,
 * "slots": [[x, y, width, height], ...]} in the template's pixels, images named relative to the
 * folder.
 */
public class TemplateActivity extends BaseEditorActivity {

    /**
     * Slots in template pixels, in JSON order; a slot's index is the index of the photo drawn in
     * it.
     */
    private final List<RectF> slots = new ArrayList<>();
    /**
     * Photos by slot index, locked on itself because fill runs off the main thread.
     */
    private final List<Bitmap> photos = new ArrayList<>();
    private TemplateBean.Template template;
    private Bitmap backgroundArt;
    private Bitmap cover;

    @Override
    protected List<ToolItem> getMainTools() {
        return keep(uiConfig.getTemplateTools(), 1, 2, 3);
    }

    @Override
    protected void loadInBackground() {
        template = ((PosterParams) params).getTemplate();
        File dir = new File(template.getUnzipPath());
        // Any failure reading or parsing the file is logged and loading goes on, with whatever art
        // and slots were read before it.
        try (InputStream in = new FileInputStream(new File(dir, "template.json"))) {
            JSONObject json = new JSONObject(IoUtil.readString(in));
            backgroundArt = BitmapUtil.decode(this, new File(dir, json.optString("background")).getPath(), 1600);
            cover = BitmapUtil.decode(this, new File(dir, json.optString("cover")).getPath(), 1600);
            JSONArray list = json.getJSONArray("slots");
            for (int i = 0; i < list.length(); i++) {
                JSONArray slot = list.getJSONArray(i);
                float x = (float) slot.getDouble(0);
                float y = (float) slot.getDouble(1);
                // Entries are [x, y, width, height], turned into left, top, right, bottom: [100,
                // 50, 400, 300] becomes (100, 50, 500, 350).
                slots.add(new RectF(x, y, x + (float) slot.getDouble(2), y + (float) slot.getDouble(3)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Photo> newest = EditorLauncher.getInstance().getConfig().getPhotoProvider().getAllPhotos();
        // Takes the first of the provider's photos, as many as there are slots; with no slots
        // nothing is decoded.
        fill(newest.subList(0, Math.min(slots.size(), newest.size())));
    }

    /**
     * Puts the photos into the slots in order; slots past the photos keep theirs.
     */
    private void fill(List<Photo> list) {
        for (int i = 0; i < list.size() && i < slots.size(); i++) {
            // A photo that can't be decoded is stored as null and skipped when drawing.
            Bitmap bitmap = BitmapUtil.decode(this, list.get(i).getData(), 1024);
            synchronized (photos) {
                if (i < photos.size()) {
                    photos.set(i, bitmap);
                } else {
                    photos.add(bitmap);
                }
            }
        }
        // The canvas is redrawn on the main thread once the whole list is in.
        runOnUiThread(canvasView::invalidate);
    }

    @Override
    protected float getCanvasRatio() {
        // Returns 1 before the template is read or when its height is 0.
        return template == null || template.getHeight() == 0 ? 1 : (float) template.getWidth() / template.getHeight();
    }

    @Override
    protected int getOutputWidth() {
        // The saved image has the template's own width, so slot pixels map one to one.
        return template.getWidth();
    }

    @Override
    protected void drawPhotos(Canvas canvas, int width, int height) {
        // Template pixels to canvas pixels: a 2000-wide template on a 1000-wide canvas halves
        // every slot.
        float scale = (float) width / template.getWidth();
        if (backgroundArt != null) {
            canvas.drawBitmap(backgroundArt, null, new RectF(0, 0, width, height), photoPaint);
        }
        synchronized (photos) {
            // Only slots with a photo are drawn; the others show the background art.
            for (int i = 0; i < slots.size() && i < photos.size(); i++) {
                RectF slot = slots.get(i);
                if (photos.get(i) != null) {
                    BitmapUtil.drawCenterCrop(canvas, photos.get(i), new RectF(slot.left * scale, slot.top * scale,
                            slot.right * scale, slot.bottom * scale), 0, false, false, photoPaint);
                }
            }
        }
        if (cover != null) {
            canvas.drawBitmap(cover, null, new RectF(0, 0, width, height), photoPaint);
        }
    }

    @Override
    protected void onToolClick(int menu, int id) {
        if (menu == MENU_MAIN) {
            if (id == 1) {
                // The picker allows as many photos as there are slots; with no slots, pickPhotos
                // shows the max-count toast instead.
                pickPhotos(slots.size());
            } else if (id == 2) {
                showStickerPanel();
            } else if (id == 3) {
                addText();
            }
        } else {
            super.onToolClick(menu, id);
        }
    }

    @Override
    protected void onPhotosPicked(List<Photo> list) {
        // Decoding runs on the background executor; fill redraws the canvas when it is done.
        BackgroundExecutor.getExecutor().execute(() -> fill(list));
    }
}
