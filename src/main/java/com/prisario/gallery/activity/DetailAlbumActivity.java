/*
 * Sums an album's items on a background executor and shows the result as "label: value" lines in
 * one TextView, posting the finished text to the main thread. The items come from MediaDatabase
 * for the GroupEntity extra with the default data type, and the path line appears only when the
 * caller asked for it and the album has a path.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryState;
import com.prisario.gallery.util.TimeFormatUtil;

import java.util.List;

import executor.BackgroundExecutor;
import gallery.database.MediaDatabase;
import photography.sweet.selfie.camera.R;

/**
 * The details of an album: its name, with showPath its folder, the number and total size of its
 * items and the dates they span.
 */
public class DetailAlbumActivity extends BaseGalleryActivity {
    private static final String KEY_SHOW_PATH = "show_path";

    public static void openDetailAlbumActivity(Activity activity, GroupEntity groupEntity, boolean showPath) {
        activity.startActivity(new Intent(activity, DetailAlbumActivity.class).putExtra(GROUP_ENTITY, groupEntity).putExtra(KEY_SHOW_PATH, showPath));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    private String line(int label, String value) {
        return getString(label) + ": " + value + "\n";
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        GroupEntity group = getIntent().getParcelableExtra(GROUP_ENTITY);
        boolean showPath = getIntent().getBooleanExtra(KEY_SHOW_PATH, false);
        BackgroundExecutor.getInstance().execute(() -> {
            // Queried off the main thread; the group extra must be present, since its name is read
            // below.
            List<ImageEntity> images = MediaDatabase.getInstance().getImagesInGroup(group, GalleryState.DEFAULT_DATA_TYPE);
            long size = 0;
            long first = Long.MAX_VALUE;
            // Same min/max scan as the item detail screen: starting at Long.MAX_VALUE and 0, dates
            // 50 and 20 end as first 20, last 50.
            long last = 0;
            for (ImageEntity e : images) {
                size += e.getSize();
                first = Math.min(first, e.getDateTaken());
                last = Math.max(last, e.getDateTaken());
            }
            StringBuilder text = new StringBuilder(line(R.string.detail_name, group.getBucketName()));
            if (showPath && group.getAlbumPath() != null) {
                text.append(line(R.string.detail_path, group.getAlbumPath()));
            }
            text.append(line(R.string.detail_count, String.valueOf(images.size())));
            text.append(line(R.string.detail_size, Formatter.formatFileSize(this, size)));
            // An empty album would leave first at Long.MAX_VALUE, so the date line is skipped
            // then, while count and size still show zero.
            if (!images.isEmpty()) {
                text.append(line(R.string.detail_time, TimeFormatUtil.formatDate(first) + " - " + TimeFormatUtil.formatDate(last)));
            }
            // Only the view update is posted to the main thread; the text is fully built in the
            // background.
            runOnUiThread(() -> ((TextView) findViewById(R.id.detail_text)).setText(text.toString().trim()));
        });
    }
}
