/*
 * Holds the width, height, rotation in degrees and duration in milliseconds of a video as plain
 * fields with getters and setters; each is 0 until set.
 */
package com.prisario.gallery.module.video.cut;

/**
 * Size, rotation (degrees) and duration (ms) of a video file.
 */
class VideoInfo {
    private int width;
    private int height;
    /**
     * Stored as given; width and height are not adjusted for it here.
     */
    private int rotation;
    private int duration;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
