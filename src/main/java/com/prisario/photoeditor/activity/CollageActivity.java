/*
 * Turns the picked photos into a grid collage on a square canvas. Photos are decoded and then
 * appended to bitmaps on the UI thread. After that, the layouts with exactly as many cells as
 * photos are collected and cells grows to match. drawPhotos and onContentClick both get the cell
 * rectangles from cellRects, so a tap maps to the same cell that was drawn. The tapped index is
 * kept in selected, and the swap menu acts on that cell.
 */
package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;
import com.lb.library.ToastUtil;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.Photo;

import java.util.ArrayList;
import java.util.List;

import app.entity.LayoutInfo;
import app.entity.LayoutType;
import app.layout.LayoutManager;
import editorconfig.ToolItem;
import executor.BackgroundExecutor;
import photography.sweet.selfie.camera.R;
import util.BitmapUtil;

/**
 * The grid collage: the photos in the cells of a layout of the layout manager with as many cells
 * as photos. A tapped cell can be swapped with another, turned and flipped.
 */
public class CollageActivity extends BaseEditorActivity {

    /**
     * Menu id for the tools shown after a cell is tapped; onToolClick tells it apart from
     * MENU_MAIN.
     */
    private static final int MENU_SWAP = 10;
    /**
     * Upper bound on the number of photos; picking asks only for the remaining room.
     */
    private static final int MAX_PHOTOS = 18;

    private final List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * The cell at index i is drawn in the layout's i-th rectangle, and its photo field indexes
     * bitmaps. Swaps reorder this list, not bitmaps.
     */
    private final List<Cell> cells = new ArrayList<>();
    private List<LayoutInfo> layouts = new ArrayList<>();
    /**
     * Index into layouts, reset to 0 whenever that list is rebuilt.
     */
    private int layoutIndex;
    /**
     * Index of the tapped cell, or -1 for none.
     */
    private int selected = -1;
    /**
     * True once the swap tool is chosen, until a tap on another cell swaps the two.
     */
    private boolean swapping;
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected List<ToolItem> getMainTools() {
        // These are the tool ids that onToolClick handles under MENU_MAIN.
        return keep(uiConfig.getLayoutTools(), 1, 4, 3, 5, 7, 9, 8);
    }

    @Override
    protected List<ToolItem> menuTools(int menu) {
        // Ids 0, 1, 3 and 4 are the swap, turn and two flip actions handled in onToolClick.
        return menu == MENU_SWAP ? keep(uiConfig.getSwapTools(), 0, 1, 3, 4) : super.menuTools(menu);
    }

    @Override
    protected void loadInBackground() {
        // Spacing as a fraction of canvas width: on a 1000 px canvas, 10 px between and around the
        // cells.
        border = 0.01f;
        decode(getPhotos());
    }

    private void decode(List<Photo> photos) {
        // Decoding runs on the calling thread; only the list update moves to the UI thread, where
        // drawing reads bitmaps.
        List<Bitmap> decoded = decodePhotos(photos, 1024);
        runOnUiThread(() -> {
            bitmaps.addAll(decoded);
            updateLayouts();
        });
    }

    /**
     * Keeps the layouts with one cell per photo, and one cell per photo.
     */
    private void updateLayouts() {
        // Rebuilt from every layout type, keeping the layouts whose cell count equals the photo
        // count. If none match, getLayout returns null and drawPhotos draws nothing.
        layouts = new ArrayList<>();
        for (LayoutType type : LayoutType.values()) {
            List<?> list = LayoutManager.getInstance().getLayouts(type);
            if (list != null) {
                for (Object layout : list) {
                    if (((LayoutInfo) layout).getNumber() == bitmaps.size()) {
                        layouts.add((LayoutInfo) layout);
                    }
                }
            }
        }
        // The old index may not exist in the new list.
        layoutIndex = 0;
        // New cells take the next photo index, so added photos fill the new cells while existing
        // cells keep their swaps and turns.
        while (cells.size() < bitmaps.size()) {
            cells.add(new Cell(cells.size()));
        }
        canvasView.invalidate();
    }

    @Override
    protected float getCanvasRatio() {
        return 1;
    }

    @Override
    protected Bitmap getBlurSource() {
        // Null until at least one photo has been decoded.
        return bitmaps.isEmpty() ? null : bitmaps.get(0);
    }

