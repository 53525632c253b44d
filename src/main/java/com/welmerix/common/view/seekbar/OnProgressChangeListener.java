package com.welmerix.common.view.seekbar;

/**
 * Told of a SeekBar's drags and progress changes.
 */
public interface OnProgressChangeListener {

    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(SeekBar seekBar);

    void onStopTrackingTouch(SeekBar seekBar);
}
