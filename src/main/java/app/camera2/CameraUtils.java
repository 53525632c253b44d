/*
 * Static helpers for the old android.hardware.Camera API, used by the camera renderer. They set
 * flash, exposure and preview size, and focus on a tapped point. Calls that talk to the camera
 * catch the RuntimeException the driver throws and only log it, so a bad value never stops the
 * preview. Most of them write into a Camera.Parameters object; applyParameters or the method
 * itself then pushes that object to the camera, and a change has no effect until it does.
 */
package app.camera2;

import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;

import com.prisario.camera.activity.base.App;

import java.util.Collections;
import java.util.List;

/**
 * Parameter helpers for android.hardware.Camera. A null camera or parameters is ignored.
 */
public final class CameraUtils {
    private static final String TAG = "CameraUtils";

    private CameraUtils() {
    }

    public static void applyParameters(Camera camera, Camera.Parameters parameters) {
        if (camera == null || parameters == null) {
            return;
        }
        // Camera.setParameters throws a RuntimeException when the driver rejects a value, so the
        // old settings simply stay.
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.e(TAG, "setParameters: " + e.getMessage());
        }
    }

    public static boolean isFlashSupported(Camera.Parameters parameters) {
        // Only torch mode counts, so a camera that lists only auto or on flash is reported as
        // having no flash.
        List<String> modes = parameters.getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /**
     * The mode is set only when the camera lists it.
     */
    public static void setFlashMode(Camera.Parameters parameters, String mode) {
        if (parameters == null) {
            return;
        }
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
        }
    }

    /**
     * Maps 0..1 onto the camera's exposure compensation range, 0.5 being no compensation.
     */
    public static void applyExposure(Camera camera, float value) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            int min = parameters.getMinExposureCompensation();
            int max = parameters.getMaxExposureCompensation();
            // A range of 0..0 means the camera has no exposure compensation, so nothing is
            // changed.
            if (min == 0 && max == 0) {
                return;
            }
            // Example with a range of -12..12: value 0.5 gives round(-12 + 24 * 0.5) = 0, and
            // value 0.25 gives -6.
            parameters.setExposureCompensation(Math.round(min + (max - min) * value));
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.e(TAG, "applyExposure: " + e.getMessage());
        }
    }

    /**
     * Picks the largest preview size up to 1920 wide whose shape is closest to the resize mode:
     * 0 the screen, 1 and 2 (square crops of it) 4:3, 3 16:9. Returns {width, height}, width
     * being the long side.
     */
    public static int[] chooseSize(Camera.Parameters parameters, int resizeMode) {
        float target;
        if (resizeMode == 0) {
            // Long side over short side, so portrait and landscape give the same ratio; for
            // example 1080x2400 gives about 2.22. Math.max(1, ...) avoids a division by zero while
            // the screen size is still 0.
            target = (float) Math.max(App.screenWidth, App.screenHeight) / Math.max(1, Math.min(App.screenWidth, App.screenHeight));
        } else if (resizeMode == 3) {
            target = 16f / 9f;
        } else {
            target = 4f / 3f;
        }
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // Sizes wider than 1920 are skipped.
            if (size.width > 1920) {
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - target);
            // Shapes within 0.01 count as equal, so the larger of them wins.
            if (best == null || diff < bestDiff - 0.01f || (Math.abs(diff - bestDiff) <= 0.01f && size.width > best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        // When every listed size is wider than 1920, the camera's current preview size is kept.
        if (best == null) {
            best = parameters.getPreviewSize();
        }
        parameters.setPreviewSize(best.width, best.height);
        return new int[]{best.width, best.height};
    }

    /**
     * Focuses and meters on a square of areaSize view pixels around the tap. The portrait view
     * is turned into the landscape sensor space (-1000..1000), mirrored for the front camera.
     */
    public static void focusOnPoint(Camera camera, float x, float y, int viewWidth, int viewHeight, int previewWidth, int previewHeight,
                                    int areaSize, boolean isFront, FocusListener listener, boolean useFace) {
        if (camera == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // The sensor is landscape and the view is portrait, so the tap's vertical position
            // becomes the sensor's x. Horizontal becomes the sensor's y, flipped for the back
            // camera only because the front preview is mirrored.
            float sensorX = y / viewHeight;
            float sensorY = isFront ? x / viewWidth : 1f - x / viewWidth;
            // The sensor spans 2000 units across viewWidth pixels, so half of an areaSize-pixel
            // square is areaSize * 1000 / viewWidth units. Example: view 1080x1920, tap at (270,
            // 960), areaSize 100, back camera: half 92, center (0, 500), rect (-92, 408, 92, 592).
            int half = Math.max(1, areaSize * 1000 / viewWidth);
            int centerX = (int) (sensorX * 2000 - 1000);
            int centerY = (int) (sensorY * 2000 - 1000);
            // Clamping keeps the square inside -1000..1000, the only range Camera.Area accepts,
            // when the tap is near an edge.
            Rect rect = new Rect(clamp(centerX - half), clamp(centerY - half), clamp(centerX + half), clamp(centerY + half));
            // 1000 is the highest weight a Camera.Area may have.
            List<Camera.Area> areas = Collections.singletonList(new Camera.Area(rect, 1000));
            // Areas are set only when the camera supports at least one focus or metering area.
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(areas);
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(areas);
            }
            // Kept so the callback can put the earlier mode, often continuous focus, back after
            // the one-shot auto focus.
            final String previousMode = parameters.getFocusMode();
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            // Stops any focus cycle still running before the new areas and mode take effect and a
            // new cycle starts.
            camera.cancelAutoFocus();
            camera.setParameters(parameters);
            camera.autoFocus((success, focusedCamera) -> {
                // Continuous focus comes back once the tapped point is in focus.
                try {
                    Camera.Parameters params = focusedCamera.getParameters();
                    params.setFocusMode(previousMode);
                    focusedCamera.setParameters(params);
                } catch (RuntimeException e) {
                    Log.e(TAG, "restoreFocusMode: " + e.getMessage());
                }
                if (listener != null) {
                    // The listener gets useFace for both of its arguments, whatever the focus
                    // result was.
                    listener.onCameraFocus(useFace, useFace);
                }
            });
        } catch (RuntimeException e) {
            Log.e(TAG, "focusOnPoint: " + e.getMessage());
        }
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }
}
