package app.camera2;

import enums.CameraFacing;

/**
 * Camera events of {@link Camera1Renderer}; both arrive on the render thread.
 */
public interface CameraStateListener {
    void onCameraOpened();

    /**
     * After a switch or a reopen for a new preview size.
     */
    void onCameraChanged(CameraFacing facing, int orientation);
}
