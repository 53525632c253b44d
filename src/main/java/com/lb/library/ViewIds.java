/*
 * Each constant equals the R.id value it names, so findViewById(dialogRoot) finds the same view as
 * findViewById(R.id.lib_dialog_root) in the dialog frame layout.
 */
package com.lb.library;

import photography.sweet.selfie.camera.R;

/**
 * View ids in the library's dialog frame layout.
 */
public final class ViewIds {

    public static final int dialogRoot = R.id.lib_dialog_root;
    public static final int dialogCoordinator = R.id.lib_dialog_coordinator;
    public static final int dialogTouchOutside = R.id.lib_dialog_touch_outside;
    public static final int dialogBackground = R.id.lib_dialog_background;
    public static final int dialogContainer = R.id.lib_dialog_container;
}
