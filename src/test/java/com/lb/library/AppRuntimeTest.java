/*
 * Exercises the shared runtime behind the screens. The first test walks MainActivity through its
 * life cycle while checking PlayerEngine's activity tracking, the camera settings store, the
 * paused-task queue and, on a second screen, the orientation lock; each step relies on the state
 * the one before left behind. The second test turns on the crash handler's reports and lets a
 * thread die, blocking the process exit so the kill and the written report can be checked.
 */
package com.lb.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Process;
import android.view.Display;

import com.prisario.camera.activity.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import app.camera.CameraPrefs;
import app.orientation.OrientationLock;
import app.task.TaskQueue;
import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppRuntimeTest {

    /** A screen whose context carries its display, as a device's activities do (the host's don't). */
    public static class Screen extends Activity {
        @Override
        public Display getDisplay() {
            return getWindowManager().getDefaultDisplay();
        }
    }

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    // The app tracks its activities, keeps the camera settings in MMKV (the old preference
    // file is taken over once), runs tasks asked for while a screen is paused when it resumes (a
    // repeated name once), and locks a screen to its orientation until unlocked.
    @Test
    public void activitiesSettingsQueuedTasksAndOrientationLock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The old preference file holds reference_line set to true before any screen starts, so
        // reading it back through CameraPrefs shows it was taken over.
        app.getSharedPreferences("fu_data", Context.MODE_PRIVATE).edit().putBoolean("reference_line", true).commit();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        TestDevice.settle();
        PlayerEngine engine = PlayerEngine.getInstance();
        assertSame(home.get(), engine.getTopActivity());
        // The tracker counts the single live activity and reports it as the top one.
        assertEquals(1, engine.getActivityCount());

        assertTrue(CameraPrefs.getInstance().getBoolean("reference_line", false));
        CameraPrefs.getInstance().putInt("resize", 2);
        // A write through CameraPrefs shows up in the "mmkv_fu_data" preferences.
        assertEquals(2, app.getSharedPreferences("mmkv_fu_data", Context.MODE_PRIVATE).getInt("resize", 0));

        List<String> ran = new ArrayList<>();
        home.pause();
        // Both tasks share the name "dialog" and are queued while the screen is paused. The second
        // replaces the first, so resume runs only "again".
        for (String text : new String[]{"first", "again"}) {
            home.get().runAfterResumed(new TaskQueue.NamedTask("dialog") {
                @Override
                public void run() {
                    ran.add(text);
                }
            }, true);
        }
        assertTrue(ran.isEmpty());
        home.resume();
        assertEquals(List.of("again"), ran);

        // Once the only activity is destroyed, the tracker has no top activity and a count of
        // zero.
        home.pause().stop().destroy();
        assertNull(engine.getTopActivity());
        assertEquals(0, engine.getActivityCount());

        Activity screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, screen.getRequestedOrientation());
        // Locking sets the requested orientation to portrait, the screen's orientation here;
        // unlocking returns it to unspecified.
        OrientationLock.lockOrientation(screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        OrientationLock.unlockOrientation(screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, screen.getRequestedOrientation());
    }

    // An exception no thread catches ends the process; with reports on, its stack trace is
    // kept first in the app's files.
    @Test
    public void uncaughtExceptionIsReportedAndEndsTheProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setUp has already made CrashHandler the default handler for uncaught exceptions; init
        // with true turns on writing reports.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        CrashHandler.getInstance().init(app, true);
        SecurityManager host = System.getSecurityManager();
        // checkPermission allows every check, so the old manager can be put back in finally.
        // checkExit throws, so a System.exit call made while the handler runs cannot end the JVM
        // running the tests.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("the test host stays up");
            }
        });
        try {
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("camera gone");
            });
            thread.start();
            // join returns only after the handler has finished on the dying thread, so the asserts
            // below see its effects.
            thread.join();
        } finally {
            System.setSecurityManager(host);
        }
        // Robolectric records the kill of the current process instead of performing it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        File[] reports = new File(app.getFilesDir(), "crash").listFiles();
        // Exactly one report file sits under the "crash" directory of the app's files, and it
        // holds the exception's class and message.
        assertEquals(1, reports.length);
        assertTrue(new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8).contains("IllegalStateException: camera gone"));
    }
}
