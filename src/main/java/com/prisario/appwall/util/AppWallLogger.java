package com.prisario.appwall.util;

import com.lb.library.DebugConfig;

/**
 * Whether the app wall logs what it does.
 */
public final class AppWallLogger {

    private AppWallLogger() {
    }

    public static boolean isDebug() {
        return DebugConfig.debug;
    }
}
