package com.prisario.photoeditor.model.download;

import com.lb.library.FileNameUtil;

/**
 * Where editor materials are downloaded from and saved to.
 */
public final class DownloadUrls {

    public static final String BASE_URL = "https://res.example/photoeditor/";
    public static final String SAVE_DIR = FileNameUtil.getStoragePath() + "photoeditor/";

    private DownloadUrls() {
    }

    /**
     * The download server, or its test twin.
     */
    public static String getBaseUrl(boolean debug) {
        return debug ? "https://res-test.example/photoeditor/" : BASE_URL;
    }
}
