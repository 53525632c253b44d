package camerakit;

import android.app.Application;
import android.hardware.Camera;

import java.util.List;

/**
 * Settings applied to each camera as it opens.
 */
public final class CameraSettings {
    public static final CameraSettings instance = new CameraSettings();

    private Camera camera;

    private CameraSettings() {
    }

    /**
     * Remembers the camera just opened; the later calls apply to it.
     */
    public void initCamera(Application application, int cameraId, Camera camera) {
        this.camera = camera;
    }

    /**
     * Continuous picture focus where the camera has it.
     */
    public void setParametersDefaults(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
    }

    /**
     * Turns the preview to the given degrees.
     */
    public void setDisplayOrientation(Camera.Parameters parameters, int degrees) {
        camera.setDisplayOrientation(degrees);
    }
}
