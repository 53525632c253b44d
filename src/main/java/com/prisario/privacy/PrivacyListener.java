package com.prisario.privacy;

/**
 * Gets the user's answer to the privacy policy dialog.
 */
public interface PrivacyListener {

    /**
     * @param result {@link PrivacyPolicy#RESULT_AGREE} or {@link PrivacyPolicy#RESULT_REFUSE}
     */
    void onResult(int result);
}
