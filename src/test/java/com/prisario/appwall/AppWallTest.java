/*
 * Robolectric tests of the app wall entry on the settings screen and of the gift dialog built from
 * the same served app list. Before each test the device is set up and the settings activity is
 * built and settled. Each test then calls AdManager.initAds so the list is fetched, and polls with
 * TestDevice.settleUntil until the list has arrived before asserting. The first test reads the
 * count badge and the dialog the entry opens. The second takes the first gift from
 * AppWallManager's data source, shows it in GiftDisplayDialog and checks the intent started by the
 * positive button.
 */
package com.prisario.appwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photography.sweet.selfie.camera.TestUi.dialog;
import static photography.sweet.selfie.camera.TestUi.tap;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.prisario.appwall.display.GiftDisplayDialog;
import com.prisario.camera.activity.FUSettingsActivity;
import com.prisario.camera.view.AppWallView;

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
public class AppWallTest {

    /**
     * Built fresh before each test; it holds the app wall entry and hosts the gift dialog.
     */
    private FUSettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        // Device setup runs before the activity is built, and settle runs after it, so whatever
        // the activity queued on creation has run before a test looks at its views.
        TestDevice.setUp();
        settings = Robolectric.buildActivity(FUSettingsActivity.class).setup().get();
        TestDevice.settle();
    }

    // The app wall entry in the settings toolbar badges the new apps of the served list as it
    // arrives (here while settings is open) and opens the wall; an installed app, and the app
    // itself, leave the count.
    @Test
    public void toolbarEntryCountsNewAppsAndOpensTheWall() throws Exception {
        AppWallView entry = settings.findViewById(R.id.setting_app_wall);
        View badge = entry.findViewById(R.id.main_gift_count);
        // The badge starts invisible because no list has been served yet: initAds is only called
        // further down.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        PackageInfo collage = new PackageInfo();
        collage.packageName = "com.example.collage";
        // Registering this package with the shadow package manager marks it as installed. With it
        // and the app itself left out, one new app remains, so the badge reads "1".
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(collage);
        AdManager.initAds(RuntimeEnvironment.getApplication());
        // settleUntil's result is asserted, so a list that never arrives fails the test here.
        assertTrue(TestDevice.settleUntil(() -> badge.getVisibility() == View.VISIBLE));
        assertEquals("1", ((TextView) settings.findViewById(R.id.main_gift_count)).getText().toString());

        tap(entry);
        // The wall dialog's list holds two entries, while the badge counted one new app.
        assertEquals(2, ((AlertDialog) dialog()).getListView().getAdapter().getCount());
    }

    // A promoted app of the served list is presented in its dialog; install opens its store
    // page.
    @Test
    public void giftDialogOpensTheStorePage() throws Exception {
        AdManager.initAds(RuntimeEnvironment.getApplication());
        // A positive new-app count shows the served list is in the data source before a gift is
        // read from it.
        assertTrue(TestDevice.settleUntil(() -> AppWallManager.getInstance().getNewAppCount() > 0));
        // The lambda picks the first gift from the list handed to it, and the result is cast
        // because queryGifts does not return a GiftEntity type.
        GiftEntity gift = (GiftEntity) AppWallManager.getInstance().getDataSource().queryGifts(gifts -> gifts.get(0));
        GiftDisplayDialog.showDialog(settings, gift, null);
        AlertDialog dialog = (AlertDialog) dialog();
        assertNotNull(dialog.findViewById(android.R.id.message));
        // The positive button both dismisses the dialog and starts an activity whose data is the
        // store details page for the gift's package.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.collage", store.getDataString());
    }
}
