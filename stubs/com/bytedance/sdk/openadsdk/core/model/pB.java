/*
 * Stand-in for the Pangle ad SDK (com.pangle.global:ads-sdk, not on Maven Central): one ad material
 * of a response. The stand-in network sends none.
 */
package com.bytedance.sdk.openadsdk.core.model;

import preload.PreloadTask;

public class pB {

    private final int adType;
    private final int renderType;
    private final Media video;
    private final Media cover;
    private long loadTime;

    public pB(int adType, int renderType, Media video, Media cover) {
        this.adType = adType;
        this.renderType = renderType;
        this.video = video;
        this.cover = cover;
    }

    /** Whether the material carries a video. */
    public static boolean uIh(pB material) {
        return material != null && material.video != null;
    }

    /** Whether the material can be shown without a video. */
    public boolean Ve() {
        return cover != null;
    }

    public Media gP() {
        return video;
    }

    public Media LQ() {
        return cover;
    }

    public int Dx() {
        return adType;
    }

    public int Kpc() {
        return adType;
    }

    public int SwQ() {
        return renderType;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    /** A task writing the material's video into the cache folder. */
    public static PreloadTask aT(String cacheDir, pB material) {
        return new PreloadTask(cacheDir, material.video.C());
    }

    /** A video or image of a material. */
    public static class Media {

        private final String url;
        private int preload;

        public Media(String url) {
            this.url = url;
        }

        public String C() {
            return url;
        }

        public void i(int preload) {
            this.preload = preload;
        }
    }
}
