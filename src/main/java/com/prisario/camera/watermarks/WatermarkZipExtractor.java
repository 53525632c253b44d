/*
 * Unpacks a watermark zip into a folder, either directly or by handing an ExtractTask to a
 * background executor. Extraction is synchronized on the class, so two calls never write at the
 * same time. Every error is printed and swallowed.
 */
package com.prisario.camera.watermarks;

import android.text.TextUtils;

import com.prisario.camera.activity.camera.adapter.WatermarkItemAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import executor.BackgroundExecutor;

public abstract class WatermarkZipExtractor {
    /**
     * Entry names come from a ZipInputStream, while the bytes are read through ZipFile. A missing
     * zip returns only after the target folder has already been created.
     */
    synchronized static void extractZip(String file, String folder) {
        if (TextUtils.isEmpty(file) || TextUtils.isEmpty(folder)) {
            return;
        }
        try {
            File fld = new File(folder);
            if (!fld.exists()) {
                fld.mkdirs();
            }
            File zipFile = new File(file);
            if (!zipFile.exists())
                return;
            ZipFile z = new ZipFile(zipFile);
            try {
            // entries must resolve inside the target folder
            String folderPath = fld.getCanonicalPath() + File.separator;

            ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                String fileName = ze.getName();
                File newFile = new File(folder, fileName);

                // Entries resolving outside the folder are skipped: with folder /data/mark1, ../x
                // resolves to /data/x. The trailing separator on folderPath also stops a sibling
                // such as /data/mark1x from matching.
                String canonicalPath = newFile.getCanonicalPath();
                if (!canonicalPath.startsWith(folderPath)) {
                    continue;
                }
                if (ze.isDirectory()) {
                    newFile.mkdirs();
                } else {
                    byte[] buffer = new byte[1024];
                    OutputStream os = new FileOutputStream(newFile);
                    InputStream is = z.getInputStream(ze);
                    int count;
                    while ((count = is.read(buffer)) != -1) {
                        os.write(buffer, 0, count);
                    }
                    os.close();
                    is.close();
                }
            }
            zis.close();
            } finally {
                z.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty path or folder returns without creating a task; otherwise the listener and position
     * are handed to ExtractTask.
     */
    public static void extractZipAsync(String path, String folder, WatermarkItemAdapter.WatermarkListener listener, int position) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(folder)) {
            return;
        }
        BackgroundExecutor.getInstance().execute(new com.prisario.camera.watermarks.ExtractTask(path, folder, listener, position));
    }
}
