package com.lb.library;

import android.app.Application;
import android.content.Context;

/**
 * The application context, read from {@link PlayerEngine} (set by PlayerEngine.init in App.onCreate).
 */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return PlayerEngine.getInstance().getApplication();
    }

    public Context getContext() {
        return getApplication();
    }
}
