/*
 * Robolectric test of media library syncing tied to the app moving to and from the foreground.
 * Images are added through TestDevice, MainActivity is paused and resumed while the main looper's
 * clock advances, and MediaDatabase is read to see which entries a pass restored or marked
 * deleted.
 */
package lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.prisario.camera.activity.MainActivity;

import java.io.File;
import java.time.Duration;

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
public class AppStateListenerTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    /**
     * Pauses home, advances the main looper clock by time (running any tasks that fall due), then
     * resumes and settles. The pause length picks the kind of pass that runs.
     */
    private static void away(ActivityController<MainActivity> home, Duration time) throws Exception {
        home.pause();
        shadowOf(Looper.getMainLooper()).idleFor(time);
        home.resume();
        TestDevice.settle();
    }

    // The first screen syncs the whole library and watches the media store; coming back after
    // more than 3 s runs a recent pass (new items only), after more than 5 min a full pass (which
    // also marks items whose file is gone); the scanner-finished broadcast starts a sync.
    @Test
    public void resumeRunsRecentOrFullPassAndObserversFollowTheStore() throws Exception {
        File first = TestDevice.addImage("IMG_1.jpg", 1_700_000_000_000L);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        TestDevice.settle();
        MediaDatabase database = MediaDatabase.getInstance();
        assertNotNull(database.getImageByPath(first.getPath()));

        // Only settling follows this add, so the store observer alone must pick up the new image.
        File second = TestDevice.addImage("IMG_2.jpg", 1_700_000_100_000L);
        TestDevice.settle();
        assertNotNull(database.getImageByPath(second.getPath()));

        // The row is deleted, then a 2 s absence is under the 3 s threshold, so no pass restores
        // it.
        database.deleteImage(database.getImageByPath(second.getPath()));
        away(home, Duration.ofSeconds(2));
        assertNull(database.getImageByPath(second.getPath()));

        // The first file is deleted on disk, then a 4 s absence runs a recent pass. The pass
        // restores the second image but leaves the first's delete time at 0.
        assertTrue(first.delete());
        away(home, Duration.ofSeconds(4));
        assertNotNull(database.getImageByPath(second.getPath()));
        assertEquals(0, database.getImageByPath(first.getPath()).getDeleteTime());

        // A 6 minute absence runs a full pass, which gives the first image's missing file a
        // positive delete time.
        away(home, Duration.ofMinutes(6));
        assertTrue(database.getImageByPath(first.getPath()).getDeleteTime() > 0);

        database.deleteImage(database.getImageByPath(second.getPath()));
        // The scanner-finished broadcast carries the folder's file URI. The sync it starts re-adds
        // the deleted row.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(second.getParentFile())));
        TestDevice.settle();
        assertNotNull(database.getImageByPath(second.getPath()));
    }
}