    public LayoutInfo getLayout() {
        return layouts.isEmpty() ? null : layouts.get(layoutIndex);
    }

    /**
     * The cells of a layout in a width x height area with space between and round them.
     */
    static List<RectF> cellRects(LayoutInfo layout, float width, float height, float space) {
        List<RectF> rects = new ArrayList<>();
        // Each entry is the number of cells in one line; orientation 0 stacks the lines as rows,
        // and any other value lays them out as columns.
        int[] lines = layout.getLines();
        boolean rows = layout.getOrientation() == 0;
        float across = rows ? height : width;
        float along = rows ? width : height;
        // With lines {2, 1} as rows in a 100 x 100 area and a space of 10, each row is (100 - 30)
        // / 2 = 35 high.
        float lineSize = (across - space * (lines.length + 1)) / lines.length;
        for (int i = 0; i < lines.length; i++) {
            // In that case the first row splits into two 35-wide cells at x 10 and x 55. The
            // second row's single cell is 80 wide, giving (10, 55, 90, 90).
            float cellSize = (along - space * (lines[i] + 1)) / lines[i];
            for (int j = 0; j < lines[i]; j++) {
                float a = space + i * (lineSize + space);
                float b = space + j * (cellSize + space);
                // Rectangles are added line by line, which fixes the index at which each cell is
                // drawn.
                rects.add(rows ? new RectF(b, a, b + cellSize, a + lineSize) : new RectF(a, b, a + lineSize, b + cellSize));
            }
        }
        return rects;
    }

    @Override
    protected void drawPhotos(Canvas canvas, int width, int height) {
        LayoutInfo layout = getLayout();
        if (layout == null) {
            return;
        }
        // Uses the same spacing rule as onContentClick, so taps land on the drawn cells.
        List<RectF> rects = cellRects(layout, width, height, border * width);
        // Stops at the shorter of rects and cells, so any extra rectangles stay empty.
        for (int i = 0; i < rects.size() && i < cells.size(); i++) {
            RectF rect = rects.get(i);
            Cell cell = cells.get(i);
            // Saving the canvas confines this cell's rotation to this cell.
            canvas.save();
            if (layout.getRotate() != 0) {
                // Tilted layouts alternate the direction of the tilt from cell to cell. Shrinking
                // by 8% on each side makes a 200 px wide cell 168 px wide.
                canvas.rotate(i % 2 == 0 ? layout.getRotate() : -layout.getRotate(), rect.centerX(), rect.centerY());
                rect.inset(rect.width() * 0.08f, rect.height() * 0.08f);
            }
            // The cell's photo index, not i, picks the bitmap, so swapped cells show each other's
            // photos.
            BitmapUtil.drawCenterCrop(canvas, bitmaps.get(cell.photo), rect, cell.rotation, cell.flipH, cell.flipV, photoPaint);
            drawOutline(canvas, rect, width);
            if (i == selected) {
                selectPaint.setStyle(Paint.Style.STROKE);
                selectPaint.setStrokeWidth(DensityUtil.dp2px(this, 3));
                selectPaint.setColor(ContextCompat.getColor(this, R.color.res_color_base_activity_primary_theme));
                canvas.drawRect(rect, selectPaint);
            }
            canvas.restore();
        }
    }

    @Override
    protected void clearSelection() {
        // Also drops any pending swap, so the next tap selects instead of swapping.
        super.clearSelection();
        selected = -1;
        swapping = false;
    }

    @Override
    public void onContentClick(float x, float y) {
        LayoutInfo layout = getLayout();
        if (layout == null) {
            return;
        }
        List<RectF> rects = cellRects(layout, canvasView.getWidth(), canvasView.getHeight(), border * canvasView.getWidth());
        int touched = -1;
        // Keeps the last rectangle that contains the point; touched stays -1 when the tap falls in
        // a gap.
        for (int i = 0; i < rects.size(); i++) {
            if (rects.get(i).contains(x, y)) {
                touched = i;
            }
        }
        // With a swap pending, a tap on a different cell swaps the two, and a tap on the selected
        // cell or in a gap changes nothing. With no swap pending, a tap on a new cell selects it
        // and opens the swap menu.
        if (swapping && selected >= 0 && touched >= 0 && touched != selected) {
            swap(selected, touched);
            swapping = false;
        } else if (touched >= 0 && touched != selected) {
            selected = touched;
            showMenu(MENU_SWAP, menuTools(MENU_SWAP));
        }
        canvasView.invalidate();
    }

