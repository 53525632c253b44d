/*
 * Shows a two-column staggered grid of template previews, and lets each tile download, unpack and
 * open its template in the editor. create packs the template list into the fragment arguments, and
 * onBindView reads it back and hands it to TemplateAdapter, which builds one TemplateHolder per
 * tile. Each holder sizes its preview from the template's aspect ratio and asks DownloadHelper for
 * the download state. It also registers itself as the listener for its download URL, so start,
 * progress and end events update its progress view. onResume triggers a payload-only rebind, so
 * state changes made elsewhere appear without reloading images, and the fragment-level
 * dialogDownload receives forwarded events from every holder while it is visible.
 */
package com.prisario.camera.view.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prisario.base.activity.BActivity;
import com.prisario.base.activity.BFragment;
import com.prisario.photoeditor.dialog.DialogTemplateDownload;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.lb.library.DensityUtil;
import com.lb.library.NetworkUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photography.sweet.selfie.camera.R;

import downloader.DownloadListener;
import imageloader.ImageLoader;
import com.lb.library.FileNameUtil;
import utils.ShadowItem;

public class TemplatePagerFragment extends BFragment<BActivity> {

    /**
     * Filled from the arguments in onBindView; the same list object is then handed to the adapter.
     */
    private List<TemplateBean.Template> templates;

    private RecyclerView recyclerView;
    /**
     * Bundle key under which create stores the list and onBindView reads it back.
     */
    private static final String KEY_TEMPLATE = "key_template";
    private TemplateAdapter templateAdapter;
    /**
     * Set by whichever holder last started a download while EditorLauncher.showDownloadDialog is
     * on; every holder forwards its events to it, but only while it is visible.
     */
    private DialogTemplateDownload dialogDownload;

