/*
 * Each edit to the search box, trimmed, starts a MediaDatabase query on a background executor, and
 * the result replaces the grid's items on the main thread. A sequence counter lets only the newest
 * query's result show, since older queries may finish later.
 */
package com.prisario.gallery.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.adapter.ImageTimelineAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

import java.util.ArrayList;
import java.util.List;

import executor.BackgroundExecutor;
import gallery.database.MediaDatabase;
import photography.sweet.selfie.camera.R;

/**
 * Finds items whose file or folder name contains the typed text.
 */
public class SearchActivity extends BaseGalleryActivity {
    private ImageTimelineAdapter adapter;
    /**
     * Number of searches started; read and written only in afterTextChanged's call and the posted
     * main-thread check.
     */
    private int searchSeq;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        GalleryRecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new ImageTimelineAdapter(this, null);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(findViewById(R.id.empty_view));
        EditText edit = findViewById(R.id.search_edit);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    private void search(String text) {
        // Each search captures its own number: typing "ca" then "cat" starts 1 and 2, and if 1
        // finishes last its result is dropped because searchSeq is already 2.
        final int seq = ++searchSeq;
        BackgroundExecutor.getExecutor().execute(() -> {
            // Blank text clears the grid without querying the database.
            List<Object> items = text.isEmpty() ? new ArrayList<>() : new ArrayList<>(MediaDatabase.getInstance().searchImages(text));
            runOnUiThread(() -> {
                if (seq == searchSeq) {
                    adapter.setItems(items);
                }
            });
        });
    }
}
