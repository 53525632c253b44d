/*
 * Vertical LinearLayoutCompat with rounded corners that paints its own horizontal dividers and
 * skips the divider above any child that carries a tag. Styled attributes set a right-hand divider
 * inset and whether the theme may colour the view. While attached, the view listens to
 * ThemeManager and takes the divider tint and background colour from the current theme. onDraw
 * drives drawDividersVertical, which asks hasDividerBeforeChildAt where each divider goes and
 * calls drawHorizontalDivider to place it.
 */
package com.prisario.camera.model.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.lb.library.DensityUtil;

import app.attrs.AttrIdTable;
import app.theme.ThemeStyle;
import theme.Theme;
import theme.ThemeChangedListener;
import theme.ThemeManager;

/**
 * Rounded settings group that draws its own horizontal dividers, inset on the right by dividerPaddingRight.
 */
public class SettingLinearLayoutCompat extends LinearLayoutCompat
        implements ThemeChangedListener  {
    /**
     * Right inset for every divider, in pixels, added on top of the right padding.
     */
    private final int dividerPaddingRight;
    private final Drawable dividerDrawable;
    /**
     * When false, theme changes only set a white background and leave the divider untinted.
     */
    private boolean isColorEnabled = true;

    public SettingLinearLayoutCompat(final Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, AttrIdTable.settingLinearLayoutCompat);
        // Attribute index 0 is the right inset, which falls back to the layout's divider padding.
        // Index 1 is the colour switch, which defaults to true.
        dividerPaddingRight = array.getDimensionPixelSize(0, getDividerPadding());
        isColorEnabled = array.getBoolean(1, true);
        array.recycle();
        // Captured once, so a divider drawable set later through setDividerDrawable is not the one
        // painted here.
        dividerDrawable = getDividerDrawable();
        // Clipping to the outline trims both children and background to the 12 dp rounded
        // rectangle returned below.
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is recomputed from the view's current size, so the corners follow
                // any resize.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dp2px(context, 12.0F));
            }
        });
    }



    void drawDividersVertical(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChildAt(i)) {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    // Places the divider just above the child's top margin. For example, with
                    // child top 100, top margin 8 and a 1 px divider, it starts at y 91.
                    final int top = child.getTop() - lp.topMargin -
                            dividerDrawable.getIntrinsicHeight();
                    drawHorizontalDivider(canvas, top);
                }
            }
        }

        // With no children, getChildAt(-1) returns null, and the end divider is placed just inside
        // the bottom padding instead of under the last child.
        if (hasDividerBeforeChildAt(count)) {
            final View child = getChildAt(count - 1);
            int bottom = 0;
            if (child == null) {
                bottom = getHeight()
                        - getPaddingBottom() - dividerDrawable.getIntrinsicHeight();
            } else {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // The end divider starts right under the last child's bottom margin, even when
                // that child is GONE.
                bottom = child.getBottom() + lp.bottomMargin;
            }
            drawHorizontalDivider(canvas, bottom);
        }
    }

    void drawHorizontalDivider(Canvas canvas, int top) {
        if (dividerDrawable != null) {
            // The divider spans from left padding plus divider padding to the width minus right
            // padding and the extra inset. For example, width 360, no padding, divider padding 16
            // and inset 0 give x 16 to 360, one intrinsic height tall.
            dividerDrawable.setBounds(getPaddingLeft() + getDividerPadding(), top,
                    getWidth() - getPaddingRight() - dividerPaddingRight,
                    top + dividerDrawable.getIntrinsicHeight());
            dividerDrawable.draw(canvas);
        }
    }

    @Override
    protected boolean hasDividerBeforeChildAt(int childIndex) {
        // Index 0 is the top edge and index == child count is the bottom edge. Each edge follows
        // only its own showDividers flag.
        if (childIndex == 0) {
            return (getShowDividers() & SHOW_DIVIDER_BEGINNING) != 0;
        } else if (childIndex == getChildCount()) {
            return (getShowDividers() & SHOW_DIVIDER_END) != 0;
        } else if ((getShowDividers() & SHOW_DIVIDER_MIDDLE) != 0) {
            // a tagged child gets no divider before it
            final View previous = getChildAt(childIndex);
            // Only the child at childIndex is checked, so a GONE or tagged child suppresses the
            // divider between it and the child before it.
            return previous != null && previous.getVisibility() != GONE && previous.getTag() == null;
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        // The current theme is applied right away, so the view does not wait for the next change
        // to get its colours.
        ThemeManager.getInstance().addThemeListener(this);
        onThemeChanged(ThemeManager.getInstance().getTheme());
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering stops a detached view from being recoloured and from staying referenced by
        // ThemeManager.
        ThemeManager.getInstance().removeThemeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a divider drawable there is nothing to paint; nothing else is drawn here.
        if (getDividerDrawable() == null) return;
        drawDividersVertical(canvas);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        if (isColorEnabled) {
            // The theme must be a ThemeStyle, or the cast throws ClassCastException.
            ThemeStyle style = (ThemeStyle) theme;
            int dividerColor = style.getDividerColor2();
            if (dividerDrawable != null) {
                // ADD mode adds the divider colour to the drawable's own pixels rather than
                // replacing them.
                dividerDrawable.setColorFilter(dividerColor, PorterDuff.Mode.ADD);
            }
            setBackgroundColor(style.getThemeValue());
        } else {
            setBackgroundColor(Color.WHITE);
        }
    }
}
