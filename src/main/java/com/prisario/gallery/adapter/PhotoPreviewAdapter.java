/*
 * Binds one preview page per entry of the given list. A picture is loaded into a zoomable
 * ScaleImageView, while a video gets a still frame in the same view plus a visible play button.
 * Pressing play hands the whole list and the tapped entry to PlaybackManager and opens
 * VideoPlayActivity. On every page, a tap on the image goes back to the activity's
 * changeViewShowHide.
 */
package com.prisario.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.subscaleview.ScaleImageView;

import java.util.ArrayList;

import photo.glide.ImageLoader;
import photography.sweet.selfie.camera.R;
import player.PlaybackManager;

/**
 * The preview pages: a zoomable picture, or a video frame with a play button that opens the
 * player. A tap shows or hides the preview's bars.
 */
public class PhotoPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final BasePreviewActivity activity;
    private final ArrayList<ImageEntity> images;

    public PhotoPreviewAdapter(BasePreviewActivity activity, ArrayList<ImageEntity> images) {
        this.activity = activity;
        this.images = images;
    }

    public ArrayList<ImageEntity> getImageList() {
        return images;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders carry no fields; each bind looks up its views again through findViewById.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_photo_preview, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageEntity entity = images.get(position);
        ScaleImageView image = holder.itemView.findViewById(R.id.preview_image);
        ImageView play = holder.itemView.findViewById(R.id.preview_play);
        // Set on every bind, since holders are recycled between pictures and videos.
        image.setOnClickListener(v -> activity.changeViewShowHide());
        if (entity.isImage()) {
            ImageLoader.showScaleImage(activity, entity, image);
            // The play button is hidden for pictures, as a recycled holder may still show it from
            // a video.
            play.setVisibility(View.GONE);
        } else {
            ImageLoader.loadImage(activity, entity, image);
            play.setVisibility(View.VISIBLE);
            play.setOnClickListener(v -> {
                // The full preview list goes to the player with the tapped video, before the
                // player screen opens.
                PlaybackManager.getInstance().playList(images, entity, 0);
                VideoPlayActivity.open(activity, true);
            });
        }
    }
}
