/*
 * Shows a leading "none" entry followed by every color of the shared ColorPalette, and reports
 * taps to a ColorNoneSelector that holds both a selected color and a none flag. Adapter positions
 * are offset by one from the palette list. Each row's highlight is the shared stroke outline set
 * as foreground, chosen from isNoneSelected for the first row and from the color on the row's
 * button for the others. Taps only notify the selector; the outline moves after refreshAll.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import color.ColorEntity;
import color.ColorPalette;
import com.prisario.photoeditor.view.ColorButton;
import com.lb.library.DensityUtil;
import res.R;

import java.util.List;

public class ColorNoneAdapter extends RecyclerView.Adapter<ColorNoneAdapter.ColorHolder> {

    private AppCompatActivity activity;
    private List<ColorEntity> colors;
    private ColorNoneSelector listener;
    private int shape;
    private int theme;
    private final GradientDrawable strokeDrawable;

    public ColorNoneAdapter(AppCompatActivity activity, ColorNoneSelector listener) {
        // Theme and shape both default to 0, so the outline gets the 4dp corner radius.
        this(activity, 0, 0, listener);
    }

    public ColorNoneAdapter(AppCompatActivity activity, int theme, int shape, ColorNoneSelector listener) {
        this.activity = activity;
        this.theme = theme;
        this.shape = shape;
        this.listener = listener;
        // The color list is read once from the ColorPalette singleton at construction; this
        // adapter has no method to replace it.
        colors = ColorPalette.getInstance(activity).getColors();
        this.strokeDrawable = new GradientDrawable();
        int cornerRadius = DensityUtil.dp2px(activity, shape == 1 ? 20.0F : 4.0F);
        strokeDrawable.setStroke(DensityUtil.dp2px(activity, 2.0F),
                ContextCompat.getColor(activity, R.color.res_color_base_activity_primary_theme));
        strokeDrawable.setCornerRadius(cornerRadius);
    }

    @Override
    public int getItemCount() {
        // One extra row for the none entry: a palette of 12 colors yields 13 items.
        return colors.size() + 1;
    }

    public void refreshAll() {
        notifyItemRangeChanged(0, this.getItemCount(), "check");
    }

    public void bindHolder(ColorHolder holder, int position) {
        holder.bind(position);
    }

    public void partialBindHolder(ColorHolder holder, int position, List<Object> payloads) {
        // An empty payload list falls back to RecyclerView's default full bind; "check" only
        // redraws the outline.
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
    public void onBindViewHolder(ColorHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position, List<Object> payloads) {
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

        // Position 0 is the "none" entry, palette colors follow it
        public void bind(int position) {
            if (position == 0) {
                colorButton.setStyle(0);
            } else {
                colorButton.setStyle(3);
                // Subtracting one skips the none row, so position 3 shows palette index 2.
                colorButton.setColor(colors.get(position - 1).getColor(), false);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            if (pos == 0) {
                // The none entry reports color 0, so the selector can tell it apart from a real
                // color of value 0 only by position 0.
                listener.onColorSelected(pos, 0);
            } else {
                listener.onColorSelected(pos, colors.get(pos - 1).getColor());
            }
        }

        void refreshCheckState(int position) {
            boolean selected = false;
            if (position == 0) {
                if(listener.isNoneSelected()){
                    selected = true;
                }
            } else if (listener.getSelectedColor() == colorButton.getColor()) {
                selected = true;
            }
            ((FrameLayout) itemView).setForeground(selected ? strokeDrawable : null);
        }

    }

    public interface ColorNoneSelector {
        int getSelectedColor();

        boolean isNoneSelected();

        void onColorSelected(int position, int color);
    }
}
