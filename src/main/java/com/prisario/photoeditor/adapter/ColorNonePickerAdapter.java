/*
 * Shows two fixed rows before the shared ColorPalette colors: position 0 is a "none" entry,
 * position 1 a custom color entry, and palette colors start at position 2. A
 * ColorNonePickerSelector holds the selected color, a none flag and a custom mode flag.
 * refreshCheckState reads all three and also repaints the custom row with the selected color while
 * custom mode is on. Taps only notify the selector, and highlights move after refreshAll sends a
 * "check" payload. indexOfColor maps a selection back to a row.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import color.ColorEntity;
import color.ColorPalette;
import com.prisario.photoeditor.view.ColorButton;
import com.lb.library.DensityUtil;
import res.R;

import java.util.List;

public class ColorNonePickerAdapter extends RecyclerView.Adapter<ColorNonePickerAdapter.ColorHolder> {

    private AppCompatActivity activity;
    private List<ColorEntity> colors;
    private ColorNonePickerSelector listener;
    private int shape;
    private int theme;
    private final GradientDrawable strokeDrawable;

    public ColorNonePickerAdapter(AppCompatActivity activity, ColorNonePickerSelector listener) {
        this.activity = activity;
        this.theme = theme;
        this.shape = shape;
        this.listener = listener;
        colors = ColorPalette.getInstance(activity).getColors();
        this.strokeDrawable = new GradientDrawable();
        int cornerRadius = DensityUtil.dp2px(activity, shape == 1 ? 20.0F : 4.0F);
        strokeDrawable.setStroke(DensityUtil.dp2px(activity, 2.0F),
                ContextCompat.getColor(activity, R.color.res_color_base_activity_primary_theme));
        strokeDrawable.setCornerRadius(cornerRadius);
    }

    @Override
    public int getItemCount() {
        // Two extra rows come before the palette, so 12 palette colors give 14 items.
        return colors.size() + 2;
    }

    /**
     * When isNonePicked is true the result is 1. Otherwise it is the first matching palette index
     * plus two, or 0 when nothing matches. For example, a color at palette index 3 maps to row 5.
     */
    public int indexOfColor(int color, boolean isNonePicked) {
        if (isNonePicked) {
            return 1;
        }
        for (int i = 0; i < colors.size(); i++) {
            if (colors.get(i).getColor() == color) return i + 2;
        }
        return 0;
    }

    public void refreshAll() {
        notifyItemRangeChanged(0, this.getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(ColorHolder holder, int position) {
        holder.bind(position);
    }

    public void partialBindHolder(ColorHolder holder, int position, List<Object> payloads) {
        // An empty payload list falls back to RecyclerView's default full bind; "check" only
        // updates highlight and custom row color.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorHolder(LayoutInflater.from(activity).inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position, @NonNull List<Object> payloads) {
        partialBindHolder(holder, position, payloads);
    }


    class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ColorButton colorButton;

        ColorHolder(View itemView) {
            super(itemView);
            colorButton = itemView.findViewById(R.id.color);
            colorButton.setTheme(theme);
            colorButton.setShape(shape);
            itemView.setOnClickListener(this);
        }

        // Position 0 is the "none" entry, position 1 the custom color entry, palette colors follow
        public void bind(int position) {
            if (position == 0) {
                colorButton.setStyle(0);
            } else if (position == 1) {
                colorButton.setStyle(1);
            } else {
                colorButton.setStyle(3);
                // Subtracting two skips the none and custom rows, so position 4 shows palette
                // index 2.
                colorButton.setColor(colors.get(position - 2).getColor(), false);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // Both leading rows report color 0, so the listener must use the position to tell none
            // (0) from custom (1).
            if (pos == 0) {
                listener.onColorSelected(pos, 0);
            } else if (pos == 1) {
                listener.onColorSelected(pos, 0);
            } else {
                listener.onColorSelected(pos, colors.get(pos - 2).getColor());
            }
        }

        void refreshCheckState(int position) {
            boolean selected = false;
            if (position == 0) {
                if (listener.isNoneSelected()) {
                    selected = true;
                }
            } else if (position == 1) {
                // In custom mode the custom row shows the selector's current color and gets the
                // outline; otherwise its button is reset to color 0.
                if (listener.isCustomMode()) {
                    colorButton.setColor(listener.getSelectedColor(), true);
                    selected = true;
                } else {
                    colorButton.setColor(0, false);
                }
            } else if (!listener.isCustomMode() && listener.getSelectedColor() == colorButton.getColor()) {
                selected = true;
            }
            ((FrameLayout) itemView).setForeground(selected ? strokeDrawable : null);
        }

    }

    public interface ColorNonePickerSelector {

        int getSelectedColor();

        boolean isNoneSelected();

        boolean isCustomMode();

        void onColorSelected(int position, int color);
    }

}
