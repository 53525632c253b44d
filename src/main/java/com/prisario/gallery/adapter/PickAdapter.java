/*
 * Lets the user pick one item from date sections shown in a grid. setData flattens the groups into
 * one list of headers each followed by their items, and the same list drives view types, span
 * sizes and binding. Image cells are made square from the grid width and span count when created.
 * A tap either hands the item to SetCoverActivity as the new cover, when that is the host, or
 * returns it as a result through ImageOperations.
 */
package com.prisario.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.SetCoverActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

import photo.glide.ImageLoader;
import photography.sweet.selfie.camera.R;

/**
 * A grid to choose one item from, in sections each led by a header row. The chosen item becomes
 * the cover on SetCoverActivity; elsewhere it goes back to the app that asked for a picture.
 */
public class PickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_IMAGE = 1;
    private final BaseActivity activity;
    /**
     * A header at a position is an ImageGroupEntity; any other element is cast to ImageEntity when
     * bound.
     */
    private final List<Object> items = new ArrayList<>();

    public PickAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Groups [G1 with A,B; G2 with C] become [G1, A, B, G2, C]; a group with no images still adds
     * its header.
     */
    public void setData(List<ImageGroupEntity> groups) {
        items.clear();
        for (ImageGroupEntity group : groups) {
            items.add(group);
            items.addAll(group.getImages());
        }
        notifyDataSetChanged();
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < items.size() && items.get(position) instanceof ImageGroupEntity;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Headers take a whole row of the grid.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 4 columns a header spans 4 and every item spans 1, so each section
                    // starts on a new row.
                    return isHeader(position) ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_timeline_header, parent, false)) {
            };
        }
        View view = inflater.inflate(R.layout.item_timeline_image, parent, false);
        // The parent is taken as the RecyclerView itself; without a grid manager one column is
        // assumed.
        RecyclerView.LayoutManager manager = ((RecyclerView) parent).getLayoutManager();
        int columns = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        // Example: a 1080-pixel-wide grid with 4 columns gives 270-pixel-tall cells; the height is
        // set only at creation, not on rebind.
        view.getLayoutParams().height = parent.getWidth() / Math.max(1, columns);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageHolder) {
            ((ImageHolder) holder).bind((ImageEntity) items.get(position));
        } else {
            ((TextView) holder.itemView.findViewById(R.id.timeline_title)).setText(((ImageGroupEntity) items.get(position)).getTitle());
        }
    }

    private class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView image;
        private final TextView duration;
        private ImageEntity entity;

        ImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.timeline_image);
            duration = view.findViewById(R.id.timeline_duration);
            // Picking takes a single tap, so the selection check mark is hidden for good.
            view.findViewById(R.id.timeline_check).setVisibility(View.GONE);
            view.setOnClickListener(this);
        }

        void bind(ImageEntity entity) {
            this.entity = entity;
            ImageLoader.loadCroppedImage(activity, entity, image);
            duration.setVisibility(entity.isImage() ? View.GONE : View.VISIBLE);
            duration.setText(TimeFormatUtil.formatDuration(entity.getDuration()));
        }

        @Override
        public void onClick(View v) {
            // The host activity decides the result: on SetCoverActivity the item becomes the
            // cover, otherwise it is returned to the caller.
            if (activity instanceof SetCoverActivity) {
                ((SetCoverActivity) activity).saveAlbumCover(entity);
            } else {
                ImageOperations.returnImageResult(activity, entity);
            }
        }
    }
}
