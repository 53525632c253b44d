package com.prisario.ffmpegtrimlib.ffmpeg;

import java.io.Serializable;
import java.util.UUID;

/**
 * One queued ffmpeg job: its command line, its type and the duration in ms used for progress.
 * The random id matches the service's "task finished" replies to the job.
 */
public class BackgroundTask implements Serializable {
    private final String id = UUID.randomUUID().toString();
    private final String[] commands;
    private final FfmpegTaskType ffmpegTaskType;
    private int duration;

    public BackgroundTask(String[] commands, FfmpegTaskType ffmpegTaskType) {
        this.commands = commands;
        this.ffmpegTaskType = ffmpegTaskType;
    }

    public String getId() {
        return id;
    }

    public String[] getCommands() {
        return commands;
    }

    public FfmpegTaskType getFfmpegTaskType() {
        return ffmpegTaskType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
