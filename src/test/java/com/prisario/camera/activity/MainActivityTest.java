/*
 * Exercises the home activity: the privacy dialog shown on launch and its agree and refuse
 * buttons, the gallery button following the newest image in the media database, and the banner,
 * template tabs and collapsing toolbar. Each test starts from TestDevice.setUp and launches
 * through launchHome, so pending startup work has run before any assertion. The privacy prompt is
 * found as the latest dialog Robolectric recorded.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.io.File;

import app.camera.CameraPrefs;
import gallery.database.SourceSyncManager;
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
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    /**
     * Builds and sets up the activity, then settles the device so its asynchronous startup work
     * (dialog, tabs, thumbnail) has finished before the caller inspects it.
     */
    private static MainActivity launchHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestDevice.settle();
        return activity;
    }

    /**
     * Returns the newest recorded dialog and asserts that it is an AlertDialog that is showing;
     * callers rely on the privacy prompt being the latest dialog right after launchHome.
     */
    private static AlertDialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    // Agreeing closes the dialog, tells the ad wrapper and is remembered.
    @Test
    public void agreeingToThePrivacyPolicyGoesOnAndIsRemembered() throws Exception {
        MainActivity activity = launchHome();
        AlertDialog dialog = privacyDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, such as the dismissal and the
        // preference write, before the asserts read them.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("advertisement", Context.MODE_PRIVATE)
                .getBoolean("privacy_agreed", false));
        // After agreeing, a second launch must show no new dialog, so the latest dialog is still
        // the one dismissed above.
        launchHome();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    // Refusing closes the app.
    @Test
    public void refusingThePrivacyPolicyClosesTheApp() throws Exception {
        MainActivity activity = launchHome();
        privacyDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The refusal is only seen once the looper has run the posted click handling, so idling
        // comes before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    // The gallery button shows the newest image and follows the library when it changes.
    @Test
    public void galleryThumbnailShowsTheNewestImage() throws Exception {
        // The two timestamps are 100 s apart, so the second image is strictly newer. The first
        // sync puts the first image in the database before the home screen reads it.
        File first = TestDevice.addImage("IMG_1.jpg", 1_700_000_000_000L);
        SourceSyncManager.getInstance().startSync();
        MainActivity activity = launchHome();
        ImageView galleryButton = activity.findViewById(R.id.gallery_btn);
        // The gallery button's tag holds the path of the image it currently shows.
        assertEquals(first.getPath(), galleryButton.getTag());

        File second = TestDevice.addImage("IMG_2.jpg", 1_700_000_100_000L);
        SourceSyncManager.getInstance().startSync();
        // The newer image is synced while the screen is already open, and settling lets the change
        // reach the button without a relaunch.
        TestDevice.settle();
        assertEquals(second.getPath(), galleryButton.getTag());
        assertNotNull(galleryButton.getDrawable());
    }

    // The home screen shows the banner, the template tabs from the template config, collapses
    // into its toolbar, and moves the banner on at every start; the update check shows nothing.
    @Test
    public void homeShowsBannerTemplatesAndRotatesTheBanner() throws Exception {
        MainActivity activity = launchHome();
        // The stored banner order is read after the first launch, so the second launch's rotation
        // shows up as a changed value.
        String firstOrder = CameraPrefs.getInstance().getMainBanner();
        assertNotNull(((ImageView) activity.findViewById(R.id.main_banner)).getDrawable());

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        // Tabs arrive after setup, so the test waits for exactly three and then checks that the
        // pager has one page per tab.
        assertTrue(TestDevice.settleUntil(() -> tabs.getTabCount() == 3));
        assertEquals(3, pager.getAdapter().getItemCount());

        View toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar stays invisible while the app bar is expanded. Collapsing it without
        // animation and settling must make it visible.
        assertEquals(View.INVISIBLE, toolbar.getVisibility());
        ((AppBarLayout) activity.findViewById(R.id.app_bar)).setExpanded(false, false);
        TestDevice.settle();
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        // Only the privacy dialog was shown: no update prompt.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Only the banner preference matters for this second launch; its activity is not
        // inspected.
        launchHome();
        assertNotEquals(firstOrder, CameraPrefs.getInstance().getMainBanner());
    }
}
