/*
 * Drives the save screen that follows a camera shot or a one-second recording, under Robolectric
 * with native graphics so that decoded and saved bitmaps hold real pixels. saveScreen takes a
 * photo, or switches mode and records, through the shared camera helpers, then builds the save
 * activity from the intent the camera started. Tests then click its buttons and check the started
 * intents, toasts, the save folder, the media store and the media database. The test instance is
 * subscribed to the event bus between setUp and tearDown. Each image change event appends the
 * renderer's current filter name, which tests use both to wait for a save and to check the filter
 * applied.
 */
package com.prisario.camera.activity;

import static com.prisario.camera.activity.CameraScreen.nextStarted;
import static com.prisario.camera.activity.CameraScreen.start;
import static com.prisario.camera.activity.CameraScreen.tap;
import static com.prisario.camera.activity.CameraScreen.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.gallery.activity.OldVideoPlayActivity;
import com.prisario.gallery.activity.VideoCutActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.camera.CameraPrefs;
import app.render.BaseFURenderer;
import bus.EventBus;
import db.Subscribe;
import event.ImageChangeEvent;
import gallery.database.MediaDatabase;
import kit.FuRenderKit;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;
import player.PlaybackManager;
import storage.FileStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The save screen after a shot or a recording: review, save, filter, share, edit, cut and play. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveScreenTest {

    /** What the gallery heard, with the filter on the renderer at that moment. */
    private final List<String> imageEvents = new ArrayList<>();

    /**
     * Called for each ImageChangeEvent posted while this test is registered. Recording the filter
     * name rather than a flag lets a test check which filter was active when the gallery was told.
     */
    @Subscribe
    public void onImageChanged(ImageChangeEvent event) {
        imageEvents.add(FuRenderKit.getInstance().getEffectView().getFilterName());
    }

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        // The bus is reached through getInstance, so the registration is removed in tearDown to
        // keep this listener out of later tests.
        EventBus.getInstance().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getInstance().unregister(this);
    }

    /**
     * Lists only regular files in the save folder. listFiles gives null when the folder is
     * missing, so an empty array is returned instead and callers can count or index without a null
     * check.
     */
    private static File[] saved() {
        File[] files = new File(FileStorage.getSavePath()).listFiles(File::isFile);
        return files != null ? files : new File[0];
    }

    /** The save screen as the camera opens it after a photo, or after a one-second recording. */
    static FUSaveActivity saveScreen(boolean video) throws Exception {
        ActivityFuCamera camera = start(0).get();
        View shutter = camera.findViewById(R.id.fu_base_take_pic);
        if (video) {
            // The video path grants RECORD_AUDIO before switching mode and pressing the shutter.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            ViewGroup modes = camera.findViewById(R.id.camera_auto_scroll_view);
            // Taps the horizontal centre of the second mode item: the first item's width, plus
            // half the second's, minus the current scroll offset. For example, widths 120 and 100
            // with no scroll give x = 170.
            tap(modes, modes.getChildAt(0).getMeasuredWidth() + modes.getChildAt(1).getMeasuredWidth() / 2f - modes.getScrollX(), 1);
            TestDevice.settle();
            shutter.performClick();
            // The first shutter click starts recording. The test waits until the bottom controller
            // reports overlay type 5 and the timer reads 00:00:01, so the click below ends a
            // one-second clip.
            waitFor(() -> camera.getCameraBottomController().getCurrentOverlayType() == 5);
            waitFor(() -> camera.<android.widget.TextView>findViewById(R.id.record_time).getText().toString().equals("00:00:01"));
        }
        shutter.performClick();
        // The save activity is built from the camera's started intent, so it gets exactly the
        // extras the camera passes.
        Intent save = nextStarted(camera);
        FUSaveActivity screen = Robolectric.buildActivity(FUSaveActivity.class, save).setup().get();
        TestDevice.settle();
        return screen;
    }

    /**
     * The captured photo or video arrives as the KEY_IMAGE parcelable extra of the save screen's
     * intent.
     */
    private static ImageEntity capture(FUSaveActivity screen) {
        return screen.getIntent().getParcelableExtra("KEY_IMAGE");
    }

    /** Holds the compare button down, then lets it go, reporting whether the effects drew meanwhile. */
    static boolean[] holdToCompare(View compare, Object screen, String renderer) throws Exception {
        // The renderer is read by field name through reflection, so the same helper serves the
        // save screen and the video editor. The BaseFURenderer isEnabled method is made callable
        // for the reads below.
        Field field = screen.getClass().getDeclaredField(renderer);
        field.setAccessible(true);
        Method enabled = BaseFURenderer.class.getDeclaredMethod("isEnabled");
        enabled.setAccessible(true);
        Object effects = field.get(screen);
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, and the up comes 50 ms later. isEnabled is read between
        // them, so the result is {while held, after release}: {false, true} means holding turned
        // the effects off and releasing turned them back on.
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        boolean held = (boolean) enabled.invoke(effects);
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        return new boolean[]{held, (boolean) enabled.invoke(effects)};
    }

    // The shot is shown over the area the camera's preview took, with the compare button
    // (held, the effects are off) and an empty banner slot, as the ad stand-in has no ad.
    @Test
    public void reviewsTheShotOverThePreviewArea() throws Exception {
        FUSaveActivity screen = saveScreen(false);
        ImageEntity shot = capture(screen);
        View preview = screen.findViewById(R.id.fu_save_gl_view);
        // The preview view must take the width and height extras the camera passed; a missing
        // extra reads as 0.
        assertEquals(screen.getIntent().getIntExtra("KEY_EXTRA_WIDTH", 0), preview.getWidth());
        assertEquals(screen.getIntent().getIntExtra("KEY_EXTRA_HEIGHT", 0), preview.getHeight());
        BitmapDrawable shown = (BitmapDrawable) screen.<android.widget.ImageView>findViewById(R.id.bitmap_view).getDrawable();
        // The displayed bitmap must have the captured entity's own dimensions.
        assertEquals(shot.getWidth(), shown.getBitmap().getWidth());
        assertEquals(shot.getHeight(), shown.getBitmap().getHeight());
        BannerAdsContainer banner = screen.findViewById(R.id.banner_ads);
        // No ad is loaded, so the banner container has no children and takes no height.
        assertEquals(0, banner.getChildCount());
        assertEquals(0, banner.getHeight());

        View compare = screen.findViewById(R.id.fu_save_compare);
        assertEquals(View.VISIBLE, compare.getVisibility());
        assertArrayEquals(new boolean[]{false, true}, holdToCompare(compare, screen, "mPhotoRenderer"));
    }

    // The save button saves the reviewed photo into the save folder with a progress dialog,
    // registers it in the media store and the gallery database, tells the gallery and closes.
    @Test
    public void savesThePhotoToTheGallery() throws Exception {
        FUSaveActivity screen = saveScreen(false);
        ImageEntity shot = capture(screen);
        screen.findViewById(R.id.camera_save_download).performClick();
        // The image change event marks the end of the save. A progress dialog must have been
        // recorded by then, and the screen finishes afterwards.
        waitFor(() -> !imageEvents.isEmpty());
        assertNotNull(ShadowDialog.getLatestDialog());
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.save_photo_success), ShadowToast.getTextOfLatestToast());
        // By the time the screen finishes, the progress dialog must already be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        File[] files = saved();
        assertEquals(1, files.length);
        String path = files[0].getPath();
        assertTrue(path, path.endsWith(".jpg"));
        assertNotNull(MediaDatabase.getInstance().getImageByPath(path));
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            assertEquals(1, cursor.getCount());
        }
        // With inJustDecodeBounds set, only the image header is read, which gives the saved file's
        // size without decoding pixels; it must equal the capture's size.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        assertEquals(shot.getWidth(), size.outWidth);
        assertEquals(shot.getHeight(), size.outHeight);
    }

    // The saved photo is stored with the size of its own file, not that of the (date-stamped) shot.
    @Test
    public void savedPhotoIsStoredWithItsOwnSize() throws Exception {
        // The date stamp makes the saved file differ from the shot, so a size copied from the shot
        // would not match the saved file's length.
        CameraPrefs.getInstance().putBoolean("photo_date_stamp", true);
        FUSaveActivity screen = saveScreen(false);
        screen.findViewById(R.id.camera_save_download).performClick();
        waitFor(() -> !imageEvents.isEmpty());
        File photo = saved()[0];
        assertEquals(photo.length(), MediaDatabase.getInstance().getImageByPath(photo.getPath()).getSize());
    }

    // The filter button opens the filter panel with its close button; the chosen filter is on
    // the renderer when the photo is saved.
    @Test
    public void changesTheFilterBeforeSaving() throws Exception {
        FUSaveActivity screen = saveScreen(false);
        screen.findViewById(R.id.camera_save_filter).performClick();
        TestDevice.settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.filter_close).getVisibility());
        RecyclerView filters = screen.findViewById(R.id.filter_recycler);
        // Clicks the item at adapter position 2 and reads the name from the renderer right after;
        // the only requirement is that the name is not "origin".
        filters.findViewHolderForAdapterPosition(2).itemView.performClick();
        String chosen = FuRenderKit.getInstance().getEffectView().getFilterName();
        assertFalse("origin".equals(chosen));
        screen.findViewById(R.id.filter_close).performClick();
        TestDevice.settle();

        screen.findViewById(R.id.camera_save_download).performClick();
        waitFor(() -> !imageEvents.isEmpty());
        // Exactly one event carrying the chosen name shows that the filter was still on the
        // renderer after the panel closed, when the save ran.
        assertEquals(List.of(chosen), imageEvents);
        assertEquals(1, saved().length);
    }

    // Share sends the shot through the app's file provider in a chooser.
    @Test
    public void sharesTheShotThroughTheFileProvider() throws Exception {
        FUSaveActivity screen = saveScreen(false);
        screen.findViewById(R.id.camera_save_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI must use the app's file-provider authority, and reading it through the
        // content resolver must give the capture file's exact bytes.
        assertEquals("photography.sweet.selfie.camera.authorities.fileprovider", uri.getAuthority());
        try (InputStream in = screen.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(new File(capture(screen).getPath()).toPath()), in.readAllBytes());
        }
    }

    // Edit opens the photo in the beauty editor (the features ad stand-in has no ad).
    @Test
    public void editOpensThePhotoInTheBeautyEditor() throws Exception {
        FUSaveActivity screen = saveScreen(false);
        screen.findViewById(R.id.camera_save_edit).performClick();
        Intent edit = nextStarted(screen);
        assertEquals(FUEditActivity.class.getName(), edit.getComponent().getClassName());
        // The photo editor receives the capture under the same KEY_IMAGE key the save screen was
        // given.
        assertEquals(capture(screen).getPath(), edit.<ImageEntity>getParcelableExtra("KEY_IMAGE").getPath());
    }

    // A recording's save screen plays it, opens it in the cutter and the video
    // editor (where compare, held, turns the effects off), and saves it into the save folder, the
    // media store and the gallery database.
    @Test
    public void recordingIsPlayedCutEditedAndSaved() throws Exception {
        FUSaveActivity screen = saveScreen(true);
        ImageEntity video = capture(screen);
        // A recording arrives as a non-image entity, which switches the screen's buttons to their
        // video actions.
        assertFalse(video.isImage());
        screen.findViewById(R.id.camera_video_play).performClick();
        Intent play = nextStarted(screen);
        assertEquals(OldVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        Robolectric.buildActivity(OldVideoPlayActivity.class, play).setup();
        // The player activity hands the clip to PlaybackManager. The test waits for playback to
        // start, then checks that it is the recording that plays.
        waitFor(PlaybackManager.getInstance()::isPlaying);
        assertEquals(video.getPath(), PlaybackManager.getInstance().getCurrentVideo().getPath());

        // On a video's save screen, the filter button starts the cutter with a "video" extra, and
        // the edit button starts the video editor with a KEY_VIDEO extra.
        screen.findViewById(R.id.camera_save_filter).performClick();
        Intent cut = nextStarted(screen);
        assertEquals(VideoCutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(video.getPath(), cut.<ImageEntity>getParcelableExtra("video").getPath());
        screen.findViewById(R.id.camera_save_edit).performClick();
        Intent edit = nextStarted(screen);
        assertEquals(FUVideoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(video.getPath(), edit.<ImageEntity>getParcelableExtra("KEY_VIDEO").getPath());
        FUVideoEditActivity editor = Robolectric.buildActivity(FUVideoEditActivity.class, edit).setup().get();
        TestDevice.settle();
        // In the video editor, compare works on mVideoRenderer and must turn the effects off only
        // while held.
        assertArrayEquals(new boolean[]{false, true}, holdToCompare(editor.findViewById(R.id.fu_edit_compare), editor, "mVideoRenderer"));

        screen.findViewById(R.id.camera_save_download).performClick();
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.save_video_success), ShadowToast.getTextOfLatestToast());
        String path = saved()[0].getPath();
        assertTrue(path, path.endsWith(".mp4"));
        // After the save, the recording's own file no longer exists, and the saved .mp4 is the one
        // in the save folder.
        assertFalse(new File(video.getPath()).exists());
        assertNotNull(MediaDatabase.getInstance().getImageByPath(path));
        // Videos are looked up under the video content URI, while photos above use the images URI.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            assertEquals(1, cursor.getCount());
        }
    }

    /** Whether the row band of a photo around y holds stamped (light) pixels right of its middle. */
    private static boolean stamped(Bitmap photo, float y, float height) {
        // Scans rows from y - height/2 up to just below y + height/2, over the right half of each
        // row. Any pixel with red above 160 counts as stamped. The start row is truncated, so y =
        // 100.5 with height 10 starts at row 95.
        for (int row = (int) (y - height / 2); row < y + height / 2; row++) {
            for (int x = photo.getWidth() / 2; x < photo.getWidth(); x++) {
                if (Color.red(photo.getPixel(x, row)) > 160) {
                    return true;
                }
            }
        }
        return false;
    }

    // With the stamps on, a shot carries the date line, the place line above it and the
    // camera's watermark in its pixels, the device and the place in its EXIF, and a time-stamped
    // name.
    @Test
    public void shotCarriesItsStampsAndTags() throws Exception {
        CameraPrefs prefs = CameraPrefs.getInstance();
        // auto_save makes the shutter click save straight into the folder, so the test waits on
        // the image event rather than on a save screen.
        prefs.putBoolean("auto_save", true);
        prefs.putBoolean("photo_date_stamp", true);
        prefs.putBoolean("location_stamp", true);
        prefs.putBoolean("location_photo", true);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted before the camera starts, and a fixed GPS fix is fed to
        // its LocationManager so that the place stamp and the EXIF position are known.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityFuCamera camera = start(0).get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        shadowOf(camera.getSystemService(LocationManager.class)).simulateLocation(fix);
        ViewGroup watermark = camera.findViewById(R.id.water_mark_layout);
        View mark = new View(camera);
        mark.setBackgroundColor(Color.RED);
        // A 20x20 red view is added to the watermark layout, so a red pixel near the photo's top
        // left shows that the watermark was drawn into it.
        watermark.addView(mark, new ViewGroup.LayoutParams(20, 20));
        TestDevice.settle();

        // The current time is truncated to whole seconds, because the file name holds only
        // seconds. For example, 12:00:05.700 becomes 12:00:05.000, so a name from that same second
        // still compares as not earlier.
        long before = System.currentTimeMillis() / 1000 * 1000;
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        waitFor(() -> !imageEvents.isEmpty());
        File shot = saved()[0];
        // The pattern quotes the IMG prefix and the .jpg suffix, so parsing fails unless the name
        // is exactly the time-stamped form.
        long named = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss'.jpg'", Locale.getDefault()).parse(shot.getName()).getTime();
        assertTrue(named >= before && named <= System.currentTimeMillis());
        ExifInterface exif = new ExifInterface(shot.getPath());
        assertEquals(Build.MODEL, exif.getAttribute(ExifInterface.TAG_MODEL));
        // The EXIF position and the database latitude must match the simulated fix to within 1e-4
        // degrees.
        assertArrayEquals(new double[]{48.8566, 2.3522}, exif.getLatLong(), 1e-4);
        assertEquals(48.8566, MediaDatabase.getInstance().getImageByPath(shot.getPath()).getLatitude(), 1e-4);

        Bitmap photo = BitmapFactory.decodeFile(shot.getPath());
        int red = photo.getPixel(10, 10);
        // High red with low green tells the added red mark apart from light or grey pixels; the
        // hex value is shown when it fails.
        assertTrue(Integer.toHexString(red), Color.red(red) > 160 && Color.green(red) < 96);
        // The stamp geometry follows the shorter side: text height is side/32, and the date line
        // is centred side/24 plus half a text height above the bottom. For a 480x640 photo, side
        // 480 gives text 15 and a date line at 640 - 15 - 7.5 = 617.5.
        float side = Math.min(photo.getWidth(), photo.getHeight());
        float text = side / 32;
        float dateLine = photo.getHeight() - side / 24 - text / 2;
        assertTrue(stamped(photo, dateLine, text));
        // The place line sits one text height plus side/48 above the date line (617.5 - 15 - 10 =
        // 592.5 for side 480). One more line up must be empty, so exactly two lines are stamped.
        assertTrue(stamped(photo, dateLine - text - side / 48, text));
        assertFalse(stamped(photo, dateLine - 2 * (text + side / 48), text));
    }
}
