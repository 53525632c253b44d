package app.camera2;

/**
 * Told when an auto-focus started by {@link Camera1Renderer#focusOnPoint} has finished.
 */
public interface FocusListener {
    void onCameraFocus(boolean isTrackingFocus, boolean isTracking);
}
