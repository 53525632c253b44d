package com.prisario.camera.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The check mark of a list row: shown only while its row is the checked one.
 */
public class CheckImageView extends AppCompatImageView {

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        setVisibility(checked ? VISIBLE : INVISIBLE);
    }
}
