package com.prisario.appwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static photography.sweet.selfie.camera.TestUi.dialog;
import static photography.sweet.selfie.camera.TestUi.tap;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.prisario.adv.AdvManagerTest;
import com.prisario.appwall.display.GiftDisplayDialog;
import com.prisario.camera.activity.FUSettingsActivity;
import com.prisario.camera.view.AppWallView;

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

    private FUSettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        AdvManagerTest.putGifts();
        settings = Robolectric.buildActivity(FUSettingsActivity.class).setup().get();
        TestDevice.settle();
    }

    // J132: the app wall entry in the settings toolbar badges the new apps as they arrive and
    // opens the wall; an installed app leaves the count.
    @Test
    public void toolbarEntryCountsNewAppsAndOpensTheWall() throws Exception {
        AppWallView entry = settings.findViewById(R.id.setting_app_wall);
        View badge = entry.findViewById(R.id.main_gift_count);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(notes);
        AdvManagerTest.putGifts(AdvManagerTest.gift("Puzzle"), AdvManagerTest.gift("Notes"), AdvManagerTest.gift("Maps"));
        TestDevice.settle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", ((TextView) settings.findViewById(R.id.main_gift_count)).getText().toString());

        tap(entry);
        assertEquals(3, ((AlertDialog) dialog()).getListView().getAdapter().getCount());
    }

    // J132: a promoted app is presented in its dialog; install opens its store page.
    @Test
    public void giftDialogOpensTheStorePage() throws Exception {
        AdvManagerTest.putGifts(AdvManagerTest.gift("Puzzle"));
        GiftDisplayDialog.showDialog(settings, AdvManagerTest.gift("Puzzle"), null);
        AlertDialog gift = (AlertDialog) dialog();
        assertNotNull(gift.findViewById(android.R.id.message));
        tap(gift.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(gift.isShowing());
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.example/store/apps/details?id=com.example.puzzle", store.getDataString());
    }
}
