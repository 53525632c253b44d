/*
 * Shows solid colors from a ColorEntity list and reports taps to a ColorSelector, which keeps the
 * selected color as an int. The selection is marked by one shared GradientDrawable outline used as
 * the item's foreground, matched by color value rather than position. A tap only calls the
 * selector. The outline moves once refreshAll rebinds with a "check" payload, or setColors rebinds
 * everything. indexOfColor maps a color back to its position.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import color.ColorEntity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.ColorButton;
import com.lb.library.DensityUtil;
import res.R;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {

    private BaseActivity activity;
    private List<ColorEntity> colors;
    private final ColorSelector listener;
    private int shape;
    /**
     * Built once and shared by every holder as the selection outline: a 2dp stroke in the theme's
     * primary color with rounded corners.
     */
    private final GradientDrawable strokeDrawable;

    public ColorAdapter(BaseActivity activity, List<ColorEntity> colors, ColorSelector listener) {
        // Shape 0 gives the 4dp corner radius chosen in the other constructor.
        this(activity, 0, colors, listener);
    }

    public ColorAdapter(BaseActivity activity, int shape, List<ColorEntity> colors, ColorSelector listener) {
        this.activity = activity;
        this.shape = shape;
        this.colors = colors;
        this.listener = listener;
        strokeDrawable = new GradientDrawable();
        // Shape 1 gets a 20dp corner radius and every other value gets 4dp; dp2px converts both to
        // pixels for the current density.
        int cornerRadius = DensityUtil.dp2px(activity, shape == 1 ? 20.0F : 4.0F);
        strokeDrawable.setStroke(DensityUtil.dp2px(activity, 2.0F),
                ContextCompat.getColor(activity, R.color.res_color_base_activity_primary_theme));
        strokeDrawable.setCornerRadius(cornerRadius);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    /**
     * Linear scan that returns the first position whose color equals the argument, or -1 if none
     * does. For example, with colors [red, blue, blue], blue gives 1, and the later duplicate is
     * never returned.
     */
    public int indexOfColor(int color) {
        for (int i = 0; i < colors.size(); i++) {
            if (colors.get(i).getColor() == color) return i;
        }
        return -1;
    }

    public void refreshAll() {
        notifyItemRangeChanged(0, this.getItemCount(), "check");
    }

    public void bindHolder(ColorHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * An empty payload list falls back to RecyclerView's default full bind; a "check" payload only
     * updates the outline.
     */
    public void partialBindHolder(ColorHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorHolder(LayoutInflater.from(activity).inflate(R.layout.item_color,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position, @NonNull List<Object> payloads) {
        partialBindHolder(holder, position, payloads);
    }

    /**
     * notifyDataSetChanged fully rebinds every row, so the new list may have a different size; the
     * adapter keeps the passed list reference.
     */
    public void setColors(List<ColorEntity> colors) {
        this.colors = colors;
        notifyDataSetChanged();
    }

    class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ColorButton colorButton;

        ColorHolder(@NonNull View itemView) {
            super(itemView);
            colorButton = itemView.findViewById(R.id.color);
            colorButton.setShape(shape);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            colorButton.setColor(colors.get(position).getColor(), false);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // Nothing is refreshed here, so the outline stays where it was until refreshAll or
            // setColors is called.
            listener.onColorSelected(pos, colors.get(pos).getColor());
        }

        /**
         * The match is on the int color, so a list holding the same color twice outlines both
         * entries.
         */
        void refreshCheckState(int position) {
            ((FrameLayout) itemView).setForeground(listener.getSelectedColor() == colors.get(position)
                    .getColor() ? strokeDrawable : null);
        }

    }

    public interface ColorSelector {
        int getSelectedColor();

        void onColorSelected(int position, int color);
    }
}
