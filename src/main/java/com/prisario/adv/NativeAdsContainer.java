/*
 * Keeps at most one native ad, either fetched by load or handed in through show(NativeAd), and
 * draws it as a NativeAdView with headline and body texts. loadGeneration guards against late
 * loads: load captures its value, release increments it, and a callback whose captured value no
 * longer matches, or that finds an ad already held, destroys its ad. With auto control, attach
 * starts a load and shows any ad already held, a load that finishes while attached shows itself,
 * and detach releases everything.
 */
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

    /**
     * The ad held, shown or not; release destroys it and sets it back to null.
     */
    private NativeAd nativeAd;
    private boolean autoControl;
    private OnViewSizeChangeListener sizeChangeListener;
    private int loadGeneration;

    public NativeAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load() {
        // A held ad makes load do nothing, so repeated attaches don't fetch again; without privacy
        // agreement nothing is requested.
        if (nativeAd == null && AdvManager.getInstance().isPrivacyAgreed()) {
            // For example, load captures 0, release raises it to 1, and the late callback sees 0
            // != 1 and destroys its ad.
            final int generation = loadGeneration;
            new AdLoader.Builder(getContext(), "ADMOB_NATIVE")
                    .forNativeAd(ad -> {
                        if (generation != loadGeneration || nativeAd != null) {
                            ad.destroy();
                            return;
                        }
                        nativeAd = ad;
                        // Without auto control, or while detached, the loaded ad waits for a call
                        // to show.
                        if (autoControl && isAttachedToWindow()) {
                            show();
                        }
                    })
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows an ad loaded elsewhere.
     */
    public void show(NativeAd ad) {
        // The previous ad is replaced without being destroyed; if a view is already shown, show()
        // below leaves it as it is.
        nativeAd = ad;
        show();
    }

    public void show() {
        // A child means an ad view is already up, so a repeated show does nothing until release
        // clears it.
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
        // The asset views are registered before setNativeAd, the order the ads SDK expects for
        // binding the ad to its views.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setNativeAd(nativeAd);
        addView(adView);
    }

    /**
     * With auto control the container loads its ad when it is attached and shows it once loaded,
     * and releases it when it is detached.
     */
    public void setAutoControl(boolean autoControl) {
        this.autoControl = autoControl;
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        sizeChangeListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoControl) {
            load();
            show();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoControl) {
            release();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Called on every size change, including the first layout from zero size.
        if (sizeChangeListener != null) {
            sizeChangeListener.onViewSizeChanged(w, h);
        }
    }

    public interface OnViewSizeChangeListener {
        void onViewSizeChanged(int width, int height);
    }

    public void release() {
        // Incremented first, so a load still in flight destroys its ad on arrival instead of
        // keeping it.
        loadGeneration++;
        // Removing the view lets a later show() build a new one for the next ad.
        removeAllViews();
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
