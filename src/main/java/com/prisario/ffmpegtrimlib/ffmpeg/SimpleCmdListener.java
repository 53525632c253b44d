/*
 * Adapts CallCmdListener for callers that only need a result: onNext becomes onSuccess and error
 * becomes onError, while start, stop, inner-finish and progress events are ignored.
 */
package com.prisario.ffmpegtrimlib.ffmpeg;

public abstract class SimpleCmdListener implements CallCmdListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onNext() {
        onSuccess();
    }

    @Override
    public void onStop(int error) {

    }

    @Override
    public void onInnerFinish() {

    }

    @Override
    public void error(String error) {
        onError(error);
    }

    @Override
    public void onProgress(int progress) {

    }

    /**
     * 成功
     */
    public abstract void onSuccess();

    /**
     * 失败
     */
    public abstract void onError(String errorMessage);
}
