/*
 * Static hooks for telling a FfmpegServiceWrapper.CutCallback about a stop code or an inner
 * finish.
 */
package com.prisario.ffmpegtrimlib.ffmpeg;

public abstract class CutCallbackNotifier {

    public static void notifyStop(FfmpegServiceWrapper.CutCallback callback, int stopCode) {

    }

    public static void notifyInnerFinish(FfmpegServiceWrapper.CutCallback callback) {

    }
}
