package com.prisario.gallery.module.video.cut;

/**
 * Progress (0 to 1) and result of a VideoCutter; outputFile is null when the cut failed.
 */
public interface VideoCutListener {
    void onVideoCutProgress(float progress);

    void onVideoCutComplete(String outputFile);
}
