package com.prisario.gallery.module.sharedElements;

import android.view.View;

import com.prisario.gallery.entity.ImageEntity;

/**
 * The view showing an item, for a shared-element transition between gallery screens.
 */
public class SharedElement {
    public final View view;
    public final ImageEntity entity;

    public SharedElement(View view, ImageEntity entity) {
        this.view = view;
        this.entity = entity;
    }
}
