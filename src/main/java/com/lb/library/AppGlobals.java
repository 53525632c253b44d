package com.lb.library;

import android.app.Application;

/**
 * Process-wide state of the gallery screens.
 */
public class AppGlobals {

    private static final AppGlobals INSTANCE = new AppGlobals();

    private boolean editorPrepared;

    public static AppGlobals getInstance() {
        return INSTANCE;
    }

    /**
     * The application is kept by PlayerEngine; this makes sure it is set up.
     */
    public void setApplication(Application application) {
        PlayerEngine.getInstance().init(application);
    }

    public boolean isEditorPrepared() {
        return editorPrepared;
    }

    public void setEditorPrepared(boolean editorPrepared) {
        this.editorPrepared = editorPrepared;
    }
}
