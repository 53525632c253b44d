/*
 * Builds state-aware colour lists and drawables for views. Every colour variant funnels into
 * createColorStateList, which pairs the shared STATES table with a matching colour array, so the
 * two must keep the same length and order.
 */
package com.lb.library;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Two-colour state lists: the second colour shows while the view is selected, checked, activated,
 * pressed or focused, and while it is disabled; the first colour shows otherwise.
 */
public class ColorUtil {

    /**
     * A state list picks the first row that matches, so the empty last row is the fallback and
     * must stay last; the row {-state_enabled} matches disabled views.
     */
    private static final int[][] STATES = {
            {android.R.attr.state_selected}, {android.R.attr.state_checked}, {android.R.attr.state_activated},
            {android.R.attr.state_pressed}, {android.R.attr.state_focused}, {-android.R.attr.state_enabled}, {}};

    public static ColorStateList createColorStateList(int normalColor, int stateColor) {
        // Six state colours for the first six rows, then the normal colour for the empty row.
        // Example: a pressed view gets stateColor, and an enabled, idle view gets normalColor.
        return new ColorStateList(STATES, new int[]{stateColor, stateColor, stateColor, stateColor, stateColor, stateColor, normalColor});
    }

    /**
     * The second drawable while selected, the third (if any) while disabled, else the first.
     */
    public static Drawable createStateDrawable(Drawable normal, Drawable selected, Drawable disabled) {
        StateListDrawable drawable = new StateListDrawable();
        // Selected is added before disabled, so a selected view shows the selected drawable even
        // when it is disabled.
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        if (disabled != null) {
            drawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        }
        // The empty state set matches anything, so it is added last to act as the default.
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * The first drawable while enabled, the second while disabled.
     */
    public static Drawable createPressedDrawable(Drawable normal, Drawable disabled) {
        StateListDrawable drawable = new StateListDrawable();
        // Only the enabled flag decides here; an enabled view that is pressed still shows the
        // normal drawable.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    // The same state list under the other names callers use.

    public static ColorStateList createStateList(int normalColor, int stateColor) {
        // Each alias below passes its arguments through unchanged, normal colour first.
        return createColorStateList(normalColor, stateColor);
    }

    public static ColorStateList createSelectedStateList(int normalColor, int stateColor) {
        return createColorStateList(normalColor, stateColor);
    }

    public static ColorStateList createSelectedList(int normalColor, int stateColor) {
        return createColorStateList(normalColor, stateColor);
    }

    public static ColorStateList createSelectedColors(int normalColor, int stateColor) {
        return createColorStateList(normalColor, stateColor);
    }

    public static ColorStateList createSelectedColorList(int normalColor, int stateColor) {
        return createColorStateList(normalColor, stateColor);
    }

    public static ColorStateList createSelectedColorStateList(int normalColor, int stateColor) {
        return createColorStateList(normalColor, stateColor);
    }

    public static ColorStateList createThemeStateList(int normalColor, int stateColor) {
        return createColorStateList(normalColor, stateColor);
    }

    public static ColorStateList createEnabledList(int normalColor, int stateColor) {
        return createColorStateList(normalColor, stateColor);
    }

    public static ColorStateList createEnabledColorList(int normalColor, int stateColor) {
        return createColorStateList(normalColor, stateColor);
    }

    public static ColorStateList createEnabledColorStateList(int normalColor, int stateColor) {
        return createColorStateList(normalColor, stateColor);
    }

    public static ColorStateList blend(int normalColor, int stateColor) {
        // Returns the same state list as createColorStateList; the two colours are not mixed.
        return createColorStateList(normalColor, stateColor);
    }

    public static ColorStateList mix(int normalColor, int stateColor) {
        // Another name for the same two-colour state list.
        return createColorStateList(normalColor, stateColor);
    }
}
