/*
 * Shows a generic confirm/cancel dialog with an optional title and message. OK dismisses it and
 * then forwards the click to the given listener; cancel only dismisses.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;

import photography.sweet.selfie.camera.R;

public class ConfirmDialog extends BaseDialog {
    /**
     * Optional; when it is null, OK just closes the dialog.
     */
    private final View.OnClickListener mSuccessListener;
    private final String title;
    private final String msg;

    public ConfirmDialog(Context context, View.OnClickListener listener) {
        // Both shorter constructors chain to the four-argument one and pass null for what they
        // omit.
        this(context, null, listener);
    }

    public ConfirmDialog(Context context, String msg, View.OnClickListener listener) {
        this(context, null, msg, listener);
    }

    public ConfirmDialog(Context context, String title, String msg, View.OnClickListener listener) {
        super(context);
        mSuccessListener = listener;
        this.title = title;
        this.msg = msg;
    }

    @Override
    protected View getContentView() {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm, null);
        // Only non-empty strings replace the text; null or empty leaves whatever the layout
        // defines.
        if (!TextUtils.isEmpty(title)) {
            TextView title = convertView.findViewById(R.id.dialog_title);
            title.setText(this.title);
        }
        if (!TextUtils.isEmpty(msg)) {
            TextView message = convertView.findViewById(R.id.dialog_message);
            message.setText(this.msg);
        }
        convertView.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, and the callback receives the OK button as
                // its view argument.
                dismiss();
                if (mSuccessListener != null) {
                    mSuccessListener.onClick(v);
                }
            }
        });
        convertView.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return convertView;
    }
}
