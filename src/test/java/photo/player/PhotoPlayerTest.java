/*
 * Robolectric test of PhotoPlayer's slideshow timing and events. A listener records each callback
 * as a word, and the main looper's clock is advanced to move playback time. The recorded sequence
 * and positions are then compared with expected values.
 */
package photo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import photography.sweet.selfie.camera.TestDevice;
import playinfo.ProgressInfo;
import playinfo.StatusCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoPlayerTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    // A loaded photo plays for its slide time: the listener hears loading start and end,
    // playing, then the end; paused after 1 s it holds its place, and a clip with no
    // length reports a change instead of playing.
    @Test
    public void slideshowPlaysPausesAndEnds() throws Exception {
        List<String> events = new ArrayList<>();
        PhotoPlayer player = new PhotoPlayer();
        player.setListener(new PlayerListener() {
            @Override
            public void onReadyChanged(boolean loading) {
                events.add(loading ? "loading" : "loaded");
            }

            @Override
            public void onPlayingChanged(boolean playing) {
                // Repeated playing or stopped reports are collapsed, so the list records only
                // changes.
                if (events.isEmpty() || !events.get(events.size() - 1).equals(playing ? "playing" : "stopped")) {
                    events.add(playing ? "playing" : "stopped");
                }
            }

            @Override
            public void onProgress(ProgressInfo progress) {
            }

            // Any change report is recorded as "failed"; the broken clip below expects exactly
            // one.
            @Override
            public void onChanged(ChangeInfo change) {
                events.add("failed");
            }

            @Override
            public void onStatusChanged(StatusCode status) {
            }

            @Override
            public void onFinished() {
                events.add("finished");
            }
        });
        File file = TestDevice.addImage("IMG_1.jpg", 1_700_000_000_000L);
        ImageEntity photo = new ImageEntity();
        photo.setPath(file.getPath());
        photo.setMediaType(1);

        player.loadImage(photo, 0);
        TestDevice.settle();
        assertFalse(player.isPlaying());
        // Loading alone must not start playback.
        assertEquals(List.of("loading", "loaded"), events);

        player.playNow();
        // After 1 s of play, pausing holds the position at 1000 ms even while 5 more seconds pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        player.pauseNow();
        assertEquals(1000, player.getCurrentPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1000, player.getCurrentPosition());

        player.playNow();
        // Two more seconds reach the end, so the slide time is at most 3 s. The player finishes
        // with its position equal to its duration and stops after reporting finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(player.isFinished());
        assertFalse(player.isPlaying());
        assertEquals(player.getDuration(), player.getCurrentPosition());
        assertEquals(List.of("loading", "loaded", "playing", "stopped", "playing", "finished", "stopped"), events);

        ImageEntity broken = new ImageEntity();
        // The path points to an empty.mp4 in the photo's folder, which this test never writes.
        // Loading it as a video reports a change and then stops without playing.
        broken.setPath(new File(file.getParentFile(), "empty.mp4").getPath());
        broken.setMediaType(3);
        events.clear();
        player.loadImage(broken, 1);
        TestDevice.settle();
        assertFalse(player.isPlaying());
        assertEquals(List.of("loading", "loaded", "failed", "stopped"), events);
    }
}
