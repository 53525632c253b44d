/*
 * Hosts the screen every editor shares. onCreate wires the views, builds the main menu from the
 * subclass's tools, and runs the subclass's loadInBackground on the background executor; only
 * after that does it enable save and fit the canvas. The StickerView calls back into drawContent,
 * which paints the background, the subclass's photos and the chosen frame beneath the stickers.
 * Menus form a stack: showMenu pushes and the menu back button pops. Tool taps go to onToolClick,
 * which subclasses extend, and each tool's panel is built in code into one panel area. save
 * renders the canvas and passes it to a delegate or to the save manager, then moves on to sharing.
 */
package com.prisario.photoeditor.base;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lb.library.DensityUtil;
import com.lb.library.ToastUtil;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.adapter.ColorNoneAdapter;
import com.prisario.photoeditor.adapter.ColorNonePickerAdapter;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.manager.GoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.ISaveDelegate;
import com.prisario.photoeditor.manager.LoadingViewHandler;
import com.prisario.photoeditor.manager.PhotoResultCallback;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PhotoListParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.EditorSaveTask;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.model.EditorBackground;
import com.prisario.photoeditor.model.Materials;
import com.prisario.photoeditor.view.sticker.DrawableSticker;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import app.sticker.StickerCopyOperation;
import app.sticker.StickerEditOperation;
import app.sticker.StickerFlipOperation;
import app.sticker.StickerRemoveOperation;
import app.sticker.StickerResizeOperation;
import app.sticker.StickerStretchOperation;
import app.sticker.StickerStretchSwitchOperation;
import app.sticker.StickerZoomOperation;
import color.ColorEntity;
import color.ColorPalette;
import editorconfig.ToolItem;
import editorui.PlayerEngine;
import executor.BackgroundExecutor;
import photography.sweet.selfie.camera.R;
import stickerbase.Sticker;
import util.BitmapUtil;

/**
 * The screen all editors share: a canvas (the editor's content under stickers and text) sized to
 * the editor's ratio, a menu built from a tool list of the host's UI config, a panel for the
 * chosen tool, and saving. Saving hands the image to the params' save delegate when there is one;
 * otherwise the images are written in the background to the save folder and announced to the
 * photo provider, and the share page (or the params' share delegate) follows.
 */
