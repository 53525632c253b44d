/*
 * Copies, moves and deletes files directly through java.io while honouring a cancel flag from the
 * caller. copyFile tries a rename first for moves and falls back to a streamed copy through
 * FileCopyUtils.copyStream, removing any partial destination on failure; deleteFile counts an
 * already missing file as deleted.
 */
package app.fileutil;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.fileop.OperationListener;

/**
 * Plain java.io file operations.
 */
public class DocumentFileUtils {

    /**
     * Copies src over dest, removing src afterwards when deleteSource is set (a move). Returns the
     * destination path, or null on failure or cancel.
     */
    public static String copyFile(Context context, File src, File dest, boolean deleteSource, OperationListener listener) {
        // For a move, any existing dest is cleared and a plain rename is tried first; if dest
        // cannot be removed or the rename fails (for example across volumes), the byte copy below
        // runs instead.
        if (deleteSource && (!dest.exists() || dest.delete()) && src.renameTo(dest)) {
            return dest.getAbsolutePath();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            if (!FileCopyUtils.copyStream(in, out, listener)) {
                dest.delete();
                return null;
            }
        } catch (Exception e) {
            dest.delete();
            return null;
        }
        // The copy keeps the source's modification time, and the source is removed only after the
        // copy fully succeeded.
        dest.setLastModified(src.lastModified());
        if (deleteSource) {
            src.delete();
        }
        return dest.getAbsolutePath();
    }

    public static boolean deleteFile(String path, OperationListener listener) {
        if (OperationListener.isCanceled(listener)) {
            return false;
        }
        File file = new File(path);
        // Also true when the file was already gone, so deleting a missing path counts as success.
        return file.delete() || !file.exists();
    }
}
