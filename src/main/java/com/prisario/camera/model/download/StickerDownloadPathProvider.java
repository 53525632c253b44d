package com.prisario.camera.model.download;

import downloader.SavePathProvider;

public class StickerDownloadPathProvider implements SavePathProvider {
    public static final StickerDownloadPathProvider INSTANCE = new StickerDownloadPathProvider();

    // Replaces the host part of the URL before hashing it into a file name
    @Override
    public String getSavePath(String url) {
        int slashIndex = url.indexOf(47, 8);
        if (slashIndex >= 0) {
            url = "https://assets.example/" + url.substring(slashIndex + 1);
        }
        // The file name is the URL's hashCode, which can be negative.
        return StickerDownloads.DOWNLOAD_DIR.concat("/" + url.hashCode());
    }
}
