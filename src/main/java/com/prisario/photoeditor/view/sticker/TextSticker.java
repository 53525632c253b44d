/*
 * Lays text out in a centred StaticLayout as wide as attributes.width, and reports that box as the
 * sticker's size. Each setter changes the Attributes and then calls relayout, which rebuilds the
 * layout from them. getHeight and drawContent read that layout, so it has to be rebuilt after any
 * change. getAttributes returns the live object, and edits made through it do not relayout;
 * setAttributes keeps a copy instead.
 */
package com.prisario.photoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.prisario.photoeditor.base.BaseActivity;

import photography.sweet.selfie.camera.R;
import stickerbase.Sticker;

/**
 * A sticker showing text, wrapped at its box width.
 */
public class TextSticker extends Sticker {

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private Attributes attributes = new Attributes();
    private StaticLayout layout;

    public TextSticker(BaseActivity activity, int textColor) {
        attributes.text = activity.getString(R.string.p_text);
        attributes.color = textColor;
        // The text is 28 sp in a starting box six text sizes wide; e.g. scaledDensity 3 gives 84
        // px text in a 504 px box.
        attributes.textSize = 28 * activity.getResources().getDisplayMetrics().scaledDensity;
        attributes.width = Math.round(attributes.textSize * 6);
        relayout();
    }

    /**
     * The look of the text; a copy of the given attributes is kept.
     */
    public void setAttributes(Attributes attributes) {
        this.attributes = attributes.copy();
        relayout();
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public String getText() {
        return attributes.text;
    }

    public void setText(String text) {
        attributes.text = text;
        relayout();
    }

    public int getTextColor() {
        return attributes.color;
    }

    public void setTextColor(int color) {
        attributes.color = color;
        relayout();
    }

    /**
     * Widens (ratio above 1) or narrows the box the text wraps in.
     */
    public void stretchWidth(float ratio) {
        // The box is never narrower than one text size; e.g. 504 px at ratio 0.5 gives 252, while
        // 100 px with 84 px text at ratio 0.5 stays at 84.
        attributes.width = Math.max(Math.round(attributes.textSize), Math.round(attributes.width * ratio));
        relayout();
    }

    private void relayout() {
        paint.setColor(attributes.color);
        paint.setTextSize(attributes.textSize);
        // The whole text is wrapped at the box width and centred on each line.
        layout = StaticLayout.Builder.obtain(attributes.text, 0, attributes.text.length(), paint, attributes.width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
    }

    @Override
    public int getWidth() {
        return attributes.width;
    }

    @Override
    public int getHeight() {
        // The height is at least one text size, so empty text still has a box to touch.
        return Math.max(layout.getHeight(), Math.round(attributes.textSize));
    }

    @Override
    public Drawable getDrawable() {
        // There is no drawable; the text is drawn through drawContent.
        return null;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        layout.draw(canvas);
    }

    public static class Attributes {
        private String text;
        private int color;
        private float textSize;
        private int width;

        Attributes copy() {
            // Every field is a primitive or an immutable String, so this field-by-field copy
            // shares nothing that can change.
            Attributes copy = new Attributes();
            copy.text = text;
            copy.color = color;
            copy.textSize = textSize;
            copy.width = width;
            return copy;
        }
    }
}
