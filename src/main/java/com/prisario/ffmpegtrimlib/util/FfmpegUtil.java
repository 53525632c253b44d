package com.prisario.ffmpegtrimlib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class FfmpegUtil {

    /**
     * Scales the bitmap down to fit inside maxWidth x maxHeight, keeping its aspect. Null stays
     * null and a bitmap that already fits is returned as is.
     */
    public static Bitmap aspectScaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    /**
     * Whether the media file has an audio track.
     */
    public static boolean checkExistAudio(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Creates the folder that will hold path. A path ending with "/" names the folder itself.
     */
    public static void checkOrCreateParentFolder(String path) {
        File folder = path.endsWith("/") ? new File(path) : new File(path).getParentFile();
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void delete(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Formats a time in ms with a pattern such as "mm:ss.S".
     */
    public static String format(long time, String pattern) {
        return TimeUtils.format(time, pattern);
    }

    /**
     * Parses a time written with the pattern back to ms; unparsable text gives 0.
     */
    public static long formateStringToLong(String time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            long ms = format.parse(time).getTime();
            if (pattern.contains("S") && !pattern.contains("SS")) {
                // a single S holds tenths of a second
                ms += ms % 1000 * 99;
            }
            return ms;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Screen size in pixels: [0] width, [1] height.
     */
    public static int[] getDisplayXY(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Formats a time in ms as "HH:mm:ss", for times of an hour or more.
     */
    public static String mm2hsm(long time) {
        long seconds = time / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Fits a videoWidth x videoHeight video into the display, keeping its aspect: [0] width,
     * [1] height.
     */
    public static int[] resetVideoXY(int[] display, int videoWidth, int videoHeight) {
        if ((float) videoWidth / videoHeight > (float) display[0] / display[1]) {
            return new int[]{display[0], display[0] * videoHeight / videoWidth};
        }
        return new int[]{display[1] * videoWidth / videoHeight, display[1]};
    }
}
