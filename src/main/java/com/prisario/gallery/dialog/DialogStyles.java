/*
 * Builds a themed parameter set for a material-style dialog from the theme currently held by the
 * ThemeManager singleton. Panel, hint and secondary text colours come from that theme, and the
 * button backgrounds come from app drawables. The cancel and neutral buttons switch between a
 * night and a day look depending on the theme. The caller receives the filled params and decides
 * how to show the dialog.
 */
package com.prisario.gallery.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;

import com.lb.library.dialog.CommenMaterialDialog;

import theme.Theme;
import theme.ThemeManager;

import photography.sweet.selfie.camera.R;

public abstract class DialogStyles {
    public static CommenMaterialDialog.Params buildStyledDialog(Activity activity) {
        Theme theme = ThemeManager.getInstance().getTheme();
        CommenMaterialDialog.Params builder =
                CommenMaterialDialog.Params.create(
                        activity);
        Resources resources = activity.getResources();
        builder.backgroundDrawable = theme.getPanelDrawable();
        builder.hintTextColor = theme.getHintTextColor();
        builder.styleEnabled = true;
        builder.confirmTextColor = Color.WHITE;
        builder.secondaryTextColor = theme.getSecondaryTextColor();
        builder.layoutId = R.layout.camera_material_dialog_layout;
        builder.confirmBackground = resources.getDrawable(R.drawable.dialog_confirm_btn_bg);
        // A light navigation bar selects the night cancel drawable with white cancel text;
        // otherwise the day drawable and a colour resource are used. In both branches the neutral
        // button shares the cancel button's background.
        if (theme.isNavigationBarLight()) {
            builder.cancelTextColor = Color.WHITE;
            builder.cancelBackground = resources.getDrawable(R.drawable.dialog_cancel_btn_bg_night);
            builder.neutralBackground = resources.getDrawable(R.drawable.dialog_cancel_btn_bg_night);
        } else {
            builder.cancelTextColor = resources.getColor(R.color.dialog_cancel_text_color);
            builder.cancelBackground = resources.getDrawable(R.drawable.dialog_cancel_btn_bg);
            builder.neutralBackground = resources.getDrawable(R.drawable.dialog_cancel_btn_bg);
        }
        builder.dimAmount = 0.5f;
        return builder;
    }
}
