/*
 * Shows a progress dialog for one sticker download and closes it on its own when the download
 * ends. The item comes in through the fragment arguments. onCreateView registers the dialog as a
 * download listener for all tasks and records the start time. The three download callbacks ignore
 * events for other items, then update the label and the progress bar. After a success, dismissal
 * waits until a minimum time has passed since the view was created, using a Runnable posted on the
 * progress bar; onDestroyView unregisters the listener and cancels that Runnable.
 */
package com.prisario.camera.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.camera.AdManager;
import app.camera.ImageLoadUtils;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.base.activity.BDialog;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.download.StickerDownloads;
import com.prisario.face.entity.StickerItem;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;

import downloader.DownloadListener;

import photography.sweet.selfie.camera.R;

public class DialogStickerDownload extends BDialog<BaseActivity> implements View.OnClickListener, DownloadListener {
    public static final String KEY_STICKER_ITEM = "KEY_STICKER_ITEM";
    private TextView mDownloadTextView;
    private ProgressBar mProgressBar;
    private StickerItem mStickerItem;
    /**
     * Set when the view is created, not when the download starts; onDownloadEnd measures the
     * minimum display time from this value.
     */
    private long startDownloadTime;

    /**
     * Passes the item through the arguments bundle, so the fragment can rebuild it if the system
     * recreates it.
     */
    public static DialogStickerDownload create(StickerItem stickerItem) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_STICKER_ITEM, stickerItem);
        DialogStickerDownload dialog = new DialogStickerDownload();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return DrawableUtil.createRoundRect(DensityUtil.dp2px(mActivity, 14.0f), Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is wired to this listener, so any click here closes the dialog;
        // nothing in this class cancels the download itself.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without arguments mStickerItem stays null, and matchesItem then rejects every event, so
        // the label and bar never change.
        if (getArguments() != null) {
            mStickerItem = getArguments().getParcelable(KEY_STICKER_ITEM);
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sticker_download, null);
        view.findViewById(R.id.close_dialog).setOnClickListener(this);
        ImageLoadUtils.loadSticker((ImageView) view.findViewById(R.id.effect_icon), mStickerItem, 1);
        mDownloadTextView = (TextView) view.findViewById(R.id.download_text_view);
        mProgressBar = (ProgressBar) view.findViewById(R.id.download_progress_bar);
        StickerDownloads.addListener(this);
        startDownloadTime = System.currentTimeMillis();
        NativeAdsContainer nativeAdsContainer = (NativeAdsContainer) view.findViewById(R.id.native_ads_container);
        if (nativeAdsContainer != null) {
            nativeAdsContainer.setAutoControl(EditorLauncher.adAutoControl);
            // Hides the divider line while the ad area has zero height and shows it otherwise.
            nativeAdsContainer.setOnViewSizeChangeListener((width, height) -> view.findViewById(R.id.line).setVisibility(height == 0 ? View.GONE : View.VISIBLE));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        StickerDownloads.removeListener(this);
        // Without these two steps, the listener or a pending auto-dismiss could still touch these
        // views after they are destroyed.
        mProgressBar.removeCallbacks(mAutoDismissTask);
        super.onDestroyView();
    }

    @Override
    public void onDownloadEnd(String key, int result) {
        // The listener receives events for every download, so events for other items are dropped
        // here.
        if (StickerDownloads.matchesItem(key, mStickerItem)) {
            mDownloadTextView.setText(R.string.effect_downloaded);
            if (result == 0) {
                mProgressBar.setProgress(100);
                // Clears any dismissal posted earlier, so only one is ever pending.
                mProgressBar.removeCallbacks(mAutoDismissTask);
                // Keep the dialog open for a minimum time before dismissing it
                if (AdManager.isAdEnabled()) {
                    // Example with ads on: if the download ends 1500 ms after the view was
                    // created, the dismissal is posted 2500 ms later; at 4000 ms or more the
                    // dialog closes at once.
                    long elapsed = System.currentTimeMillis() - startDownloadTime;
                    if (elapsed >= 4_000L) {
                        dismissAllowingStateLoss();
                    } else {
                        mProgressBar.postDelayed(mAutoDismissTask, 4_000L - elapsed);
                    }
                } else {
                    long elapsed = System.currentTimeMillis() - startDownloadTime;
                    if (elapsed >= 1_000L) {
                        dismissAllowingStateLoss();
                    } else {
                        mProgressBar.postDelayed(mAutoDismissTask, 1_000L - elapsed);
                    }
                }
            } else {
                // Any non-zero result closes the dialog at once, without the minimum display time.
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDownloadProgress(String key, long current, long total) {
        if (StickerDownloads.matchesItem(key, mStickerItem)) {
            // Scales the byte ratio to the bar's maximum; for example, 300 of 1200 bytes with a
            // maximum of 100 gives 25.
            mProgressBar.setProgress((int) ((((float) current) / ((float) total)) * mProgressBar.getMax()));
        }
    }

    @Override
    public void onDownloadStart(String key) {
        if (StickerDownloads.matchesItem(key, mStickerItem)) {
            mDownloadTextView.setText(R.string.effect_downloading);
            mProgressBar.setProgress(0);
        }
    }

    @Override
    public void onStart() {
        try {
            // If the superclass start throws, the dialog is dismissed instead of letting the
            // exception escape.
            super.onStart();
        } catch (Exception e) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams layoutParams) {
        super.resetWindowLayoutParams(layoutParams);
        // A negative y offset of 32 dp shifts the window upward from where the base class places
        // it.
        layoutParams.y = -DensityUtil.dp2px(mActivity, 32.0f);
    }

    /**
     * Posted on mProgressBar, so removeCallbacks on that same view cancels it.
     */
    private final Runnable mAutoDismissTask = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };
}
