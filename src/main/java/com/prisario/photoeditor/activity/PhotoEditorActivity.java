/*
 * Edits one decoded photo whose look is held in plain fields: rotation, two flips, a canvas ratio,
 * a filter with its strength, and three adjustment levels. drawPhotos rebuilds the colour matrix
 * from these fields on every draw and fits the photo inside the border. So each tool only changes
 * a field and invalidates the canvas. Main tools open three sub-menus (rotate, ratio, filter) or
 * the frame, text and sticker tools. Each sub-menu handles its own ids, and any other menu falls
 * to the base editor. The canvas shape and the output width both follow the ratio and the rotated
 * photo.
 */
package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.model.FilterEffects;

import java.util.ArrayList;
import java.util.List;

import editorconfig.FilterSource;
import editorconfig.ToolItem;
import filterdata.FilterEntry;
import filterset.FilterSet;
import photography.sweet.selfie.camera.R;
import util.BitmapUtil;

/**
 * The single-photo editor: crop and rotate (turn, flip), frame, ratio (canvas shape, background,
 * border), filters and adjustments, text and stickers.
 */
public class PhotoEditorActivity extends BaseEditorActivity {

    /**
     * Ids of this editor's sub-menus, matched in menuTools and onToolClick.
     */
    private static final int MENU_ROTATE = 10;
    private static final int MENU_RATIO = 11;
    private static final int MENU_FILTER = 12;
    /**
     * Canvas shapes, width over height; 0 keeps the photo's own.
     */
    private static final float[] RATIOS = {0, 1, 4f / 5, 3f / 4, 9f / 16, 16f / 9};
    /**
     * Labels in step with RATIOS; showRatioPanel replaces the empty first label with the localised
     * original name.
     */
    private static final String[] RATIO_NAMES = {"", "1:1", "4:5", "3:4", "9:16", "16:9"};
    /**
     * Filter types in the order of the filter sets after "none".
     */
    private static final int[] SET_TYPES = {0, 1, 2, 4, 5, 6, 7, 8, 9, 10};

    private Bitmap photo;
    /**
     * One of 0, 90, 180 or 270, since each turn adds 90 modulo 360.
     */
    private int rotation;
    private boolean flipH;
    private boolean flipV;
    /**
     * 0 keeps the photo's own shape, as in RATIOS.
     */
    private float ratio;
    /**
     * Null until a filter is picked; the filter list then treats the first entry as selected.
     */
    private FilterEntry filter;
    /**
     * -1 means not yet set. Drawing then uses full strength, and opening the filter panel loads a
     * value from the filter source.
     */
    private int filterLevel = -1;
    /**
     * The three adjustments come from 0 to 100 sliders, start at 50, and go to
     * FilterEffects.adjust.
     */
    private int brightness = 50;
    private int contrast = 50;
    private int saturation = 50;

    @Override
    protected List<ToolItem> getMainTools() {
        // The ids kept here are the ones onToolClick handles for MENU_MAIN; 100 opens the filter
        // sub-menu.
        return keep(uiConfig.getCropTools(), 1, 0, 3, 100, 2, 5);
    }

    @Override
    protected List<ToolItem> menuTools(int menu) {
        if (menu == MENU_ROTATE) {
            return keep(uiConfig.getRotateTools(), 0, 1, 2);
        } else if (menu == MENU_RATIO) {
            return keep(uiConfig.getRatioTools(), 0, 1, 2);
        } else if (menu == MENU_FILTER) {
            return keep(uiConfig.getFilterAdjustTools(), 0, 1);
        }
        return super.menuTools(menu);
    }

    @Override
    protected void loadInBackground() {
        // 1600 is passed to decode. photo stays null if decoding fails, and the methods below fall
        // back in that case.
        photo = BitmapUtil.decode(this, ((EditorParams) params).getImagePath(), 1600);
    }

    @Override
    protected float getCanvasRatio() {
        if (ratio > 0) {
            return ratio;
        }
        if (photo == null) {
            return 1;
        }
        // A quarter turn swaps the sides. A 4000x3000 photo gives 4/3 at 0 or 180 and 3/4 at 90 or
        // 270.
        return rotation % 180 == 0 ? (float) photo.getWidth() / photo.getHeight() : (float) photo.getHeight() / photo.getWidth();
    }

