/*
 * A small badge that draws a short string (a count, defaulting to "7") centred in a square. The
 * square's side is the text height plus the padding. onMeasure ignores the parent's constraints
 * and forces that exact size on both axes. onDraw draws strings longer than one character at 72%
 * of the text size so that several digits fit. setText only invalidates, so the box keeps its
 * measured size whatever the text.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.attrs.AttrIdTable;

public class AppWallSettingCountView extends View {
    private Paint paint;
    private float textSize;
    private float textPadding;
    private String text;

    public AppWallSettingCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textSize = 16f;
        textPadding = 6f;
        text = "7";
        // -1 is the ARGB int for opaque white.
        paint.setColor(-1);
        paint.setTextAlign(Paint.Align.CENTER);

        TypedArray a = context.obtainStyledAttributes(attrs, AttrIdTable.APP_WALL_SETTING_COUNT_VIEW);
        textSize = a.getDimension(1, textSize);
        textPadding = a.getDimension(0, textPadding);
        a.recycle();
    }

    public static int dp2px(Context context, float dpValue) {
        // Converts dp to pixels using the display metrics and drops the fraction when casting to
        // int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    public static float getTextBaseLine(Paint paint, float height) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Computes height - descent + (bottom - top) / 2 from the paint's font metrics. onDraw
        // passes half the view height and then adds its own small offsets.
        return height - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2;
    }

    public static int getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // ascent is negative, so descent - ascent is the full line height, rounded up.
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null text draws nothing. An empty string takes the second branch and draws nothing
        // visible.
        if (text != null && text.length() > 1) {
            paint.setTextSize(textSize * 0.72f);
            canvas.drawText(text, getWidth() / 2f, getTextBaseLine(paint, getHeight() / 2f) - 0.5f, paint);
        } else if (text != null) {
            paint.setTextSize(textSize);
            canvas.drawText(text, getWidth() / 2f - 0.5f, getTextBaseLine(paint, getHeight() / 2f) - 2f, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The full text size is set before measuring, so the box is sized for one-character text
        // even when onDraw later shrinks longer strings.
        paint.setTextSize(textSize);
        int size = (int) (getTextHeight(paint) + textPadding);
        int sizeSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(sizeSpec, sizeSpec);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int colorInt) {
        this.paint.setColor(colorInt);
        invalidate();
    }
}
