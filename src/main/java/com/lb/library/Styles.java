/*
 * Style resource ids of the library's dialogs: one theme and one window animation for the regular
 * dialog, and one of each for the bottom dialog.
 */
package com.lb.library;

import photography.sweet.selfie.camera.R;

/**
 * Themes and window animations of the library's dialogs.
 */
public final class Styles {

    public static final int dialogTheme = R.style.lib_dialog_theme;
    public static final int bottomDialogTheme = R.style.lib_dialog_bottom_theme;
    public static final int dialogAnimation = R.style.lib_dialog_animation;
    public static final int bottomDialogAnimation = R.style.lib_dialog_bottom_animation;
}
