/*
 * Turns a throwable's stack trace into a string through the platform log helper.
 */
package com.lb.library;

import android.util.Log;

public class StackTraceUtil {

    public static String getStackTraceString(Throwable e) {
        return Log.getStackTraceString(e);
    }
}
