/*
 * Lists media entries for VideoSelectActivity and reports a tapped entry back to it. The activity
 * supplies entries through setItems, and onBindViewHolder casts each one to ImageEntity. The inner
 * holder shows a thumbnail, plus a duration label and icon for entries that are not images. A
 * click hands the entry at the holder's current position to notifyAddPath.
 */
package com.prisario.camera.adapter;

import app.camera.ImageLoadUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.VideoSelectActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.TimeFormatUtil;

import java.util.List;

import photography.sweet.selfie.camera.R;

public class VideoAdapter extends RecyclerView.Adapter {

    private VideoSelectActivity activity;
    /**
     * Held by reference, not copied, and null until setItems is called; getItemCount treats null
     * as zero rows.
     */
    private List items;

    public VideoAdapter(VideoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ImageHolder) holder, position);
    }

    public void bindHolder(ImageHolder holder, int position) {
        holder.bind((ImageEntity) items.get(position));
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new ImageHolder(LayoutInflater.from(activity).inflate(R.layout.select_video_item, viewGroup, false));
    }

    public void setItems(List items) {
        this.items = items;
        // Full refresh without diffing, so every visible row is rebound.
        notifyDataSetChanged();
    }

    /**
     * Non-static so it can read the adapter's activity and items directly.
     */
    class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mSelectVideo;
        private final View mVideoIcon;
        private TextView mVideoDurationTextView;

        public ImageHolder(View itemView) {
            super(itemView);
            mSelectVideo = (ImageView) itemView.findViewById(R.id.select_video);
            mVideoIcon = itemView.findViewById(R.id.video_icon);
            mVideoDurationTextView = (TextView) itemView.findViewById(R.id.item_image_mark_time);
            itemView.setOnClickListener(this);
        }

        public void bind(ImageEntity image) {
            // Both branches set visibility because a recycled holder may have shown the other kind
            // of entry.
            if (image.isImage()) {
                mVideoDurationTextView.setVisibility(View.GONE);
                mVideoIcon.setVisibility(View.GONE);
            } else {
                mVideoDurationTextView.setVisibility(View.VISIBLE);
                mVideoDurationTextView.setText(TimeFormatUtil.formatDuration(image.getDuration()));
                mVideoIcon.setVisibility(View.VISIBLE);
            }
            ImageLoadUtils.loadPuzzleImage(activity, image.getPath(), mSelectVideo);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns a negative value when the holder has no current position,
            // for example while it is being removed, and the click is dropped in that case.
            int pos = getAdapterPosition();
            if (getAdapterPosition() >= 0)
                activity.notifyAddPath((ImageEntity) items.get(pos));

        }


    }
}
