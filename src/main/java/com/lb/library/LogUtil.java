package com.lb.library;

import android.util.Log;

/**
 * Logging of the library. Errors are always logged; other messages only while a debug flag is on
 * (all off by default).
 */
public class LogUtil {

    public static boolean DEBUG = false;
    public static boolean debug = false;
    public static boolean isEnabled = false;
    public static boolean DEBUG_MODE = false;
    public static boolean LOG_ENABLED = false;

    public static boolean isDebug() {
        return DEBUG || debug;
    }

    public static void log(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    // The same calls under the other names callers use.

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void print(String tag, String msg) {
        log(tag, msg);
    }

    public static void e(String tag, Throwable e) {
        error(tag, e);
    }

    public static void logError(String tag, Throwable e) {
        error(tag, e);
    }

    public static void printException(String tag, Throwable e) {
        error(tag, e);
    }
}
