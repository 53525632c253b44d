/*
 * Classifies a path by the lower-cased text after its last dot, checked against two static sets
 * filled once when the class loads.
 */
package app.camera;

import java.util.HashSet;

public abstract class VideoFileUtils {
    /**
     * The wider set of eight extensions, including mkv, webm and ts, used by isVideoFile;
     * videoExtensions holds five and is used by isMp4Compatible.
     */
    public static HashSet mp4Extensions;
    public static HashSet videoExtensions;

    static {
        // hashSet is the same object as mp4Extensions, so adding "mp4" through it fills that set.
        HashSet hashSet = new HashSet();
        mp4Extensions = hashSet;
        videoExtensions = new HashSet();
        hashSet.add("mp4");
        mp4Extensions.add("3gp");
        mp4Extensions.add("3gpp");
        mp4Extensions.add("m4v");
        mp4Extensions.add("mov");
        mp4Extensions.add("mkv");
        mp4Extensions.add("webm");
        mp4Extensions.add("ts");
        videoExtensions.add("mp4");
        videoExtensions.add("3gp");
        videoExtensions.add("3gpp");
        videoExtensions.add("m4v");
        videoExtensions.add("mov");
    }

    /**
     * "clip.MOV" gives "mov" and true, "clip.mkv" gives false, and a path without a dot gives
     * false.
     */
    public static boolean isMp4Compatible(String path) {
        int lastIndexOf = path.lastIndexOf('.');
        if (lastIndexOf < 0) {
            return false;
        }
        return videoExtensions.contains(path.substring(lastIndexOf + 1).toLowerCase());
    }

    /**
     * Unlike isMp4Compatible, "clip.mkv" and "clip.ts" return true here.
     */
    public static boolean isVideoFile(String path) {
        int lastIndexOf = path.lastIndexOf('.');
        if (lastIndexOf < 0) {
            return false;
        }
        return mp4Extensions.contains(path.substring(lastIndexOf + 1).toLowerCase());
    }
}
