/*
 * Arrays of state attributes usable as state specs, for example with StateListDrawable.addState.
 */
package com.lb.library;

/**
 * Drawable state sets.
 */
public final class ViewStates {

    public static final int[] STATE_NORMAL = {android.R.attr.state_enabled};
    public static final int[] STATE_ENABLED = {android.R.attr.state_enabled};
    /**
     * A negated attribute means the state must be off, so this set matches views that are not
     * enabled.
     */
    public static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
    public static final int[] STATE_PRESSED = {android.R.attr.state_enabled, android.R.attr.state_pressed};
    public static final int[] STATE_SELECTED = {android.R.attr.state_enabled, android.R.attr.state_selected};
}
