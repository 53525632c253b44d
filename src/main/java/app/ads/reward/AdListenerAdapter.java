/*
 * Gives empty bodies for four AdListener callbacks, so subclasses override only the ones they
 * need.
 */
package app.ads.reward;

public abstract class AdListenerAdapter implements AdListener {

    @Override
    public void onAdShown() {

    }

    @Override
    public void onRewardStatus(boolean isReward) {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdOpened() {

    }

}
