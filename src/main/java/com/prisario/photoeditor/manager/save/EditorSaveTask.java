/*
 * Runs on a background thread. It creates the folder, compresses each bitmap to a file named from
 * one timestamp, and adds each written file to the paths and to the provider. Progress is posted
 * to the main thread after every image except the last. Once the loop ends it publishes paths and
 * then posts 100 with the end flag.
 */
package com.prisario.photoeditor.manager.save;

import android.graphics.Bitmap;

import com.lb.library.MainHandler;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.PhotoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Writes an editor's images as JPEG files into the save folder and announces each to the photo
 * provider. Files that can't be written are left out of the paths.
 */
public class EditorSaveTask extends SaveTask {

    private final List<Bitmap> images;
    private final String dir;
    private final PhotoProvider provider;

    public EditorSaveTask(List<Bitmap> images, String dir, PhotoProvider provider) {
        this.images = images;
        this.dir = dir;
        this.provider = provider;
    }

    @Override
    public void run() {
        ArrayList<String> saved = new ArrayList<>();
        // One timestamp is taken for the whole batch, so the files of a multi-image save share one
        // stem and differ only by suffix.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        new File(dir).mkdirs();
        for (int i = 0; i < images.size(); i++) {
            // Example: three images give stem_1.jpg, stem_2.jpg and stem_3.jpg, while a single
            // image gets no suffix.
            File file = new File(dir, name + (images.size() > 1 ? "_" + (i + 1) : "") + ".jpg");
            boolean written;
            try (OutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 95. A false return from compress and an IOException both count
                // as not written, and the partial file is then deleted.
                written = images.get(i).compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (IOException e) {
                written = false;
            }
            if (written) {
                saved.add(file.getAbsolutePath());
                provider.addPhoto(new Photo(file.getAbsolutePath(), System.currentTimeMillis()));
            } else {
                file.delete();
            }
            // Example: with 4 images, progress is posted as 25, 50 and 75 here, then 100 after the
            // loop. The last image skips this post so that 100 arrives together with the end.
            if (i < images.size() - 1) {
                post((i + 1) * 100 / images.size(), false);
            }
        }
        // Set before the final post, so paths is already filled when onSaveTaskEnd runs.
        paths = saved;
        post(100, true);
    }

    private void post(int value, boolean end) {
        // Stored on the worker thread for getProgress, while the listener itself is called on the
        // main thread.
        progress = value;
        MainHandler.getInstance().post(() -> {
            // The listener is read when the message runs, not when it is posted, so one attached
            // after the save started still gets later updates. When it is null the value is kept
            // only in progress.
            Listener current = listener;
            if (current != null) {
                current.onProgressChanged(value);
                if (end) {
                    current.onSaveTaskEnd();
                }
            }
        });
    }
}
