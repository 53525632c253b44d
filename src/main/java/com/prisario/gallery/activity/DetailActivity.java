/*
 * Reads the items from a parcelable list extra and builds one text of "label: value" lines for a
 * single TextView. One item gets its own fields, a duration line only when it is not a picture, a
 * location line when either coordinate is non-zero, and for pictures the EXIF tags read from its
 * file. Several items are summed into count, total size and earliest to latest date. A missing or
 * empty list closes the screen at once.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.TimeFormatUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import photography.sweet.selfie.camera.R;

/**
 * The details of the given items: of one item its name, path, size, resolution, date, duration,
 * place and, for a picture, the camera's EXIF data; of several their count, total size and date
 * range.
 */
public class DetailActivity extends BaseGalleryActivity {
    /**
     * Package-visible so DetailPreviewActivity can fill the same extra and reuse this screen's
     * layout and logic.
     */
    static final String KEY_IMAGES = "detail_images";

    public static void openDetailActivity(Activity activity, List<ImageEntity> list) {
        activity.startActivity(new Intent(activity, DetailActivity.class).putParcelableArrayListExtra(KEY_IMAGES, new ArrayList<>(list)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    /**
     * Parallel arrays: EXIF_LABELS[i] labels EXIF_TAGS[i], so both must keep the same length and
     * order.
     */
    private static final String[] EXIF_TAGS = {ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL, ExifInterface.TAG_F_NUMBER,
            ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY, ExifInterface.TAG_FOCAL_LENGTH};
    private static final int[] EXIF_LABELS = {R.string.detail_make, R.string.detail_model, R.string.detail_aperture,
            R.string.detail_exposure, R.string.detail_iso, R.string.detail_focal_length};

    /**
     * Each line ends in a newline; the last one is cut by trim() before display.
     */
    private String line(int label, String value) {
        return getString(label) + ": " + value + "\n";
    }

    /**
     * The EXIF tags the picture holds, one line each.
     */
    private void appendExif(StringBuilder text, String path) {
        // A file that cannot be read throws IOException, which is swallowed so the other lines
        // still show, without EXIF.
        try {
            ExifInterface exif = new ExifInterface(path);
            for (int i = 0; i < EXIF_TAGS.length; i++) {
                String value = exif.getAttribute(EXIF_TAGS[i]);
                // Tags the file lacks come back null and are skipped rather than shown empty.
                if (value != null) {
                    text.append(line(EXIF_LABELS[i], value));
                }
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        List<ImageEntity> images = getIntent().getParcelableArrayListExtra(KEY_IMAGES);
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        StringBuilder text = new StringBuilder();
        if (images.size() == 1) {
            ImageEntity e = images.get(0);
            text.append(line(R.string.detail_name, e.getFileName()));
            text.append(line(R.string.detail_path, e.getPath()));
            text.append(line(R.string.detail_size, Formatter.formatFileSize(this, e.getSize())));
            text.append(line(R.string.detail_resolution, e.getWidth() + " x " + e.getHeight()));
            text.append(line(R.string.detail_time, TimeFormatUtil.formatDate(e.getDateTaken())));
            if (!e.isImage()) {
                text.append(line(R.string.detail_duration, TimeFormatUtil.formatDuration(e.getDuration())));
            }
            // Both coordinates at zero count as no location; one non-zero coordinate is enough to
            // print the pair.
            if (e.getLatitude() != 0 || e.getLongitude() != 0) {
                text.append(line(R.string.detail_location, e.getLatitude() + ", " + e.getLongitude()));
            }
            // EXIF is read only for pictures, straight from the file at the item's path.
            if (e.isImage()) {
                appendExif(text, e.getPath());
            }
        } else {
            // first starts at Long.MAX_VALUE and last at 0 so the first item sets both; dates 300,
            // 100, 200 give first 100 and last 300.
            long size = 0;
            long first = Long.MAX_VALUE;
            long last = 0;
            for (ImageEntity e : images) {
                size += e.getSize();
                first = Math.min(first, e.getDateTaken());
                last = Math.max(last, e.getDateTaken());
            }
            text.append(line(R.string.detail_count, String.valueOf(images.size())));
            text.append(line(R.string.detail_size, Formatter.formatFileSize(this, size)));
            text.append(line(R.string.detail_time, TimeFormatUtil.formatDate(first) + " - " + TimeFormatUtil.formatDate(last)));
        }
        ((TextView) findViewById(R.id.detail_text)).setText(text.toString().trim());
    }
}
