package com.prisario.adv.request;

import com.prisario.adv.AdvManager;

/**
 * Looks up the ad placements the app configured.
 */
public final class RequestBuilder {

    private RequestBuilder() {
    }

    /**
     * The placement of that key, null when the app did not configure it.
     */
    public static String find(String adKey) {
        return AdvManager.getInstance().getConfig().getAdKeyConfig().getAdKeys().contains(adKey) ? adKey : null;
    }
}
