/*
 * Shows a vertical seek bar that sets the render thread's exposure and hides itself after a pause.
 * When the user drags, the progress becomes a fraction from 0 to 1, and the bar's theme marks the
 * exact midpoint. The view goes invisible 2 seconds after a touch ends or after show(). Any hide
 * also collapses the linked focus view to empty bounds.
 */
package com.prisario.camera.activity.camera.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.prisario.camera.model.ui.CameraFocusView;
import com.prisario.camera.model.ui.VerticalSeekBar;

import photography.sweet.selfie.camera.R;

import render.RenderThread;

public class ExposureCompensationSeekView extends LinearLayout implements SeekBar.OnSeekBarChangeListener, Runnable {
    private final VerticalSeekBar mSeekBar;
    private CameraFocusView mCameraFocusView;

    public ExposureCompensationSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_exposure_compenstation_seek, this);
        mSeekBar = findViewById(R.id.exposure_compensation_seekbar);
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        // Only a drag on the visible bar reaches the renderer, so setProgress from
        // setExposureCompensation does not push the exposure a second time.
        if (seekBar.isPressed() && mSeekBar.isShown()) {
            // Progress becomes a fraction: with a max of 100, a value of 25 gives 0.25.
            float i = (float) value / seekBar.getMax();
            RenderThread.getInstance().setExposure(i);
            // The midpoint uses integer division, so a max of 101 marks progress 50.
            if (value == seekBar.getMax() / 2) {
                mSeekBar.updateTheme(true);
            } else
                mSeekBar.updateTheme(false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancels any pending auto-hide so the bar stays up while it is dragged.
        removeCallbacks(this);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mSeekBar.isThemeColor()) {
            mSeekBar.postDelayed(() -> mSeekBar.updateTheme(false), 500);
        }
        removeCallbacks(this);
        // Removing first leaves a single pending hide, timed from the latest release.
        postDelayed(this, 2000);
    }

    @Override
    public void run() {
        setVisibility(View.INVISIBLE);
    }

    public void setCameraFocusView(CameraFocusView cameraFocusView) {
        this.mCameraFocusView = cameraFocusView;
    }

    public void setExposureCompensation(float value) {
        // Takes the same 0 to 1 fraction that onProgressChanged produces; 0.5 with a max of 100
        // sets progress 50, and the cast truncates any remainder.
        mSeekBar.setProgress((int) (mSeekBar.getMax() * value));
        RenderThread.getInstance().setExposure(value);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Both INVISIBLE and GONE collapse the focus view to zero-size bounds.
        if (visibility != View.VISIBLE && mCameraFocusView != null) {
            mCameraFocusView.layout(0, 0, 0, 0);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(this);
        postDelayed(this, 2000);
    }
}
