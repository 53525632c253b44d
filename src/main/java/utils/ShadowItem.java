package utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks downloaded template archives.
 */
public final class ShadowItem {

    private ShadowItem() {
    }

    /**
     * Unpacks the archive into a temporary folder that is renamed to unzipPath when complete, so
     * unzipPath exists only with the whole content. Returns false on any failure.
     */
    public static boolean unzip(String zipPath, String unzipPath) {
        File dest = new File(unzipPath);
        File temp = new File(unzipPath + ".tmp");
        deleteAll(temp);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(temp, entry.getName());
                if (!file.getCanonicalPath().startsWith(temp.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(in, out, buffer);
                }
            }
        } catch (IOException e) {
            deleteAll(temp);
            return false;
        }
        deleteAll(dest);
        return temp.renameTo(dest);
    }

    /**
     * True when unzipPath is there, after unpacking the archive if it was missing.
     */
    public static boolean ensureUnzipped(String zipPath, String unzipPath) {
        return new File(unzipPath).exists() || unzip(zipPath, unzipPath);
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
