/*
 * Draws a horizontal slider in two styles chosen by setType: DEFAULT paints a translucent track, a
 * solid fill and a thumb halo shown only while dragging, while GRADIENT paints the track and a
 * permanent halo with one shared LinearGradient shader. The base class lays out backgroundRect and
 * thumbRect and calls the draw hooks in order, and this class copies the track into
 * backgroundRectF and rebuilds the gradient on each resize. With the cursor enabled, a
 * ValueAnimator fades a value bubble above the thumb in when a drag starts and out when it stops,
 * changing only the alpha of the cursor colours. Right-to-left layouts mirror the fill, and the
 * gradient drawing is flipped with a canvas scale.
 */
package com.welmerix.common.view.seekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.core.graphics.ColorUtils;

import com.lb.library.DensityUtil;
import com.welmerix.common.SeekBarAttrs;

import util.RtlUtils;

public class FilterSeekBar extends SeekBar implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Values for setType; every draw method tests only for DEFAULT, so any other value is drawn in
     * the gradient style.
     */
    public static final int DEFAULT = 0;
    public static final int GRADIENT = 1;

    /**
     * Starts at 0, which is DEFAULT, until setType is called.
     */
    private int type;
    /**
     * Float copy of backgroundRect, set only in onSizeChanged, so it stays empty before the first
     * layout.
     */
    private final RectF backgroundRectF = new RectF();
    private final RectF progressRectF = new RectF();

    private final int backgroundColor;
    private final int progressColor;
    private final int thumbColor;
    private final int thumbShadowColor;
    private final boolean isShowCursor;
    private final boolean isShowCursorBg;
    private int cursorBackgroundColor;
    private int cursorTextColor;
    private int cursorMarginBottom;

    private final Paint defaultPaint;
    private final Paint gradientPaint;
    /**
     * Last colours given to the gradient, kept so onSizeChanged can rebuild the shader for a new
     * width.
     */
    private int[] colors;

    /**
     * Created only when isShowCursor is true, and every use is guarded by the same flag.
     */
    private Paint cursorPaint;
    private Rect textRect;
    private ValueAnimator valueAnimator;

    private int cursorRadius;

    public FilterSeekBar(Context context) {
        this(context, null);
    }

    public FilterSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fills fields inherited from SeekBar as well as this class's own colours and cursor
        // settings.
        TypedArray a = context.obtainStyledAttributes(attrs, SeekBarAttrs.FILTER_SEEK_BAR);
        isDoubleOri = a.getBoolean(SeekBarAttrs.DOUBLE_ORI, false);
        maxProgress = a.getInt(SeekBarAttrs.MAX_PROGRESS, 100);
        progress = a.getInt(SeekBarAttrs.PROGRESS, 50);
        progressHeight = (int) a.getDimension(SeekBarAttrs.PROGRESS_HEIGHT, DensityUtil.dp2px(context, 3));
        progressRadius = (int) a.getDimension(SeekBarAttrs.PROGRESS_RADIUS, DensityUtil.dp2px(context, 3 / 2f));
        thumbRadius = (int) a.getDimension(SeekBarAttrs.THUMB_RADIUS, DensityUtil.dp2px(context, 10));
        // The halo is always 3dp wider than the thumb, whatever the attributes say.
        thumbShadowRadius = thumbRadius + DensityUtil.dp2px(context, 3);
        backgroundColor = a.getInt(SeekBarAttrs.BACKGROUND_COLOR, 0x8affffff);
        progressColor = a.getInt(SeekBarAttrs.PROGRESS_COLOR, Color.WHITE);
        thumbColor = a.getInt(SeekBarAttrs.THUMB_COLOR, Color.WHITE);
        // The halo reuses the thumb colour at alpha 0x80.
        thumbShadowColor = ColorUtils.setAlphaComponent(thumbColor, 0x80);
        isShowCursor = a.getBoolean(SeekBarAttrs.SHOW_CURSOR, false);
        isShowCursorBg = a.getBoolean(SeekBarAttrs.SHOW_CURSOR_BG, true);
        cursorBackgroundColor = a.getColor(SeekBarAttrs.CURSOR_BACKGROUND_COLOR, 0xff414141);
        cursorTextColor = a.getColor(SeekBarAttrs.CURSOR_TEXT_COLOR, 0xffffffff);
        cursorMarginBottom = (int) a.getDimension(SeekBarAttrs.CURSOR_MARGIN_BOTTOM, DensityUtil.dp2px(context, 12));
        // The cursor starts fully transparent and is faded in while dragging
        cursorBackgroundColor = ColorUtils.setAlphaComponent(cursorBackgroundColor, 0x00);
        cursorTextColor = ColorUtils.setAlphaComponent(cursorTextColor, 0x00);
        defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Gradient colours onSizeChanged applies unless setGradientColor supplies others.
        colors = new int[]{Color.BLUE, Color.RED};
        if (isShowCursor) {
            cursorPaint = new Paint();
            cursorPaint.setTextSize(DensityUtil.sp2px(context, 12));
            cursorPaint.setTextAlign(Paint.Align.CENTER);
            cursorPaint.setColor(Color.CYAN);
            cursorPaint.setAntiAlias(true);
            textRect = new Rect();
            // Created with no values; animStart sets the range before each start.
            valueAnimator = ValueAnimator.ofInt();
            valueAnimator.addUpdateListener(this);
            cursorRadius = DensityUtil.dp2px(context, 14);
        }
    }

    @Override
    protected void animStart(boolean in) {
        // Fading in animates the alpha from 0 to 0xff and fading out from 0xff to 0;
        // onAnimationUpdate applies each value.
        if (isShowCursor) {
            if (in) {
                valueAnimator.setIntValues(0, 0xff);
            } else {
                valueAnimator.setIntValues(0xff, 0);
            }
            valueAnimator.start();
        }
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        if (type == DEFAULT) {
            defaultPaint.setColor(backgroundColor);
            canvas.drawRoundRect(backgroundRectF, progressRadius, progressRadius, defaultPaint);
        } else {
            if (RtlUtils.isRtl()) {
                canvas.save();
                // Mirrors about the view centre so the gradient runs right to left in RTL layouts.
                canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
                canvas.drawRoundRect(backgroundRectF, progressRadius, progressRadius, gradientPaint);
                canvas.restore();
            } else {
                canvas.drawRoundRect(backgroundRectF, progressRadius, progressRadius, gradientPaint);
            }
        }
    }

    @Override
    protected void drawCursor(Canvas canvas) {
        if (isShowCursor) {
            // In double-orientation mode the shown value is relative to the middle: with
            // maxProgress 100 and progress 30 the text is -20.
            String text = String.valueOf(progress - (isDoubleOri ? maxProgress / 2 : 0));
            cursorPaint.getTextBounds(text, 0, text.length(), textRect);
            cursorPaint.setColor(cursorBackgroundColor);
            // The bubble's centre sits cursorRadius plus the margin above the thumb's top edge.
            float x = thumbRect.centerX(), y = thumbRect.top - cursorRadius - cursorMarginBottom;
            if (isShowCursorBg) {
                canvas.drawCircle(x, y, cursorRadius, cursorPaint);
                cursorPaint.setFakeBoldText(false);
            } else {
                // Without a bubble behind it, the text is drawn fake bold.
                cursorPaint.setFakeBoldText(true);
            }
            cursorPaint.setColor(cursorTextColor);
            // Text is centred horizontally by the paint's CENTER alignment, and placing the
            // baseline half the text height below the bubble centre centres it roughly vertically.
            canvas.drawText(text, x, y + textRect.height() / 2f, cursorPaint);
        }
    }

    @Override
    protected void drawProgress(Canvas canvas) {
        // The gradient style draws no fill here, only its track and thumb.
        if (type == DEFAULT) {
            defaultPaint.setColor(progressColor);
            // Double orientation fills from the track centre to the thumb instead of from the
            // start edge.
            if (isDoubleOri) {
                // With left 20, width 200 and maxProgress 100, progress 80 fills 120 to 180 in
                // LTR, and progress 30 takes the other branch and fills 80 to 120.
                if (progress > 50) {
                    if (RtlUtils.isRtl()) {
                        // In RTL, progress 80 gives 220 - 160 = 60, so the fill runs from 60 to
                        // the centre at 120, where setThumbRect also puts the thumb.
                        progressRectF.set(backgroundRect.right - progress * 1f / maxProgress * backgroundRect.width(),
                                backgroundRect.top,
                                backgroundRect.centerX(),
                                backgroundRect.bottom);
                    } else {
                        progressRectF.set(backgroundRect.centerX(),
                                backgroundRect.top,
                                backgroundRect.left + progress * 1f / maxProgress * backgroundRect.width(),
                                backgroundRect.bottom);
                    }
                } else {
                    if (RtlUtils.isRtl()) {
                        progressRectF.set(backgroundRect.centerX(),
                                backgroundRect.top,
                                backgroundRect.right - progress * 1f / maxProgress * backgroundRect.width(),
                                backgroundRect.bottom);
                    } else {
                        progressRectF.set(backgroundRect.left + progress * 1f / maxProgress * backgroundRect.width(),
                                backgroundRect.top,
                                backgroundRect.centerX(),
                                backgroundRect.bottom);
                    }
                }
                // The centred fill has square corners, unlike the single-direction fill below.
                canvas.drawRect(progressRectF, defaultPaint);
            } else {
                if (RtlUtils.isRtl()) {
                    // The RTL fill grows leftwards from the right edge of the track.
                    progressRectF.set(backgroundRect.right - progress * 1f / maxProgress * backgroundRect.width(),
                            backgroundRect.top,
                            backgroundRect.right,
                            backgroundRect.bottom);
                } else {
                    progressRectF.set(backgroundRect.left,
                            backgroundRect.top,
                            backgroundRect.left + progress * 1f / maxProgress * backgroundRect.width(),
                            backgroundRect.bottom);
                }
                canvas.drawRoundRect(progressRectF, progressRadius, progressRadius, defaultPaint);
            }
        }
    }

    /**
     * Returns a new seven-entry array on each call; its first and last entries are equal, so a
     * gradient built from it starts and ends on the same colour.
     */
    public int[] getHueColors() {
        return new int[]{-65536, -512, -16646400, -16712193, -16711425, -130817, -65536};
    }

    /**
     * Returns a new two-entry array on each call.
     */
    public int[] getColorTemperatureColors() {
        return new int[]{-11907901, -18176};
    }

    @Override
    protected void drawThumb(Canvas canvas) {
        if (type == DEFAULT) {
            // In the default style the halo appears only while a drag is in progress.
            if (isDrag) {
                defaultPaint.setColor(thumbShadowColor);
                canvas.drawCircle(thumbRect.centerX(), thumbRect.centerY(), thumbShadowRadius, defaultPaint);
            }
        } else {
            if (RtlUtils.isRtl()) {
                canvas.save();
                canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
                // The shift of (progress - maxProgress / 2) * 2 / maxProgress widths moves the RTL
                // thumb centre back to its LTR spot, so after the flip the halo
                // covers the thumb. For example, with left 20, width 200 and progress 30: the RTL
                // centre 160 shifts by -80 to 80.
                canvas.drawCircle(thumbRect.centerX() + (progress - maxProgress / 2f) * 2f / maxProgress * backgroundRect.width(), thumbRect.centerY(), thumbShadowRadius, gradientPaint);
                canvas.restore();
            } else {
                canvas.drawCircle(thumbRect.centerX(), thumbRect.centerY(), thumbShadowRadius, gradientPaint);
            }
        }
        // The solid thumb is drawn last in both styles, so it sits on top of any halo.
        defaultPaint.setColor(thumbColor);
        canvas.drawCircle(thumbRect.centerX(), thumbRect.centerY(), thumbRadius, defaultPaint);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Between 0 and 0xff, following the range that animStart set.
        int alpha = (int)animation.getAnimatedValue();
        // Keeps the RGB channels and swaps in the animated alpha; both colours start at alpha 0
        // from the constructor.
        cursorTextColor = Color.argb(alpha, Color.red(cursorTextColor), Color.green(cursorTextColor), Color.blue(cursorTextColor));
        cursorBackgroundColor = Color.argb(alpha, Color.red(cursorBackgroundColor), Color.green(cursorBackgroundColor), Color.blue(cursorBackgroundColor));
        // While pressed, no redraw is asked for here; the new alpha appears at the next
        // invalidate, such as the one setProgress issues on each move.
        if (!isPressed()) {
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        // Must come first, because the base class recomputes backgroundRect that is copied next.
        super.onSizeChanged(w, h, oldW, oldH);
        backgroundRectF.set(backgroundRect.left, backgroundRect.top, backgroundRect.right, backgroundRect.bottom);
        // Rebuilds the shader so the gradient spans the new width.
        setGradientColor(colors);
    }

    public void setGradientColor(int... colors) {
        this.colors = colors;
        // Spans x 0 to the view width, padding included, with evenly spaced stops because
        // positions are null; called before layout the width is 0, and onSizeChanged later
        // rebuilds it from the stored colours.
        LinearGradient linearGradient = new LinearGradient(0, 0, getWidth(), 0, colors, null, Shader.TileMode.MIRROR);
        gradientPaint.setShader(linearGradient);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }
}
