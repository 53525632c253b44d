/*
 * Presents the fixed set of matte drawables from MatteResources.matteIds and reports taps to a
 * BgMatteSelector, which holds the selected index. Each item view is itself an ImageView: the
 * matte is drawn as its background and the selection frame as its image, so neither overwrites the
 * other. After any tap, refreshAll sends a "check" payload, so visible rows redraw only the frame.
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
import util.MatteResources;

import java.util.List;

public class BgMatteAdapter extends RecyclerView.Adapter<BgMatteAdapter.BgMatteHolder> {

    private AppCompatActivity activity;
    private BgMatteSelector listener;

    public BgMatteAdapter(AppCompatActivity activity, BgMatteSelector listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the resource id array, so rows and ids share indexes.
        return MatteResources.matteIds.length;
    }

    public void refreshAll() {
        notifyItemRangeChanged(0, this.getItemCount(), "check");
    }

    public void bindHolder(BgMatteAdapter.BgMatteHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Empty payloads fall back to RecyclerView's default full bind; the "check" payload updates
     * only the frame.
     */
    public void partialBindHolder(BgMatteAdapter.BgMatteHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @NonNull
    @Override
    public BgMatteAdapter.BgMatteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BgMatteAdapter.BgMatteHolder(LayoutInflater.from(activity).inflate(R.layout.item_bg_matte,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BgMatteAdapter.BgMatteHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BgMatteHolder holder, int position, @NonNull List<Object> payloads) {
        partialBindHolder(holder, position, payloads);
    }

    class BgMatteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imageView;

        public BgMatteHolder(@NonNull View itemView) {
            super(itemView);
            // The cast requires the root of R.layout.item_bg_matte to be an ImageView; any other
            // root type throws a ClassCastException here.
            imageView = (ImageView) itemView;
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            imageView.setBackgroundResource(MatteResources.matteIds[position]);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // There is no check against the current selection, so a tap on the selected matte is
            // still reported and still refreshes every row.
            listener.onMatteSelected(pos, MatteResources.matteIds[pos]);
            refreshAll();
        }

        public void refreshCheckState(int position) {
            // setImageResource and setImageDrawable(null) change only the image layer and leave
            // the matte background set by bind untouched.
            if (listener.getSelectedPosition() == position) {
                imageView.setImageResource(R.drawable.shape_color_select);
            } else {
                imageView.setImageDrawable(null);
            }
        }

    }

    public interface BgMatteSelector {

        void onMatteSelected(int position, int resId);

        int getSelectedPosition();

    }

}
