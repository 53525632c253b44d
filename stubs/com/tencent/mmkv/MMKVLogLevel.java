// Stand-in for the MMKV library's log level enum (com.tencent:mmkv ships only Android-native code,
// which the JVM host can't load).
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
