/*
 * Holds one preview frame's bytes together with the facing, sensor orientation, width and height
 * given at construction; every field is final and is returned unchanged.
 */
package render;

import enums.CameraFacing;

/**
 * One NV21 preview frame with the camera it came from.
 */
public final class FrameData {
    /**
     * Stored by reference without a copy, so later writes to the caller's buffer show through
     * getData.
     */
    private final byte[] data;
    private final CameraFacing facing;
    private final int orientation;
    private final int width;
    private final int height;

    public FrameData(byte[] data, CameraFacing facing, int orientation, int width, int height) {
        this.data = data;
        this.facing = facing;
        this.orientation = orientation;
        this.width = width;
        this.height = height;
    }

    public byte[] getData() {
        return data;
    }

    public CameraFacing getFacing() {
        return facing;
    }

    /**
     * Sensor orientation in degrees.
     */
    public int getOrientation() {
        return orientation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
