package com.prisario.update;

/**
 * Whether Play offers a newer version of the app.
 */
public class UpdateCheckResult {

    private boolean updateAvailable;

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public boolean hasNewVersion() {
        return updateAvailable;
    }
}
