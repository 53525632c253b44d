/*
 * Queues a one-item playlist with PlaybackManager, passing the entity as both the list and the
 * current item, then opens this subclass of VideoPlayActivity with the "KEY_AUTO_PLAY" extra set
 * to true.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;

import com.prisario.gallery.entity.ImageEntity;

import java.util.Collections;

import player.PlaybackManager;

/**
 * The player opened for one video saved by the camera.
 */
public class OldVideoPlayActivity extends VideoPlayActivity {

    public static void openVideo(Activity activity, ImageEntity entity) {
        PlaybackManager.getInstance().playList(Collections.singletonList(entity), entity, 0);
        activity.startActivity(new Intent(activity, OldVideoPlayActivity.class).putExtra("KEY_AUTO_PLAY", true));
    }
}
