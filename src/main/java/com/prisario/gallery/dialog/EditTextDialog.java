/*
 * Shows a single-line name entry used for renaming an album or, with NEW_PRIVACY_FOLDER, for a new
 * folder; the type only changes the title. The field gets an input filter that drops text
 * containing characters NameFilterUtil reports as invalid. A 120-character cap is enforced by a
 * length filter and a text watcher working together. The listener gets onEditReady with the field
 * before the buttons are wired, then onComplete with the dialog and the raw text when confirm is
 * pressed. Dismissal hides the soft keyboard and notifies dnControl.
 */
package com.prisario.gallery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.util.NameFilterUtil;
import com.lb.library.EditTextUtil;
import com.lb.library.ToastUtil;

import photography.sweet.selfie.camera.R;

public class EditTextDialog extends BaseDialog {
    public static final int ALBUM_RENAME = 1;
    /**
     * Any type other than NEW_PRIVACY_FOLDER keeps the layout's default title.
     */
    public static final int NEW_PRIVACY_FOLDER = 2;
    private EditText mEdit;
    private final EditTextCompleteListener mOnEditCompleteListener;
    private final int mType;

    public interface EditTextCompleteListener {
        void onEditReady(EditText editText);

        void onComplete(Dialog dialog, String name);
    }

    public EditTextDialog(Context context, EditTextCompleteListener listener) {
        this(context, ALBUM_RENAME, listener);
    }

    public EditTextDialog(Context context, int type, EditTextCompleteListener listener) {
        super(context);
        mOnEditCompleteListener = listener;
        mType = type;
    }

    @Override
    protected View getContentView() {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_edittext, null);
        TextView text = convertView.findViewById(R.id.dialog_title);
        if (mType == NEW_PRIVACY_FOLDER) {
            text.setText(R.string.new_folder);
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
                // The length filter admits 121 characters so that overflowing by one is caught
                // here. The character before the cursor, plus any selection, is removed. For
                // example, typing a 121st character at the end with the cursor at 121 deletes
                // range 120 to 121, leaving 120, and the cursor moves to the end. A cursor at 0
                // skips the trim.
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
                // Each inserted chunk is checked as a whole. Returning an empty string drops the
                // entire chunk, while returning null accepts it unchanged.
                String checkIllegal = NameFilterUtil.findInvalidChars(source.toString());
                if (checkIllegal != null && !"".equals(checkIllegal)) {
                    ToastUtil.showToast(mContext, String.format(mContext.getString(R.string.rename_input_fliter), checkIllegal));
                    return "";
                }
                return null;
            }
        }});
        mOnEditCompleteListener.onEditReady(mEdit);
        convertView.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No emptiness check is made here and the dialog is not dismissed; the listener
                // receives the dialog and decides.
                mOnEditCompleteListener.onComplete(EditTextDialog.this, mEdit.getText().toString());
            }
        });
        convertView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EditTextUtil.hideSoftInput(mEdit, mContext);
                if (dnControl != null) {
                    dnControl.onDialogDismiss(getWindow());
                }
            }
        });
        return convertView;
    }

    @Override
    public int getGravity() {
        // Below API 29 the dialog sits at the bottom; on newer versions the base class chooses the
        // gravity.
        if (Build.VERSION.SDK_INT < 29) {
            return Gravity.BOTTOM;
        }
        return super.getGravity();
    }

    @Override
    protected boolean isShowSoftInput() {
        return true;
    }

}
