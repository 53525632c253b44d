package com.prisario.gallery.module.video.cut;

/**
 * The audio and video tracks of a cut: their index in the source and in the output; -1 when the
 * source has no such track.
 */
class TrackIndexes {
    private int audioIndex = -1;
    private int audioTrack = -1;
    private int videoIndex = -1;
    private int videoTrack = -1;
    private int maxInputSize;

    public int getAudioIndex() {
        return audioIndex;
    }

    public void setAudioIndex(int audioIndex) {
        this.audioIndex = audioIndex;
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    public void setAudioTrack(int audioTrack) {
        this.audioTrack = audioTrack;
    }

    public int getVideoIndex() {
        return videoIndex;
    }

    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }

    public int getVideoTrack() {
        return videoTrack;
    }

    public void setVideoTrack(int videoTrack) {
        this.videoTrack = videoTrack;
    }

    public int getMaxInputSize() {
        return maxInputSize;
    }

    /**
     * Keeps the largest size asked for, so the buffer fits the samples of every track.
     */
    public void setMaxInputSize(int maxInputSize) {
        this.maxInputSize = Math.max(this.maxInputSize, maxInputSize);
    }

    public boolean hasAudio() {
        return audioIndex >= 0;
    }

    public boolean hasVideo() {
        return videoIndex >= 0;
    }
}
