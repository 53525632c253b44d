package com.prisario.appwall;

/**
 * The app wall settings an app gives: whether gifts are on, where the gift list comes from, the
 * base its image paths are relative to and what is added to its store links.
 */
public abstract class AppWallConfig {

    public abstract boolean isGiftEnabled();

    public abstract String getGiftUrl();

    public abstract String getImageBaseUrl();

    public abstract String getMarketUrlSuffix();
}
