package com.prisario.camera.model.download;

/**
 * Posted when a sticker download ends; the id is the download key.
 */
public class StickerDownloadedEvent {
    private final String id;
    private final boolean success;

    public StickerDownloadedEvent(String id, boolean success) {
        this.id = id;
        this.success = success;
    }

    public String getId() {
        return id;
    }

    public boolean isSuccess() {
        return success;
    }
}
