package com.prisario.adv.dialog.layout;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.prisario.adv.AdLayouts;
import com.prisario.adv.AdvManager;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.adv.R;

/**
 * A card with the loaded native ad of the key; nothing when it has gone meanwhile.
 */
public class ExitAdmobLayout extends ExitLayout {

    private final String adKey;
    private NativeAd nativeAd;

    public ExitAdmobLayout(Activity activity, String adKey) {
        super(activity);
        this.adKey = adKey;
    }

    @Override
    public View getContentView(boolean landscape) {
        // The ad is taken once and kept, so a rotation shows the same ad again.
        if (nativeAd == null) {
            nativeAd = AdvManager.getInstance().takeNativeAd(adKey);
        }
        if (nativeAd == null) {
            return null;
        }
        View view = activity.getLayoutInflater().inflate(AdLayouts.exitAd, null);
        ((NativeAdsContainer) view.findViewById(R.id.exit_ad_container)).show(nativeAd);
        return view;
    }
}
