package com.prisario.camera.watermarks;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Picture element of a watermark template.
 */
public class WatermarkImageView extends AppCompatImageView {

    public WatermarkImageView(Context context) {
        super(context);
    }
}
