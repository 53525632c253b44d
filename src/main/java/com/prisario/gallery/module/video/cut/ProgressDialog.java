/*
 * Shows a progress bar and a percent label that callers update through setProgress while a long
 * operation runs. A touch outside the dialog does not close it.
 */
package com.prisario.gallery.module.video.cut;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;

import photography.sweet.selfie.camera.R;

/**
 * A progress bar with its percentage, for cuts, saves and file operations.
 */
public class ProgressDialog extends BaseDialog {
    private ProgressBar progressBar;
    private TextView percentView;

    public ProgressDialog(Activity activity) {
        super(activity);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_progress, null);
        progressBar = view.findViewById(R.id.progress_bar);
        percentView = view.findViewById(R.id.progress_text);
        return view;
    }

    /**
     * progress from 0 to 1.
     */
    public void setProgress(float progress) {
        // The views exist only after getContentView has inflated them; calls made before that are
        // ignored rather than failing.
        if (progressBar != null) {
            // Fractions are scaled to whole percents and truncated: 0.256 shows 25%.
            progressBar.setProgress((int) (progress * 100));
            percentView.setText((int) (progress * 100) + "%");
        }
    }
}
