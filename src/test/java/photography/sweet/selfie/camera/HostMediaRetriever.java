/*
 * Stands in for MediaMetadataRetriever by running the host's ffprobe and ffmpeg through run. probe
 * turns ffprobe's key=value lines into a map under MediaMetadataRetriever's keys. frameAt pipes a
 * single PNG frame out of ffmpeg. Every setDataSource form comes down to a file path: the path
 * form checks that the file exists, keeps the path and stores probe's map, which extractMetadata
 * then reads, while the frame getters rerun ffmpeg on the kept path on every call.
 */
package photography.sweet.selfie.camera;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's media metadata retriever (the host has none): reads what the file holds with Debian's
 * ffprobe and its frames with ffmpeg.
 */
@Implements(MediaMetadataRetriever.class)
public class HostMediaRetriever {

    /**
     * Empty until a source is set, so extractMetadata returns null for every key before that.
     */
    private Map<Integer, String> metadata = new HashMap<>();
    private String path;

    /** Runs a host tool and returns what it printed, or null when it fails. */
    static byte[] run(String... command) {
        try {
            // Stderr is thrown away so that only stdout is kept. Stdout is read to its end before
            // waitFor, because a child blocked on a full pipe would never exit.
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            byte[] out;
            try (InputStream in = process.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                in.transferTo(buffer);
                out = buffer.toByteArray();
            }
            // A non-zero exit code drops whatever was printed. A missing tool or an interrupt ends
            // in the catch and also gives null.
            return process.waitFor() == 0 ? out : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The metadata of a media file, keyed as MediaMetadataRetriever keys it; empty when it is none. */
    public static Map<Integer, String> probe(String path) {
        Map<Integer, String> values = new HashMap<>();
        // Asks only for the format's duration, bit rate and location tag, and for each stream's
        // type, size and rotation side data. Each entry is printed as one key=value line with no
        // section headers.
        byte[] out = run("ffprobe", "-v", "error", "-show_entries",
                "format=duration,bit_rate:format_tags=location:stream=codec_type,width,height:stream_side_data=rotation", "-of", "default=nw=1", path);
        if (out == null) {
            return values;
        }
        for (String line : new String(out, StandardCharsets.UTF_8).split("\n")) {
            // Splits at the first = only, so a value that holds = stays whole. Lines without a
            // value, and N/A values, are skipped.
            String[] pair = line.trim().split("=", 2);
            if (pair.length < 2 || pair[1].equals("N/A")) {
                continue;
            }
            switch (pair[0]) {
                case "codec_type":
                    // Any stream that isn't video counts as audio, subtitle and data streams
                    // included.
                    values.put(pair[1].equals("video") ? MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO
                            : MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
                    break;
                case "width":
                    // putIfAbsent keeps the first stream that reports a size.
                    values.putIfAbsent(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, pair[1]);
                    break;
                case "height":
                    values.putIfAbsent(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, pair[1]);
                    break;
                case "rotation":
                    // Maps ffprobe's rotation to an angle from 0 to 359. -90 gives (360+90)%360 =
                    // 90, and 90 gives 270.
                    values.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf((360 - Integer.parseInt(pair[1])) % 360));
                    break;
                case "duration":
                    // Converts seconds to whole milliseconds, rounded: 12.3456 gives 12346.
                    values.put(MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(Math.round(Double.parseDouble(pair[1]) * 1000)));
                    break;
                case "bit_rate":
                    values.put(MediaMetadataRetriever.METADATA_KEY_BITRATE, pair[1]);
                    break;
                case "TAG:location":
                    values.put(MediaMetadataRetriever.METADATA_KEY_LOCATION, pair[1]);
                    break;
                default:
            }
        }
        if (values.containsKey(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)) {
            // a video without a rotation reports 0, as a device's retriever does
            values.putIfAbsent(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        }
        String mimeType = MediaStoreProvider.mimeTypeOf(path);
        if (mimeType != null) {
            values.put(MediaMetadataRetriever.METADATA_KEY_MIMETYPE, mimeType);
        }
        return values;
    }

    /** The frame shown at timeUs, or null. */
    public static Bitmap frameAt(String path, long timeUs) {
        // Seeks before -i and writes one frame as PNG to stdout. Negative times are clamped to 0,
        // and microseconds become seconds, so 1500000 gives 1.5.
        byte[] png = run("ffmpeg", "-v", "error", "-ss", String.valueOf(Math.max(0, timeUs) / 1e6), "-i", path,
                "-frames:v", "1", "-f", "image2pipe", "-vcodec", "png", "-");
        return png == null || png.length == 0 ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Implementation
    protected void setDataSource(String path) {
        if (!new File(path).exists()) {
            throw new IllegalArgumentException("no such file: " + path);
        }
        this.path = path;
        // The map comes back empty when ffprobe fails or prints none of the entries asked for.
        metadata = probe(path);
        if (metadata.isEmpty()) {
            throw new RuntimeException("setDataSource failed: " + path);
        }
    }

    @Implementation
    protected void setDataSource(String path, Map<String, String> headers) {
        setDataSource(path);
    }

    /** An open file is read through the path it was opened from. */
    @Implementation
    protected void setDataSource(FileDescriptor fd) {
        try {
            // Reads the descriptor's private int and resolves /proc/self/fd/N to the file it was
            // opened from. Reflection or link failures become IllegalArgumentException.
            Field field = FileDescriptor.class.getDeclaredField("fd");
            field.setAccessible(true);
            setDataSource(Files.readSymbolicLink(Paths.get("/proc/self/fd/" + field.getInt(fd))).toString());
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalArgumentException("setDataSource failed: " + fd, e);
        }
    }

    @Implementation
    protected void setDataSource(FileDescriptor fd, long offset, long length) {
        // Offset and length are ignored, so the whole file is probed.
        setDataSource(fd);
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            // A content uri is resolved to the file path in its DATA column; a uri with no row
            // throws.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor == null || !cursor.moveToFirst()) {
                    throw new IllegalArgumentException(uri.toString());
                }
                setDataSource(cursor.getString(0));
            }
        } else {
            // Any other scheme, such as file, uses the uri's path as it stands.
            setDataSource(uri.getPath());
        }
    }

    @Implementation
    protected String extractMetadata(int key) {
        return metadata.get(key);
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        // The option is ignored, and with no source set there is no frame.
        return path == null ? null : frameAt(path, timeUs);
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option, MediaMetadataRetriever.BitmapParams params) {
        return getFrameAtTime(timeUs, option);
    }

    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height) {
        Bitmap frame = getFrameAtTime(timeUs, option);
        // Scales to exactly width by height, stretching the frame when the aspect ratios differ.
        return frame == null ? null : Bitmap.createScaledBitmap(frame, width, height, true);
    }
}
