package com.prisario.ffmpegtrimlib.ffmpeg;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Joins several clip ranges into one video. The service trims each cut, turns every part into a
 * .ts file under tempDataPath and merges them into outPath.
 */
public class ConcatTask extends BackgroundTask {
    private String tempDataPath;
    private String outPath;
    private ArrayList<VideoCut> videoCuts;

    public ConcatTask() {
        super(null, FfmpegTaskType.VIDEO_CONCAT);
    }

    public String getTempDataPath() {
        return tempDataPath;
    }

    public void setTempDataPath(String tempDataPath) {
        this.tempDataPath = tempDataPath;
    }

    public String getOutPath() {
        return outPath;
    }

    public void setOutPath(String outPath) {
        this.outPath = outPath;
    }

    public ArrayList<VideoCut> getVideoCuts() {
        return videoCuts;
    }

    public void setVideoCuts(ArrayList<VideoCut> videoCuts) {
        this.videoCuts = videoCuts;
    }

    /**
     * A range of one clip in ms. A start time of -1 takes the clip whole.
     */
    public static class VideoCut implements Serializable {
        private final String path;
        private final long startTime;
        private final long periodTime;

        public VideoCut(String path, long startTime, long periodTime) {
            this.path = path;
            this.startTime = startTime;
            this.periodTime = periodTime;
        }

        public String getPath() {
            return path;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getPeriodTime() {
            return periodTime;
        }
    }
}
