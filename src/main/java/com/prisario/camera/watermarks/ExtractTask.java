package com.prisario.camera.watermarks;

import com.lb.library.MainHandler;
import com.prisario.camera.activity.camera.adapter.WatermarkItemAdapter;

import java.io.File;

/**
 * Unzips a downloaded watermark, then tells the listener on the main thread with the zip's file
 * name and the page it belongs to.
 */
class ExtractTask implements Runnable {
    private final String path;
    private final String folder;
    private final WatermarkItemAdapter.WatermarkListener listener;
    private final int page;

    ExtractTask(String path, String folder, WatermarkItemAdapter.WatermarkListener listener, int page) {
        this.path = path;
        this.folder = folder;
        this.listener = listener;
        this.page = page;
    }

    @Override
    public void run() {
        WatermarkZipExtractor.extractZip(path, folder);
        String name = new File(path).getName();
        MainHandler.getInstance().post(() -> listener.unziped(name, page));
    }
}
