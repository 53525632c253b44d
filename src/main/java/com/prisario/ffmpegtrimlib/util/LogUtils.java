/*
 * Passes each message unchanged to android.util.Log at debug, info or error level, under the
 * caller's tag.
 */
package com.prisario.ffmpegtrimlib.util;

import android.util.Log;

/**
 * Log wrapper of the trim library.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
