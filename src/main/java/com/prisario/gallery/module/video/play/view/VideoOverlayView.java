package com.prisario.gallery.module.video.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import photography.sweet.selfie.camera.R;

/**
 * The player controls: title bar and play/seek bar (layout_video_overlay), driven by
 * OverlayController.
 */
public class VideoOverlayView extends FrameLayout {
    /**
     * The names of the loop modes 0 (none), 1 (single) and 2 (all).
     */
    public static final int[] loopString = {R.string.video_loop_none, R.string.video_loop_single, R.string.video_loop_all};

    public VideoOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_video_overlay, this, true);
    }
}
