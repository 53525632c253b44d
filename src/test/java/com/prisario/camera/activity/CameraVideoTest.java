/*
 * Drives the camera activity under Robolectric with native graphics to check video recording from
 * start to finish. Each test resets the fake device in setUp. startInVideoMode then launches the
 * camera, taps the second item of the mode strip and confirms the shutter is in record mode.
 * tapItem works out where to tap on the centring strips, and savedVideos lists the MP4 files in
 * the save folder. The first test records with the microphone granted and auto save on, then
 * inspects the saved file; the second covers the microphone request and the too-short clip.
 */
package com.prisario.camera.activity;

import static com.prisario.camera.activity.CameraScreen.start;
import static com.prisario.camera.activity.CameraScreen.tap;
import static com.prisario.camera.activity.CameraScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.camera.model.ui.TakenButton;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import app.camera.CameraPrefs;
import gallery.database.MediaDatabase;
import photography.sweet.selfie.camera.HostMediaRetriever;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;
import photography.sweet.selfie.camera.TestUi;
import storage.FileStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Recording videos from the camera screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraVideoTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    /**
     * Only names ending in .mp4 in the configured save folder are listed. File.listFiles returns
     * null when the folder is missing or unreadable, so that case becomes an empty array and
     * callers can test the length directly.
     */
    private static File[] savedVideos() {
        File[] files = new File(FileStorage.getSavePath()).listFiles((dir, name) -> name.endsWith(".mp4"));
        return files != null ? files : new File[0];
    }

    /**
     * Taps the index-th item of a centring strip (the mode switch, the duration choice), which
     * places its items end to end by their measured widths.
     */
    private static void tapItem(ViewGroup strip, int index) {
        int start = 0;
        for (int i = 0; i < index; i++) {
            start += strip.getChildAt(i).getMeasuredWidth();
        }
        // The tap x is the item's centre in content coordinates minus the strip's scroll offset,
        // which turns it into view coordinates. With widths 100, 120 and 140, index 2 and scrollX
        // 30, start is 220 and x is 220 + 70 - 30 = 260. The y is half the strip's height.
        // Measured widths are used, so the strip must already be laid out.
        tap(strip, start + strip.getChildAt(index).getMeasuredWidth() / 2f - strip.getScrollX(), strip.getHeight() / 2f);
    }

    private static ActivityFuCamera startInVideoMode() throws Exception {
        ActivityFuCamera camera = start(0).get();
        // Item 1 of the mode strip is the one these tests treat as video; the settle lets the
        // switch finish before the shutter's record mode is checked.
        tapItem(camera.findViewById(R.id.camera_auto_scroll_view), 1);
        TestDevice.settle();
        assertTrue(((TakenButton) camera.findViewById(R.id.fu_base_take_pic)).isRecordModel());
        return camera;
    }

    // Swiped to Video, the shutter records the preview and the microphone, counting the time,
    // up to the length chosen; saved straight away, the MP4 of the preview's size lands in the save
    // folder, the media store and the gallery database.
    @Test
    public void recordsAVideoOfThePreview() throws Exception {
        // Granting the microphone up front keeps the shutter from stopping at a permission
        // request, and auto save makes the clip land without a further step once recording stops.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CameraPrefs.getInstance().putBoolean("auto_save", true);
        ActivityFuCamera camera = startInVideoMode();
        ViewGroup durations = camera.findViewById(R.id.camera_video_duration_layout);
        assertEquals(View.VISIBLE, durations.getVisibility());
        // Tapping item 2 of the duration strip is asserted to store the value 1 under the duration
        // key.
        tapItem(durations, 2);
        assertEquals(1, CameraPrefs.getInstance().getInt("shooting_duration_1", 0));

        View shutter = camera.findViewById(R.id.fu_base_take_pic);
        shutter.performClick();
        // Waits until the bottom controller reports overlay type 5 before reading the timer, as
        // the second test also does.
        waitFor(() -> camera.getCameraBottomController().getCurrentOverlayType() == 5);
        TextView time = camera.findViewById(R.id.record_time);
        // Waiting for the timer to read two seconds gives the clip enough length to clear the one
        // second minimum asserted on its duration below.
        waitFor(() -> "00:00:02".equals(time.getText().toString()));
        shutter.performClick();

        // A one-element array lets the lambda hand the found file out, since a captured local must
        // be effectively final.
        File[] video = new File[1];
        waitFor(() -> {
            File[] found = savedVideos();
            // Exactly one MP4 must exist; with none or several the slot stays null and waitFor
            // keeps polling.
            video[0] = found.length == 1 ? found[0] : null;
            // The wait ends only once the gallery database also has a row for that path, so the
            // checks below do not race the save.
            return video[0] != null && MediaDatabase.getInstance().getImageByPath(video[0].getPath()) != null;
        });
        String path = video[0].getPath();
        // The media store is queried on its DATA column for the exact path, and exactly one row
        // must match.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            assertEquals(1, cursor.getCount());
        }
        Map<Integer, String> metadata = HostMediaRetriever.probe(path);
        // Dividing by 2 and multiplying by 2 rounds each preview side down to an even number, so a
        // 1081 pixel side is expected as 1080 in the file.
        int width = camera.getCameraSurfaceView().getWidth() / 2 * 2;
        int height = camera.getCameraSurfaceView().getHeight() / 2 * 2;
        assertEquals(String.valueOf(width), metadata.get(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        assertEquals(String.valueOf(height), metadata.get(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        assertEquals("yes", metadata.get(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
        assertTrue(Integer.parseInt(metadata.get(MediaMetadataRetriever.METADATA_KEY_DURATION)) >= 1000);
        // With auto save on, no other activity is launched once the clip is saved.
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    // Recording first asks for the microphone; a clip under a second is dropped with a word.
    @Test
    public void asksForTheMicrophoneAndDropsAClipUnderASecond() throws Exception {
        ActivityFuCamera camera = startInVideoMode();
        View shutter = camera.findViewById(R.id.fu_base_take_pic);
        shutter.performClick();
        // The first shutter press only requests permissions. The first permission it asks for must
        // be the microphone, and the request is answered as granted.
        assertEquals(Manifest.permission.RECORD_AUDIO, TestUi.answerPermissions(camera, true).requestedPermissions[0]);
        TestDevice.settle();
        // This second press, made after the grant has settled, is the one that starts recording.
        shutter.performClick();
        // recording, with the looper's clock (the one recordings are timed by) held still
        for (int i = 0; i < 3000 && camera.getCameraBottomController().getCurrentOverlayType() != 5; i++) {
            // The loop idles the main looper and sleeps 10 ms per pass, up to 3000 passes, instead
            // of calling waitFor.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // past the shutter's 500 ms guard, within a second of recording
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        shutter.performClick();
        waitFor(() -> camera.getString(R.string.save_video_too_short).equals(ShadowToast.getTextOfLatestToast()));
        TestDevice.settle();
        // After the drop, the shutter state and the overlay type both return to 0, and no activity
        // is started for the discarded clip.
        assertEquals(0, ((TakenButton) shutter).getState());
        assertEquals(0, camera.getCameraBottomController().getCurrentOverlayType());
        assertNull(shadowOf(camera).getNextStartedActivity());
    }
}
