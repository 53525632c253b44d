/*
 * Drives the ad layer through the home screen while the networks answer "no ad". It covers the
 * interstitial turn on a feature button, the splash callback, the exit dialog with its app wall
 * gift, empty banner and native slots, and rewarded agents with and without a loaded ad. setUp
 * resets AdvManager's process-wide fields, starts the ads, opens home and accepts the consent
 * dialog, so every test begins with consent given. The rewarded tests reach private constructors,
 * fields and setLoaded through reflection, and hand the agents ads whose callbacks fire from the
 * main looper.
 */
package com.prisario.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photography.sweet.selfie.camera.TestUi.dialog;
import static photography.sweet.selfie.camera.TestUi.tap;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.prisario.adv.dialog.ExitAppDialog;
import com.prisario.appwall.AppWallManager;
import com.prisario.camera.activity.MainActivity;
import com.prisario.camera.activity.VideoEditSelectActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.camera.AdManager;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdvManagerTest {

    /**
     * The home screen every test works on, opened with consent already given.
     */
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        // The ad wrapper is process-wide; each test starts as a fresh process does.
        AdvManager manager = AdvManager.getInstance();
        // Resets each named field by its type: an int to 0, a long to 0L, a boolean to false and
        // anything else to null. Counts and times from an earlier test therefore don't carry over.
        for (String name : new String[]{"featureRequestCount", "lastAdTime", "pendingRequest", "externalLaunch"}) {
            Field field = AdvManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(manager, field.getType() == int.class ? (Object) 0 : field.getType() == long.class ? (Object) 0L
                    : field.getType() == boolean.class ? (Object) false : null);
        }
        // Runs after the reset, so the ads start from the cleared state.
        AdManager.initAds(RuntimeEnvironment.getApplication());
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestDevice.settle();
        // The consent: agreeing turns the ads on.
        dialog().findViewById(android.R.id.button1).performClick();
        TestDevice.settle();
    }

    // Every 5th feature request tries the interstitial and waits for the network's answer;
    // with "no ad" each feature still opens.
    @Test
    public void featureOpensAfterTheInterstitialTurn() throws Exception {
        // The first four clicks open the editor at once. The fifth is the interstitial turn: it
        // opens nothing until the looper settles and the "no ad" answer is handled.
        for (int i = 1; i <= 5; i++) {
            home.findViewById(R.id.main_compress_btn).performClick();
            // getNextStartedActivity returns null when nothing was started since the last call,
            // which is what the fifth click checks.
            Intent started = shadowOf(home).getNextStartedActivity();
            if (i < 5) {
                assertEquals(VideoEditSelectActivity.class.getName(), started.getComponent().getClassName());
            } else {
                assertNull(started);
                TestDevice.settle();
                assertEquals(VideoEditSelectActivity.class.getName(),
                        shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    // The splash interstitial goes on once, after the network said "no ad"; before consent
    // it goes on at once.
    @Test
    public void mainAdGoesOnWithoutAnAd() throws Exception {
        int[] runs = new int[1];
        // The callback does not run during showMainAd; it runs exactly once, after the queued
        // answer is handled.
        AdManager.showMainAd(home, () -> runs[0]++);
        assertEquals(0, runs[0]);
        TestDevice.settle();
        assertEquals(1, runs[0]);
    }

    // Back on home asks to leave in the exit dialog, with the first gift of the served
    // app wall list; cancel stays, exit leaves.
    @Test
    public void backOnHomeConfirmsLeavingInTheExitDialog() throws Exception {
        // Waits until the app wall list has arrived, so the exit dialog has a gift to show.
        assertTrue(TestDevice.settleUntil(() -> AppWallManager.getInstance().getNewAppCount() > 0));
        home.onBackPressed();
        TestDevice.settle();
        ExitAppDialog exitDialog = (ExitAppDialog) dialog();
        // The dialog names the first served gift and shows its ad flag.
        assertEquals("Photo Collage", ((TextView) exitDialog.findViewById(AdIds.nameText)).getText().toString());
        assertEquals(View.VISIBLE, exitDialog.findViewById(AdIds.adFlag).getVisibility());
        // Cancel closes the dialog and keeps home open.
        tap(exitDialog.findViewById(AdIds.cancelButton));
        assertFalse(exitDialog.isShowing());
        assertFalse(home.isFinishing());

        // A second back press opens the dialog again; confirming this time finishes home.
        home.onBackPressed();
        TestDevice.settle();
        tap(dialog().findViewById(AdIds.confirmButton));
        assertTrue(home.isFinishing());
    }

    // A launch from another app leaves at once, without ad or dialog.
    @Test
    public void externalLaunchLeavesAtOnce() {
        // Marks the launch as coming from another app before back is pressed.
        AdManager.handleViewIntent(new Intent(Intent.ACTION_VIEW));
        // Counting the shown dialogs before and after the press proves back opened none.
        int shown = ShadowDialog.getShownDialogs().size();
        home.onBackPressed();
        // No settle is needed: home is already finishing when onBackPressed returns.
        assertTrue(home.isFinishing());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    // The banner and native slots stay empty with "no ad"; Pangle's native loader reports
    // the empty answer as error -3.
    @Test
    public void adSlotsStayEmptyWithoutAds() throws Exception {
        // The containers sit in a content view, so they are attached to a window as real slots
        // are.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdsContainer banner = new BannerAdsContainer(host, null);
        NativeAdsContainer nativeAd = new NativeAdsContainer(host, null);
        FrameLayout root = new FrameLayout(host);
        root.addView(banner);
        root.addView(nativeAd);
        host.setContentView(root);
        // The native slot is loaded, given time for the answer, then asked to show; the banner
        // gets no explicit call.
        nativeAd.load();
        TestDevice.settle();
        nativeAd.show();
        assertEquals(0, banner.getChildCount());
        assertEquals(0, nativeAd.getChildCount());

        List<String> errors = new ArrayList<>();
        // The listener records either outcome, so the assertion can tell a load from an error.
        // With no ad it gets code -3 and the message "no ad".
        com.bytedance.sdk.openadsdk.component.rHy.aT.aT().aT(host, new AdSlot(), new PAGNativeAdLoadListener() {
            @Override
            public void onAdLoaded(PAGNativeAd ad) {
                errors.add("loaded");
            }

            @Override
            public void onError(int code, String message) {
                errors.add(code + " " + message);
            }
        });
        TestDevice.settle();
        assertEquals(List.of("-3 no ad"), errors);
    }

    // A rewarded agent whose load found no ad has nothing to show, and says so.
    @Test
    public void rewardedAgentsShowNothingWithoutAnAd() throws Exception {
        // Both agent classes go through the same steps, picked by name.
        for (String type : new String[]{"RewardedAdAgent", "RewardedInterstitialAdAgent"}) {
            app.ads.reward.AdAgent agent = rewardedAgent(type);
            agent.load();
            TestDevice.settle();
            // After the empty load, the agent is not loaded and showAd returns false. onAdShown
            // throws, so the test fails if it is ever called.
            assertFalse(agent.isLoaded());
            assertFalse(agent.showAd(home, new app.ads.reward.AdListenerAdapter() {
                @Override
                public void onAdShown() {
                    throw new AssertionError("no ad to show");
                }
            }));
        }
    }

    // An ad watched to its end tells the listener that the reward was earned, then that it closed.
    @Test
    public void rewardedAgentsReportTheEarnedReward() throws Exception {
        for (String type : new String[]{"RewardedAdAgent", "RewardedInterstitialAdAgent"}) {
            app.ads.reward.AdAgent agent = rewardedAgent(type);
            // A one-slot array holds the callback because the anonymous ad classes can only
            // capture effectively final locals. show reads it, so it must have been set before
            // show is called.
            FullScreenContentCallback[] callback = new FullScreenContentCallback[1];
            Object ad = type.equals("RewardedAdAgent") ? new RewardedAd() {
                @Override
                public void setFullScreenContentCallback(FullScreenContentCallback c) {
                    callback[0] = c;
                }

                @Override
                public void show(Activity activity, OnUserEarnedRewardListener reward) {
                    watchToTheEnd(callback[0], reward);
                }
            } : new RewardedInterstitialAd() {
                @Override
                public void setFullScreenContentCallback(FullScreenContentCallback c) {
                    callback[0] = c;
                }

                @Override
                public void show(Activity activity, OnUserEarnedRewardListener reward) {
                    watchToTheEnd(callback[0], reward);
                }
            };
            // The prepared ad goes into the agent's private field for its type. setLoaded(true) on
            // the base class then marks the agent as loaded.
            Field field = agent.getClass().getDeclaredField(type.equals("RewardedAdAgent") ? "rewardedAd" : "rewardedInterstitialAd");
            field.setAccessible(true);
            field.set(agent, ad);
            java.lang.reflect.Method setLoaded = app.ads.reward.AdAgent.class.getDeclaredMethod("setLoaded", boolean.class);
            setLoaded.setAccessible(true);
            setLoaded.invoke(agent, true);
            List<String> heard = new ArrayList<>();
            // showAd returns true with an ad loaded. Its events only arrive after the settle,
            // because the ad posts them.
            assertTrue(agent.showAd(home, new app.ads.reward.AdListenerAdapter() {
                @Override
                public void onRewardStatus(boolean isReward) {
                    heard.add("reward " + isReward);
                }

                @Override
                public void onAdClosed() {
                    heard.add("closed");
                }
            }));
            TestDevice.settle();
            // The type is the failure message, naming the agent that failed. The reward must be
            // reported before the close.
            assertEquals(type, List.of("reward true", "closed"), heard);
        }
    }

    /**
     * Builds an agent of the named class through its private constructor: home as the context,
     * then "ADMOB_REWARDED" and the class name as the two strings.
     */
    private app.ads.reward.AdAgent rewardedAgent(String type) throws Exception {
        java.lang.reflect.Constructor<?> constructor = Class.forName("app.ads.reward." + type)
                .getDeclaredConstructor(android.content.Context.class, String.class, String.class);
        constructor.setAccessible(true);
        return (app.ads.reward.AdAgent) constructor.newInstance(home, "ADMOB_REWARDED", type);
    }

    /** The ad network shows the ad, the user earns its reward and closes it, after show returns. */
    private static void watchToTheEnd(FullScreenContentCallback callback, OnUserEarnedRewardListener reward) {
        // Posting to the main looper makes shown, reward earned and dismissed fire in that order,
        // after show has returned. The reward item passed is null.
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onAdShowedFullScreenContent();
            reward.onUserEarnedReward(null);
            callback.onAdDismissedFullScreenContent();
        });
    }
}
