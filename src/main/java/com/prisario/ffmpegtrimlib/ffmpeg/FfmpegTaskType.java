package com.prisario.ffmpegtrimlib.ffmpeg;

/**
 * Kinds of request the client sends to FfmpegService; the id travels as Message.what.
 */
public enum FfmpegTaskType {
    TERMINAL_TASK(0, "terminal_task"),
    COMMON_TASK(1, "common_task"),
    VIDEO_CONCAT(2, "video_concat"),
    KILL_SERVER(3, "kill_server");

    private final int id;
    private final String name;

    FfmpegTaskType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The type with this id, or null. */
    public static FfmpegTaskType getType(int id) {
        for (FfmpegTaskType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
