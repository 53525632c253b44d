package com.prisario.gallery.module.sharedElements;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Remembers the item a preview closed on, so the screen below can scroll to it.
 */
public class SharedElementStore {
    static ImageEntity lastEntity;

    public static void store(ImageEntity entity) {
        lastEntity = entity;
    }
}
