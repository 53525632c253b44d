/*
 * Keeps one shared set of views that follow a common rotation angle. add registers a view and
 * snaps it to the last angle. rotateAll stores a new angle and applies it to each registered view:
 * watermark layouts get their own rotation call, operation items are set directly, and other views
 * can be animated.
 */
package com.prisario.camera.model.ui.rotate;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

import com.prisario.camera.model.ui.OperationItemView;
import com.prisario.camera.watermarks.WaterMarkLayout;

import java.util.HashSet;
import java.util.Set;

public class RotationManager {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile RotationManager instance;
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private float rotation;
    /**
     * Views stay referenced until remove is called; adding the same view twice has no effect.
     */
    private final Set<View> views;

    public static RotationManager getInstance() {
        if (instance == null) {
            synchronized (RotationManager.class) {
                if (instance == null) {
                    instance = new RotationManager();
                }
            }
        }
        return instance;
    }

    private RotationManager() {
        this.views = new HashSet<>();
    }

    public void add(View view) {
        this.views.add(view);
        if (view instanceof OperationItemView) {
            if (((OperationItemView) view).getImageView().getRotation() != this.rotation) {
                view.setRotation(this.rotation);
                return;
            }
            return;
        }
        if (view.getRotation() != this.rotation) {
            view.setRotation(this.rotation);
        }
    }

    public void remove(View view) {
        this.views.remove(view);
    }

    public Interpolator getInterpolator() {
        return this.interpolator;
    }

    /**
     * f is the angle in degrees; z picks an animation over an instant jump, and only views of
     * neither special type are animated.
     */
    public void rotateAll(float f, boolean z) {
        this.rotation = f;
        for (View view : this.views) {
            if (view instanceof WaterMarkLayout) {
                ((WaterMarkLayout) view).rotation(f);
            } else if (view instanceof OperationItemView) {
                view.setRotation(f);
            } else if (z) {
                // Animate along the shorter direction
                float rotation = f - view.getRotation();
                // Example: a target of 270 with a current rotation of 0 gives a difference of 270,
                // which becomes -90, a quarter turn back instead of three forward. Differences of
                // exactly 180 or -180 are left as they are.
                if (rotation > 181.0f) {
                    rotation -= 360.0f;
                } else if (rotation < -181.0f) {
                    rotation += 360.0f;
                }
                ViewCompat.animate(view).rotationBy(rotation).setDuration(200L).setInterpolator(this.interpolator).start();
            } else {
                view.setRotation(f);
            }
        }
    }

    /**
     * Clears only the stored angle; views already rotated keep their rotation until the next add
     * or rotateAll.
     */
    public void reset() {
        this.rotation = 0.0f;
    }
}
