package com.prisario.photoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import stickerbase.Sticker;

/**
 * A sticker showing a drawable: a sticker image or a photo. The source is the file or asset it was
 * loaded from.
 */
public class DrawableSticker extends Sticker {

    private final Drawable drawable;
    private final String source;

    public DrawableSticker(Drawable drawable, String source) {
        this.drawable = drawable;
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 200;
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 200;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
