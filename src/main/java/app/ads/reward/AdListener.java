package app.ads.reward;

/**
 * Told what becomes of a rewarded ad that was asked to show.
 */
public interface AdListener {

    void onAdShown();

    void onRewardStatus(boolean isReward);

    void onAdClosed();

    void onAdOpened();
}
