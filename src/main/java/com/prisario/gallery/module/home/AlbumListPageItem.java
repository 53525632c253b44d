/*
 * Lays out the album grid page's albums as a vertical list instead. Only the layout manager and
 * the row layout differ; loading, binding and clicks come from AlbumGridPageItem.
 */
package com.prisario.gallery.module.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.base.BaseGalleryActivity;

import photography.sweet.selfie.camera.R;

/**
 * The albums page as a list: one row per folder.
 */
public class AlbumListPageItem extends AlbumGridPageItem {

    public AlbumListPageItem(BaseGalleryActivity activity) {
        super(activity);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // A LinearLayoutManager is vertical by default, giving one album per row.
        return new LinearLayoutManager(mActivity);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_album_list;
    }
}
