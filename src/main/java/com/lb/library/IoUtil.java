package com.lb.library;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class IoUtil {

    /**
     * Closes each non-null closeable, ignoring failures.
     */
    public static void close(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static void closeQuietly(Closeable... closeables) {
        close(closeables);
    }

    /**
     * Reads the whole stream as UTF-8 text (null if it can't be read); the stream is left open.
     */
    public static String readString(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out, null, null);
        } catch (IOException e) {
            LogUtil.error("IoUtil", e);
            return null;
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Copies the stream, stopping early once the canceller is cancelled; the listener (if any) is
     * told the bytes copied so far.
     */
    public static void copy(InputStream in, OutputStream out, Cancellable canceller, ProgressListener listener) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int count;
        while ((canceller == null || !canceller.isCancelled()) && (count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
            total += count;
            if (listener != null) {
                listener.onProgress(total);
            }
        }
        out.flush();
    }

    public interface ProgressListener {
        void onProgress(long bytes);
    }
}
