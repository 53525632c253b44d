package com.prisario.ffmpegtrimlib.ffmpeg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Builds the ffmpeg command lines of the video tools. Times are in ms. In every builder, when
 * useEncoder is true the video is encoded with the named ffmpeg encoder; otherwise ffmpeg picks
 * the default encoder of the output format.
 */
public class VideoEditManager {

    /** The part of a video from startTime lasting duration. */
    public static String[] cutVideo(String inPath, String outPath, long startTime, long duration, boolean useEncoder, String encoder) {
        return command(outPath, useEncoder, encoder, "-ss", seconds(startTime), "-t", seconds(duration), "-i", inPath);
    }

    /** Repackages a video as MPEG-TS, so parts can be joined with the concat protocol. */
    public static String[] changeVideo2ts(String inPath, String outPath, boolean useEncoder, String encoder) {
        return command(outPath, useEncoder, encoder, "-i", inPath, "-c", "copy", "-f", "mpegts");
    }

    /**
     * Joins .ts parts, in order, into outPath. The parts lie in tempDataPath and are named by their
     * full paths.
     */
    public static String[] videoMergeFromFileList(String tempDataPath, String outPath, boolean useEncoder, String encoder, String... tsPaths) {
        return command(outPath, useEncoder, encoder, "-i", "concat:" + String.join("|", tsPaths), "-c", "copy");
    }

    /** The range startTime..endTime as an animated GIF. */
    public static String[] video2Gif(String inPath, String outPath, long startTime, long endTime, boolean useEncoder, String encoder) {
        return command(outPath, useEncoder, encoder, "-ss", seconds(startTime), "-t", seconds(endTime - startTime), "-i", inPath, "-vf", "fps=10,scale=320:-1");
    }

    /** The sound of the range startTime..endTime as MP3. */
    public static String[] extractAudioMp3(String inPath, String outPath, long startTime, long endTime, boolean useEncoder, String encoder) {
        return command(outPath, useEncoder, encoder, "-ss", seconds(startTime), "-t", seconds(endTime - startTime), "-i", inPath, "-vn", "-c:a", "libmp3lame");
    }

    /** Re-encodes at bitRate kbit/s with the size [width, height]. */
    public static String[] videoBitResolution(String inPath, String outPath, long bitRate, int[] size, boolean useEncoder, String encoder) {
        return command(outPath, useEncoder, encoder, "-i", inPath, "-b:v", bitRate + "k", "-s", size[0] + "x" + size[1]);
    }

    private static String[] command(String outPath, boolean useEncoder, String encoder, String... options) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-y");
        Collections.addAll(cmd, options);
        if (useEncoder) {
            cmd.add("-c:v");
            cmd.add(encoder);
        }
        cmd.add(outPath);
        return cmd.toArray(new String[0]);
    }

    private static String seconds(long ms) {
        return String.format(Locale.US, "%.3f", ms / 1000f);
    }
}
