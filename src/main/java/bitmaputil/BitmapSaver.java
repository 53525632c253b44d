/*
 * Saves a bitmap to a path, creating missing parent directories first, and reports success as a
 * boolean instead of throwing.
 */
package bitmaputil;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class BitmapSaver {
    private BitmapSaver() {
    }

    /**
     * Writes the bitmap at full quality, recycling it afterwards when asked. False on failure.
     */
    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the best setting; lossless formats such as PNG ignore it.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Log.e("BitmapSaver", "save: " + e.getMessage());
            return false;
        } finally {
            // The finally block runs after compress has read the pixels, so recycling never comes
            // before the write, and it also runs on failure.
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}
