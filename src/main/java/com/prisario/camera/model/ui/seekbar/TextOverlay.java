package com.prisario.camera.model.ui.seekbar;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The value shown above the thumb of a seek bar while it is dragged.
 */
class TextOverlay {
    private final View anchor;
    private final TextView textView;
    private final PopupWindow popup;
    private float textGap;

    TextOverlay(View anchor) {
        this.anchor = anchor;
        textView = new TextView(anchor.getContext());
        textView.setGravity(Gravity.CENTER);
        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setTouchable(false);
    }

    void setTextSize(float px) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Space in pixels between the text and the bar.
     */
    void setTextGap(float gap) {
        textGap = gap;
    }

    /**
     * Shows the value centred over x, in the bar's coordinates.
     */
    void showProgress(int progress, int x) {
        textView.setText(String.valueOf(progress));
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int left = x - textView.getMeasuredWidth() / 2;
        int top = -anchor.getHeight() - textView.getMeasuredHeight() - (int) textGap;
        if (popup.isShowing()) {
            popup.update(anchor, left, top, -1, -1);
        } else {
            popup.showAsDropDown(anchor, left, top);
        }
    }

    void dismiss() {
        popup.dismiss();
    }
}
