package com.prisario.privacy;

/**
 * How the privacy policy dialog is shown. With autoShow it appears only until the user has agreed
 * once.
 */
public class PrivacyParams {

    private boolean autoShow;
    private PrivacyListener listener;

    public PrivacyParams setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
        return this;
    }

    public PrivacyParams setListener(PrivacyListener listener) {
        this.listener = listener;
        return this;
    }

    boolean isAutoShow() {
        return autoShow;
    }

    PrivacyListener getListener() {
        return listener;
    }
}
