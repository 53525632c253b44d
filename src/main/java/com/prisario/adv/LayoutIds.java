package com.prisario.adv;

/**
 * Layouts of the rate dialog, in portrait and landscape.
 */
public abstract class LayoutIds {

    public static final int dialog_rate = R.layout.dialog_rate;
    public static final int dialog_rate_landscape = R.layout.dialog_rate_landscape;
}
