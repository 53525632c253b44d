/*
 * The entries are appended in a fixed order after whatever the list already holds. Which entries
 * appear depends on whether the item is a picture, is restricted, is private or is collected.
 */
package com.prisario.gallery.util;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import photography.sweet.selfie.camera.R;
import popup.PopupItem;

/**
 * The preview's "more" menu entries for the shown item.
 */
public class MainPopupItems {

    public static void fill(List<PopupItem> items, ImageEntity entity) {
        // The first entry toggles: it offers removal when the item is already collected.
        items.add(PopupItem.of(entity.isCollected() ? R.string.remove_collection : R.string.collection));
        items.add(PopupItem.of(R.string.copy_to));
        items.add(PopupItem.of(R.string.move_to));
        items.add(PopupItem.of(R.string.play_slide_show));
        if (entity.isPicture()) {
            // This is a sub-menu entry; the other entries are plain ones.
            items.add(PopupItem.ofSub(R.string.main_rotate));
        }
        items.add(PopupItem.of(R.string.main_rename));
        // Only readable pictures in plain bitmap formats get this entry; GIF, SVG and WebP files
        // and unreadable paths are left out.
        if (entity.isPicture() && !ImageEntityUtil.isRestricted(entity)) {
            items.add(PopupItem.of(R.string.set_up_photos));
        }
        items.add(PopupItem.of(R.string.print));
        items.add(PopupItem.of(R.string.open_with));
        if (entity.isPrivate()) {
            items.add(PopupItem.of(R.string.remove_from_folder));
        }
        if (entity.isPicture()) {
            items.add(PopupItem.of(R.string.collage));
        }
        items.add(PopupItem.of(R.string.details));
    }
}
