/*
 * Wraps one item in a one-element list under the parent's KEY_IMAGES and starts this subclass, so
 * DetailActivity's single-item branch builds the text.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;

import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;

/**
 * The details of the item shown in a preview.
 */
public class DetailPreviewActivity extends DetailActivity {

    public static void openDetailActivity(Activity activity, ImageEntity entity) {
        ArrayList<ImageEntity> list = new ArrayList<>(1);
        list.add(entity);
        activity.startActivity(new Intent(activity, DetailPreviewActivity.class).putParcelableArrayListExtra(KEY_IMAGES, list));
    }
}
