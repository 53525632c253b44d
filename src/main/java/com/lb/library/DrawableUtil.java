/*
 * Builds view backgrounds in code: rounded rectangles of one colour, state lists that switch to a
 * pressed colour, and ripples. The methods under other names forward to these with the same
 * arguments, so changing one of the first three changes all of them.
 */
package com.lb.library;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.graphics.ColorUtils;

public class DrawableUtil {

    public static GradientDrawable createRoundRect(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * A rounded rectangle of the normal colour; while pressed the pressed colour is laid over it.
     */
    public static Drawable createRoundSelector(int normalColor, int pressedColor, float radius) {
        StateListDrawable drawable = new StateListDrawable();
        // compositeColors lays pressedColor over normalColor, so a half-transparent pressed colour
        // tints the normal one. For example, 0x80000000 over white gives a mid grey, while an
        // opaque pressed colour simply replaces the normal one.
        drawable.addState(new int[]{android.R.attr.state_pressed}, createRoundRect(radius, ColorUtils.compositeColors(pressedColor, normalColor)));
        // The empty state set matches every state, so it must be added after the pressed entry;
        // StateListDrawable uses the first entry that matches.
        drawable.addState(new int[]{}, createRoundRect(radius, normalColor));
        return drawable;
    }

    public static Drawable createSelector(int normalColor, int pressedColor) {
        // A radius of 0 gives square corners.
        return createRoundSelector(normalColor, pressedColor, 0);
    }

    /**
     * A ripple of the given colour over the normal colour (none when it is transparent).
     */
    public static Drawable createRippleDrawable(int normalColor, int rippleColor) {
        Drawable content = normalColor == Color.TRANSPARENT ? null : new ColorDrawable(normalColor);
        // The white ColorDrawable is the ripple's mask: it only bounds where the ripple draws, and
        // its colour is not shown. With null content the ripple draws over whatever lies behind
        // the view.
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), content, new ColorDrawable(Color.WHITE));
    }

    // The same drawables under the other names callers use.

    public static GradientDrawable createRoundDrawable(float radius, int color) {
        return createRoundRect(radius, color);
    }

    public static Drawable createRoundDrawable(int normalColor, int pressedColor, float radius) {
        return createRoundSelector(normalColor, pressedColor, radius);
    }

    public static Drawable createPressedDrawable(int normalColor, int pressedColor, float radius) {
        return createRoundSelector(normalColor, pressedColor, radius);
    }

    public static Drawable createGradient(int normalColor, int pressedColor, float radius) {
        return createRoundSelector(normalColor, pressedColor, radius);
    }
}
