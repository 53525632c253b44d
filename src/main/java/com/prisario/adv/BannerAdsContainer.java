/*
 * Creates a banner AdView when attached, if none exists yet and privacy is agreed, and adds it as
 * a child only once it has loaded. On detach the banner is destroyed and removed, so the next
 * attach builds and loads a fresh one.
 */
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Shows the banner ad (key ADMOB_BANNER) while attached; it stays empty, zero high, until a banner
 * has loaded.
 */
public class BannerAdsContainer extends FrameLayout {

    private AdView adView;

    public BannerAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check keeps a second attach without a detach in between from starting another
        // load.
        if (adView == null && AdvManager.getInstance().isPrivacyAgreed()) {
            AdView banner = new AdView(getContext());
            banner.setAdUnitId("ADMOB_BANNER");
            banner.setAdSize(AdSize.BANNER);
            banner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Stops a second add if the listener reports another load, such as an
                    // automatic refresh, for the already-added banner.
                    if (banner.getParent() == null) {
                        addView(banner);
                    }
                }
            });
            banner.loadAd(new AdRequest.Builder().build());
            // Kept before loading finishes, so a detach during loading still destroys it.
            adView = banner;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (adView != null) {
            adView.destroy();
            adView = null;
            // Dropping the child returns the container to its empty, zero-height state.
            removeAllViews();
        }
        super.onDetachedFromWindow();
    }
}
