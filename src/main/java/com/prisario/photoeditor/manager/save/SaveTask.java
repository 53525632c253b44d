package com.prisario.photoeditor.manager.save;

import java.util.ArrayList;

/**
 * Saving work run by SaveManager for the share page. run() fills paths with the saved files and
 * reports progress (100 when done) to the listener, then onSaveTaskEnd, on the main thread.
 */
public abstract class SaveTask implements Runnable {

    protected volatile int progress;
    protected volatile ArrayList<String> paths;
    protected volatile Listener listener;

    public int getProgress() {
        return progress;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {

        void onProgressChanged(int progress);

        void onSaveTaskEnd();
    }
}
