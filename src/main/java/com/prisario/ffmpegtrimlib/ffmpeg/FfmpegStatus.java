package com.prisario.ffmpegtrimlib.ffmpeg;

/**
 * Whether FfmpegServiceWrapper may send the next task at once.
 */
public enum FfmpegStatus {
    EXECUTE_IDLE,
    EXECUTE_START
}
