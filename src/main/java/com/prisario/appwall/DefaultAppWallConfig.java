package com.prisario.appwall;

/**
 * The app wall settings of this app: gifts are on, and the gift list and its images come from the
 * app wall server; store links are taken as they are.
 */
public class DefaultAppWallConfig extends AppWallConfig {

    @Override
    public boolean isGiftEnabled() {
        return true;
    }

    @Override
    public String getGiftUrl() {
        return "https://appwall.example/gift/gifts.xml";
    }

    @Override
    public String getImageBaseUrl() {
        return "https://appwall.example/gift/";
    }

    @Override
    public String getMarketUrlSuffix() {
        return "";
    }
}
