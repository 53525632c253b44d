/*
 * Exercises the settings screen row by row under Robolectric, checking what each row writes to the
 * preference stores and what it hands back to its caller. setUp resets the fake device and opens
 * settings through open, which waits for the rows to be inflated. text reads a summary view, and
 * back presses back, requires the screen to finish and returns the SettingChangedValues from its
 * result intent. Several tests chain screens with follow and returnTo, which open the activity a
 * screen started and deliver its result back. Most dialog choices are made with tapInDialog or
 * tapRow.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photography.sweet.selfie.camera.TestUi.dialog;
import static photography.sweet.selfie.camera.TestUi.follow;
import static photography.sweet.selfie.camera.TestUi.returnTo;
import static photography.sweet.selfie.camera.TestUi.tap;
import static photography.sweet.selfie.camera.TestUi.tapInDialog;
import static photography.sweet.selfie.camera.TestUi.tapRow;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

import app.camera.CameraPrefs;
import com.prisario.camera.model.setting.SettingChangedValues;
import com.prisario.privacy.PrivacyPolicyActivity;
import export.ExportSettings;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;
import storage.FileStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

@RunWith(RobolectricTestRunner.class)
public class FUSettingsActivityTest {

    /**
     * The screen under test; setUp opens a fresh one, and the language test replaces it with the
     * one opened from home.
     */
    private FUSettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        settings = open(Robolectric.buildActivity(FUSettingsActivity.class).setup().get());
    }

    /** Waits for the settings rows, which are inflated off the main thread. */
    static FUSettingsActivity open(FUSettingsActivity settings) throws InterruptedException {
        // Settles up to 50 times until the first switch row exists. If it never appears the method
        // returns anyway, and later lookups of that row give null.
        for (int i = 0; i < 50 && settings.findViewById(R.id.enter_camera_item) == null; i++) {
            TestDevice.settle();
        }
        return settings;
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private SettingChangedValues back() {
        // The press must finish the screen; the change flags are then read from the result intent
        // under the SETTING_CHANGED_VALUES key.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        return shadowOf(settings).getResultIntent().getParcelableExtra(FUSettingsActivity.SETTING_CHANGED_VALUES);
    }

    // Home opens settings; switching to English re-localises settings in place, and
    // home applies it when settings hands the change back.
    @Test
    public void languageChangeIsAppliedInSettingsAndOnHome() throws Exception {
        // The flag starts set, so the single tap on the language row toggles it to false while the
        // asserted locale becomes English.
        CameraPrefs.getInstance().setUseEnglish(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestDevice.settle();
        home.findViewById(R.id.main_setting_btn).performClick();
        // follow picks up the activity that home's settings button started, and open waits for its
        // rows.
        settings = open(follow(home, FUSettingsActivity.class));

        tap(settings.findViewById(R.id.setting_item_language));
        assertFalse(CameraPrefs.getInstance().isUseEnglish());
        assertEquals(new Locale("en"), settings.getResources().getConfiguration().getLocales().get(0));
        // Finding a row after the locale change shows the screen was rebuilt in place rather than
        // left empty.
        assertNotNull(settings.findViewById(R.id.enter_camera_item));

        settings.onBackPressed();
        // returnTo delivers the settings result to home, which must apply the locale to its own
        // resources.
        returnTo(home, settings, settings.getIntent());
        assertEquals(new Locale("en"), home.getResources().getConfiguration().getLocales().get(0));
    }

    // The switches store their settings, and back hands the changed ones to the
    // caller under the reused field names.
    @Test
    public void switchesAreStoredAndChangesHandedBack() throws Exception {
        tap(settings.findViewById(R.id.enter_camera_item));
        tap(settings.findViewById(R.id.setting_floating_shutter_button));
        tap(settings.findViewById(R.id.setting_item_capture_sound));
        tap(settings.findViewById(R.id.setting_item_focus_beep));
        tap(settings.findViewById(R.id.setting_item_capture_with_volume_keys));
        CameraPrefs prefs = CameraPrefs.getInstance();
        assertTrue(prefs.isEnterCameraKey());
        assertTrue(prefs.isFloatingShutterButton());
        // Capture sound is the one switch here that reads false after a tap; the other four read
        // true.
        assertFalse(prefs.isShutterSound());
        assertTrue(prefs.isDisableFocusBeep());
        assertTrue(prefs.isEnableVolumeKeyCapture());

        SettingChangedValues changed = back();
        // Of the flags checked, only the colour and lens flags are set by these five switches,
        // while resolution, grid and focus stay false.
        assertTrue(changed.colorChanged);
        assertTrue(changed.lensChanged);
        assertFalse(changed.resolutionChanged);
        assertFalse(changed.gridChanged);
        assertFalse(changed.focusChanged);
    }

    // A switch set by the program (not by the user) is not written back.
    @Test
    public void programmaticSwitchChangesAreNotStored() {
        ((CompoundButton) settings.findViewById(R.id.enter_camera_item)).setChecked(true);
        // setChecked called from code, with no tap, must leave the stored value false.
        assertFalse(CameraPrefs.getInstance().isEnterCameraKey());
    }

    // The export size and picture format dialogs store the picked entry and show it.
    @Test
    public void exportSizeAndPictureFormat() throws Exception {
        tap(settings.findViewById(R.id.export_size_item));
        // Choosing the third option stores index 2, and the summary shows the high size string.
        tapInDialog(R.id.export_size2);
        assertEquals(2, ExportSettings.getInstance().getExportSizeIndex());
        assertEquals(settings.getString(R.string.p_export_size_high), text(R.id.setting_export_size_summary));

        tap(settings.findViewById(R.id.picture_format_item));
        // Picking row 1 of the format list must both store index 1 and close the dialog.
        tapRow(R.id.dialog_list, 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ExportSettings.getInstance().getPictureFormatIndex());
        assertEquals(settings.getResources().getStringArray(R.array.output_pic_format_strings)[1],
                text(R.id.setting_picture_format_summary));
    }

    // The save folder is browsed, confirmed, stored and handed back; under scoped storage
    // (the host's Android) photos still go to DCIM/Camera, which settings keeps showing.
    @Test
    public void saveFolderIsChosenByBrowsing() throws Exception {
        // The image permission is granted so the folder picker can list storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Selfies");
        // mkdirs returns true only when it creates the folder, so this also requires that the
        // folder not exist yet.
        assertTrue(folder.mkdirs());
        tap(settings.findViewById(R.id.save_path_item));
        SelectFolderActivity picker = follow(settings, SelectFolderActivity.class);

        android.widget.ListView list = picker.findViewById(R.id.folder_select_list);
        // populateItems lays out the list so its children can be read by position.
        shadowOf(list).populateItems();
        int pictures = 0;
        // The loop walks the children until one is titled Pictures; with no such row getChildAt
        // gives null and the test fails with an exception.
        while (!((TextView) list.getChildAt(pictures).findViewById(R.id.folder_select_item_title)).getText().toString().equals("Pictures")) {
            pictures++;
        }
        // Opening Pictures relists the view, and the only entry must then be the new Selfies
        // folder.
        shadowOf(list).performItemClick(pictures);
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
        // Ticking its box and confirming the dialog sets the picker's result and stores the
        // folder's path.
        tap(list.getChildAt(0).findViewById(R.id.folder_select_item_box));
        tapInDialog(R.id.dialog_button_ok);

        assertEquals(Uri.fromFile(folder), shadowOf(picker).getResultIntent().getData());
        assertEquals(folder.getPath(), CameraPrefs.getInstance().getString("pref_storage_path", null));
        returnTo(settings, picker, picker.getIntent());
        // The summary is checked against FileStorage's current save path rather than against the
        // chosen folder.
        assertTrue(text(R.id.save_path_item).contains(FileStorage.getSavePath()));
        // Changing the save folder leaves the focus flag unset, whereas the SD card switch sets
        // it.
        assertFalse(back().focusChanged);
    }

    // Continuous shooting shows its count and interval rows, whose dialogs store the choice.
    @Test
    public void continuousShootingCountAndInterval() throws Exception {
        View count = settings.findViewById(R.id.setting_item_continuous_shooting_count);
        // The count row stays hidden until continuous shooting is switched on.
        assertEquals(View.GONE, count.getVisibility());
        tap(settings.findViewById(R.id.setting_item_continuous_shooting));
        assertEquals(View.VISIBLE, count.getVisibility());

        tap(count);
        // The stored value is the row index itself: row 2 stores 2, and the summary shows entry 2
        // of the count array.
        tapRow(R.id.dialog_list, 2);
        assertEquals(2, CameraPrefs.getInstance().getInt("continuous_shooting_count", 0));
        assertEquals(settings.getResources().getStringArray(R.array.setting_continuous_shooting_count)[2],
                text(R.id.setting_summary_continuous_shooting_count));
        tap(settings.findViewById(R.id.setting_item_continuous_shooting_time));
        tapRow(R.id.dialog_list, 1);
        assertEquals(1, CameraPrefs.getInstance().getInt("continuous_shooting_time", 0));
        // Changing the continuous shooting settings sets the sound flag in the changes handed
        // back.
        assertTrue(back().soundChanged);
    }

    // Location in EXIF asks for the location permission first; the watermarks and the
    // format lists store their values.
    @Test
    public void locationAndWatermarks() throws Exception {
        CompoundButton record = settings.findViewById(R.id.setting_item_record_location);
        tap(record);
        // Without the location permission, the first tap leaves the switch off.
        assertFalse(record.isChecked());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Once both location permissions are granted, the same tap turns the switch on and stores
        // it.
        tap(record);
        assertTrue(CameraPrefs.getInstance().getBoolean("location_photo", false));
        tap(settings.findViewById(R.id.setting_item_location_water_mark));
        assertTrue(CameraPrefs.getInstance().getBoolean("location_stamp", false));
        tap(settings.findViewById(R.id.setting_item_date_water_mark));
        assertTrue(CameraPrefs.getInstance().getBoolean("photo_date_stamp", false));

        tap(settings.findViewById(R.id.setting_item_time_format));
        tapRow(R.id.dialog_list, 1);
        tap(settings.findViewById(R.id.setting_item_date_format));
        tapRow(R.id.dialog_list, 2);
        tap(settings.findViewById(R.id.setting_item_location_format));
        tapRow(R.id.dialog_list, 1);
        // Each format dialog stores the tapped row's index: 1 for time, 2 for date and 1 for
        // location.
        assertEquals(1, CameraPrefs.getInstance().getInt("time_format_2", 0));
        assertEquals(2, CameraPrefs.getInstance().getInt("date_format_2", 0));
        assertEquals(1, CameraPrefs.getInstance().getInt("location_format", 0));
        assertEquals(settings.getResources().getStringArray(R.array.setting_date_format)[2],
                text(R.id.setting_date_format_summary));
    }

    // The feedback and privacy rows open their screens; the privacy page loads the
    // policy of the app's language.
    @Test
    public void feedbackAndPrivacyRowsOpenTheirScreens() throws Exception {
        tap(settings.findViewById(R.id.setting_item_feedback));
        Intent feedback = shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivityFeedback.class.getName(), feedback.getComponent().getClassName());

        tap(settings.findViewById(R.id.setting_item_privacy));
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        // The intent started by the privacy row is used to build the privacy screen, whose web
        // view's last loaded address is then checked.
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        android.webkit.WebView web = page.findViewById(R.id.privacy_web_view);
        assertEquals("https://docs.example/camera/AppPrivacy.html", shadowOf(web).getLastLoadedUrl());
    }

    // A card mounted while settings is open shows the SD card switch; on the host's scoped
    // storage turning it on saves to the card at once, and the change is handed back.
    @Test
    public void saveToTheSdCard() throws Exception {
        View sdSwitch = settings.findViewById(R.id.setting_item_sd_card);
        // The SD card switch is hidden while no removable volume is mounted.
        assertEquals(View.GONE, sdSwitch.getVisibility());
        File card = ShadowEnvironment.addExternalDir("1A2B-3C4D");
        // The card is registered as a removable, mounted volume under the same id as its directory
        // before the mount is announced.
        shadowOf(settings.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("1A2B-3C4D",
                card, "SD card", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
        // Settings is still open when the mount is broadcast, so it must react to the broadcast
        // and reveal the switch.
        settings.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(card)));
        TestDevice.settle();
        assertEquals(View.VISIBLE, sdSwitch.getVisibility());

        tap(sdSwitch);
        assertTrue(CameraPrefs.getInstance().isSaveInSdcard());
        // Turning the switch on moves the save path at once to DCIM/Camera on the card.
        assertEquals(card.getPath() + "/DCIM/Camera", FileStorage.getSavePath());
        // Unlike the folder chosen by browsing, this change sets the focus flag in the result.
        assertTrue(back().focusChanged);
    }

    // Hot apps lists the app wall's served apps, and a tap opens one's store page; the row's
    // badge counts the apps not installed yet.
    @Test
    public void hotAppsOpenTheAppWall() throws Exception {
        app.camera.AdManager.initAds(RuntimeEnvironment.getApplication());
        // settleUntil waits for the app wall to report at least one new app, and that wait must
        // succeed.
        assertTrue(TestDevice.settleUntil(() -> com.prisario.appwall.AppWallManager.getInstance().getNewAppCount() > 0));
        // The badge then shows the count of apps not yet installed, here 2.
        assertEquals("2", text(R.id.main_gift_count));
        tap(settings.findViewById(R.id.setting_hot_app));
        android.widget.ListView list = ((androidx.appcompat.app.AlertDialog) dialog()).getListView();
        shadowOf(list).performItemClick(1);
        // The store page is read from the application's record of started activities, not from the
        // settings screen.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Tapping the second listed app opens its store details page with a view action.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.videomaker", store.getDataString());
    }

    // Hiding update reminders is stored; checking for a new version shows the progress
    // and then, without the store answering, tells there is none.
    @Test
    public void updateRows() throws Exception {
        tap(settings.findViewById(R.id.setting_item_hide_update_reminder));
        // The hide-reminder switch writes straight to the update manager.
        assertTrue(com.prisario.update.UpdateManager.getInstance().isUpdateReminderHidden());

        settings.findViewById(R.id.setting_item_new_version).performClick();
        // The progress dialog must be the latest dialog as soon as the row is clicked.
        assertTrue(dialog() instanceof com.lb.library.progress.CommenProgressDialog);
        // Three settles give the version check time to end without a store reply. After that the
        // progress dialog must be closed and the no-update toast shown.
        for (int i = 0; i < 3; i++) {
            TestDevice.settle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(settings.getString(R.string.update_no_update), ShadowToast.getTextOfLatestToast());
    }
}