    /**
     * Exchanges the photos of two cells, with how each is turned.
     */
    private void swap(int first, int second) {
        Cell cell = cells.get(first);
        cells.set(first, cells.get(second));
        cells.set(second, cell);
        // The selection follows the moved cell, so the next turn or flip acts on it.
        selected = second;
        canvasView.invalidate();
    }

    @Override
    protected void onToolClick(int menu, int id) {
        if (menu == MENU_MAIN) {
            if (id == 1) {
                showLayoutPanel();
            } else if (id == 4) {
                showMenu(MENU_BACKGROUND_TYPE, uiConfig.getBackgroundTypeTools());
            } else if (id == 3) {
                showBorderPanel();
            } else if (id == 5) {
                showStickerPanel();
            } else if (id == 7) {
                addText();
            } else if (id == 9) {
                // Asks only for the room left: with 5 photos, up to 13 more.
                pickPhotos(MAX_PHOTOS - bitmaps.size());
            } else if (id == 8) {
                showFramePanel();
            }
        } else if (menu == MENU_SWAP && selected >= 0) {
            Cell cell = cells.get(selected);
            if (id == 0) {
                // The swap itself waits for the next tap in onContentClick.
                swapping = true;
                ToastUtil.showToast(this, R.string.p_swap_tip);
            } else if (id == 1) {
                // Quarter turns wrap around: 270 goes back to 0.
                cell.rotation = (cell.rotation + 90) % 360;
            } else if (id == 3) {
                cell.flipV = !cell.flipV;
            } else if (id == 4) {
                cell.flipH = !cell.flipH;
            }
            canvasView.invalidate();
        } else {
            super.onToolClick(menu, id);
        }
    }

    @Override
    protected void onPhotosPicked(List<Photo> photos) {
        // decode posts its result back to the UI thread, where cells grows and the layouts are
        // rebuilt for the new count.
        BackgroundExecutor.getExecutor().execute(() -> decode(photos));
    }

    private void showLayoutPanel() {
        showPanel(createList(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createImageCell();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ImageView view = (ImageView) holder.itemView;
                view.setImageDrawable(new LayoutDrawable(layouts.get(position)));
                view.setBackgroundResource(position == layoutIndex ? R.drawable.shape_color_select : 0);
                view.setOnClickListener(v -> {
                    // Reads the position at click time, because the position given to
                    // onBindViewHolder can be out of date after changes.
                    layoutIndex = holder.getAdapterPosition();
                    // Cell indices map to different rectangles in another layout, so the selection
                    // and any pending swap are cleared.
                    selected = -1;
                    swapping = false;
                    // Rebinds every item so the highlight moves to the new choice.
                    notifyDataSetChanged();
                    canvasView.invalidate();
                });
            }

            @Override
            public int getItemCount() {
                return layouts.size();
            }
        }));
    }

    /**
     * A cell's photo and how it is turned.
     */
    private static class Cell {
        /**
         * Index into bitmaps; it stays fixed because swaps move whole cells.
         */
        final int photo;
        /**
         * In degrees, a multiple of 90 from 0 to 270.
         */
        int rotation;
        boolean flipH;
        boolean flipV;

        Cell(int photo) {
            this.photo = photo;
        }
    }

    /**
     * The thumbnail of a layout: its cells in grey.
     */
    private static class LayoutDrawable extends Drawable {
        private final LayoutInfo layout;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LayoutDrawable(LayoutInfo layout) {
            this.layout = layout;
        }

        @Override
        public void draw(Canvas canvas) {
            float width = getBounds().width();
            paint.setColor(Color.LTGRAY);
            canvas.drawRect(getBounds(), paint);
            paint.setColor(Color.GRAY);
            // Spacing is a sixteenth of the width. The rectangles start at 0, 0 and are moved into
            // the bounds.
            for (RectF rect : cellRects(layout, width, getBounds().height(), width / 16)) {
                rect.offset(getBounds().left, getBounds().top);
                canvas.save();
                // Each cell is turned about its own centre by the layout's angle.
                canvas.rotate(layout.getRotate(), rect.centerX(), rect.centerY());
                canvas.drawRect(rect, paint);
                canvas.restore();
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // The whole bounds are filled with an opaque colour before the cells are drawn.
            return PixelFormat.OPAQUE;
        }
    }
}
