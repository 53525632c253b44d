/*
 * Checks the rate dialog opened from settings and from the exit path. A top star opens the store,
 * a low star leads to feedback, and an exit offer with a gift can be refused. setUp starts the ads
 * and waits until the settings screen shows its rate item, which appears only after some settling.
 * Each test then opens the dialog and reads it through dialog().
 */
package com.prisario.adv.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photography.sweet.selfie.camera.TestUi.dialog;
import static photography.sweet.selfie.camera.TestUi.tap;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.EmojiRes;
import com.prisario.adv.ViewIds;
import com.prisario.appwall.AppWallManager;
import com.prisario.camera.activity.ActivityFeedback;
import com.prisario.camera.activity.FUSettingsActivity;

import java.util.ArrayList;
import java.util.List;

import adconfig.DialogOptions;
import app.camera.AdManager;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    private FUSettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        AdManager.initAds(RuntimeEnvironment.getApplication());
        settings = Robolectric.buildActivity(FUSettingsActivity.class).setup().get();
        // Settles at most 50 times and stops as soon as the rate item exists, so a missing item
        // fails in the test instead of looping forever.
        for (int i = 0; i < 50 && settings.findViewById(R.id.setting_item_rate_for_us) == null; i++) {
            TestDevice.settle();
        }
    }

    /**
     * Returns the view tagged "rate" inside the star at the given index: index 4 is the fifth star
     * and index 1 the second.
     */
    private static View star(Dialog dialog, int index) {
        ViewGroup stars = dialog.findViewById(ViewIds.rate_star_group);
        return stars.getChildAt(index).findViewWithTag("rate");
    }

    // From settings, the fifth star rates at once and opens the app's store page.
    @Test
    public void topRatingOpensTheStore() throws Exception {
        tap(settings.findViewById(R.id.setting_item_rate_for_us));
        Dialog rate = dialog();
        // When opened from settings, the dialog hides its refuse button.
        assertEquals(View.GONE, rate.findViewById(ViewIds.rate_refuse).getVisibility());
        // The fifth star needs no send: the dialog closes at once, and the next started activity
        // is the store page for this app's package.
        tap(star(rate, 4));
        assertFalse(rate.isShowing());
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals("market://details?id=photography.sweet.selfie.camera", store.getDataString());
    }

    // A low rating shows its face, and sending it opens the feedback screen instead of the
    // store.
    @Test
    public void lowRatingGoesToFeedback() throws Exception {
        tap(settings.findViewById(R.id.setting_item_rate_for_us));
        Dialog rate = dialog();
        View button = rate.findViewById(ViewIds.rate_button);
        // The send button stays disabled until a star is chosen.
        assertFalse(button.isEnabled());
        // The second star keeps the dialog open and shows the face drawable emoji_2.
        tap(star(rate, 1));
        assertTrue(rate.isShowing());
        assertEquals(EmojiRes.emoji_2, shadowOf(((ImageView) rate.findViewById(ViewIds.rate_emoji)).getDrawable()).getCreatedFromResId());
        // Sending a low rating closes the dialog and starts the feedback screen instead of the
        // store.
        tap(button);
        assertFalse(rate.isShowing());
        assertEquals(ActivityFeedback.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    // Offered on exit with a gift, the dialog promotes the gift and can be refused.
    @Test
    public void exitRatingPromotesAGiftAndCanBeRefused() throws Exception {
        // Waits for the app wall gifts, so the dialog has one to promote.
        assertTrue(TestDevice.settleUntil(() -> AppWallManager.getInstance().getNewAppCount() > 0));
        List<String> results = new ArrayList<>();
        // The callback receives whether the user rated and whether they refused, and each call is
        // recorded as "rated/refuse".
        RateDialog.showRateDialog(settings, new DialogOptions(), true, true, (rated, refuse) -> results.add(rated + "/" + refuse));
        Dialog rate = dialog();
        assertEquals("Photo Collage", ((TextView) rate.findViewById(ViewIds.gift_name)).getText().toString());
        // Refusing closes the dialog and reports "false/true": not rated, refused.
        tap(rate.findViewById(ViewIds.rate_refuse));
        assertFalse(rate.isShowing());
        assertEquals(List.of("false/true"), results);
    }
}
