package com.prisario.gallery.module.sharedElements;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Hands the item a preview closed on to the screen that resumes, once.
 */
public class SharedElementManager {

    public static ImageEntity getScrollTarget() {
        ImageEntity entity = SharedElementStore.lastEntity;
        SharedElementStore.lastEntity = null;
        return entity;
    }
}
