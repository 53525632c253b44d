package com.prisario.gallery.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one date (a day or a month); a header row of the timeline.
 */
public class ImageGroupEntity {
    private final String title;
    private final List<ImageEntity> images = new ArrayList<>();

    public ImageGroupEntity(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<ImageEntity> getImages() {
        return images;
    }

    public int getCount() {
        return images.size();
    }
}
