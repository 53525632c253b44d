/*
 * Robolectric tests of the in-app update prompts on the home screen and the settings screen. setUp
 * clears the UpdateManager singleton, then uses reflection to put a FakeAppUpdateManager inside
 * the new instance's helper and reports an update as available. The order matters: the field is
 * nulled first so that getInstance builds a fresh manager, and only then is its helper's
 * appUpdateManager replaced. The tests then drive the fake store's states and count shown dialogs.
 */
package com.prisario.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static photography.sweet.selfie.camera.TestUi.dialog;
import static photography.sweet.selfie.camera.TestUi.tap;

import android.app.Dialog;
import android.view.View;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.prisario.camera.activity.FUSettingsActivity;
import com.prisario.camera.activity.MainActivity;

import java.lang.reflect.Field;

import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Play store is the update library's own FakeAppUpdateManager.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    private FakeAppUpdateManager store;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        // Clearing the static instance gives each test a manager with no prompt history from
        // earlier tests.
        Field instance = UpdateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        store = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        Field helper = UpdateManager.class.getDeclaredField("appUpdateHelper");
        helper.setAccessible(true);
        Field manager = AppUpdateHelper.class.getDeclaredField("appUpdateManager");
        manager.setAccessible(true);
        // getInstance here creates the fresh manager, and its helper's Play Core manager is
        // overwritten with the fake.
        manager.set(helper.get(UpdateManager.getInstance()), store);
        store.setUpdateAvailable(400);
    }

    /**
     * Runs MainActivity through its full setup lifecycle and settles so that its update check on
     * start has finished.
     */
    private static MainActivity home() throws InterruptedException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestDevice.settle();
        return home;
    }

    // Home prompts for an available update, skips the next open, then offers to install the
    // downloaded update; after two prompts it stays quiet.
    @Test
    public void homePromptsAtMostTwice() throws Exception {
        MainActivity home = home();
        assertTrue(store.isConfirmationDialogVisible());
        // Takes the fake store through accept, download start and download complete, so the next
        // prompt concerns installing.
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();

        // Records the dialog count so the next check can be shown to add no dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        UpdateManager.getInstance().checkUpdateInMainActivity(home, null);
        TestDevice.settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        UpdateManager.getInstance().checkUpdateInMainActivity(home, null);
        TestDevice.settle();
        // The second check shows the app's own update dialog. Confirming it makes the fake store
        // show its install splash screen.
        tap(dialog().findViewById(R.id.app_update_dialog_btn_confirm));
        assertTrue(store.isInstallSplashScreenVisible());

        shown = ShadowDialog.getShownDialogs().size();
        // Two more checks after two prompts must add no dialogs.
        for (int i = 0; i < 2; i++) {
            UpdateManager.getInstance().checkUpdateInMainActivity(home, null);
            TestDevice.settle();
        }
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    // Hidden reminders keep home quiet, while settings still shows the new-version
    // badge and its manual check, after its progress, starts the update.
    @Test
    public void hiddenRemindersLeaveTheManualCheck() throws Exception {
        // Reminders are hidden before home is built, so its start-up check stays silent.
        UpdateManager.getInstance().setUpdateReminderHidden(true);
        home();
        assertFalse(store.isConfirmationDialogVisible());

        FUSettingsActivity settings = Robolectric.buildActivity(FUSettingsActivity.class).setup().get();
        // Settles up to 50 times until the new-version view exists, then once more so that its
        // visibility is final.
        for (int i = 0; i < 50 && settings.findViewById(R.id.new_version_text) == null; i++) {
            TestDevice.settle();
        }
        TestDevice.settle();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.new_version_text).getVisibility());
        settings.findViewById(R.id.setting_item_new_version).performClick();
        // The progress dialog from the manual check closes after settling, and the fake store's
        // confirmation dialog appears.
        Dialog progress = dialog();
        TestDevice.settle();
        assertFalse(progress.isShowing());
        assertTrue(store.isConfirmationDialogVisible());
    }
}
