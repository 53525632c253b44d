/*
 * Prompts for the file name of a cut video. The field is prefilled with the source file's name,
 * without its extension, plus "_cut". On confirm, an empty trimmed name or one with invalid
 * characters shows a toast and leaves the dialog open. Otherwise the dialog dismisses and passes
 * the name with ".mp4" appended to the listener. Cancel only dismisses.
 */
package com.prisario.gallery.module.video.cut;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lb.library.ToastUtil;
import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.NameFilterUtil;

import java.io.File;

import photography.sweet.selfie.camera.R;

/**
 * Asks for the name of the cut video, suggesting the source's name with a "_cut" suffix; the
 * listener gets the name with the ".mp4" extension.
 */
public class DialogVideoCut extends BaseDialog {

    public interface OnSaveListener {
        void onFileNameConfirmed(String fileName);
    }

    private final ImageEntity entity;
    private final OnSaveListener listener;

    public DialogVideoCut(Activity activity, ImageEntity entity, OnSaveListener listener) {
        super(activity);
        this.entity = entity;
        this.listener = listener;
    }

    @Override
    protected boolean isShowSoftInput() {
        return true;
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edittext, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(R.string.video_cut_save_title);
        EditText edit = view.findViewById(R.id.dialog_edittext);
        String name = new File(entity.getPath()).getName();
        // Checking dot > 0 keeps names that start with a dot whole: "clip.mov" gives "clip_cut",
        // ".hidden" gives ".hidden_cut" and "noext" gives "noext_cut".
        int dot = name.lastIndexOf('.');
        edit.setText((dot > 0 ? name.substring(0, dot) : name) + "_cut");
        edit.setSelectAllOnFocus(true);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            String text = edit.getText().toString().trim();
            // Any non-empty result from findInvalidChars rejects the name, with the same toast as
            // an empty name.
            if (TextUtils.isEmpty(text) || !NameFilterUtil.findInvalidChars(text).isEmpty()) {
                ToastUtil.showToast(mContext, R.string.rename_not_empty);
                return;
            }
            // Dismissed before the callback, which then receives for example "clip_cut.mp4".
            dismiss();
            listener.onFileNameConfirmed(text + ".mp4");
        });
        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
