/*
 * Mutable static defaults for dialog placement, day and night panel background drawables, and two
 * colour resource ids.
 */
package com.prisario.gallery.dialog;

import android.view.Gravity;

import photography.sweet.selfie.camera.R;

public abstract class DialogConstants {
    public static int gravity = Gravity.CENTER;

    public static int bgDrawableId = R.drawable.dialog_panel_shape;
    public static int bgNightDrawableId = R.drawable.dialog_panel_shape_night;

    public static int titleColorId = 2131231699;
    public static int dividerColorId = 2131231700;
}
