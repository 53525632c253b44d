/*
 * Tints an icon from the current theme whenever its selected state, its colour switch or its
 * paired background view changes. It uses the accent colour when selected and colour-enabled, and
 * the icon colour otherwise. The paired background view mirrors the selected state and takes the
 * accent tint only in the accent case.
 */
package com.prisario.gallery.module.theme.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import theme.Theme;
import theme.ThemeManager;

/**
 * A check-like icon: selected and colour-enabled, it takes the theme's accent colour (and tints
 * its background view); otherwise the theme's icon colour.
 */
public class ColorImageView extends AppCompatImageView {
    private View backgroundView;
    private boolean colorEnabled = true;

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Tinted at construction so the icon shows theme colours before any state change;
        // backgroundView is still null here.
        refreshColor();
    }

    public void setBackgroundView(View backgroundView) {
        this.backgroundView = backgroundView;
        refreshColor();
    }

    public void setColorEnabled(boolean colorEnabled) {
        this.colorEnabled = colorEnabled;
        refreshColor();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        refreshColor();
    }

    private void refreshColor() {
        Theme theme = ThemeManager.getInstance().getTheme();
        // A selected icon with colour disabled takes the icon colour, while its background view is
        // still marked selected.
        boolean accent = isSelected() && colorEnabled;
        setImageTintList(ColorStateList.valueOf(accent ? theme.getAccentColor() : theme.getPrimaryIconColor()));
        if (backgroundView != null) {
            backgroundView.setSelected(isSelected());
            // Passing null clears the tint, so the background shows its own drawable untinted.
            ViewCompat.setBackgroundTintList(backgroundView, accent ? ColorStateList.valueOf(theme.getAccentColor()) : null);
        }
    }
}
