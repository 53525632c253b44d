/*
 * Reduces CallCmdListener to one next() callback, fired from onNext. The base versions ignore
 * errors, progress, start and stop, and onInnerFinish keeps the interface default.
 */
package com.prisario.ffmpegtrimlib.ffmpeg;

public abstract class SingleCmdListener implements CallCmdListener {


    @Override
    public void onStart() {

    }

    @Override
    public void onNext() {
        next();
    }

    @Override
    public void onStop(int error) {

    }

    @Override
    public void onInnerFinish() {
        CallCmdListener.super.onInnerFinish();
    }

    @Override
    public void error(String error) {

    }

    @Override
    public void onProgress(int progress) {

    }

    public abstract void next();
}
