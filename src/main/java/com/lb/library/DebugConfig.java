package com.lb.library;

/**
 * Switches for debugging the library: plain static flags, all off.
 */
public class DebugConfig {

    public static boolean DEBUG = false;
    public static boolean debug = false;
    public static boolean enabled = false;
    public static boolean debugEnabled = false;
    public static boolean logEnabled = false;
    public static boolean LOG_ENABLED = false;
    /** Slows downloads down for testing. */
    public static boolean slowMode = false;
    /** Online configs are read from the test paths and servers. */
    public static boolean testMode = false;
    public static boolean USE_TEST_SERVER = false;
    public static boolean strictCheck = false;

    public static boolean isDebug() {
        return DEBUG;
    }

    public static void printError(String tag, Throwable e) {
        LogUtil.error(tag, e);
    }

    public static void logError(String tag, Throwable e) {
        LogUtil.error(tag, e);
    }
}
