/*
 * Robolectric tests that drive each way the camera screen takes a photo. Each test starts the
 * screen with CameraScreen.start, which returns only once a preview frame has come. It then fires
 * the shutter by a click, a key, a tap on the preview or a drag, and checks what follows: the next
 * started activity, the JPEG files in the save folder, the stored preferences and the bottom
 * controller's overlay type. The test instance is registered on the event bus for each test and
 * unregistered afterwards, and it collects image-change events in a list that the auto-save test
 * waits on.
 */
package com.prisario.camera.activity;

import static com.prisario.camera.activity.CameraScreen.nextStarted;
import static com.prisario.camera.activity.CameraScreen.start;
import static com.prisario.camera.activity.CameraScreen.tap;
import static com.prisario.camera.activity.CameraScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.prisario.camera.model.ui.CameraSurfaceView;
import com.prisario.camera.model.ui.CountDownView;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.camera.CameraPrefs;
import bus.EventBus;
import db.Subscribe;
import event.ImageChangeEvent;
import gallery.database.MediaDatabase;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;
import storage.FileStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** Taking photos from the camera screen: the shutter and what else fires it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraShootingTest {

    /**
     * Holds every ImageChangeEvent delivered while this instance is registered; JUnit builds a new
     * instance for each test method, so the list always starts empty.
     */
    private final List<ImageChangeEvent> imageEvents = new ArrayList<>();

    /**
     * The bus finds this handler through its annotation once setUp registers the instance.
     */
    @Subscribe
    public void onImageChanged(ImageChangeEvent event) {
        imageEvents.add(event);
    }

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        // Registration happens in each test; tearDown must undo it, or the bus keeps delivering to
        // the instances of earlier tests.
        EventBus.getInstance().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getInstance().unregister(this);
    }

    private static File[] savedPhotos() {
        // listFiles returns null when the folder is missing or unreadable; the filter counts only
        // names ending in ".jpg".
        File[] files = new File(FileStorage.getSavePath()).listFiles((dir, name) -> name.endsWith(".jpg"));
        // An empty array stands in for null, so callers can always read length.
        return files != null ? files : new File[0];
    }

    // The home screen's camera, beauty, sticker and makeup buttons open the camera, each
    // on its own panel.
    @Test
    public void homeButtonsOpenTheCameraOnTheirPanel() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row holds a home button's id, the KEY_START_FOR extra its intent must carry, and
        // the overlay type the camera must open on; for example, the beauty button passes 10 and
        // the camera opens on overlay 1.
        int[][] buttons = {{R.id.main_camera_btn, 0, 0}, {R.id.main_beauty_btn, 10, 1}, {R.id.main_sticker_btn, 3, 2},
                {R.id.main_makeup_btn, 12, 1}};
        for (int[] button : buttons) {
            // Runs pending main-looper work before each click, so every button is pressed on a
            // settled home screen.
            TestDevice.settle();
            home.findViewById(button[0]).performClick();
            Intent intent = nextStarted(home);
            assertEquals(ActivityFuCamera.class.getName(), intent.getComponent().getClassName());
            assertEquals(button[1], intent.getIntExtra(ActivityFuCamera.KEY_START_FOR, -1));
            // A fresh camera is started with the same start-for value; start builds its own intent
            // with only that extra, instead of reusing the captured one.
            ActivityFuCamera camera = start(button[1]).get();
            assertEquals(button[2], camera.getCameraBottomController().getCurrentOverlayType());
        }
    }

    // The shutter reads the next preview frame into a JPEG of the preview's size with the
    // device's EXIF, and the save screen opens with that shot.
    @Test
    public void shutterTakesAPhotoAndOpensTheSaveScreen() throws Exception {
        ActivityFuCamera camera = start(0).get();
        camera.findViewById(R.id.fu_base_take_pic).performClick();

        Intent save = nextStarted(camera);
        assertEquals(FUSaveActivity.class.getName(), save.getComponent().getClassName());
        ImageEntity shot = save.getParcelableExtra("KEY_IMAGE");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image bounds without decoding pixels, which is enough to compare the
        // JPEG's size with the preview view's width and height.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shot.getPath(), options);
        CameraSurfaceView preview = camera.getCameraSurfaceView();
        assertEquals(preview.getWidth(), options.outWidth);
        assertEquals(preview.getHeight(), options.outHeight);
        ExifInterface exif = new ExifInterface(shot.getPath());
        // The EXIF model and make must match the Build fields of the host device.
        assertEquals(Build.MODEL, exif.getAttribute(ExifInterface.TAG_MODEL));
        assertEquals(Build.MANUFACTURER, exif.getAttribute(ExifInterface.TAG_MAKE));
        // kept aside until the save screen saves it
        assertEquals(0, savedPhotos().length);
        // The save screen is built from the same intent the camera sent, so it receives the shot
        // through its KEY_IMAGE extra.
        FUSaveActivity saveScreen = Robolectric.buildActivity(FUSaveActivity.class, save).setup().get();
        TestDevice.settle();
        // A save screen that is not finishing has accepted the shot it was given.
        assertFalse(saveScreen.isFinishing());
    }

    // With auto-save on, the shot goes straight into the save folder, the media store and the
    // gallery database, the gallery hears of it, and the save screen is skipped.
    @Test
    public void autoSaveStoresTheShotAndSkipsTheSaveScreen() throws Exception {
        // Set before start so that the screen sees auto-save on from the first shot.
        CameraPrefs.getInstance().putBoolean("auto_save", true);
        ActivityFuCamera camera = start(0).get();
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        // The image-change event marks the end of the save; the file, database and media store
        // checks all rely on this wait.
        waitFor(() -> !imageEvents.isEmpty());

        File[] photos = savedPhotos();
        assertEquals(1, photos.length);
        String path = photos[0].getAbsolutePath();
        assertNotNull(MediaDatabase.getInstance().getImageByPath(path));
        // The media store is queried by its DATA column equal to the file's absolute path;
        // try-with-resources closes the cursor.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            assertEquals(1, cursor.getCount());
        }
        TestDevice.settle();
        // Settling first lets any delayed activity start happen, so a null here means the save
        // screen was really skipped.
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    // A burst takes the number of shots the settings give, at their interval, counting them
    // on its overlay; the close button turns bursts off.
    @Test
    public void burstTakesTheSetNumberOfShotsAndCanBeClosed() throws Exception {
        CameraPrefs.getInstance().putBoolean("continuous_shooting", true);
        // These are stored setting values, not raw counts or seconds; with both set to 1 the test
        // expects three shots.
        CameraPrefs.getInstance().putInt("continuous_shooting_count", 1);
        CameraPrefs.getInstance().putInt("continuous_shooting_time", 1);
        ActivityFuCamera camera = start(0).get();
        View close = camera.findViewById(R.id.continuous_shooting_close_btn);
        assertEquals(View.VISIBLE, close.getVisibility());
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        // Overlay type 9 is shown while the burst runs, and the burst is over once the type
        // returns to 0.
        waitFor(() -> camera.getCameraBottomController().getCurrentOverlayType() == 9);
        TextView count = camera.findViewById(R.id.camera_count_view);

        waitFor(() -> camera.getCameraBottomController().getCurrentOverlayType() == 0);
        assertEquals(3, savedPhotos().length);
        // The counter shows shots taken against shots planned, here "3 / 3".
        assertEquals("3 / 3", count.getText().toString());
        assertNull(shadowOf(camera).getNextStartedActivity());

        close.performClick();
        // The close button writes the burst setting back to false and hides itself.
        assertFalse(CameraPrefs.getInstance().getBoolean("continuous_shooting", false));
        assertEquals(View.GONE, close.getVisibility());
    }

    // A burst without interval ends within the main panel's slide-out; the panel comes
    // back with the top bar, and, bursts closed, the shutter takes the next photo.
    @Test
    public void quickBurstBringsBackTheMainPanel() throws Exception {
        // Count and interval keep their defaults; with these the burst saves two photos.
        CameraPrefs.getInstance().putBoolean("continuous_shooting", true);
        ActivityFuCamera camera = start(0).get();
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        waitFor(() -> savedPhotos().length == 2);
        waitFor(() -> camera.getCameraBottomController().getCurrentOverlayType() == 0);
        TestDevice.settle();
        // After the burst the main overlay is attached again and its beauty button is on screen.
        assertTrue(camera.getCameraBottomController().getMainOverlay().isAttached());
        assertTrue(camera.findViewById(R.id.camera_beauty).isShown());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_top_view).getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.continuous_shooting_close_btn).getVisibility());

        camera.findViewById(R.id.continuous_shooting_close_btn).performClick();
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        // With bursts off the shutter goes back to a single shot and opens the save screen.
        assertEquals(FUSaveActivity.class.getName(), nextStarted(camera).getComponent().getClassName());
    }

    // The self-timer counts down before the shot; pressing again cancels it. (The host runs
    // a started animation to its end as the looper idles, so the second press comes first.)
    @Test
    public void timerCountsDownAndASecondPressCancels() throws Exception {
        // With this timer value the countdown starts its text at "3".
        CameraPrefs.getInstance().putInt("timer", 1);
        ActivityFuCamera camera = start(0).get();
        View shutter = camera.findViewById(R.id.fu_base_take_pic);
        CountDownView countDown = camera.findViewById(R.id.camera_count_down);
        shutter.performClick();
        assertTrue(countDown.isRunning());
        assertEquals("3", countDown.getText().toString());
        // Overlay type 4 is the countdown's overlay while it runs.
        assertEquals(4, camera.getCameraBottomController().getCurrentOverlayType());
        // Moves the clock one second into the countdown before the second press.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shutter.performClick();
        assertFalse(countDown.isRunning());
        assertEquals(0, camera.getCameraBottomController().getCurrentOverlayType());
        TestDevice.settle();
        // No started activity after settling shows that the cancelled countdown never took its
        // photo.
        assertNull(shadowOf(camera).getNextStartedActivity());

        // A third press starts a new countdown, which is left to run on to the shot.
        shutter.performClick();
        assertTrue(countDown.isRunning());
        assertEquals(FUSaveActivity.class.getName(), nextStarted(camera).getComponent().getClassName());
    }

    // With touch-to-shoot on, a tap on the preview focuses there and then takes the photo.
    @Test
    public void touchToShootTakesAPhotoAfterTheFocus() throws Exception {
        CameraPrefs.getInstance().putBoolean("focus_shoot", true);
        ActivityFuCamera camera = start(0).get();
        CameraSurfaceView preview = camera.getCameraSurfaceView();
        // A down and up pair at the centre of the preview, as CameraScreen.tap sends them.
        tap(preview, preview.getWidth() / 2f, preview.getHeight() / 2f);
        assertEquals(FUSaveActivity.class.getName(), nextStarted(camera).getComponent().getClassName());
    }

    // With the setting on, a volume key fires the shutter instead of changing the volume.
    @Test
    public void volumeKeyTakesAPhoto() throws Exception {
        ActivityFuCamera camera = start(0).get();
        // With the setting off, onKeyDown returns false, so the key is left to the usual volume
        // handling.
        assertFalse(camera.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        // Set after start, so the screen reads this preference when the key comes, not when it
        // opens.
        CameraPrefs.getInstance().putBoolean("preference_enable_capture_with_volume_keys", true);
        assertTrue(camera.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(FUSaveActivity.class.getName(), nextStarted(camera).getComponent().getClassName());
    }

    // The floating shutter, when set, fires the shutter from where it floats.
    @Test
    public void floatingShutterTakesAPhoto() throws Exception {
        CameraPrefs.getInstance().putBoolean("floating_shutter_button_key", true);
        ActivityFuCamera camera = start(0).get();
        View floating = camera.findViewById(R.id.floating_shutter_button);
        // The touch lands 40 dp (scaled by the display density) in from the view's right edge and
        // at 45% of its height.
        float size = floating.getResources().getDisplayMetrics().density * 40;
        tap(floating, floating.getWidth() - size, floating.getHeight() * 0.45f);
        assertEquals(FUSaveActivity.class.getName(), nextStarted(camera).getComponent().getClassName());
    }

    // The floating shutter dropped onto the shutter hides, and the choice is kept.
    @Test
    public void floatingShutterDroppedOnTheShutterStaysHidden() throws Exception {
        CameraPrefs.getInstance().putBoolean("floating_shutter_button_key", true);
        ActivityFuCamera camera = start(0).get();
        View floating = camera.findViewById(R.id.floating_shutter_button);
        View shutter = camera.findViewById(R.id.fu_base_take_pic);
        float x = floating.getWidth() - floating.getResources().getDisplayMetrics().density * 40;
        float y = floating.getHeight() * 0.45f;
        // The drop point is the centre of the shutter view, taken from its left, right, top and
        // bottom edges.
        float toX = (shutter.getLeft() + shutter.getRight()) / 2f;
        float toY = (shutter.getTop() + shutter.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        floating.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten MOVE events, 20 ms apart, step the finger on a straight line to the drop point; step
        // 5 is halfway between the start and the shutter.
        for (int step = 1; step <= 10; step++) {
            floating.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE,
                    x + (toX - x) * step / 10, y + (toY - y) * step / 10, 0));
        }
        // The UP event comes 20 ms after the last move, exactly at the drop point.
        floating.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, toX, toY, 0));
        // The hidden state is written to the preferences, so the floating shutter stays off.
        assertFalse(CameraPrefs.getInstance().isFloatingShutterButton());
    }
}
