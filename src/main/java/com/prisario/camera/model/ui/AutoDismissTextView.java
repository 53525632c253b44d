package com.prisario.camera.model.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Hint text that hides itself after a while.
 */
public class AutoDismissTextView extends AppCompatTextView {
    private final Runnable dismissTask = this::dismiss;

    public AutoDismissTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the text; a duration of 0 keeps it until dismissed.
     */
    public void setTextAndShow(String text, int durationMillis) {
        removeCallbacks(dismissTask);
        setText(text);
        setVisibility(VISIBLE);
        if (durationMillis > 0) {
            postDelayed(dismissTask, durationMillis);
        }
    }

    public void dismiss() {
        removeCallbacks(dismissTask);
        setVisibility(GONE);
    }

    /**
     * Hides the text only if it is still the given one.
     */
    public void dismissByText(String text) {
        if (getVisibility() == VISIBLE && text.contentEquals(getText())) {
            dismiss();
        }
    }
}
