package app.prop.segment;

import app.prop.StickerProp;
import effect.BundleEffect;

/**
 * Replaces the background behind the person with the frames it is given (RGBA bytes).
 */
public class SegmentProp extends StickerProp {
    private byte[] frame;
    private int frameWidth;
    private int frameHeight;

    public SegmentProp(BundleEffect bundle) {
        super(bundle);
    }

    public synchronized void setFrameData(byte[] frame, int width, int height) {
        this.frame = frame;
        this.frameWidth = width;
        this.frameHeight = height;
    }
}
