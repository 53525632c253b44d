/*
 * Collects a name for a new album and, when a second storage root exists, lets the user choose
 * between phone storage and that SD card. getContentView builds the storage chooser and a name
 * field with the same invalid-character and 120-character limits as the rename dialog. It routes
 * confirm, cancel and both storage rows to onClick. onClick turns the name into a full directory
 * path and rejects blank names and paths that already exist. Otherwise it hands the path to
 * NewAlbumCompleteListener without dismissing. Dismissal hides the soft keyboard.
 */
package com.prisario.gallery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.ImageEntityUtil;
import com.prisario.gallery.util.NameFilterUtil;
import com.prisario.gallery.util.PathUtil;
import com.lb.library.EditTextUtil;
import com.lb.library.FileNameUtil;
import com.lb.library.ToastUtil;


import java.io.File;
import java.util.List;

import photography.sweet.selfie.camera.R;

public class NewAlbumDialog extends BaseDialog implements View.OnClickListener {
    private EditText mEdit;
    private final NewAlbumCompleteListener mOnEditCompleteListener;
    /**
     * Stays null when there is only one storage root. The row listeners that touch these views are
     * then never set, so onClick cannot reach them.
     */
    private ColorImageView phoneCheck;
    private ColorImageView sdcardCheck;
    /**
     * Second storage root, set only when the chooser is shown and read only when isCheckPhone is
     * false.
     */
    private String sdCardRoot;
    /**
     * True selects phone storage; it starts true to match phoneCheck being preselected.
     */
    private boolean isCheckPhone = true;


    public interface NewAlbumCompleteListener {
        void onEditReady(EditText editText);

        void onComplete(Dialog dialog, String path);
    }

    public NewAlbumDialog(Context context, NewAlbumCompleteListener listener) {
        super(context);
        mOnEditCompleteListener = listener;
    }

    @Override
    protected View getContentView() {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_new_album, null);
        View selectPathView = convertView.findViewById(R.id.select_path_view);
        List<String> device = FileNameUtil.getStorageRoots(mContext);
        // Root 0 is treated as phone storage and root 1 as the SD card, and any further roots are
        // ignored. Each label shows that volume's total size formatted by
        // Formatter.formatFileSize.
        if (device.size() < 2) {
            selectPathView.setVisibility(View.GONE);
        } else {
            sdCardRoot = device.get(1);
            FileNameUtil.StorageInfo phoneInfo = FileNameUtil.getStorageInfo(device.get(0));
            FileNameUtil.StorageInfo sdcardInfo = FileNameUtil.getStorageInfo(device.get(1));

            selectPathView.findViewById(R.id.phone_layout).setOnClickListener(this);
            selectPathView.findViewById(R.id.sdcard_layout).setOnClickListener(this);
            TextView title = selectPathView.findViewById(R.id.phone_text);
            phoneCheck = selectPathView.findViewById(R.id.phone_checked);
            title.setText(mContext.getString(R.string.phone_storage, Formatter.formatFileSize(mContext, phoneInfo.totalSize)));
            phoneCheck.setSelected(true);
            phoneCheck.setColorEnabled(true);
            TextView title1 = selectPathView.findViewById(R.id.sdcard_text);
            sdcardCheck = selectPathView.findViewById(R.id.sdcard_checked);
            sdcardCheck.setColorEnabled(false);
            title1.setText(mContext.getString(R.string.sdcard_storage, Formatter.formatFileSize(mContext, sdcardInfo.totalSize)));
        }
        mEdit = convertView.findViewById(R.id.dialog_edittext);
        mEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence currentText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int selectionStartPos = mEdit.getSelectionStart();
                int selectionEndPos = mEdit.getSelectionEnd();
                // The 121-character filter lets one extra character through so this block can
                // delete the one before the cursor, bringing the text back to 120.
                if (currentText.length() > 120 && selectionStartPos != 0) {
                    ToastUtil.showToast(mContext, R.string.rename_max_length);
                    s.delete(selectionStartPos - 1, selectionEndPos);
                    mEdit.setText(s);
                    mEdit.setSelection(s.length());
                }
            }
        });
        mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(121), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // A chunk containing any invalid character is dropped by returning an empty
                // string, after those characters are shown in a toast; null keeps the input.
                String checkIllegal = NameFilterUtil.findInvalidChars(source.toString());
                if (checkIllegal != null && !"".equals(checkIllegal)) {
                    ToastUtil.showToast(mContext, String.format(mContext.getString(R.string.rename_input_fliter), checkIllegal));
                    return "";
                }
                return null;
            }
        }});
        mOnEditCompleteListener.onEditReady(mEdit);
        convertView.findViewById(R.id.dialog_confirm).setOnClickListener(this);
        convertView.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EditTextUtil.hideSoftInput(mEdit, mContext);
            }
        });
        // Requests the keyboard as soon as the content is built, in addition to isShowSoftInput
        // returning true.
        EditTextUtil.showSoftInput(mEdit, mContext);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.dialog_confirm) {
            if (mOnEditCompleteListener != null) {
                String name = mEdit.getText().toString();
                // A name made only of spaces is refused, but the untrimmed text is used for the
                // path, so leading and trailing spaces are kept.
                if (TextUtils.isEmpty(name.trim())) {
                    ToastUtil.showToast(mContext, R.string.new_album_name);
                    return;
                }
                String path;
                // Phone paths come from ImageEntityUtil.getDefaultAlbumDir(name). SD card paths
                // are built as root, then the default folder, then a separator and the name, so
                // the name "Trips" yields a path ending in the separator and "Trips".
                if (isCheckPhone) {
                    path = ImageEntityUtil.getDefaultAlbumDir(name).getAbsolutePath();
                } else {
                    path = sdCardRoot + PathUtil.getDefaultFolder() + File.separator + name;
                }
                // An existing entry at that path blocks creation with a toast, and the dialog
                // stays open.
                if (FileNameUtil.exists(path)) {
                    ToastUtil.showToast(mContext, R.string.already_exists);
                    return;
                }
                // The dialog is passed along so the listener can close it; it is not dismissed
                // here.
                mOnEditCompleteListener.onComplete(NewAlbumDialog.this, path);
            }
        } else if (i == R.id.dialog_cancel) {
            // Any exception thrown while dismissing is swallowed.
            try {
                dismiss();
            } catch (Exception ignored) {
            }
        } else if (i == R.id.phone_layout) {
            // The two rows act as a radio pair: selecting one clears the other's check and color
            // and updates isCheckPhone.
            phoneCheck.setSelected(true);
            phoneCheck.setColorEnabled(true);
            sdcardCheck.setSelected(false);
            sdcardCheck.setColorEnabled(false);
            isCheckPhone = true;
        } else if (i == R.id.sdcard_layout) {
            phoneCheck.setSelected(false);
            phoneCheck.setColorEnabled(false);
            sdcardCheck.setSelected(true);
            sdcardCheck.setColorEnabled(true);
            isCheckPhone = false;
        }
    }

    @Override
    protected boolean isShowSoftInput() {
        return true;
    }

}