    @Override
    protected int getOutputWidth() {
        if (photo == null) {
            return super.getOutputWidth();
        }
        // Keeps the photo's resolution by making its longest side the canvas's longer side. With
        // longest 1600, ratio 3/4 gives width 1200 and ratio 16/9 gives 1600.
        int longest = Math.max(photo.getWidth(), photo.getHeight());
        // Calls getCanvasRatio rather than reading the field, so a ratio of 0 resolves to the
        // photo's own shape.
        float ratio = getCanvasRatio();
        return Math.round(ratio >= 1 ? longest : longest * ratio);
    }

    @Override
    protected Bitmap getBlurSource() {
        return photo;
    }

    @Override
    protected void drawPhotos(Canvas canvas, int width, int height) {
        if (photo == null) {
            return;
        }
        float space = border * width;
        RectF rect = new RectF(space, space, width - space, height - space);
        // A negative level means full strength; otherwise the 0–100 level becomes a fraction.
        // postConcat applies the adjustment matrix after the filter.
        ColorMatrix matrix = FilterEffects.filter(filter, filterLevel < 0 ? 1 : filterLevel / 100f);
        matrix.postConcat(FilterEffects.adjust(brightness, contrast, saturation));
        // The colour filter is set on the shared photoPaint only for this draw and removed just
        // after, so other draws with that paint are not tinted.
        photoPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
        BitmapUtil.drawFit(canvas, photo, rect, 1, rotation, flipH, flipV, photoPaint);
        photoPaint.setColorFilter(null);
        // The outline tracks the rotated, fitted rectangle.
        drawOutline(canvas, BitmapUtil.fitRect(photo, rect, 1, rotation), width);
    }

    @Override
    protected void onToolClick(int menu, int id) {
        if (menu == MENU_MAIN) {
            if (id == 1 || id == 3 || id == 100) {
                // 1 opens rotate, 3 opens ratio and 100 opens filter; each sub-menu's tools come
                // from menuTools.
                int next = id == 1 ? MENU_ROTATE : id == 3 ? MENU_RATIO : MENU_FILTER;
                showMenu(next, menuTools(next));
            } else if (id == 0) {
                showFramePanel();
            } else if (id == 2) {
                addText();
            } else if (id == 5) {
                showStickerPanel();
            }
        } else if (menu == MENU_ROTATE) {
            if (id == 0) {
                // A quarter turn changes the photo's shape, so the canvas is refitted; flips keep
                // the shape and only redraw.
                rotation = (rotation + 90) % 360;
                fitCanvas();
            } else if (id == 1) {
                flipV = !flipV;
            } else {
                // Any id other than 0 or 1 flips horizontally.
                flipH = !flipH;
            }
            canvasView.invalidate();
        } else if (menu == MENU_RATIO) {
            if (id == 0) {
                showRatioPanel();
            } else if (id == 1) {
                showMenu(MENU_BACKGROUND_FILL, uiConfig.getBackgroundFillTools());
            } else {
                // Any other ratio-menu id opens the border panel.
                showBorderPanel();
            }
        } else if (menu == MENU_FILTER) {
            if (id == 0) {
                showFilterPanel();
            } else {
                showAdjustPanel();
            }
        } else {
            super.onToolClick(menu, id);
        }
    }

    private void showRatioPanel() {
        List<String> names = new ArrayList<>();
        for (String name : RATIO_NAMES) {
            names.add(name.isEmpty() ? getString(R.string.p_original) : name);
        }
        showPanel(createList(new LabelAdapter(names, null) {
            @Override
            boolean isSelected(int position) {
                // Exact float comparison works because ratio is only ever set from this same
                // array.
                return RATIOS[position] == ratio;
            }

            @Override
            void onSelected(int position) {
                ratio = RATIOS[position];
                // The canvas shape follows ratio through getCanvasRatio.
                fitCanvas();
            }
        }));
    }

