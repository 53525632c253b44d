package com.prisario.appwall;

/**
 * The app wall settings of this app: gifts are on, and the gift list comes from the app wall
 * server.
 */
public class DefaultAppWallConfig {

    public boolean isGiftEnabled() {
        return true;
    }

    public String getGiftUrl() {
        return "https://appwall.example/gift/gifts.xml";
    }
}
