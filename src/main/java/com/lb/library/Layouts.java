package com.lb.library;

import photography.sweet.selfie.camera.R;

/**
 * Layouts of the library's dialogs: centred dialogs and bottom sheets share one frame.
 */
public final class Layouts {

    public static final int dialogCommon = R.layout.lib_dialog_frame;
    public static final int dialogBottomSheet = R.layout.lib_dialog_frame;
}
