/*
 * Customises a base media-permission dialog by overriding its setup hooks. Each text hook fills
 * one view with a string resource and colours it with the theme's primary text colour. The confirm
 * and cancel buttons get rounded backgrounds built in code rather than from resources. The panel
 * background is replaced after the base params are prepared. The theme is looked up again inside
 * every hook, so each view reflects whatever ThemeManager returns at the moment that hook runs.
 */
package com.prisario.gallery.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.lb.library.DrawableUtil;
import com.lb.library.dialog.CommenDialog;

import theme.ThemeManager;

import photography.sweet.selfie.camera.R;

import permission.BaseMediaPermissionDialog;

public class ReadMediaDialog extends BaseMediaPermissionDialog {

    @Override
    protected void setupTitle(TextView textView) {
        textView.setText(R.string.visual_read_media_dialog_title);
        textView.setTextColor(ThemeManager.getInstance().getTheme().getPrimaryTextColor());
    }

    @Override
    protected void setupTips(TextView textView) {
        textView.setText(R.string.tips);
        textView.setTextColor(ThemeManager.getInstance().getTheme().getPrimaryTextColor());
    }

    @Override
    protected void setupInfo(TextView info1, TextView info2, TextView info3, TextView info4) {
        info1.setText(R.string.visual_read_media_dialog_info1);
        info2.setText(R.string.visual_read_media_dialog_info2);
        info3.setText(R.string.visual_read_media_dialog_info3);
        info4.setText(R.string.visual_read_media_dialog_info4);
        info1.setTextColor(ThemeManager.getInstance().getTheme().getPrimaryTextColor());
        info2.setTextColor(ThemeManager.getInstance().getTheme().getPrimaryTextColor());
        info3.setTextColor(ThemeManager.getInstance().getTheme().getPrimaryTextColor());
        info4.setTextColor(ThemeManager.getInstance().getTheme().getPrimaryTextColor());
    }

    @Override
    protected void setupConfirmButton(TextView confirmView) {
        confirmView.setText(R.string.open);
        // The fill is the theme accent colour and the second colour is white at alpha 0x33, which
        // is 51 of 255 or about 20%. The radius of 10000 is passed on for rounded corners.
        confirmView.setBackground(DrawableUtil.createRoundDrawable(
                ThemeManager.getInstance().getTheme().getAccentColor(),
                0x33FFFFFF,
                10000.0F));
    }

    @Override
    protected void setupParams(Activity activity, CommenDialog.Params builder) {
        // The base setup runs first, so the panel drawable assigned next overrides anything it set
        // for the background.
        super.setupParams(
                activity, builder);
        builder.backgroundDrawable = ThemeManager.getInstance().getTheme().getPanelDrawable();
    }

    @Override
    protected void setupCancelButton(TextView cancelView) {
        cancelView.setText(R.string.cancel);
        cancelView.setTextColor(ThemeManager.getInstance().getTheme().getPrimaryTextColor());
        // Light-text themes get a faint black fill (alpha 0x0D, about 5%) with a black second
        // colour at alpha 0x26 (about 15%). Other themes get a faint white fill at alpha 0x0D with
        // a white second colour at 0x33.
        if (ThemeManager.getInstance().getTheme().isLightText()) {
            cancelView.setBackground(DrawableUtil.createRoundDrawable(
                    0x0D000000,
                    0x26000000,
                    10000.0F));
        } else {
            cancelView.setBackground(DrawableUtil.createRoundDrawable(
                    0x0DFFFFFF,
                    0x33FFFFFF,
                    10000.0F));
        }
    }


}
