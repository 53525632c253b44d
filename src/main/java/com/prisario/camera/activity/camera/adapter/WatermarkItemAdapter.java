/*
 * A grid of the watermarks in one category, coordinated with a WatermarkPagerAdapter that holds
 * the current watermark and page. Each cell loads a thumbnail with Glide and registers with
 * ResourceDownloader under the "watermark" type, mirroring its download state on a progress view.
 * A click on an undownloaded item checks the network, preselects it and starts the download. A
 * click on a downloaded item selects it, first extracting its zip if the folder is missing. A
 * successful download also starts extraction. The listener must be set before any click or
 * download end reaches it.
 */
package com.prisario.camera.activity.camera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.camera.watermarks.WatermarkCategory;
import com.prisario.camera.watermarks.WatermarkSettings;
import com.prisario.camera.watermarks.WatermarkZipExtractor;
import com.lb.library.DebugConfig;
import com.lb.library.FileNameUtil;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;

import downloader.DownloadListener;
import resource.ResourceDownloader;

import java.util.List;

import photography.sweet.selfie.camera.R;

public class WatermarkItemAdapter extends RecyclerView.Adapter {

    /**
     * Read once from the category at construction; a null list counts as zero items.
     */
    private final List watermarks;
    private final Activity activity;
    private final WatermarkPagerAdapter host;
    /**
     * Receives extraction results and direct selections; setListener has to be called before the
     * cells are used.
     */
    private WatermarkListener listener;

    public WatermarkItemAdapter(WatermarkCategory category, Activity activity, WatermarkPagerAdapter host) {
        this.watermarks = category.getWatermarks();
        this.activity = activity;
        this.host = host;
    }

    @Override
    public int getItemCount() {
        if (watermarks == null) {
            return 0;
        }
        return watermarks.size();
    }

    public void bindItem(WatermarkHolder holder, int position) {
        holder.bindView((WatermarkSettings) watermarks.get(position));
    }

    public void bindItemPayload(WatermarkHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            // RecyclerView.Adapter's payload overload forwards to the two-argument
            // onBindViewHolder, so an empty payload list ends in a full bindItem.
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        // Any payload only redraws the selection border.
        holder.setUpBorder();
    }

    @Override
    public WatermarkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WatermarkHolder(LayoutInflater.from(activity).inflate(R.layout.water_mark_item_view, parent, false));
    }

    public void setListener(WatermarkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((WatermarkHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemPayload((WatermarkHolder) holder, position, payloads);
    }

    public class WatermarkHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private final AppCompatImageView thumbView;
        private final DownloadProgressView mDownloadProgressView;
        private WatermarkSettings watermark;

        public WatermarkHolder(View view) {
            super(view);
            thumbView = view.findViewById(R.id.image_view);
            mDownloadProgressView = view.findViewById(R.id.watermark_progress);
            view.setOnClickListener(this);
        }

        public void bindView(WatermarkSettings watermark) {
            this.watermark = watermark;
            ((RequestBuilder) Glide.with(activity.getApplicationContext()).load(watermark.getThumbnail()).placeholder(R.drawable.watermark_default_icon)).into(thumbView);
            // The state is read and shown before the listener is registered, so the cell starts
            // out matching the downloader.
            int state = ResourceDownloader.getState(watermark.getFileName(), "watermark");
            ResourceDownloader.addListener(watermark.getFileName(), "watermark", this);
            mDownloadProgressView.setState(state);
            setUpBorder();
        }

        @Override
        public void onClick(View v) {
            String filename = watermark.getFileName();
            int state = ResourceDownloader.getState(filename, "watermark");
            // Ignore clicks while a download is pending or running
            if (state == 2 || state == 1) {
                return;
            }
            // currentPager is the bottom overlay's watermark pager item, while category is the
            // host's current page; both are passed on below.
            int currentPager = host.getBottomOverlay().getWatermarkViewPager().getCurrentItem();
            int category = host.getCurrentPage();
            if (state == 0) {
                if (!NetworkUtil.isConnected(activity)) {
                    ToastUtil.show(activity, R.string.p_network_request_exception, 0);
                    return;
                }
                host.selectWatermark(watermark, currentPager);
                // The category is saved with the file name so that onDownloadEnd can pass it to
                // the extractor later, even after the page has changed.
                ResourceDownloader.setCategory(filename, category);
                // State 1 stays until onDownloadStart switches the view to 2.
                mDownloadProgressView.setState(1);
                ResourceDownloader.startDownload(filename, "watermark", this);
                return;
            }
            host.setCurrentWatermark(watermark);
            host.setCurrentPage(currentPager);
            // For id 12 this is "<base dir>/mark12". When the folder is missing the zip, which
            // holds that folder, is extracted first; otherwise the item is selected right away.
            String targetFolder = ResourceDownloader.getBaseDir() + "/mark" + watermark.getId();
            if (!FileNameUtil.exists(targetFolder)) {
                watermark.setPageIndex(currentPager);
                WatermarkZipExtractor.extractZipAsync(ResourceDownloader.getZipPath(watermark), ResourceDownloader.getBaseDir(), listener, category);
            } else {
                listener.onWatermarkItemSelected(watermark);
                host.refreshSelection(category);
            }
            if (DebugConfig.debug) {
                ToastUtil.showMessage(activity, watermark.getId() + "");
            }
        }

        @Override
        public void onDownloadStart(String filename) {
            // The reported name only has to end with this watermark's file name, and events are
            // ignored until a watermark is bound.
            if (filename != null && watermark != null && filename.endsWith(watermark.getFileName())) {
                mDownloadProgressView.setState(2);
                mDownloadProgressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadProgress(String filename, long currentProgress, long totalProgress) {
            if (filename != null && watermark != null && filename.endsWith(watermark.getFileName())) {
                mDownloadProgressView.setState(2);
                // Example: 512 of 2048 bytes gives a progress of 0.25.
                mDownloadProgressView.setProgress((float) currentProgress / totalProgress);
            }
        }

        @Override
        public void onDownloadEnd(String filename, int state) {
            if (filename != null && watermark != null && filename.endsWith(watermark.getFileName())) {
                // End state 2 returns the cell to 0. State 0 is success: the cell is marked 3 and
                // the zip is extracted using the category saved at click time. Any other value
                // returns the cell to 0.
                if (state == 2) {
                    mDownloadProgressView.setState(0);

                } else if (state == 0) {
                    mDownloadProgressView.setState(3);
                    String target = ResourceDownloader.getZipPath(watermark);
                    int category = ResourceDownloader.getCategory(watermark.getFileName());
                    WatermarkZipExtractor.extractZipAsync(target, ResourceDownloader.getBaseDir(), listener, category);
                } else {
                    mDownloadProgressView.setState(0);
                }
            }
        }


        public void setUpBorder() {
            // The comparison is by reference, so only the very object the host holds as current
            // gets the border.
            if (watermark == host.getCurrentWatermark()) {
                ((FrameLayout) itemView).setForeground(ContextCompat.getDrawable(activity, R.drawable.shape_sticker_selected));
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }
    }

    /**
     * unziped is called with a path and a page. onWatermarkItemSelected is called from a click
     * when the watermark's folder already exists.
     */
    public interface WatermarkListener {
        void unziped(String path, int page);

        void onWatermarkItemSelected(WatermarkSettings settings);
    }
}
