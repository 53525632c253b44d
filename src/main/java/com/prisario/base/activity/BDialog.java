package com.prisario.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog page over its host activity (mActivity): the subclass gives the window's background
 * and may adjust the window's layout, which is applied each time the dialog starts.
 */
public abstract class BDialog<T extends BActivity> extends DialogFragment {

    protected T mActivity;

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (T) context;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(createBackgroundDrawable());
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            resetWindowLayoutParams(layoutParams);
            window.setAttributes(layoutParams);
        }
    }

    protected abstract Drawable createBackgroundDrawable();

    /**
     * Centred, 80% of the screen's width, content high.
     */
    protected void resetWindowLayoutParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) (mActivity.getResources().getDisplayMetrics().widthPixels * 0.8f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }
}
