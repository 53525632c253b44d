/*
 * Requests ads for a slot through the object returned by Tp.Hmc() and turns the returned materials
 * into PAGNativeAd wrappers for a listener. The single shared instance comes from the lazy
 * accessor. The load method passes a callback whose success method does three things for each
 * material: it filters and wraps it, may start a cache preload, and calls IPMiBroadcastReceiver.
 * It then hands the first wrapper to the listener or reports an error code. The stat record goes
 * to the static rHy.aT on both error paths, and on success only when it carries entries.
 */
package com.bytedance.sdk.openadsdk.component.rHy;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.Ahs.Hmc_2;
import com.bytedance.sdk.openadsdk.CacheDirFactory;
import com.bytedance.sdk.openadsdk.aT.rHy.aT.Hmc;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.common.IW;
import com.bytedance.sdk.openadsdk.core.TH_2;
import com.bytedance.sdk.openadsdk.core.Tp;
import com.bytedance.sdk.openadsdk.core.model.muZ;
import com.bytedance.sdk.openadsdk.core.model.rHy;
import com.bytedance.sdk.openadsdk.core.pB;
import com.bytedance.sdk.openadsdk.oem.IPMiBroadcastReceiver;
import com.bytedance.sdk.openadsdk.utils.wb_2;

import java.util.ArrayList;
import java.util.List;

import preload.PreloadTask;

public class aT {

    private final pB rHy_3;
    /**
     * Volatile so that the double-checked locking in the accessor publishes a fully constructed
     * instance to other threads.
     */
    private static volatile aT aT_4;

    private aT() {
        rHy_3 = Tp.Hmc();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static aT aT() {
        if (aT_4 == null) {
            synchronized (aT.class) {
                if (aT_4 == null) {
                    aT_4 = new aT();
                }
            }
        }
        return aT_4;
    }

    public void aT(Context context, AdSlot adSlot, IW listener){
        // Captured before the request starts and read again through Cb() on success, but only when
        // the slot carries bid markup.
        wb_2 loadTimer = wb_2.rHy();
        rHy_3.aT(adSlot, new muZ(), 5, new pB.aT() {
            @Override
            public void aT(com.bytedance.sdk.openadsdk.core.model.aT adInfo, rHy stat) {
                // A null or empty material list ends with code -3, using the message from TH_2.aT,
                // and the stat is marked -3.
                if (adInfo.Cb() == null || adInfo.Cb().isEmpty()) {
                    listener.onError(-3, TH_2.aT(-3));
                    stat.aT(-3);
                    com.bytedance.sdk.openadsdk.core.model.rHy.aT(stat);
                } else {
                    List<com.bytedance.sdk.openadsdk.core.model.pB> materials = adInfo.Cb();
                    List<PAGNativeAd> nativeAd = new ArrayList<>(materials.size());
                    for (com.bytedance.sdk.openadsdk.core.model.pB material : materials) {
                        // A material is wrapped when pB.uIh accepts it or, when it is non-null,
                        // when Ve() is true. Wrappers are kept only for a PAGNativeAdLoadListener,
                        // so any other listener ends in the -4 branch.
                        if (com.bytedance.sdk.openadsdk.core.model.pB.uIh(material) || (material != null && material.Ve())) {
                            PAGNativeAd ad = aT(context, material, adSlot);
                            if (listener instanceof PAGNativeAdLoadListener) {
                                nativeAd.add(ad);
                            }
                        }
                        // The preload also needs Tp.Cb() to accept the ad type, passed as its
                        // decimal string, and UNn() to be true. The IPMiBroadcastReceiver call
                        // below needs only this outer check.
                        if (com.bytedance.sdk.openadsdk.core.model.pB.uIh(material) && material.gP() != null && material.gP().C() != null) {
                            int adType = material.Dx();
                            if (Tp.Cb().uIh(String.valueOf(adType))) {
                                if (Tp.Cb().UNn()) {
                                    if (material.gP() != null) {
                                        material.gP().i(1);
                                    }
                                    if (material.LQ() != null) {
                                        material.LQ().i(1);
                                    }
                                    PreloadTask cacheWriter = com.bytedance.sdk.openadsdk.core.model.pB.aT(
                                            CacheDirFactory.getICacheDir(material.Kpc()).Hmc(), material);
                                    cacheWriter.putTag("material_meta", material);
                                    cacheWriter.putTag("ad_slot", adSlot);
                                    com.bytedance.sdk.openadsdk.core.vW.uIh.aT.aT(cacheWriter, null);
                                }
                            }
                            IPMiBroadcastReceiver.aT(context, material);
                        }
                    }
                    // Only nativeAd.get(0) reaches onAdLoaded, even when several materials were
                    // wrapped.
                    if (listener instanceof PAGNativeAdLoadListener && !nativeAd.isEmpty()) {
                        if (adSlot != null && adSlot.getBidAdm() != null && !adSlot.getBidAdm().isEmpty()) {
                            long loadTime = loadTimer.Cb();
                            Hmc_2.aT(materials.get(0), loadTime);
                        }
                        if (listener instanceof PAGNativeAdLoadListener) {
                            ((PAGNativeAdLoadListener) listener).onAdLoaded(nativeAd.get(0));
                        }
                        // On success the stat is passed on only when uIh() is non-null and
                        // non-empty; the error branches always pass it.
                        if (stat.uIh() != null && !stat.uIh().isEmpty()) {
                            com.bytedance.sdk.openadsdk.core.model.rHy.aT(stat);
                        }
                    } else {
                        listener.onError(-4, TH_2.aT(-4));
                        stat.aT(-4);
                        com.bytedance.sdk.openadsdk.core.model.rHy.aT(stat);
                    }
                }
            }

            // Failures are forwarded unchanged, and no stat record is touched on this path.
            @Override
            public void aT(int code, String msg) {
                listener.onError(code, msg);
            }

            // Any SwQ() other than 2 gives the rHy wrapper with the constant 5. A value of 2 gives
            // aT.rHy.aT.rHy when gP() is non-null and Hmc otherwise.
            private PAGNativeAd aT(Context context, com.bytedance.sdk.openadsdk.core.model.pB material, AdSlot adSlot) {
                if (material.SwQ() != 2) {
                    return new com.bytedance.sdk.openadsdk.aT.rHy.rHy(context, material, 5, adSlot);
                } else {
                    if (material.gP() != null) {
                        return new com.bytedance.sdk.openadsdk.aT.rHy.aT.rHy(context, material, adSlot);
                    } else {
                        return new Hmc(context, material, adSlot);
                    }
                }
            }
        });
    }


}
