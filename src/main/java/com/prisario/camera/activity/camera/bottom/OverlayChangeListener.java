/*
 * Receives the type of each overlay the manager has just shown.
 */
package com.prisario.camera.activity.camera.bottom;

public interface OverlayChangeListener {

    void onBottomOverlayChanged(int type);

}
