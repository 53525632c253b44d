/*
 * Holds one named page of watermark templates, built up with setters and addWatermark.
 */
package com.prisario.camera.watermarks;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the watermark catalogue.
 */
public class WatermarkCategory {
    private String name;
    private String type;
    private final List<WatermarkSettings> watermarks = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the live list rather than a copy, so changes through it change this category.
     */
    public List<WatermarkSettings> getWatermarks() {
        return watermarks;
    }

    public void addWatermark(WatermarkSettings watermark) {
        watermarks.add(watermark);
    }
}
