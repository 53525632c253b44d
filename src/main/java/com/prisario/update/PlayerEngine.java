package com.prisario.update;

/**
 * Gets the answer of the update check made for the settings screen.
 */
public interface PlayerEngine {

    void onCheckResult(UpdateCheckResult result);
}
