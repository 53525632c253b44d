/*
 * Shows a gradient swatch by making one GradientDrawable the view's background and passing each
 * setter's value straight to that drawable.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A gradient cell of the background picker.
 */
public class ColorGradientButton extends View {

    private final GradientDrawable drawable = new GradientDrawable();

    public ColorGradientButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gradient radius is used only by radial gradients and is fixed at 60 dp, whatever the
        // view's size.
        drawable.setGradientRadius(60 * getResources().getDisplayMetrics().density);
        setBackground(drawable);
    }

    public void setRadius(int radius) {
        // The radius is taken as px, as given; it is not converted from dp.
        drawable.setCornerRadius(radius);
    }

    public void setGradientType(int gradientType) {
        drawable.setGradientType(gradientType);
    }

    public void setOrientation(GradientDrawable.Orientation orientation) {
        drawable.setOrientation(orientation);
    }

    public void setColors(int[] colors) {
        drawable.setColors(colors);
    }
}
