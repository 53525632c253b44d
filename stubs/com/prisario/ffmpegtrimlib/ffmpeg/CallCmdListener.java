// Stand-in for the listener interface of the trim library's native ffmpeg bridge (its JNI part,
// not available as a library), used by FFmpegCmd in this folder.
package com.prisario.ffmpegtrimlib.ffmpeg;

/**
 * Events of one FFmpegCmd run: start, progress in percent, the end of each command of a list,
 * success of the whole run (onNext), a failure message, or a stop by shutDownNow with the exit
 * code.
 */
public interface CallCmdListener {

    default void onStart() {
    }

    void onNext();

    default void onStop(int error) {
    }

    default void onInnerFinish() {
    }

    void error(String error);

    void onProgress(int progress);
}
