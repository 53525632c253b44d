package com.prisario.camera.model.ui.scroll;

/**
 * Told which child of an AutoCenterLayout is now centred.
 */
public interface OnCenterIndexChangedListener {
    void onCenterIndexChanged(int index, boolean fromUser);
}
