/*
 * Holds the camera state that a concrete camera and the GL side share, using volatile fields for
 * the values read across threads. Subclasses supply opening, closing, preview start and exposure.
 * The base class switches sides and closes by wrapping those calls in the restarting and closing
 * flags, which isBusy reports. The preview rotation is derived from the facing and the sensor
 * orientation.
 */
package render;

import android.graphics.SurfaceTexture;

import enums.CameraFacing;

/**
 * A camera that previews into the renderer's external texture. The camera methods run on the
 * RenderThread; the state here is shared with the GL thread.
 */
public abstract class BaseRenderer {
    /**
     * Starts on the front camera; switchCamera flips it, and setFacing replaces it without
     * reopening anything.
     */
    private volatile CameraFacing facing = CameraFacing.CAMERA_FRONT;
    private int frontCameraId = -1;
    private int backCameraId = -1;
    /**
     * Per-side defaults that switchCamera copies into sensorOrientation, so they must be set
     * before a switch.
     */
    private int frontOrientation = 270;
    private int backOrientation = 90;
    private volatile int sensorOrientation = 270;
    /**
     * Defaults to a 1280x720 preview until a subclass or caller sets the real size.
     */
    private volatile int previewWidth = 1280;
    private volatile int previewHeight = 720;
    private volatile int textureId;
    private volatile SurfaceTexture surfaceTexture;
    private volatile boolean previewing;
    /**
     * Raised only around closeCamera and openCamera calls made from this class; isBusy reports
     * both flags.
     */
    private volatile boolean restarting;
    private volatile boolean closing;

    public abstract void initCameraInfo();

    public abstract void openCamera();

    public abstract void closeCamera();

    public abstract void startPreview();

    public abstract void setExposure(float exposure);

    /**
     * Reopens the camera on the other side; frames are dropped meanwhile.
     */
    public void switchCamera() {
        // Set before closing so isBusy stays true from the old camera's close until the new one
        // has opened.
        restarting = true;
        closeCamera();
        facing = facing == CameraFacing.CAMERA_FRONT ? CameraFacing.CAMERA_BACK : CameraFacing.CAMERA_FRONT;
        // The sensor orientation follows the newly chosen side's stored value.
        sensorOrientation = facing == CameraFacing.CAMERA_FRONT ? frontOrientation : backOrientation;
        openCamera();
        restarting = false;
    }

    /**
     * Closes the camera; frames arriving meanwhile are dropped.
     */
    public final void close() {
        closing = true;
        closeCamera();
        closing = false;
    }

    /**
     * Preview rotation for a portrait display; the front camera is mirrored.
     */
    public int getDisplayOrientation() {
        // Front sensor at 270 gives (360 - 270) % 360 = 90; back sensor at 90 gives 90; front at 0
        // gives 0 rather than 360.
        return facing == CameraFacing.CAMERA_FRONT ? (360 - sensorOrientation % 360) % 360 : sensorOrientation % 360;
    }

    public boolean isBusy() {
        return restarting || closing;
    }

    /**
     * True only while close() runs, not during switchCamera.
     */
    public boolean isClosing() {
        return closing;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * No method in this class changes this flag; it holds whatever was last set here.
     */
    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    public void setRestarting(boolean restarting) {
        this.restarting = restarting;
    }

    public CameraFacing getFacing() {
        return facing;
    }

    /**
     * Does not update sensorOrientation or reopen the camera.
     */
    public void setFacing(CameraFacing facing) {
        this.facing = facing;
    }

    public int getFrontCameraId() {
        return frontCameraId;
    }

    public void setFrontCameraId(int frontCameraId) {
        this.frontCameraId = frontCameraId;
    }

    public int getBackCameraId() {
        return backCameraId;
    }

    public void setBackCameraId(int backCameraId) {
        this.backCameraId = backCameraId;
    }

    public int getFrontOrientation() {
        return frontOrientation;
    }

    public void setFrontOrientation(int frontOrientation) {
        this.frontOrientation = frontOrientation;
    }

    public int getBackOrientation() {
        return backOrientation;
    }

    public void setBackOrientation(int backOrientation) {
        this.backOrientation = backOrientation;
    }

    public int getSensorOrientation() {
        return sensorOrientation;
    }

    /**
     * Overwritten by switchCamera with the stored per-side orientation.
     */
    public void setSensorOrientation(int sensorOrientation) {
        this.sensorOrientation = sensorOrientation;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    /**
     * The external texture the preview goes to; 0 until the GL surface exists.
     */
    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }
}
