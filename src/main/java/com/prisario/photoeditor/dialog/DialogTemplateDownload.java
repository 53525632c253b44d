/*
 * Shows a template's preview and a download progress bar, which the caller drives through the
 * three onDownload methods. When the view is attached, it asks DownloadHelper for the state of the
 * template's download. If that state is 0 or 3, it finishes at once through onDownloadEnd; any
 * other state waits for forwarded events. onDownloadEnd closes the dialog and, on result 0, passes
 * the template from the arguments to EditorLauncher.launch, which opens the poster editor.
 */
package com.prisario.photoeditor.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.download.DownloadUrls;

import imageloader.ImageLoader;
import photography.sweet.selfie.camera.R;

/**
 * Progress of a template download. The fragment of the template cell forwards the download
 * events while the dialog shows; a finished download opens the poster editor, any other end
 * closes the dialog. A download that ended before the dialog was drawn is taken up when it is.
 */
public class DialogTemplateDownload extends DialogFragment {

    private static final String KEY_TEMPLATE = "key_template";

    private ProgressBar progressBar;

    public static DialogTemplateDownload create(TemplateBean.Template template) {
        DialogTemplateDownload dialog = new DialogTemplateDownload();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_TEMPLATE, template);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_template_download, container, false);
        // The arguments exist only when the dialog was built through create; otherwise this line
        // throws a NullPointerException.
        TemplateBean.Template template = getArguments().getParcelable(KEY_TEMPLATE);
        ImageLoader.loadImage(getContext(), DownloadUrls.BASE_URL + template.getPreview(),
                (ImageView) view.findViewById(R.id.template_download_preview), 8);
        // This is the only place progressBar is assigned, so onDownloadStart and
        // onDownloadProgress must not be called before onCreateView.
        progressBar = view.findViewById(R.id.template_download_progress);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                int state = DownloadHelper.getDownloadState(template.getDownloadPath(), template.getSavePath());
                if (state == 0 || state == 3) {
                    // State 3 becomes result 0 and opens the editor, while state 0 becomes result
                    // 1 and only closes the dialog. Posting runs this after the attach callback
                    // has returned.
                    v.post(() -> onDownloadEnd(template.getDownloadPath(), state == 3 ? 0 : 1));
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public void onDownloadStart(String url) {
        progressBar.setProgress(0);
    }

    public void onDownloadProgress(String url, long current, long total) {
        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200 /
        // 2048 = 25. A total of 0 or less is taken as 1, so the division never fails.
        progressBar.setProgress((int) (100 * current / Math.max(1, total)));
    }

    /**
     * 0 is success.
     */
    public void onDownloadEnd(String url, int result) {
        // Allowing state loss lets the dialog close even after the host has saved its state.
        // requireActivity below throws if the fragment is no longer attached.
        dismissAllowingStateLoss();
        if (result == 0) {
            EditorLauncher.launch(requireActivity(), 0,
                    new PosterParams().setTemplate((TemplateBean.Template) getArguments().getParcelable(KEY_TEMPLATE)));
        }
    }
}
