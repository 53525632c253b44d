/*
 * Shows a timeline as one flat list of date headers (ImageGroupEntity) and items (ImageEntity).
 * The flat list is split into separate lists of items, header titles and header counts for
 * callers. Selection lives in a PictureSelector, passed in or created here. Taps, long presses and
 * drag-selection through SlidingSelectLayout all change that selector, while updateSelectState
 * redraws only the check marks through the "select" payload. Image cells are sized square from the
 * grid width and GalleryState.columns, at creation and at every full bind.
 */
package com.prisario.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.util.GalleryState;
import com.prisario.gallery.util.TimeFormatUtil;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import java.util.ArrayList;
import java.util.List;

import photo.glide.ImageLoader;
import photography.sweet.selfie.camera.R;
import selector.PictureSelector;

/**
 * The timeline grid: date headers (ImageGroupEntity) each followed by their items. A tap opens
 * the preview, or toggles the item in selection mode; a long press starts selection mode.
 */
public class ImageTimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SlidingSelectLayout.OnSlideSelectListener {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_IMAGE = 1;
    private final BaseActivity activity;
    private final PictureSelector selectModel;
    /**
     * Positions in this list are adapter positions; images, dates and counts are rebuilt from it
     * in setItems.
     */
    private List<Object> items = new ArrayList<>();
    private final List<ImageEntity> images = new ArrayList<>();
    private final List<String> dates = new ArrayList<>();
    private final List<Integer> counts = new ArrayList<>();
    private ViewGroup grid;

    /**
     * selector is the selection to work on, or null for one of its own.
     */
    public ImageTimelineAdapter(BaseActivity activity, PictureSelector selector) {
        this.activity = activity;
        this.selectModel = selector != null ? selector : new PictureSelector();
    }

    /**
     * Example: [header "Mon" with count 2, A, B, header "Tue" with count 1, C] gives dates
     * ["Mon","Tue"], counts [2,1] and images [A,B,C]; any element that is not a header is cast to
     * ImageEntity.
     */
    public void setItems(List<Object> items) {
        this.items = items;
        images.clear();
        dates.clear();
        counts.clear();
        for (Object item : items) {
            if (item instanceof ImageGroupEntity) {
                dates.add(((ImageGroupEntity) item).getTitle());
                counts.add(((ImageGroupEntity) item).getCount());
            } else {
                images.add((ImageEntity) item);
            }
        }
        notifyDataSetChanged();
    }

    public List<ImageEntity> getImages() {
        return images;
    }

    public List<String> getDates() {
        return dates;
    }

    public List<Integer> getCounts() {
        return counts;
    }

    public int getTotalCount() {
        return images.size();
    }

    /**
     * Returns the adapter position, headers counted, or -1 when the entity is not listed.
     */
    public int indexOf(ImageEntity entity) {
        return items.indexOf(entity);
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < items.size() && items.get(position) instanceof ImageGroupEntity;
    }

    /**
     * The date of the section holding position.
     */
    public String getHeaderTitle(int position) {
        // Walks back from position, clamped to the last index, to the nearest header; in the
        // example above position 4 (C) finds "Tue" at 3. It returns null for an empty list or when
        // no header comes before.
        for (int i = Math.min(position, items.size() - 1); i >= 0; i--) {
            if (items.get(i) instanceof ImageGroupEntity) {
                return ((ImageGroupEntity) items.get(i)).getTitle();
            }
        }
        return null;
    }

    public PictureSelector getSelectModel() {
        return selectModel;
    }

    public void startSelectMode() {
        selectModel.setSelecting(true);
    }

    public void clearSelection() {
        selectModel.setSelecting(false);
    }

    public void selectAll(boolean select) {
        selectModel.selectAll(images, select);
    }

    public void updateSelectState() {
        // The "select" payload makes onBindViewHolder redraw only the check marks and skip
        // reloading thumbnails.
        notifyItemRangeChanged(0, getItemCount(), "select");
    }

    /**
     * Lays the cells out again, e.g. for a new column count.
     */
    public void refreshLayout() {
        notifyDataSetChanged();
    }

    /**
     * Opens the tapped item full screen.
     */
    protected void openPreview(ImageEntity entity) {
        // The index is taken in images, which has no headers, so it matches the list given to the
        // preview.
        PhotoPreviewActivity.openPreviewActivity(activity, images, images.indexOf(entity), null, false);
    }

    public void setupSlidingSelect(SlidingSelectLayout layout, GalleryRecyclerView recyclerView) {
        layout.setup(recyclerView, this);
    }

    @Override
    public boolean isSlideSelectEnabled() {
        return selectModel.isSelecting();
    }

    /**
     * Covers the range from either end, inclusive, skipping headers; a slide only ever selects, it
     * never clears.
     */
    @Override
    public void onSlideSelect(int startPosition, int endPosition) {
        for (int i = Math.min(startPosition, endPosition); i <= Math.max(startPosition, endPosition); i++) {
            if (!isHeader(i)) {
                selectModel.setImageSelected((ImageEntity) items.get(i), true);
            }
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
        // Remembered so onBindViewHolder can size cells from the grid width without another
        // reference to the parent.
        grid = parent;
        // Square cells: the grid width split over the columns.
        view.getLayoutParams().height = parent.getWidth() / Math.max(1, GalleryState.columns);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageHolder) {
            // Square cells for the current column count, also for rebound holders.
            holder.itemView.getLayoutParams().height = grid.getWidth() / Math.max(1, GalleryState.columns);
            ((ImageHolder) holder).bind((ImageEntity) items.get(position), false);
        } else {
            ((TextView) holder.itemView.findViewById(R.id.timeline_title)).setText(((ImageGroupEntity) items.get(position)).getTitle());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Any payload leads to a check-mark-only bind; headers and empty payloads take the full
        // bind.
        if (holder instanceof ImageHolder && !payloads.isEmpty()) {
            ((ImageHolder) holder).bind((ImageEntity) items.get(position), true);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    private class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final ImageView image;
        private final ImageView check;
        private final TextView duration;
        private ImageEntity entity;

        ImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.timeline_image);
            check = view.findViewById(R.id.timeline_check);
            duration = view.findViewById(R.id.timeline_duration);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        void bind(ImageEntity entity, boolean selectOnly) {
            this.entity = entity;
            // Check mark visibility follows selection mode and its state follows the selector,
            // even in a select-only bind.
            check.setVisibility(selectModel.isSelecting() ? View.VISIBLE : View.GONE);
            check.setSelected(selectModel.isSelected(entity));
            if (selectOnly) {
                return;
            }
            ImageLoader.loadCroppedImage(activity, entity, image);
            // The duration label shows only for non-pictures.
            duration.setVisibility(entity.isImage() ? View.GONE : View.VISIBLE);
            duration.setText(TimeFormatUtil.formatDuration(entity.getDuration()));
        }

        @Override
        public void onClick(View v) {
            if (selectModel.isSelecting()) {
                selectModel.setImageSelected(entity, !selectModel.isSelected(entity));
            } else {
                openPreview(entity);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press during selection changes nothing but is still consumed.
            if (!selectModel.isSelecting()) {
                startSelectMode();
                selectModel.setImageSelected(entity, true);
            }
            return true;
        }
    }
}
