/*
 * Confirms adding a number of pictures to an album and reports whether the source files should be
 * deleted, which turns the copy into a move. The constructor captures the count and the album's
 * name and path. getContentView builds the message texts and wires a toggle whose selected state
 * is the answer. Pressing OK dismisses the dialog and passes that state to SuccessListener, while
 * cancel only dismisses.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.lb.library.FileNameUtil;

import fileop.FileOpHelper;

import java.util.List;

import photography.sweet.selfie.camera.R;

public class AddToDialog extends BaseDialog {
    /**
     * Number of pictures. Only values above 1 select the plural strings, so 0 and 1 both use the
     * singular wording.
     */
    private final int mFileSize;
    private final String mAlbumName;
    private final String mAlbumPath;
    private final SuccessListener mSuccessListener;

    public interface SuccessListener {
        /**
         * Receives true when the delete-source toggle was selected at the moment OK was pressed.
         */
        void onResult(boolean deleteSrc);
    }

    public AddToDialog(Context context, int fileSize, GroupEntity albumEntity, SuccessListener listener) {
        super(context);
        mFileSize = fileSize;
        mAlbumName = albumEntity.getBucketName();
        mAlbumPath = albumEntity.getAlbumPath();
        mSuccessListener = listener;
    }

    @Override
    protected View getContentView() {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_to_album, null);
        TextView textMessage1 = convertView.findViewById(R.id.dialog_message1);
        TextView textMessage2 = convertView.findViewById(R.id.dialog_message2);
        TextView text = convertView.findViewById(R.id.delete_source_file);
        text.setText(mContext.getString(R.string.delete_source_files));
        textMessage1.setText(mContext.getString(mFileSize > 1 ? R.string.copy_pictures_to : R.string.copy_picture_to, mFileSize));
        textMessage2.setText(mContext.getString(R.string.add_to_album_name, mAlbumName));
        ColorImageView check = convertView.findViewById(R.id.delete_source);
        // Without all-files access, hide the "delete source" option for albums on the secondary storage
        if (Build.VERSION.SDK_INT >= 30 && !FileOpHelper.hasAllFilesAccess()) {
            // Index 1 of the storage roots is treated as the secondary volume; with a single root
            // the row is always kept.
            List<String> list = FileNameUtil.getStorageRoots(mContext);
            if (list.size() > 1 && mAlbumPath.startsWith(list.get(1))) {
                ((View) check.getParent()).setVisibility(View.GONE);
            }
        }
        // The toggle starts unselected and uncolored, so the default answer is copy. When its row
        // is hidden it cannot be selected and the result stays false.
        check.setColorEnabled(false);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the state before flipping it. Going from unselected to selected switches
                // the message to the move wording, and going back restores the copy wording; for
                // example, 3 files show the plural move text.
                boolean isSelected = check.isSelected();
                check.setSelected(!isSelected);
                check.setColorEnabled(!isSelected);
                if (!isSelected) {
                    textMessage1.setText(mContext.getString(mFileSize > 1 ? R.string.move_pictures_to : R.string.move_picture_to, mFileSize));
                } else {
                    textMessage1.setText(mContext.getString(mFileSize > 1 ? R.string.copy_pictures_to : R.string.copy_picture_to, mFileSize));
                }
            }
        });
        convertView.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs only after dismiss() has been called, and it receives the
                // toggle state as deleteSrc.
                dismiss();
                if (mSuccessListener != null) {
                    mSuccessListener.onResult(check.isSelected());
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
