/*
 * The launcher parks a copy of the starting list in MemoryDataCache and passes only the freestyle
 * flag in the intent. bindView takes the list back out, loads every photo from MediaDatabase on a
 * background executor, fills the grid on the main thread and then marks the preset items in the
 * shared PictureSelector. Done turns the selection into Photo objects, builds freestyle or grid
 * params, hands them to EditorLauncher with REQUEST_CODE_PUZZLE and closes this screen.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lb.library.MemoryDataCache;
import com.lb.library.ToastUtil;
import com.prisario.gallery.adapter.ImageTimelineAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.PhotoListParams;

import java.util.ArrayList;
import java.util.List;

import executor.BackgroundExecutor;
import gallery.database.MediaDatabase;
import photography.sweet.selfie.camera.R;
import selector.PictureSelector;

/**
 * Picks the pictures of a collage (up to 9 for freestyle, 18 for a grid), starting from the given
 * ones, then opens the editor with them.
 */
public class CollageSelectActivity extends BaseGalleryActivity {
    /**
     * Intent extra choosing freestyle (true) or grid (false); a missing extra means grid.
     */
    private static final String KEY_FREESTYLE = "freestyle";
    /**
     * MemoryDataCache key for the starting selection, which is kept out of the intent.
     */
    private static final String KEY_SELECTED = "collage_selected";
    private final PictureSelector selector = new PictureSelector();
    private boolean freestyle;

    public static void openFreeStyle(Activity activity, List<ImageEntity> list) {
        open(activity, list, true);
    }

    public static void openPuzzle(Activity activity, List<ImageEntity> list) {
        open(activity, list, false);
    }

    private static void open(Activity activity, List<ImageEntity> list, boolean freestyle) {
        // A copy is stored, so later changes to the caller's list do not reach this screen.
        MemoryDataCache.put(KEY_SELECTED, new ArrayList<>(list));
        activity.startActivity(new Intent(activity, CollageSelectActivity.class).putExtra(KEY_FREESTYLE, freestyle));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collage_select;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        freestyle = getIntent().getBooleanExtra(KEY_FREESTYLE, false);
        ((TextView) findViewById(R.id.title_text)).setText(freestyle ? R.string.collage_freestyle : R.string.collage_grid);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        findViewById(R.id.collage_done).setOnClickListener(v -> openEditor());
        GalleryRecyclerView recyclerView = findViewById(R.id.recyclerview);
        // Fixed four columns with no span lookup, so every position takes one cell.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setEmptyView(findViewById(R.id.empty_view));
        ImageTimelineAdapter adapter = new ImageTimelineAdapter(this, selector);
        recyclerView.setAdapter(adapter);
        selector.setSelecting(true);
        // Read once here and captured by the loader below; a null result leaves nothing
        // preselected.
        List<ImageEntity> preset = (List<ImageEntity>) MemoryDataCache.get(KEY_SELECTED, true);
        // getPhotos runs off the main thread; the copy into a List<Object> is the type setItems
        // takes.
        BackgroundExecutor.getExecutor().execute(() -> {
            List<Object> photos = new ArrayList<>(MediaDatabase.getInstance().getPhotos());
            runOnUiThread(() -> {
                // Preset items are selected only after setItems, so the adapter already holds the
                // photos when their selection is set; the listener that redraws them is registered
                // further down in bindView, after this load is started.
                adapter.setItems(photos);
                if (preset != null) {
                    for (ImageEntity entity : preset) {
                        selector.setImageSelected(entity, true);
                    }
                }
            });
        });
        // Only item changes matter here and refresh the cells; the count is checked on Done, so
        // size and state callbacks stay empty.
        selector.addSelectListener(new PictureSelector.OnSelectChangeListener() {
            @Override
            public void onSelectItemChange() {
                adapter.updateSelectState();
            }

            @Override
            public void onSelectSizeChanged(int size) {
            }

            @Override
            public void onSelectStateChanged(boolean selecting) {
            }
        });
    }

    private void openEditor() {
        List<ImageEntity> selected = selector.getSelectedItems();
        // The limit is 9 for freestyle and 18 for grid; an empty and an oversize selection get the
        // same toast, e.g. 10 pictures in freestyle shows the limit 9 and keeps the screen open.
        int max = freestyle ? 9 : 18;
        if (selected.isEmpty() || selected.size() > max) {
            ToastUtil.showToast(this, getString(R.string.collages_max_count, max));
            return;
        }
        List<Photo> photos = new ArrayList<>();
        for (ImageEntity entity : selected) {
            // Each Photo keeps only the path and date taken; the order follows the selector's
            // list.
            photos.add(new Photo(entity.getPath(), entity.getDateTaken()));
        }
        // setPhotos returns PhotoListParams so both kinds fit one variable; the flag is checked
        // again below to pick the matching launcher call.
        PhotoListParams params = (freestyle ? new FreestyleParams() : new CollageParams()).setPhotos(photos);
        if (freestyle) {
            EditorLauncher.openFreestyle(this, REQUEST_CODE_PUZZLE, params);
        } else {
            EditorLauncher.openCollage(this, REQUEST_CODE_PUZZLE, params);
        }
        // This screen closes once the editor is started, so going back from the editor does not
        // return here.
        finish();
    }
}
