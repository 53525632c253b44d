/*
 * RecyclerView adapter that shows video thumbnails with their formatted durations for
 * VideoEditSelectActivity. setImageList replaces the data and refreshes every row. Each row binds
 * one ImageEntity, and a tap hands that entity back through activity.notifyAddPath.
 */
package com.prisario.videocompress.adapter;

import app.camera.ImageLoadUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.VideoEditSelectActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.TimeFormatUtil;

import java.util.List;

import photography.sweet.selfie.camera.R;

public class CompressVideoAdapter extends RecyclerView.Adapter {
  private VideoEditSelectActivity activity;
  /**
   * Expected to hold ImageEntity items. It is null until setImageList, and a null list shows as
   * empty.
   */
  private List imageList;

  public CompressVideoAdapter(VideoEditSelectActivity activity) {
    this.activity = activity;

  }


  @Override
  public int getItemCount() {
    return imageList == null ? 0 : imageList.size();
  }

  public void bindImageHolder(final ImageHolder holder, final int position) {
    // Fails with a ClassCastException if the list holds anything other than ImageEntity.
    holder.bind((ImageEntity) imageList.get(position));
  }

  @Override
  public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ImageHolder(LayoutInflater.from(activity).inflate(R.layout.select_video_item, parent, false));
  }

  public void setImageList(List imageList) {
    this.imageList = imageList;
    // Rebinds every row; there is no per-item diff.
    notifyDataSetChanged();

  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindImageHolder((ImageHolder) holder, position);
  }

  class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView mSelectVideo;
    private TextView mVideoDurationTextView;


    public ImageHolder(View itemView) {
      super(itemView);
      mSelectVideo = (ImageView) itemView.findViewById(R.id.select_video);
      mVideoDurationTextView = (TextView) itemView.findViewById(R.id.item_image_mark_time);
      itemView.setOnClickListener(this);
    }

    public void bind(ImageEntity imageEntity) {
      mVideoDurationTextView.setText(TimeFormatUtil.formatDuration(imageEntity.getDuration()));
      // Uses the application context rather than the activity for loading the thumbnail.
      ImageLoadUtils.loadPuzzleImage(activity.getApplication(), imageEntity.getPath(), mSelectVideo);
    }


    @Override
    public void onClick(View v) {
      int position = this.getAdapterPosition();
      // getAdapterPosition returns -1 while the holder is being removed or the data changed before
      // layout, so such taps are dropped rather than indexing with -1.
      if (this.getAdapterPosition() >= 0) {
        activity.notifyAddPath((ImageEntity) imageList.get(position));
      }
    }
  }

}
