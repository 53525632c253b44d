package frame;

import render.FrameData;

/**
 * Receives camera preview frames on the camera thread.
 */
public interface FrameListener {
    void onFrame(FrameData frame);
}
