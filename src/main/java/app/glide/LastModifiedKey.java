/*
 * Turns a file's last-modified time into a Glide key, so two keys are equal and hash alike only
 * when their times match.
 */
package app.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide cache signature from a file's last-modified time, so an edited file is loaded again.
 */
public class LastModifiedKey implements Key {

    private final long lastModified;

    public LastModifiedKey(long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Writes the time as eight big-endian bytes, the default byte order of ByteBuffer.
        messageDigest.update(ByteBuffer.allocate(8).putLong(lastModified).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LastModifiedKey && ((LastModifiedKey) o).lastModified == lastModified;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(lastModified);
    }
}
