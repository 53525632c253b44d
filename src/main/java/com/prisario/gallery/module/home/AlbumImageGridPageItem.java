package com.prisario.gallery.module.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GallerySettings;
import com.prisario.gallery.util.GalleryState;
import com.prisario.gallery.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import db.Subscribe;
import event.SortChangedEvent;
import i8.ColumnsChangeEvent;
import photo.glide.ImageLoader;
import photography.sweet.selfie.camera.R;

/**
 * An album's items as a grid in the stored sort order. A tap opens an item (toggles it while
 * selecting), a long press starts selection.
 */
public class AlbumImageGridPageItem extends AlbumImageBasePageItem {
    private final GridLayoutManager mLayoutManager;
    private final GridAdapter mAdapter = new GridAdapter();
    private final List<ImageEntity> mSorted = new ArrayList<>();

    public AlbumImageGridPageItem(AlbumImageActivity activity, GroupEntity groupEntity, int dataType) {
        super(activity, groupEntity, dataType);
        mLayoutManager = new GridLayoutManager(activity, GalleryState.columns);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The items in the order of sort type (1 name, 2 size, 3 date taken, 5 path, 6 random, 7 last
     * modified), reversed when asked.
     */
    static List<ImageEntity> sort(List<ImageEntity> images, int sortType, boolean reversed) {
        List<ImageEntity> sorted = new ArrayList<>(images);
        Comparator<ImageEntity> order;
        switch (sortType) {
            case 1:
                order = (a, b) -> String.valueOf(a.getFileName()).compareToIgnoreCase(String.valueOf(b.getFileName()));
                break;
            case 2:
                order = (a, b) -> Long.compare(b.getSize(), a.getSize());
                break;
            case 5:
                order = (a, b) -> a.getPath().compareToIgnoreCase(b.getPath());
                break;
            case 6:
                Collections.shuffle(sorted);
                return sorted;
            case 7:
                order = (a, b) -> Long.compare(b.getLastModified(), a.getLastModified());
                break;
            default:
                order = (a, b) -> Long.compare(b.getDateTaken(), a.getDateTaken());
        }
        Collections.sort(sorted, reversed ? order.reversed() : order);
        return sorted;
    }

    @Override
    protected void showImages(List<ImageEntity> images) {
        mSorted.clear();
        mSorted.addAll(sort(images, GallerySettings.getInstance().getSortType(), GallerySettings.getInstance().isSortReversed()));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void refreshSelection() {
        mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount(), "select");
    }

    @Override
    public int scrollToItem(ImageEntity entity) {
        int index = mSorted.indexOf(entity);
        if (index >= 0) {
            mRecyclerView.scrollToPosition(index);
        }
        return index;
    }

    @Subscribe
    public void onSortChange(SortChangedEvent e) {
        showImages(mImages);
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangeEvent e) {
        mLayoutManager.setSpanCount(GalleryState.columns);
        mAdapter.notifyDataSetChanged();
    }

    private class GridAdapter extends RecyclerView.Adapter<ItemHolder> {

        @Override
        public int getItemCount() {
            return mSorted.size();
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_timeline_image, parent, false);
            view.getLayoutParams().height = parent.getWidth() / Math.max(1, GalleryState.columns);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            holder.bind(mSorted.get(position), false);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position, List<Object> payloads) {
            holder.bind(mSorted.get(position), !payloads.isEmpty());
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final ImageView image;
        private final ImageView check;
        private final TextView duration;
        private ImageEntity entity;

        ItemHolder(View view) {
            super(view);
            image = view.findViewById(R.id.timeline_image);
            check = view.findViewById(R.id.timeline_check);
            duration = view.findViewById(R.id.timeline_duration);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        void bind(ImageEntity entity, boolean selectOnly) {
            this.entity = entity;
            check.setVisibility(mSelector.isSelecting() ? View.VISIBLE : View.GONE);
            check.setSelected(mSelector.isSelected(entity));
            if (!selectOnly) {
                ImageLoader.loadCroppedImage(mActivity, entity, image);
                duration.setVisibility(entity.isImage() ? View.GONE : View.VISIBLE);
                duration.setText(TimeFormatUtil.formatDuration(entity.getDuration()));
            }
        }

        @Override
        public void onClick(View v) {
            if (mSelector.isSelecting()) {
                mSelector.setImageSelected(entity, !mSelector.isSelected(entity));
            } else {
                openItem(mSorted, entity);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (!mSelector.isSelecting()) {
                mSelector.setSelecting(true);
                mSelector.setImageSelected(entity, true);
            }
            return true;
        }
    }
}
