package app.decoder;

/**
 * Receives the frames of a segmentation background as RGBA bytes.
 */
public interface SegmentCallback {

    void onSegmentData(byte[] data, int width, int height);

    void pushSegmentData(byte[] data, int width, int height);
}
