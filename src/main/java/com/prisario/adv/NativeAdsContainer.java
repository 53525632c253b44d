package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Holds a native ad (key ADMOB_NATIVE): load fetches one, show puts a loaded one on screen, and
 * release takes it down. It has no children while no ad is shown.
 */
public class NativeAdsContainer extends FrameLayout {

    private NativeAd nativeAd;

    public NativeAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load() {
        if (nativeAd == null && AdvManager.getInstance().isPrivacyAgreed()) {
            new AdLoader.Builder(getContext(), "ADMOB_NATIVE")
                    .forNativeAd(ad -> nativeAd = ad)
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows an ad loaded elsewhere.
     */
    public void show(NativeAd ad) {
        nativeAd = ad;
        show();
    }

    public void show() {
        if (nativeAd == null || getChildCount() > 0) {
            return;
        }
        NativeAdView adView = new NativeAdView(getContext());
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView headline = new TextView(getContext());
        headline.setText(nativeAd.getHeadline());
        TextView body = new TextView(getContext());
        body.setText(nativeAd.getBody());
        texts.addView(headline);
        texts.addView(body);
        adView.addView(texts);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setNativeAd(nativeAd);
        addView(adView);
    }

    public void release() {
        removeAllViews();
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
