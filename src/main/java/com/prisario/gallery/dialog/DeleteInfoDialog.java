/*
 * Asks the user to confirm removing a list of images, wording the question either as permanent
 * deletion or as a move to the trash. The constructor records the list size and decides the mode
 * once, through isDelete. getContentView picks the message from those two values and wires OK to
 * dismiss and then call the listener. It also notifies dnControl with the window on dismiss.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryState;

import fileop.FileOpHelper;

import java.util.List;

import photography.sweet.selfie.camera.R;

public class DeleteInfoDialog extends BaseDialog {
    private final View.OnClickListener mSuccessListener;
    private final int mDeleteFileSize;
    /**
     * Fixed at construction, so a change in file access or trash settings while the dialog is open
     * does not alter its wording.
     */
    private final boolean isDelete;

    public DeleteInfoDialog(Context context, List<ImageEntity> list, View.OnClickListener listener) {
        super(context);
        mSuccessListener = listener;
        mDeleteFileSize = list.size();
        isDelete = isDelete(list);
    }

    @Override
    protected View getContentView() {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete, null);
        TextView textMessage = convertView.findViewById(R.id.dialog_message);
        // Plural strings are used only above 1; an empty list shows the singular text with a count
        // of 0.
        boolean s = mDeleteFileSize > 1;
        if (isDelete) {
            textMessage.setText(mContext.getString(s ? R.string.confirm_delete_s : R.string.confirm_delete, mDeleteFileSize));
        } else {
            textMessage.setText(mContext.getString(s ? R.string.confirm_trash_s : R.string.confirm_trash, mDeleteFileSize));
        }
        convertView.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dnControl != null) {
                    dnControl.onDialogDismiss(getWindow());
                }
            }
        });
        return convertView;
    }

    // True when the files are deleted permanently instead of being moved to the trash
    public boolean isDelete(List<ImageEntity> list) {
        // Any one of three conditions is enough: API 30 or later without all-files access, a
        // trashDays value of 0, or a first entry that is already trashed. Only the first entry is
        // inspected, so the whole list is judged by it.
        return (Build.VERSION.SDK_INT >= 30 && !FileOpHelper.hasAllFilesAccess()) || GalleryState.trashDays == 0 || (list != null && !list.isEmpty() && list.get(0).isTrashed());
    }
}
