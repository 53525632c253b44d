/*
 * Robolectric tests, with native graphics, for cutting a time range out of a video in
 * VideoCutActivity. addClip makes a 4 s test clip with ffmpeg, registers it with the device and
 * syncs it into the media database; openCut starts the cut screen for that row, gives it a surface
 * and waits until saving is possible. Each test drags the handles of VideoCutRangeView, checks the
 * time labels, saves through the name dialog and then inspects the written file with ffmpeg
 * helpers, the media store and the database.
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.prisario.ffmpegtrimlib.TestClips;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.cut.VideoCutRangeView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import gallery.database.MediaDatabase;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;
import storage.FileStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cutting a range out of a video (the video editor's cut). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoCutActivityTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    /** A 4 s clip with a key frame each second and that sound, in the store and the media database. */
    static ImageEntity addClip(String name, String sound) throws Exception {
        // Written to the app cache first; TestDevice.addMedia then places it in the Clips folder
        // and returns the file the gallery sees.
        File made = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // At 25 fps, -g 25 puts a key frame every 25 frames, one per second; -shortest ends the
        // file at the shorter input, and both inputs last 4 s.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=4",
                "-f", "lavfi", "-i", sound, "-shortest", "-g", "25", "-pix_fmt", "yuv420p", made.getPath()).start();
        // A non-zero exit means no clip, so the test stops here rather than failing later in the
        // cut screen.
        assertEquals(0, ffmpeg.waitFor());
        File clip = TestDevice.addMedia(made, "Clips");
        // Sync first so getImageByPath finds the clip's row.
        GalleryTestSupport.sync();
        return MediaDatabase.getInstance().getImageByPath(clip.getPath());
    }

    /** The cut screen for that video, once its player is ready. */
    private static VideoCutActivity openCut(ImageEntity video) throws Exception {
        VideoCutActivity cut = GalleryTestSupport.open(VideoCutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoCutActivity.class).putExtra("video", video));
        TestClips.createSurface(cut.findViewById(R.id.surfaceView));
        // The save button is enabled only once the player is ready, so polling it waits for the
        // player.
        TestClips.waitFor("the player", () -> cut.findViewById(R.id.title_save).isEnabled());
        return cut;
    }

    // The handles choose 1 s to 3 s of a 4 s clip; saving asks for a name (an empty one is
    // refused), then copies the range's samples into the video folder, with its media store and
    // media database rows, and closes.
    @Test
    public void cutsTheChosenRangeIntoTheVideoFolder() throws Exception {
        VideoCutActivity cut = openCut(addClip("walk.mp4", "sine=duration=4"));

        VideoCutRangeView range = cut.findViewById(R.id.video_cut_range_view);
        // Handle width is 12 dp in pixels; the track between the two handles, inner, spans the
        // clip's 4 s.
        float handle = 12 * cut.getResources().getDisplayMetrics().density;
        float inner = range.getWidth() - 2 * handle;
        // Start handle moves a quarter of the track: 4 s / 4 = 1 s.
        TestClips.drag(range, handle, handle + inner / 4, range.getHeight() / 2f);
        // End handle moves from the track's end to three quarters of it: 3 s.
        TestClips.drag(range, handle + inner, handle + inner * 3 / 4, range.getHeight() / 2f);
        assertEquals("00:01.0", ((android.widget.TextView) cut.findViewById(R.id.start_time)).getText().toString());
        assertEquals("00:03.0", ((android.widget.TextView) cut.findViewById(R.id.end_time)).getText().toString());

        cut.findViewById(R.id.title_save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.dialog_edittext);
        // The suggested name is the source's base name plus "_cut": walk.mp4 gives walk_cut.
        assertEquals("walk_cut", name.getText().toString());
        name.setText(" ");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // Lets the refusal toast be posted before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(cut.getString(R.string.rename_not_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        name.setText("walk part");
        dialog.findViewById(R.id.dialog_confirm).performClick();

        // The typed name keeps its space and gains .mp4 in the save folder.
        File saved = new File(FileStorage.getSavePath(), "walk part.mp4");
        TestClips.waitFor("the cut", cut::isFinishing);
        // The toast shown on success is the saved file's path.
        assertEquals(saved.getPath(), ShadowToast.getTextOfLatestToast());
        long length = TestClips.duration(saved);
        // The 1 s to 3 s range should give 2000 ms, allowing 100 ms either way for frame and
        // sample edges.
        assertTrue("cut of " + length + " ms", Math.abs(length - 2000) <= 100);
        assertEquals("h264", TestClips.probe(saved, "stream=codec_name"));
        assertTrue(GalleryTestSupport.inMediaStore(saved.getPath()));
        // The database stores the duration as exactly 2000 ms, not the measured length of the
        // file.
        assertEquals(2000, MediaDatabase.getInstance().getImageByPath(saved.getPath()).getDuration());
    }

    // A start between key frames: the cut begins at the key frame before it, with the sound of
    // that moment, not of the chosen start.
    @Test
    public void aStartBetweenKeyFramesKeepsTheSoundInStep() throws Exception {
        // silent until 1.3 s, then a tone
        VideoCutActivity cut = openCut(addClip("tone.mp4", "aevalsrc=0.5*sin(2*PI*440*t)*gte(t\\,1.3):d=4"));
        VideoCutRangeView range = cut.findViewById(R.id.video_cut_range_view);
        float handle = 12 * cut.getResources().getDisplayMetrics().density;
        // 1.4 / 4 of the track gives a start of 1.4 s, between the key frames at 1 s and 2 s.
        TestClips.drag(range, handle, handle + (range.getWidth() - 2 * handle) * 1.4f / 4, range.getHeight() / 2f);
        assertEquals("00:01.4", ((android.widget.TextView) cut.findViewById(R.id.start_time)).getText().toString());
        cut.findViewById(R.id.title_save).performClick();
        // Confirms with the suggested name, so the file is tone_cut.mp4.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        TestClips.waitFor("the cut", cut::isFinishing);

        // Decodes only the first 0.15 s of the cut as mono 16-bit little-endian samples on stdout;
        // if the cut starts at the key frame at 1.0 s, that is source time 1.0 to 1.15 s, before
        // the tone at 1.3 s.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-i", new File(FileStorage.getSavePath(), "tone_cut.mp4").getPath(),
                "-t", "0.15", "-f", "s16le", "-ac", "1", "-").start();
        ByteBuffer sound = ByteBuffer.wrap(ffmpeg.getInputStream().readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
        int loudest = 0;
        // remaining() > 1 reads whole 2-byte samples only.
        while (sound.remaining() > 1) {
            loudest = Math.max(loudest, Math.abs(sound.getShort()));
        }
        // The tone's amplitude of 0.5 would peak near 16,000, so a peak under 1000 means silence;
        // capacity > 0 makes sure some sound was decoded at all.
        assertTrue("loudest " + loudest + " of " + sound.capacity() / 2, sound.capacity() > 0 && loudest < 1000);
    }
}