public abstract class BaseEditorActivity extends BaseActivity implements View.OnClickListener,
        StickerView.ContentDrawer, StickerView.OnContentClickListener, StickerView.OnStickerOperationListener {

    /**
     * Intent extra holding the editor's params; onCreate reads it, and getPhotos and save check
     * its type.
     */
    public static final String KEY_PARAMS = "key_params";

    /**
     * Menu ids passed to onToolClick and kept on the menu stack; subclasses answer MENU_MAIN, this
     * class answers the two background menus.
     */
    protected static final int MENU_MAIN = 0;
    protected static final int MENU_BACKGROUND_TYPE = 1;
    protected static final int MENU_BACKGROUND_FILL = 2;

    /**
     * Cap on the stickers and texts the canvas holds; addImageSticker and addText show a toast
     * when it is reached.
     */
    private static final int MAX_STICKERS = 25;
    private static final int REQUEST_PICK = 40;

    /**
     * Null when the intent carries no params; every use checks its type first, so null falls
     * through to the defaults.
     */
    protected Parcelable params;
    protected PlayerEngine uiConfig;
    protected StickerView canvasView;
    protected final EditorBackground background = new EditorBackground();
    /**
     * Space around the photos, as a share of the canvas width.
     */
    protected float border;
    /**
     * Outline drawn round each photo, 0 for none.
     */
    protected int borderColor;
    /**
     * Shared by subclasses and the frame so bitmaps are drawn filtered and smoothed when scaled.
     */
    protected final Paint photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Set to stroke in onCreate; colour and width are set on each outline drawn.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Menu ids, current on top; its size decides whether the menu back button shows.
     */
    private final Deque<Integer> menus = new ArrayDeque<>();
    private FrameLayout canvasContainer;
    private FrameLayout panel;
    private LinearLayout menuBar;
    private View menuBack;
    private View saveView;
    private ConstraintLayout content;
    /**
     * Set on the main thread once loading ends; saving is ignored until then.
     */
    private boolean loaded;
    /**
     * Whether the background colour came from the colour dialog rather than the list, so the
     * picker cell is marked selected.
     */
    private boolean customColor;
    /**
     * The chosen frame image, stretched over the whole canvas in drawContent; null for none.
     */
    private Bitmap frame;
    /**
     * Position of the chosen frame in the frame panel's list, 0 being "none", so the panel reopens
     * with it marked.
     */
    private int frameIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);
        // Can be null; see params.
        params = getIntent().getParcelableExtra(KEY_PARAMS);
        uiConfig = EditorLauncher.getInstance().getConfig().getUIConfig();
        content = findViewById(R.id.editor_content);
        canvasContainer = findViewById(R.id.editor_canvas_container);
        canvasView = findViewById(R.id.editor_canvas);
        panel = findViewById(R.id.editor_panel);
        menuBar = findViewById(R.id.editor_menu_bar);
        menuBack = findViewById(R.id.editor_menu_back);
        saveView = findViewById(R.id.editor_save);
        findViewById(R.id.editor_back).setOnClickListener(this);
        menuBack.setOnClickListener(this);
        saveView.setOnClickListener(this);
        // Save stays off until loadInBackground is done, so nothing half-loaded is rendered.
        saveView.setEnabled(false);
        canvasView.setContentDrawer(this);
        canvasView.setOnContentClickListener(this);
        canvasView.setOnStickerOperationListener(this);
        // Each icon is tied to a sticker operation; the copy and edit operations call back into
        // this activity.
        canvasView.setIcons(Arrays.asList(
                new StickerView.StickerIcon(0, "X", 0xFFE53935, false, -1, new StickerRemoveOperation()),
                new StickerView.StickerIcon(1, "F", 0xFF1E88E5, false, -1, new StickerFlipOperation(1)),
                new StickerView.StickerIcon(2, "+", 0xFF43A047, false, -1, new StickerCopyOperation(this)),
                new StickerView.StickerIcon(3, "Z", 0xFFFB8C00, false, 0, new StickerZoomOperation()),
                new StickerView.StickerIcon(3, "S", 0xFF8E24AA, false, 1, new StickerStretchOperation()),
                new StickerView.StickerIcon(6, "~", 0xFF546E7A, false, -1, new StickerStretchSwitchOperation()),
                new StickerView.StickerIcon(5, "T", 0xFF00897B, true, -1, new StickerEditOperation(this)),
                new StickerView.StickerIcon(4, "W", 0xFF6D4C41, true, -1, new StickerResizeOperation())));
        borderPaint.setStyle(Paint.Style.STROKE);
        // The main menu is the stack's first entry, so the menu back button stays hidden on it.
        showMenu(MENU_MAIN, getMainTools());
        LoadingViewHandler loading = EditorLauncher.getInstance().getConfig().getLoadingHandler();
        loading.showLoading(this, content);
        // Loading runs off the main thread; the views are touched only in the runOnUiThread block
        // that follows it.
        BackgroundExecutor.getExecutor().execute(() -> {
            loadInBackground();
            runOnUiThread(() -> {
                // The activity may be closed while loading, and then its views are left alone.
                if (isDestroyed()) {
                    return;
                }
                loading.hideLoading(this, content);
                loaded = true;
                saveView.setEnabled(true);
                // The canvas is sized only after loading, since the subclass's ratio can depend on
                // what was loaded.
                fitCanvas();
            });
        });
    }

    /**
     * The main menu's tools, from the UI config, keeping those the editor has.
     */
    protected abstract List<ToolItem> getMainTools();

    /**
     * Decodes what the editor shows; runs off the main thread.
     */
    protected abstract void loadInBackground();

    /**
     * Width over height of the canvas.
     */
    protected abstract float getCanvasRatio();

    /**
     * Draws the photos over the background; the frame goes over them.
     */
    protected abstract void drawPhotos(Canvas canvas, int width, int height);

    @Override
    public void drawContent(Canvas canvas, int width, int height) {
        // Order fixes the layers: background, then photos, then frame; the stickers are drawn
        // above by the view.
        background.draw(canvas, width, height);
        drawPhotos(canvas, width, height);
        if (frame != null) {
            canvas.drawBitmap(frame, null, new RectF(0, 0, width, height), photoPaint);
        }
    }

    /**
     * Clears what marks a selection on the canvas, before it is saved.
     */
    protected void clearSelection() {
        // Clearing the current sticker removes its selection marks from the canvas before it is
        // exported.
        canvasView.setCurrentSticker(null);
    }

    /**
     * Told once the canvas has its first size, after loading.
     */
    protected void onCanvasReady() {
    }

    /**
     * Sizes the canvas to the editor's ratio inside its area.
     */
    protected void fitCanvas() {
        // Posted so the container has been laid out and reports its real size; before layout the
        // size is 0 and the step is skipped.
        canvasContainer.post(() -> {
            int width = canvasContainer.getWidth() - canvasContainer.getPaddingLeft() - canvasContainer.getPaddingRight();
            int height = canvasContainer.getHeight() - canvasContainer.getPaddingTop() - canvasContainer.getPaddingBottom();
            if (width <= 0 || height <= 0) {
                return;
            }
            float ratio = getCanvasRatio();
            // A canvas with no width yet has never been laid out, which marks the first fit for
            // onCanvasReady.
            boolean first = canvasView.getWidth() == 0;
            int w = width;
            // Fit width first, and height if that overflows: an area of 1000x800 at ratio 0.5
            // gives 1000x2000, too tall, so 400x800.
            int h = Math.round(width / ratio);
            if (h > height) {
                h = height;
                w = Math.round(height * ratio);
            }
            // Math.max keeps each side at least 1 pixel even for extreme ratios.
            canvasView.setLayoutParams(new FrameLayout.LayoutParams(Math.max(1, w), Math.max(1, h), Gravity.CENTER));
            // Posted again so onCanvasReady and the redraw run after the new size is applied.
            canvasView.post(() -> {
                if (first) {
                    onCanvasReady();
                }
                canvasView.invalidate();
            });
        });
    }

    // ---------------------------------------------------------------- menus

    /**
     * Keeps the tools whose ids are in ids, in the list's order.
     */
    protected static List<ToolItem> keep(List<ToolItem> tools, int... ids) {
        // The result follows the tools' order, not the ids': ids 2, 0 over tools 0, 1, 2 give 0,
        // 2. An id given twice adds its tool twice.
        List<ToolItem> kept = new ArrayList<>();
        for (ToolItem tool : tools) {
            for (int id : ids) {
                if (tool.getId() == id) {
                    kept.add(tool);
                }
            }
        }
        return kept;
    }

    /**
     * Shows a menu over the current one; the menu back button returns to it.
     */
    protected void showMenu(int menu, List<ToolItem> tools) {
        // Pushed before the buttons are built, so a tap reports this menu's id.
        menus.push(menu);
        menuBack.setVisibility(menus.size() > 1 ? View.VISIBLE : View.GONE);
        menuBar.removeAllViews();
        hidePanel();
        int padding = DensityUtil.dp2px(this, 8);
        for (ToolItem tool : tools) {
            TextView button = new TextView(this);
            button.setText(tool.getTitleRes());
            button.setTextSize(11);
            button.setTextColor(Color.DKGRAY);
            button.setGravity(Gravity.CENTER);
            button.setPadding(padding, padding / 2, padding, padding / 2);
            if (tool.getIconRes() != 0) {
                Drawable icon = ContextCompat.getDrawable(this, tool.getIconRes());
                icon.setBounds(0, 0, padding * 3, padding * 3);
                button.setCompoundDrawables(null, icon, null, null);
            }
            button.setTag(tool);
            // A tap colours the tapped button with the theme colour and resets the others to grey,
            // then hands the tool id to onToolClick.
            button.setOnClickListener(v -> {
                for (int i = 0; i < menuBar.getChildCount(); i++) {
                    ((TextView) menuBar.getChildAt(i)).setTextColor(menuBar.getChildAt(i) == v
                            ? ContextCompat.getColor(this, R.color.res_color_base_activity_primary_theme) : Color.DKGRAY);
                }
                onToolClick(menu, tool.getId());
            });
            menuBar.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Needs two pops: the current menu, then the one below, since showMenu pushes that one back on
     * when it is shown again.
     */
    private void closeMenu() {
        if (menus.size() > 1) {
            menus.pop();
            int menu = menus.pop();
            showMenu(menu, menuTools(menu));
        }
    }

    /**
     * The tools of a menu the editor showed, to show it again.
     */
    protected List<ToolItem> menuTools(int menu) {
        // Any id other than the two background menus is taken for the main menu.
        if (menu == MENU_BACKGROUND_TYPE) {
            return uiConfig.getBackgroundTypeTools();
        } else if (menu == MENU_BACKGROUND_FILL) {
            return uiConfig.getBackgroundFillTools();
        }
        return getMainTools();
    }

    /**
     * A tool of a menu was chosen. The editor handles its own menus; the background menus are
     * handled here.
     */
    protected void onToolClick(int menu, int id) {
        if (menu == MENU_BACKGROUND_TYPE) {
            if (id == 0) {
                showBackgroundColorPanel();
            } else if (id == 1) {
                showGradientPanel();
            } else if (id == 2) {
                showMattePanel();
            }
        } else if (menu == MENU_BACKGROUND_FILL) {
            if (id == 0) {
                // getBlurSource returns null here, so the blur tool does nothing unless a subclass
                // supplies a photo.
                Bitmap photo = getBlurSource();
                if (photo != null) {
                    background.setBlur(photo);
                    canvasView.invalidate();
                }
            } else if (id == 1) {
                showBackgroundColorPanel();
            } else if (id == 2) {
                showBackgroundImagePanel();
            }
        }
    }

    /**
     * The photo a blurred background is made of.
     */
    protected Bitmap getBlurSource() {
        return null;
    }

    // ---------------------------------------------------------------- panels

    protected void showPanel(View view) {
        panel.removeAllViews();
        panel.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.setVisibility(View.VISIBLE);
    }

    protected void hidePanel() {
        panel.removeAllViews();
        panel.setVisibility(View.GONE);
    }

    protected RecyclerView createList(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(this, 56)));
        return list;
    }

    /**
     * A titled seek bar from 0 to max, telling listener each change the user makes.
     */
    protected View createSeekBar(int titleRes, int max, int value, IntListener listener) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dp2px(this, 12);
        row.setPadding(padding, 0, padding, 0);
        TextView title = new TextView(this);
        title.setText(titleRes);
        title.setTextColor(Color.DKGRAY);
        title.setMinWidth(DensityUtil.dp2px(this, 72));
        row.addView(title);
        SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(max);
        seekBar.setProgress(value);
        seekBar.setTag(titleRes);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        row.addView(seekBar, new LinearLayout.LayoutParams(0, DensityUtil.dp2px(this, 44), 1));
        return row;
    }

    protected LinearLayout createColumn(View... views) {
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        for (View view : views) {
            column.addView(view);
        }
        return column;
    }

    private void showBackgroundColorPanel() {
        // Held in an array so the callbacks below can reach the adapter they are passed to.
        ColorNonePickerAdapter[] adapter = new ColorNonePickerAdapter[1];
        adapter[0] = new ColorNonePickerAdapter(this, new ColorNonePickerAdapter.ColorNonePickerSelector() {
            @Override
            public int getSelectedColor() {
                return background.getColor();
            }

            @Override
            public boolean isNoneSelected() {
                return background.getType() == EditorBackground.NONE;
            }

            @Override
            public boolean isCustomMode() {
                return background.getType() == EditorBackground.COLOR && customColor;
            }

            @Override
            public void onColorSelected(int position, int color) {
                // Position 1 opens the colour dialog; the background changes only when the dialog
                // is confirmed. Position 0 clears the background, and the rest set the listed
                // colour.
                if (position == 1) {
                    pickColor(background.getColor(), picked -> {
                        customColor = true;
                        background.setColor(picked);
                        adapter[0].refreshAll();
                        canvasView.invalidate();
                    });
                    return;
                }
                // A colour from the list ends custom mode, so the picker cell is no longer marked.
                customColor = false;
                if (position == 0) {
                    background.setNone();
                } else {
                    background.setColor(color);
                }
                adapter[0].refreshAll();
                canvasView.invalidate();
            }
        });
        showPanel(createList(adapter[0]));
    }

    /**
     * A dialog of red, green and blue bars for any colour.
     */
    private void pickColor(int color, IntListener listener) {
        // Channels in an array so each bar's listener can change one of them while the others keep
        // theirs.
        int[] rgb = {Color.red(color), Color.green(color), Color.blue(color)};
        View preview = new View(this);
        // Alpha is forced to full so the preview shows the colour even for a transparent start.
        preview.setBackgroundColor(color | 0xFF000000);
        preview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(this, 40)));
        int[] titles = {R.string.p_red, R.string.p_green, R.string.p_blue};
        LinearLayout column = createColumn(preview);
        for (int i = 0; i < 3; i++) {
            int channel = i;
            // channel is copied into a final local, since the lambda can't capture the loop
            // counter.
            column.addView(createSeekBar(titles[i], 255, rgb[i], value -> {
                rgb[channel] = value;
                preview.setBackgroundColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
            }));
        }
        // Cancel drops the edits; OK returns the bars' colour as opaque RGB.
        new AlertDialog.Builder(this).setView(column)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> listener.onValue(Color.rgb(rgb[0], rgb[1], rgb[2])))
                .show();
    }

    private void showGradientPanel() {
        showPanel(createList(new BgGradientAdapter(this, ColorPalette.getInstance(this).getGradients(),
                new BgGradientAdapter.BgGradientSelector() {
                    @Override
                    public void onColorSelected(int position, ColorEntity colorEntity) {
                        background.setGradient(colorEntity);
                        canvasView.invalidate();
                    }

                    @Override
                    public ColorEntity getSelectedColor() {
                        return background.getType() == EditorBackground.GRADIENT ? background.getGradient() : null;
                    }
                })));
    }

    private void showMattePanel() {
        showPanel(createList(new BgMatteAdapter(this, new BgMatteAdapter.BgMatteSelector() {
            @Override
            public void onMatteSelected(int position, int resId) {
                background.setMatte(getResources(), resId);
                canvasView.invalidate();
            }

            @Override
            public int getSelectedPosition() {
                if (background.getType() == EditorBackground.MATTE) {
                    // The selected position is found by looking up the current matte's resource
                    // id; -1 when the background isn't a matte or the id isn't listed.
                    for (int i = 0; i < util.MatteResources.matteIds.length; i++) {
                        if (util.MatteResources.matteIds[i] == background.getMatteRes()) {
                            return i;
                        }
                    }
                }
                return -1;
            }
        })));
    }

    private void showBackgroundImagePanel() {
        List<String> images = Materials.list("background");
        // Selection is kept in the panel, not the background, so it is lost when the panel is
        // rebuilt.
        int[] selected = {-1};
        showPanel(createList(new BgImageAdapter(this, images, new BgImageAdapter.BgImageSelector() {
            @Override
            public void onImageSelected(int position, String path) {
                Bitmap image = BitmapUtil.decode(BaseEditorActivity.this, path, 1280);
                if (image != null) {
                    // The selection moves only when the image decodes; a failed decode leaves the
                    // background as it was.
                    selected[0] = position;
                    background.setImage(image);
                    canvasView.invalidate();
                }
            }

            @Override
            public int getSelectedPosition() {
                return background.getType() == EditorBackground.IMAGE ? selected[0] : -1;
            }
        })));
    }

    /**
     * The border tool: the space round the photos and the colour of their outline.
     */
    protected void showBorderPanel() {
        ColorNoneAdapter[] adapter = new ColorNoneAdapter[1];
        adapter[0] = new ColorNoneAdapter(this, new ColorNoneAdapter.ColorNoneSelector() {
            @Override
            public int getSelectedColor() {
                return borderColor;
            }

            @Override
            public boolean isNoneSelected() {
                return borderColor == 0;
            }

            @Override
            public void onColorSelected(int position, int color) {
                borderColor = color;
                adapter[0].refreshAll();
                canvasView.invalidate();
            }
        });
        // Bar 0 to 100 over 1000 gives a border of 0 to 0.1 of the canvas width: 25 gives 0.025,
        // and the bar starts at round(border * 1000).
        showPanel(createColumn(createSeekBar(R.string.p_border, 100, Math.round(border * 1000), value -> {
            border = value / 1000f;
            onBorderChanged();
        }), createList(adapter[0])));
    }

    protected void onBorderChanged() {
        canvasView.invalidate();
    }

    /**
     * Draws the outline of a photo when one is chosen.
     */
    protected void drawOutline(Canvas canvas, RectF rect, int canvasWidth) {
        if (borderColor != 0) {
            borderPaint.setColor(borderColor);
            // The outline scales with the canvas: 1080 wide gives 7.2 pixels, and narrow canvases
            // keep at least 2.
            borderPaint.setStrokeWidth(Math.max(2, canvasWidth / 150f));
            canvas.drawRect(rect, borderPaint);
        }
    }

    /**
     * The stickers tool: the bundled stickers of the local sticker config, then the downloaded
     * ones.
     */
    protected void showStickerPanel() {
        List<String> sources = new ArrayList<>();
        for (Object sticker : EditorLauncher.getInstance().getDataSource().getItems()) {
            // String items of the data source are bundled asset stickers; they get the ASSET
            // prefix that BitmapUtil and the list's image loading recognise.
            if (sticker instanceof String) {
                sources.add(BitmapUtil.ASSET + sticker);
            }
        }
        sources.addAll(Materials.list("sticker"));
        showPanel(createSourceList(sources, -1, (position, source) -> addImageSticker(source)));
    }

    /**
     * The frame tool: none, then the downloaded frames, stretched over the canvas.
     */
    protected void showFramePanel() {
        List<String> sources = new ArrayList<>();
        // The null first entry is the "none" cell, which clears the frame.
        sources.add(null);
        sources.addAll(Materials.list("frame"));
        showPanel(createSourceList(sources, frameIndex, (position, source) -> {
            frameIndex = position;
            // Frames are decoded at most 1600 pixels, then stretched to the canvas.
            frame = source == null ? null : BitmapUtil.decode(this, source, 1600);
            canvasView.invalidate();
        }));
    }

    /**
     * A cell of an image list.
     */
    protected RecyclerView.ViewHolder createImageCell() {
        ImageView view = new ImageView(this);
        int size = DensityUtil.dp2px(this, 56);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        view.setPadding(size / 8, size / 8, size / 8, size / 8);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Decodes the photos at most maxSize pixels on their longer side, leaving out those that
     * can't be read.
     */
    protected List<Bitmap> decodePhotos(List<Photo> photos, int maxSize) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (Photo photo : photos) {
            Bitmap bitmap = BitmapUtil.decode(this, photo.getData(), maxSize);
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        return bitmaps;
    }

    /**
     * A list of images by source (null shows "none"), the selected one framed.
     */
    protected RecyclerView createSourceList(List<String> sources, int selected, SourceListener listener) {
        // The selection lives in an array so the click listeners can update it and rebind every
        // cell to move the mark.
        int[] current = {selected};
        return createList(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createImageCell();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                String source = sources.get(position);
                ImageView view = (ImageView) holder.itemView;
                if (source == null) {
                    view.setImageResource(R.drawable.vector_filter_thumb_none);
                } else {
                    // Asset sources are turned into android_asset URLs for Glide; others are
                    // passed on as they are.
                    Glide.with(BaseEditorActivity.this).load(source.startsWith(BitmapUtil.ASSET)
                            ? "file:///android_asset/" + source.substring(BitmapUtil.ASSET.length()) : source).into(view);
                }
                view.setBackgroundResource(position == current[0] ? R.drawable.shape_color_select : 0);
                view.setOnClickListener(v -> {
                    // Reads the holder's current position rather than the bound one, which can be
                    // stale after rebinding.
                    current[0] = holder.getAdapterPosition();
                    listener.onSource(current[0], source);
                    notifyDataSetChanged();
                });
            }

            @Override
            public int getItemCount() {
                return sources.size();
            }
        });
    }

    protected void addImageSticker(String source) {
        // The limit counts image and text stickers alike.
        if (canvasView.getStickerCount() >= MAX_STICKERS) {
            ToastUtil.showMaxCountToast(this);
            return;
        }
        Bitmap bitmap = BitmapUtil.decode(this, source, 512);
        if (bitmap != null) {
            canvasView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bitmap), source));
        }
    }

    /**
     * The text tool: a new text in the middle of the canvas, ready to edit.
     */
    protected void addText() {
        if (canvasView.getStickerCount() >= MAX_STICKERS) {
            ToastUtil.showMaxCountToast(this);
            return;
        }
        canvasView.addSticker(new TextSticker(this, Color.BLACK));
        // The new text is the current sticker, which showEditLayout edits.
        showEditLayout();
    }

    /**
     * Edits the selected text: its words and colour.
     */
    public void showEditLayout() {
        Sticker sticker = canvasView.getCurrentSticker();
        // Only a text sticker opens the editor; any other selection, or none, leaves the panel as
        // it is.
        if (!(sticker instanceof TextSticker)) {
            return;
        }
        TextSticker text = (TextSticker) sticker;
        EditText editText = new EditText(this);
        editText.setId(R.id.editor_text_input);
        // Each change is copied into the sticker at once and the canvas redrawn, so there is no
        // confirm step.
        editText.setText(text.getText());
        editText.setSingleLine(false);
        editText.setBackgroundTintList(ColorStateList.valueOf(Color.GRAY));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                text.setText(s.toString());
                canvasView.invalidate();
            }
        });
        ColorAdapter[] adapter = new ColorAdapter[1];
        adapter[0] = new ColorAdapter(this, 1, ColorPalette.getInstance(this).getColors(), new ColorAdapter.ColorSelector() {
            @Override
            public int getSelectedColor() {
                return text.getTextColor();
            }

            @Override
            public void onColorSelected(int position, int color) {
                text.setTextColor(color);
                adapter[0].refreshAll();
                canvasView.invalidate();
            }
        });
        showPanel(createColumn(editText, createList(adapter[0])));
    }

    @Override
    public void onStickerEditClicked(Sticker sticker) {
        showEditLayout();
    }

    @Override
    public void onStickerScaleFinished(Sticker sticker) {
        canvasView.invalidate();
    }

    @Override
    public void onContentClick(float x, float y) {
    }

    /**
     * Opens the picker for up to max more photos; they come to onPhotosPicked.
     */
    protected void pickPhotos(int max) {
        // max of 0 or less means no room for photos; the toast shows instead of the picker.
        if (max <= 0) {
            ToastUtil.showMaxCountToast(this);
            return;
        }
        PhotoSelectActivity.openActivity(this, REQUEST_PICK, new PhotoResultCallback(),
                new PhotoSelectParams().setMaxCount(max));
    }

    protected void onPhotosPicked(List<Photo> photos) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no photos, never reaches onPhotosPicked.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            List<Photo> photos = data.getParcelableArrayListExtra(PhotoResultCallback.KEY_PHOTOS);
            if (photos != null && !photos.isEmpty()) {
                onPhotosPicked(photos);
            }
        }
    }

    // ---------------------------------------------------------------- saving

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.editor_back) {
            finish();
        } else if (id == R.id.editor_menu_back) {
            closeMenu();
        } else if (id == R.id.editor_save && loaded) {
            save();
        }
    }

    protected List<Photo> getPhotos() {
        // Editors opened with other params get an empty list.
        return params instanceof PhotoListParams ? ((PhotoListParams) params).getPhotos() : new ArrayList<>();
    }

    /**
     * Width of the saved image; its height follows the canvas ratio.
     */
    protected int getOutputWidth() {
        return 1080;
    }

    /**
     * The saved images: the canvas at the output size.
     */
    protected List<Bitmap> render() {
        int width = getOutputWidth();
        List<Bitmap> images = new ArrayList<>();
        // Height follows the canvas ratio, at least 1: width 1080 at ratio 0.75 gives 1440.
        images.add(canvasView.export(width, Math.max(1, Math.round(width / getCanvasRatio()))));
        return images;
    }

    protected void save() {
        // Done before rendering so the exported image carries no selection marks.
        clearSelection();
        ISaveDelegate saveDelegate = params instanceof EditorParams ? ((EditorParams) params).getSaveDelegate() : null;
        List<Bitmap> images = render();
        if (saveDelegate != null) {
            // With a save delegate, the delegate gets the first image and the screen stays open;
            // nothing is written here.
            saveDelegate.save(this, () -> images.get(0));
            return;
        }
        // Blocks a second save while the task is queued.
        saveView.setEnabled(false);
        // The params' save path is used when set; otherwise the DCIM/Pictures folder on external
        // storage.
        String dir = params instanceof PhotoListParams && ((PhotoListParams) params).getSavePath() != null
                ? ((PhotoListParams) params).getSavePath()
                : Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Pictures";
        SaveManager.getInstance().execute(new EditorSaveTask(images, dir,
                EditorLauncher.getInstance().getConfig().getPhotoProvider()));
        // The result is set before leaving, so the caller sees RESULT_OK whichever way the screen
        // closes.
        setResult(RESULT_OK);
        IGoShareDelegate shareDelegate = params instanceof EditorParams ? ((EditorParams) params).getShareDelegate() : null;
        if (shareDelegate != null) {
            // The share delegate is given finish to call when it is done, so the screen stays open
            // until then.
            shareDelegate.share(this, this::finish);
            return;
        }
        // The home delegate comes from whichever params type the editor got, or is null.
        GoHomeDelegate home = params instanceof EditorParams ? ((EditorParams) params).getGoHomeDelegate()
                : params instanceof PhotoListParams ? ((PhotoListParams) params).getGoHomeDelegate() : null;
        ShareActivity.openActivity(this, new ShareParams().setHomeDelegate(home));
        // Leaves at once; the save task runs on without the screen.
        finish();
    }

    public interface IntListener {
        void onValue(int value);
    }

    public interface SourceListener {
        void onSource(int position, String source);
    }
}
