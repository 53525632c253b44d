/*
 * Checks where the splash screen sends the user at launch. Each test builds WelcomeActivity
 * through launch with a launcher intent, lets queued work settle, then reads the shadow's next
 * started intent to see which screen followed. The first test also checks the startup state, the
 * loaded models, the cache folder and the synced media database. The last test builds a second
 * splash by hand so it can mark that splash as not the task root before its create step runs.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lb.library.StartupState;

import java.io.File;

import app.beauty.FuDataHelper;
import app.camera.CameraPrefs;
import gallery.database.MediaDatabase;
import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    /**
     * Runs the activity through create, start and resume with setup, then settles before
     * returning, so callers see what the splash did afterwards; the controller is returned so a
     * test could drive it further.
     */
    private static ActivityController<WelcomeActivity> launch(Intent intent) throws Exception {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        TestDevice.settle();
        return controller;
    }

    /**
     * The intent a launcher sends: the MAIN action with the LAUNCHER category.
     */
    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    // The splash loads the models, syncs the media library and, after the (absent) main
    // ad, opens the home screen.
    @Test
    public void startUpPreparesTheAppAndOpensHome() throws Exception {
        // The only image in the store, so after the sync getLatestImagePath must return its path.
        File image = TestDevice.addImage("IMG_1.jpg", 1_700_000_000_000L);
        WelcomeActivity activity = launch(launcherIntent()).get();

        assertTrue(StartupState.getInstance().isInitialized());
        assertTrue(FuDataHelper.getInstance().isAiModelsLoaded());
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "attribute").isDirectory());
        assertEquals(image.getPath(), MediaDatabase.getInstance().getLatestImagePath());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default here is false, so a missing extra fails the check.
        assertTrue(next.getBooleanExtra("IS_FIRST_ENTER_KEY", false));
        assertTrue(activity.isFinishing());
    }

    // With "open camera on launch" set, the splash opens the camera instead.
    @Test
    public void openCameraOnLaunchGoesToTheCamera() throws Exception {
        // Set before launch so the pref is already in place when the splash starts.
        CameraPrefs.getInstance().setEnterCameraKey(true);
        WelcomeActivity activity = launch(launcherIntent()).get();
        assertEquals(ActivityFuCamera.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // A target class named in the intent is started in place of the home screen.
    @Test
    public void targetClassExtraStartsThatClass() throws Exception {
        Intent intent = launcherIntent().putExtra("KEY_TARGET_CLASS_NAME", EditLocationActivity.class.getName());
        WelcomeActivity activity = launch(intent).get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditLocationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    // A second splash on top of a running app, with the data ready, ends itself at once.
    @Test
    public void duplicateLaunchEndsItself() throws Exception {
        WelcomeActivity first = launch(launcherIntent()).get();
        // Drains the home intent the first splash started.
        shadowOf(first).getNextStartedActivity();
        ActivityController<WelcomeActivity> second = Robolectric.buildActivity(WelcomeActivity.class, launcherIntent());
        // Must be set before create, because the test expects the activity to be finishing as soon
        // as create returns.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertTrue(second.get().isFinishing());
        TestDevice.settle();
        // Even after queued work runs, the second splash has started nothing.
        assertNull(shadowOf(second.get()).getNextStartedActivity());
    }
}
