package com.prisario.gallery.module.theme.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import theme.ThemeManager;

/**
 * A LinearLayout whose background takes a light tint of the theme's accent colour while colour
 * is enabled.
 */
public class ColorLinearLayout extends LinearLayout {

    public ColorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorEnabled(true);
    }

    public void setColorEnabled(boolean colorEnabled) {
        int accent = ThemeManager.getInstance().getTheme().getAccentColor();
        ViewCompat.setBackgroundTintList(this, colorEnabled ? ColorStateList.valueOf(ColorUtils.setAlphaComponent(accent, 0x33)) : null);
    }
}