    /**
     * The filters of the host's filter source, each named by the letter of its set and its
     * number, with their strength.
     */
    private void showFilterPanel() {
        // Entry 0 is the source's default entry, followed by the filters from getFilters(3).
        FilterSource source = EditorLauncher.getInstance().getConfig().getFilterSource();
        List<FilterEntry> entries = new ArrayList<>();
        entries.add(source.getDefaultEntry());
        // getFilters yields plain Objects, each cast to FilterEntry.
        for (Object entry : source.getFilters(3)) {
            entries.add((FilterEntry) entry);
        }
        List<FilterSet> sets = source.getFilterSets();
        List<String> names = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (FilterEntry entry : entries) {
            FilterSet set = sets.get(setIndex(entry));
            // Only the default entry shows its set's title. The others read as the set's letter
            // plus the entry index, so letter B with index 4 reads B4.
            names.add(entry == entries.get(0) ? getString(set.getTitleRes()) : set.getLetter() + entry.getIndex());
            colors.add(set.getColor());
        }
        // Set only on first opening, from resolveValue(101); later openings keep the level the
        // user chose.
        if (filterLevel < 0) {
            filterLevel = source.resolveValue(101);
        }
        RecyclerView list = createList(new LabelAdapter(names, colors) {
            @Override
            boolean isSelected(int position) {
                // Compares by identity. With no filter picked yet, the default entry at position 0
                // shows as selected.
                return entries.get(position) == filter || (filter == null && position == 0);
            }

            @Override
            void onSelected(int position) {
                filter = entries.get(position);
                canvasView.invalidate();
            }
        });
        // The strength slider sits above the filter list in one column.
        showPanel(createColumn(createSeekBar(R.string.p_filters, 100, filterLevel, value -> {
            filterLevel = value;
            canvasView.invalidate();
        }), list));
    }

    /**
     * Maps an entry to its place in getFilterSets(). Type 0 with index 0 is the none set at 0. A
     * type listed in SET_TYPES goes to its position plus one, so type 4 gives 4. An unlisted type
     * falls back to 0.
     */
    private static int setIndex(FilterEntry entry) {
        if (entry.getType() == 0 && entry.getIndex() == 0) {
            return 0;
        }
        for (int i = 0; i < SET_TYPES.length; i++) {
            if (SET_TYPES[i] == entry.getType()) {
                return i + 1;
            }
        }
        return 0;
    }

    private void showAdjustPanel() {
        showPanel(createColumn(
                createSeekBar(R.string.p_brightness, 100, brightness, value -> {
                    brightness = value;
                    canvasView.invalidate();
                }),
                createSeekBar(R.string.p_contrast, 100, contrast, value -> {
                    contrast = value;
                    canvasView.invalidate();
                }),
                createSeekBar(R.string.p_saturation, 100, saturation, value -> {
                    saturation = value;
                    canvasView.invalidate();
                })));
    }

    /**
     * Text cells, on a colour of their own when given, the selected one outlined.
     */
    private abstract class LabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> names;
        /**
         * May be null, giving dark text on a clear background; otherwise it runs in step with
         * names.
         */
        private final List<Integer> colors;

        LabelAdapter(List<String> names, List<Integer> colors) {
            this.names = names;
            this.colors = colors;
        }

        abstract boolean isSelected(int position);

        abstract void onSelected(int position);

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(PhotoEditorActivity.this);
            int size = DensityUtil.dp2px(PhotoEditorActivity.this, 56);
            view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            view.setGravity(Gravity.CENTER);
            view.setTextSize(12);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            view.setText(names.get(position));
            view.setTextColor(colors != null ? Color.WHITE : Color.DKGRAY);
            // OR-ing 0xFF000000 forces full opacity whatever alpha the set's colour carries.
            view.setBackgroundColor(colors != null ? colors.get(position) | 0xFF000000 : Color.TRANSPARENT);
            view.setForeground(isSelected(position) ? getDrawable(R.drawable.shape_color_select) : null);
            view.setOnClickListener(v -> {
                // Reads the holder's current position rather than the bound one. The whole list is
                // then refreshed so the old selection loses its outline.
                onSelected(holder.getAdapterPosition());
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return names.size();
        }
    }
}