    /**
     * Stores the list in the arguments, so onBindView reads it from there rather than from a
     * constructor.
     */
    public static TemplatePagerFragment create(ArrayList<TemplateBean.Template> templates) {
        TemplatePagerFragment fragment = new TemplatePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_TEMPLATE, templates);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        templates = getArguments().getParcelableArrayList(KEY_TEMPLATE);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Applied to every side of every item; across two columns this gives 32dp of horizontal
        // spacing, which bind subtracts when sizing previews.
        int padding = DensityUtil.dp2px(mActivity, 8.0f);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = outRect.left = outRect.right = outRect.bottom = padding;
                // Extra space below the last item
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    // Twelve times the padding, which is 96dp.
                    outRect.bottom = padding * 12;
                }
            }
        });

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            // Skips the default cleanup when the RecyclerView is detached
            @Override
            public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
            }
        };
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        // onResume calls refreshCheckStates on this field, so it relies on onBindView having run
        // first.
        templateAdapter = new TemplateAdapter(mActivity);
        recyclerView.setAdapter(templateAdapter);
        templateAdapter.setTemplates(templates);
    }

    @Override
    public void onResume() {
        super.onResume();
        templateAdapter.refreshCheckStates();
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.layout_go_top_recyclerview;
    }

    private class TemplateAdapter extends RecyclerView.Adapter {
        private List items;
        private LayoutInflater inflater;

        public TemplateAdapter(Activity activity) {
            inflater = activity.getLayoutInflater();
        }

        // Rebinds only the download state of every item
        private void refreshCheckStates() {
            // Passing a payload routes each bind through bindWithPayloads' refresh branch, so
            // preview images and sizes are left untouched.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            // items stays null until setTemplates runs, which leaves the grid empty.
            return items == null ? 0 : items.size();
        }

        public void bindTemplate(TemplateHolder holder, int position) {
            holder.bind((TemplateBean.Template) items.get(position));
        }

        public void bindWithPayloads(TemplateHolder holder, int position, List payloads) {
            // Empty payloads mean a full rebind: RecyclerView's three-argument onBindViewHolder
            // calls the two-argument one, which reaches bindTemplate.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            // Any non-empty payload takes this path, not only "check".
            holder.refreshCheckState();
        }

        @Override
        public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TemplateHolder(inflater.inflate(R.layout.item_template, parent, false));
        }

        public void setTemplates(List items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTemplate((TemplateHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindWithPayloads((TemplateHolder) holder, position, payloads);

        }
    }

    private class TemplateHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView ivPreview;
        private TemplateBean.Template mTemplate;
        private DownloadProgressView downloadProgressView;

        public TemplateHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(R.id.iv_preview);
            downloadProgressView = itemView.findViewById(R.id.download_progress);
            downloadProgressView.setShowDefaultState(false);
            // The whole tile is the click target, handled by onClick.
            itemView.setOnClickListener(this);
        }

        public void bind(TemplateBean.Template mTemplate) {
            this.mTemplate = mTemplate;

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPreview.getLayoutParams();
            // Half the screen width minus the 32dp of item padding; for example, a 1080px screen
            // at density 3 gives (1080 − 96) / 2 = 492px.
            layoutParams.width = (ScreenUtil.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 32.0f)) / 2;
            // The float cast avoids integer division. A 600×900 template gives a ratio of 0.667,
            // so a 492px width yields a height of about 738px.
            float ratio = ((float) this.mTemplate.getWidth()) / this.mTemplate.getHeight();
            layoutParams.height = (int) (layoutParams.width / ratio);
            ivPreview.setLayoutParams(layoutParams);

            ImageLoader.loadImage(mActivity, DownloadUrls.BASE_URL + this.mTemplate.getPreview(), ivPreview, 8);

            // When the reported state is 3 but the unpack folder is missing, the archive is
            // extracted again before the state is shown.
            if (DownloadHelper.getDownloadState(this.mTemplate.getDownloadPath(), this.mTemplate.getSavePath()) == 3 && !FileNameUtil.exists(this.mTemplate.getUnzipPath())) {
                ShadowItem.unzip(this.mTemplate.getSavePath(), this.mTemplate.getUnzipPath());
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // The state is read fresh from DownloadHelper on each tap rather than taken from the
            // progress view.
            int state = DownloadHelper.getDownloadState(this.mTemplate.getDownloadPath(), this.mTemplate.getSavePath());
            // Taps are ignored while the state is 1 or 2.
            if (state == 2 || state == 1) {
                return;
            }
            if (state == 0) {
                // With no network, a toast is shown and the method returns without touching the
                // state.
                if (!NetworkUtil.isNetworkConnected(mActivity)) {
                    ToastUtil.showToast(mActivity, R.string.p_network_request_exception, 500);
                    return;
                }
                // The tile is set to state 1 before DownloadHelper reports any event, so it
                // changes at once.
                downloadProgressView.setState(1);
                DownloadHelper.download(this.mTemplate.getDownloadPath(), this.mTemplate.getSavePath(), true, this);
                if (EditorLauncher.showDownloadDialog) {
                    dialogDownload = DialogTemplateDownload.create(this.mTemplate);
                    dialogDownload.show(mActivity.getSupportFragmentManager(), dialogDownload.getTag());
                }
            } else {
                // Any other state opens the editor, but only when ensureUnzipped returns true;
                // otherwise the tap does nothing.
                if (ShadowItem.ensureUnzipped(this.mTemplate.getSavePath(), this.mTemplate.getUnzipPath())) {
                    EditorLauncher.launch(mActivity, 0, new PosterParams().setTemplate(this.mTemplate));
                }
            }
        }

        @Override
        public void onDownloadEnd(String path, int flag) {
            // Holders are recycled and listeners are keyed by URL, so events whose path differs
            // from the current template's are dropped.
            if (this.mTemplate != null && this.mTemplate.getDownloadPath().equals(path)) {
                // Flag 2 resets the tile and shows the resource update dialog, flag 0 moves it to
                // state 3 and unpacks the archive, and any other flag resets it to 0.
                if (flag == 2) {
                    downloadProgressView.setState(0);
                    DownloadHelper.showResourceUpdateDialog(mActivity);
                } else if (flag == 0) {
                    downloadProgressView.setState(3);
                    ShadowItem.unzip(this.mTemplate.getSavePath(), this.mTemplate.getUnzipPath());
                } else {
                    downloadProgressView.setState(0);
                }
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadEnd(path, flag);
                }

            }
        }

        @Override
        public void onDownloadProgress(String downloadUrl, long currentSize, long totalSize) {
            if (this.mTemplate != null && this.mTemplate.getDownloadPath().equals(downloadUrl)) {
                downloadProgressView.setState(2);
                // Float division turns the byte counts into a fraction; for example, 250 of 1000
                // gives 0.25.
                downloadProgressView.setProgress((float) currentSize / totalSize);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(downloadUrl, currentSize, totalSize);
                }
            }
        }

        @Override
        public void onDownloadStart(String downloadPath) {
            if (this.mTemplate != null && this.mTemplate.getDownloadPath().equals(downloadPath)) {
                downloadProgressView.setState(2);
                // Progress restarts from zero each time a download starts.
                downloadProgressView.setProgress(0);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(downloadPath);
                }
            }
        }

        public void refreshCheckState() {
            // Despite its name, this holds the download state rather than a percentage, and it is
            // re-read on every bind and on every resume.
            int progress = DownloadHelper.getDownloadState(this.mTemplate.getDownloadPath(), this.mTemplate.getSavePath());
            downloadProgressView.setState(progress);
            // Re-registering on each refresh ties the current template's URL to this holder after
            // recycling, and the callbacks filter out events for other URLs.
            DownloadHelper.registerDownloadListener(this.mTemplate.getDownloadPath(), this);
            // The progress view is hidden only in state 3, the same state that bind checks before
            // unpacking.
            if (progress == 3) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                downloadProgressView.setVisibility(View.VISIBLE);
            }
        }
    }
}
