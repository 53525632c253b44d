/*
 * Lists the downloadable material groups of the editor's data source on three swiping pages, one
 * per kind, and downloads and unpacks a group when its cell is tapped. onCreate splits the data
 * source's lists into one MaterialAdapter per page, keeping only MaterialGroup entries. A
 * ViewPager2 adapter hands page i's adapter to a two-column grid, and the tab mediator titles tab
 * i from TITLES by the same index. Each MaterialHolder reads its group's download state on bind
 * and starts a download on tap. It then follows DownloadHelper's callbacks, matched by URL, to
 * update its progress view and unpack the archive.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.MaterialGroup;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.download.DownloadProgressView;

import java.util.ArrayList;
import java.util.List;

import downloader.DownloadListener;
import editorapi.DataSource;
import imageloader.ImageLoader;
import photography.sweet.selfie.camera.R;
import utils.ShadowItem;

/**
 * The material store: the downloadable stickers, backgrounds and frames of the editor's data
 * source, a tab each. A downloaded group is unpacked where the editors' tools find it. It opens on
 * the tab of the given index.
 */
public class ShopActivity extends BaseActivity {

    /**
     * Intent extra carrying the index of the page to open first; onCreate reads it with 0 as the
     * default.
     */
    private static final String KEY_TAB = "key_tab";
    /**
     * Tab titles by page index. Their order must match the order in which onCreate builds the
     * lists, since tab i gets TITLES[i] while page i shows the i-th list.
     */
    private static final int[] TITLES = {R.string.p_stickers, R.string.p_background, R.string.p_frame};

    /**
     * One adapter per page, filled once in onCreate; the pager's item count is this list's size.
     */
    private final List<MaterialAdapter> pages = new ArrayList<>();

    /**
     * type and fromHome select among material types and callers; the store shows every type.
     */
    public static void openActivity(Activity activity, int requestCode, int tab, boolean fromHome, int type) {
        // Only the tab index goes into the intent; the caller gets the result back in
        // onActivityResult under requestCode.
        activity.startActivityForResult(new Intent(activity, ShopActivity.class).putExtra(KEY_TAB, tab), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        findViewById(R.id.shop_back).setOnClickListener(v -> finish());
        DataSource materials = EditorLauncher.getInstance().getDataSource();
        // the stickers (the bundled ones are left out), the backgrounds (10), the frames (7)
        for (List items : new List[]{materials.getItems(), materials.getItemsByType(10), materials.getItemsByType(7)}) {
            MaterialAdapter page = new MaterialAdapter();
            // Entries that are not MaterialGroup are skipped, so a page can end up empty without
            // error.
            for (Object item : items) {
                if (item instanceof MaterialGroup) {
                    page.groups.add((MaterialGroup) item);
                }
            }
            pages.add(page);
        }
        ViewPager2 viewPager = findViewById(R.id.shop_pager);
        viewPager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Each page is a RecyclerView built in code and sized to fill the page, which
                // ViewPager2 requires of its page views.
                RecyclerView list = new RecyclerView(ShopActivity.this);
                list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                list.setLayoutManager(new GridLayoutManager(ShopActivity.this, 2));
                return new RecyclerView.ViewHolder(list) {
                };
            }

            // ViewPager2 recycles page views, so binding only swaps in the adapter for the
            // position; the adapters keep their groups and nothing is rebuilt.
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((RecyclerView) holder.itemView).setAdapter(pages.get(position));
            }

            @Override
            public int getItemCount() {
                return pages.size();
            }
        });
        TabLayout tabLayout = findViewById(R.id.shop_tabs);
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(TITLES[position])).attach();
        viewPager.setCurrentItem(getIntent().getIntExtra(KEY_TAB, 0), false);
    }

    /**
     * The groups of one kind: a tap downloads one (states as DownloadHelper's), which is then
     * unpacked for the editors.
     */
    private class MaterialAdapter extends RecyclerView.Adapter<MaterialHolder> {
        private final List<MaterialGroup> groups = new ArrayList<>();

        @NonNull
        @Override
        public MaterialHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MaterialHolder(getLayoutInflater().inflate(R.layout.item_material, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MaterialHolder holder, int position) {
            holder.bind(groups.get(position));
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }
    }

    /**
     * One group's cell, and also the download listener for it. Callbacks are compared against the
     * URL of the group currently bound, so a recycled holder ignores events for groups it no
     * longer shows.
     */
    private class MaterialHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private final ImageView preview;
        private final TextView name;
        private final DownloadProgressView progress;
        private MaterialGroup group;

        MaterialHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.material_preview);
            name = itemView.findViewById(R.id.material_name);
            progress = itemView.findViewById(R.id.material_progress);
            itemView.setOnClickListener(this);
        }

        void bind(MaterialGroup group) {
            // group is replaced on every rebind; the click and download callbacks always read the
            // latest one.
            this.group = group;
            name.setText(group.getName());
            ImageLoader.loadImage(ShopActivity.this, group.getPreviewUrl(), preview, 8);
            int state = DownloadHelper.getDownloadState(group.getDownloadUrl(), group.getSavePath());
            // Whenever the state reads 3, ShadowItem.ensureUnzipped is called with the archive and
            // its target folder, so an already downloaded group is checked for its unpacked copy
            // on each bind.
            if (state == 3) {
                ShadowItem.ensureUnzipped(group.getSavePath(), group.getUnzipPath());
            }
            progress.setState(state);
            // Registered by URL on every bind, so progress reaches the holder that now shows the
            // group.
            DownloadHelper.registerDownloadListener(group.getDownloadUrl(), this);
        }

        @Override
        public void onClick(View v) {
            // Only state 0 starts a download; taps in any other state do nothing, so repeated taps
            // don't start it twice.
            if (DownloadHelper.getDownloadState(group.getDownloadUrl(), group.getSavePath()) == 0) {
                // Shows state 1 at once; onDownloadStart later moves it to 2.
                progress.setState(1);
                DownloadHelper.download(group.getDownloadUrl(), group.getSavePath(), true, this);
            }
        }

        @Override
        public void onDownloadStart(String url) {
            if (group.getDownloadUrl().equals(url)) {
                progress.setState(2);
                progress.setProgress(0);
            }
        }

        @Override
        public void onDownloadProgress(String url, long current, long total) {
            if (group.getDownloadUrl().equals(url)) {
                // Share of the download done: 300 of 1200 bytes gives 0.25. Math.max keeps the
                // divisor at least 1 when total is 0.
                progress.setProgress((float) current / Math.max(1, total));
            }
        }

        @Override
        public void onDownloadEnd(String url, int result) {
            if (!group.getDownloadUrl().equals(url)) {
                return;
            }
            // The cell reaches state 3 only when the result is 0 and the archive unpacks. Any
            // other outcome returns it to state 0, so a tap can retry. Result 2 also opens
            // DownloadHelper's resource update dialog.
            if (result == 0 && ShadowItem.unzip(group.getSavePath(), group.getUnzipPath())) {
                progress.setState(3);
            } else {
                progress.setState(0);
                if (result == 2) {
                    DownloadHelper.showResourceUpdateDialog(ShopActivity.this);
                }
            }
        }
    }
}
