package com.prisario.adv;

/**
 * Texts of the ad library's dialogs.
 */
public abstract class AdConfig {

    public static final int rate_toast = R.string.rate_toast;
}
