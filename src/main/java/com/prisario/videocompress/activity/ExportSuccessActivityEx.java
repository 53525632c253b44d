/*
 * Shows the success screen for an exported video. openEx stores the entity in a static field and
 * starts the activity with its path and duration; onCreate loads a thumbnail, play queues the
 * entity alone and opens the player, and goHome finishes every tracked activity except
 * MainActivity.
 */
package com.prisario.videocompress.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.prisario.camera.activity.MainActivity;
import com.prisario.ffmpegtrimlib.view.ExportSuccessActivity;
import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.PlayerEngine;

import player.PlaybackManager;

import java.util.ArrayList;
import java.util.List;

public class ExportSuccessActivityEx extends ExportSuccessActivity {



    /**
     * Shared across instances and set before the path check, so an entity with an empty path still
     * replaces the previous one.
     */
    private static  ImageEntity mRecorderFile;

    public static void openEx(Context context,ImageEntity entity) {
        mRecorderFile=entity;
        // An empty path ends here without starting the screen.
        if (TextUtils.isEmpty(entity.getPath())) {
            return;
        }
        Intent intent = new Intent(context, ExportSuccessActivityEx.class);
        intent.putExtra("FilePath", entity.getPath());
        intent.putExtra("FileDuration",entity.getDuration());
        context.startActivity(intent);
    }



    @Override
    protected String getFileMimeType() {
        return "video/mp4";
    }

    @Override
    public void goHome() {
        // Finishes every activity the engine tracks except instances of MainActivity, which stay
        // open.
        for (Activity activity : (List<Activity>) PlayerEngine.getInstance().getActivities()) {
            if(activity instanceof MainActivity){

            }else{
                activity.finish();
            }

        }

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The thumbnail comes from the static entity, or from the intent path when that is gone, and
        // is loaded with the application context at 200x200.
        Glide.with(getApplicationContext())
                .load(mRecorderFile != null ? mRecorderFile.getPath() : getIntent().getStringExtra("FilePath"))
                .override(200, 200)
                .into(mVideoPreview);
    }

    @Override
    public void play() {
        // With no stored entity the call does nothing; otherwise a one-item list starts at
        // position 0 before the player opens.
        if (mRecorderFile != null) {
            List<ImageEntity> list = new ArrayList<>();
            list.add(mRecorderFile);
            PlaybackManager.getInstance().playList(list, mRecorderFile, 0);
            VideoPlayActivity.open(this, true);
        }
    }





}
