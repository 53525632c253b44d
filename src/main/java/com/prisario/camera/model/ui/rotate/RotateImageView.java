/*
 * Registers with RotationManager only while attached to a window and removes itself when detached.
 */
package com.prisario.camera.model.ui.rotate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that turns with the device while attached (see RotationManager).
 */
public class RotateImageView extends AppCompatImageView {

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on attach, so the manager only holds views that are on screen.
        RotationManager.getInstance().add(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removed on detach, so the manager drops views that have left the window.
        RotationManager.getInstance().remove(this);
    }
}
