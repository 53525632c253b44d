/*
 * Shows gradient ColorEntity swatches and reports taps to a BgGradientSelector, which also owns
 * the current selection. A full bind sets up the ColorGradientButton from the entity and then
 * marks the selection. After a tap, refreshAll sends a "check" payload, so each visible holder
 * redraws only its selection foreground instead of being rebound. Selection is matched by equals
 * against the selector's entity, and the adapter keeps no selection state of its own.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import color.ColorEntity;
import com.prisario.photoeditor.view.ColorGradientButton;
import res.R;

import java.util.List;

public class BgGradientAdapter extends RecyclerView.Adapter<BgGradientAdapter.BgGradientHolder> {

    private AppCompatActivity activity;
    private List<ColorEntity> items;
    private BgGradientSelector listener;

    public BgGradientAdapter(AppCompatActivity activity, List<ColorEntity> items, BgGradientSelector listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The non-null payload sends each rebind to partialBindHolder's refreshCheckState branch, so
     * swatches are not set up again and only the highlight changes.
     */
    public void refreshAll() {
        notifyItemRangeChanged(0, this.getItemCount(), "check");
    }

    public void bindHolder(BgGradientHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * RecyclerView's default three-argument onBindViewHolder forwards to the two-argument one. An
     * empty payload list therefore becomes a full bind through bindHolder, while any payload, such
     * as "check", only updates the highlight.
     */
    public void partialBindHolder(BgGradientHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @NonNull
    @Override
    public BgGradientHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BgGradientHolder(LayoutInflater.from(activity).inflate(R.layout.item_bg_gradient,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BgGradientHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BgGradientHolder holder, int position, @NonNull List<Object> payloads) {
        partialBindHolder(holder, position, payloads);
    }

    class BgGradientHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ColorGradientButton colorGradientButton;
        /**
         * Set by bind so that onClick and refreshCheckState can use the entity without reading the
         * list again; it reflects the last bound position.
         */
        private ColorEntity colorEntity;

        public BgGradientHolder(@NonNull View itemView) {
            super(itemView);
            colorGradientButton = itemView.findViewById(R.id.color_gradient_button);
            colorGradientButton.setRadius(0);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            colorEntity = items.get(position);
            colorGradientButton.setGradientType(colorEntity.getGradientType());
            colorGradientButton.setOrientation(colorEntity.getOrientation());
            colorGradientButton.setColors(colorEntity.getColors());
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // The listener must store the new selection before refreshAll runs, because
            // refreshCheckState reads it back through getSelectedColor.
            listener.onColorSelected(pos, colorEntity);
            refreshAll();
        }

        public void refreshCheckState(int position) {
            // The position argument is not used here; the comparison relies on the entity cached
            // by the last full bind of this holder.
            if (colorEntity.equals(listener.getSelectedColor())) {
                ((FrameLayout) itemView).setForeground(ContextCompat.getDrawable(activity, R.drawable.shape_color_select));
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }

    }

    public interface BgGradientSelector {

        void onColorSelected(int position, ColorEntity colorEntity);

        ColorEntity getSelectedColor();

    }

}
