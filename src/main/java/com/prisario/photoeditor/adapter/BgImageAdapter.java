/*
 * Lists background images by path and lets a BgImageSelector track which index is chosen. A full
 * bind loads the thumbnail through ImageLoader and sets the check marker. A tap on an unselected
 * item notifies the selector, then refreshAll sends a "check" payload so visible holders only
 * toggle the marker without reloading images. Selection is by position, so the selector's index
 * must stay in step with the items list.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import res.R;
import util.ImageLoader;

import java.util.List;

public class BgImageAdapter extends RecyclerView.Adapter<BgImageAdapter.BgImageHolder> {

    private AppCompatActivity activity;
    private List<String> items;
    private BgImageSelector listener;

    public BgImageAdapter(AppCompatActivity activity, List<String> items, BgImageSelector listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * With the "check" payload, partialBindHolder calls only refreshCheckState, so no new
     * ImageLoader request is made for any visible row.
     */
    public void refreshAll() {
        notifyItemRangeChanged(0, this.getItemCount(), "check");
    }

    public void bindHolder(BgImageHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * An empty payload list falls through to RecyclerView's default, which calls the two-argument
     * onBindViewHolder and so does a full bind.
     */
    public void partialBindHolder(BgImageHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @NonNull
    @Override
    public BgImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BgImageHolder(LayoutInflater.from(activity).inflate(R.layout.item_bg_image,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BgImageHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BgImageHolder holder, int position, @NonNull List<Object> payloads) {
        partialBindHolder(holder, position, payloads);
    }

    class BgImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imageIcon;
        private ImageView imageSelect;

        public BgImageHolder(@NonNull View itemView) {
            super(itemView);
            imageIcon = itemView.findViewById(R.id.image_icon);
            imageSelect = itemView.findViewById(R.id.image_select);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            ImageLoader.loadImage(activity, items.get(position), imageIcon);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // A tap on the item already selected triggers no callback and no refresh. For example,
            // with selection 2, a tap on 2 is ignored and a tap on 4 reports items.get(4).
            if (listener.getSelectedPosition() != pos) {
                listener.onImageSelected(pos, items.get(pos));
                refreshAll();
            }
        }

        public void refreshCheckState(int position) {
            // Only the row whose position equals the selector's index shows the marker; an index
            // outside 0..size-1 hides it on every row.
            if (listener.getSelectedPosition() == position) {
                imageSelect.setVisibility(View.VISIBLE);
            } else {
                imageSelect.setVisibility(View.GONE);
            }
        }

    }

    public interface BgImageSelector {

        void onImageSelected(int position, String path);

        int getSelectedPosition();

    }

}
