/*
 * Robolectric tests that drive the video trim screens end to end on real clips made by TestClips.
 * Each test opens a screen through its intent factory and waits for the clip lengths, moves the
 * range by dragging the strip's left handle, then exports under the progress overlay. Afterwards
 * it checks the written file's length, format or codec through TestClips. Clips and results share
 * the external Movies folder, so a file already there decides which free "name(n)" an export
 * picks. The last test checks the result screen's sharing through Robolectric shadows of the
 * package manager and of started activities.
 */
package com.prisario.ffmpegtrimlib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.ffmpegtrimlib.R;
import com.prisario.ffmpegtrimlib.TestClips;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import photography.sweet.selfie.camera.HostMediaRetriever;
import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * NATIVE graphics mode makes drawing produce real pixels, which the first test reads off the
 * strip's bitmap to see that frames were drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrimActivityTest {

    /**
     * External Movies folder that every test writes its clips and results into, set again in setUp
     * after TestDevice.setUp.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        dir = new File(Environment.getExternalStorageDirectory(), "Movies");
    }

    /** Starts a trim screen as its open* method does, with its surface, and lets it read the clips. */
    private static <T extends TrimActivity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestClips.createSurface(activity.findViewById(R.id.surface));
        // Clip lengths arrive asynchronously; once mDurationList holds one entry per path in
        // mOriginalPathList every clip has been read, so no test sees a half-filled list.
        TestClips.waitFor("the clips' lengths", () -> activity.mDurationList.size() == activity.mOriginalPathList.size());
        // Settling afterwards lets main-thread work posted during loading run before the caller
        // asserts.
        TestDevice.settle();
        return activity;
    }

    /**
     * Like open, but also draws the strip once so that its min and max range exist before a test
     * drags it or exports.
     */
    private static <T extends TrimActivity> T openTrim(Class<T> type, Intent intent) throws Exception {
        T activity = open(type, intent);
        // the strip sets its range as it is drawn
        TestClips.draw(activity.mVideoTrimView);
        return activity;
    }

    /** Drags the strip's left handle right by a share of the strip. */
    private static void moveStart(VideoTrimView strip, float share) {
        // The track lies inside a 30 dp padding on each side, converted to pixels; at density 2
        // the padding is 60 px, and a 720 px wide strip leaves a 600 px track.
        int padding = (int) (30 * strip.getResources().getDisplayMetrics().density);
        int length = strip.getWidth() - 2 * padding;
        // The drag starts 4 px left of the track start, on the left handle, and ends that share of
        // the track further right. A share of 0.25 on a 2000 ms clip puts the start at 500 ms, as
        // the tests assert.
        TestClips.drag(strip, padding - 4, padding - 4 + length * share, strip.getHeight() / 2f);
        // Advancing the main looper by 100 ms lets work the drag posted run before the caller
        // reads the range or the player position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Exports under the progress overlay and waits for the result. */
    private static void export(TrimActivity activity) throws Exception {
        // The overlay must already be showing right after the click, while the export is still
        // running.
        activity.findViewById(R.id.rl_exprot).performClick();
        assertTrue(activity.mMergePopWindow.isShowing());
        // Waiting first for isSaveSuccessful and then for the overlay to close means the output is
        // finished before any assertion reads the file.
        TestClips.waitFor("the export", () -> activity.isSaveSuccessful);
        TestClips.waitFor("the overlay to close", () -> !activity.mMergePopWindow.isShowing());
    }

    /**
     * Durations match within 150 ms either way; an expected 1500 accepts anything from 1350 to
     * 1650 ms.
     */
    private static void assertDuration(long expected, File file) {
        long duration = TestClips.duration(file);
        assertTrue(file + " lasts " + duration + " ms", Math.abs(duration - expected) <= 150);
    }

    // The strip shows the clip's frames; moving its start seeks the preview, which plays and
    // pauses; export shows the overlay, writes the range under a free "name(n)" and hands it back.
    @Test
    public void trimExportsTheRangeUnderAFreeNameAndHandsItBack() throws Exception {
        // A 2 second 320x240 clip; the flag is true here and false for the silent clip that the
        // MP3 test refuses, so it controls the sound track.
        File clip = TestClips.make(new File(dir, "clip.mp4"), 2, true, "320x240");
        // An empty trim.mp4 already exists, so the export has to choose trim(1).mp4; the length
        // check after the export shows the taken file stayed empty.
        File taken = new File(dir, "trim.mp4");
        taken.createNewFile();
        TrimActivity activity = open(TrimActivity.class,
                TrimActivity.getTrimIntent(RuntimeEnvironment.getApplication(), clip.getPath(), taken.getPath(), 2000));
        VideoTrimView strip = activity.mVideoTrimView;
        Bitmap shown = TestClips.draw(strip);
        // Colours along the middle row of the drawn strip; more than ten distinct ones rule out a
        // blank or one-colour strip.
        Set<Integer> colors = new HashSet<>();
        for (int x = 0; x < shown.getWidth(); x++) {
            colors.add(shown.getPixel(x, shown.getHeight() / 2));
        }
        assertTrue("frames on the strip", colors.size() > 10);
        // The maximum equals the 2000 ms duration passed in the intent.
        assertEquals(2000, strip.getMaxRange());

        moveStart(strip, 0.25f);
        assertEquals(500, strip.getMinRange());
        // Moving the start also seeks the preview player to the same 500 ms.
        assertEquals(500, activity.mMediaPlayer.getCurrentPosition());
        // The play button toggles: the first click starts playback and the second pauses it.
        activity.findViewById(R.id.iv_play).performClick();
        assertTrue(activity.mMediaPlayer.isPlaying());
        activity.findViewById(R.id.iv_play).performClick();
        assertFalse(activity.mMediaPlayer.isPlaying());

        export(activity);
        File result = new File(dir, "trim(1).mp4");
        // The range from 500 to 2000 ms gives 1500 ms of output.
        assertDuration(1500, result);
        assertEquals(0, taken.length());

        // Back after a successful export finishes with RESULT_OK and hands the saved path back
        // under "VideoTrimSavePath".
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(result.getPath(), shadowOf(activity).getResultIntent().getStringExtra("VideoTrimSavePath"));
    }

    // After a drag of the start, a tap on that handle without moving leaves the range as it is.
    @Test
    public void aTapOnTheMovedStartKeepsTheRange() throws Exception {
        File clip = TestClips.make(new File(dir, "clip.mp4"), 2, false, "320x240");
        TrimActivity activity = openTrim(TrimActivity.class,
                TrimActivity.getTrimIntent(RuntimeEnvironment.getApplication(), clip.getPath(), new File(dir, "trim.mp4").getPath(), 2000));
        VideoTrimView strip = activity.mVideoTrimView;
        moveStart(strip, 0.25f);
        assertEquals(500, strip.getMinRange());
        int padding = (int) (30 * strip.getResources().getDisplayMetrics().density);
        // x is where the earlier drag ended, i.e. the moved handle's current position.
        float x = padding - 4 + (strip.getWidth() - 2 * padding) * 0.25f;
        long time = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 80 ms apart with no MOVE between them make a plain tap;
        // drawing afterwards lets any range change show in getMinRange.
        strip.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, strip.getHeight() / 2f, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(time, time + 80, MotionEvent.ACTION_UP, x, strip.getHeight() / 2f, 0));
        TestClips.draw(strip);
        assertEquals(500, strip.getMinRange());
    }

    // A name that already ends in "(n)" goes on counting from n.
    @Test
    public void aNumberedNameCountsOn() throws Exception {
        File clip = TestClips.make(new File(dir, "clip.mp4"), 1, false, "320x240");
        // cut(2).mp4 exists, so the free name must continue from that number and not start over
        // from the plain name.
        new File(dir, "cut(2).mp4").createNewFile();
        TrimActivity activity = openTrim(TrimActivity.class,
                TrimActivity.getTrimIntent(RuntimeEnvironment.getApplication(), clip.getPath(), new File(dir, "cut(2).mp4").getPath(), 1000));
        // Called directly, without an export; it should turn cut(2) into cut(3) rather than
        // appending another "(1)".
        activity.modifyResultPath();
        assertEquals(new File(dir, "cut(3).mp4").getPath(), activity.mResultPath);
    }

    // A range across two clips is cut from each and joined into one video.
    @Test
    public void multipleTrimJoinsTheRangeAcrossClips() throws Exception {
        // Two 2 second clips make one 4000 ms timeline.
        ArrayList<String> clips = new ArrayList<>(List.of(
                TestClips.make(new File(dir, "a.mp4"), 2, true, "320x240").getPath(),
                TestClips.make(new File(dir, "b.mp4"), 2, true, "320x240").getPath()));
        File result = new File(dir, "joined.mp4");
        MultipleTrimActivity activity = openTrim(MultipleTrimActivity.class,
                MultipleTrimActivity.getIntent(RuntimeEnvironment.getApplication(), clips, result.getPath(), 4000));
        // A quarter of 4000 ms puts the start at 1000 ms, which lies inside the first clip.
        moveStart(activity.mVideoTrimView, 0.25f);
        assertEquals(1000, activity.mVideoTrimView.getMinRange());

        export(activity);
        // 1000 to 4000 ms yields 3000 ms, joined across both clips and encoded as h264 video.
        assertDuration(3000, result);
        assertEquals("h264", TestClips.probe(result, "stream=codec_name"));
    }

    // The range becomes an animated GIF.
    @Test
    public void videoToGifWritesAGif() throws Exception {
        File clip = TestClips.make(new File(dir, "clip.mp4"), 2, false, "320x240");
        File result = new File(dir, "clip.gif");
        VideoToGiftActivity activity = openTrim(VideoToGiftActivity.class,
                VideoToGiftActivity.getIntent(RuntimeEnvironment.getApplication(), clip.getPath(), result.getPath(), 2000));
        // No drag, so the whole 2000 ms becomes the GIF.
        export(activity);
        assertEquals("gif", TestClips.probe(result, "format=format_name"));
        assertDuration(2000, result);
    }

    // The range's sound becomes an MP3; a clip without sound is refused.
    @Test
    public void videoToMp3WritesTheSoundAndRefusesASilentClip() throws Exception {
        File clip = TestClips.make(new File(dir, "clip.mp4"), 2, true, "320x240");
        File result = new File(dir, "clip.mp3");
        VideoToMp3Activity activity = openTrim(VideoToMp3Activity.class,
                VideoToMp3Activity.getIntent(RuntimeEnvironment.getApplication(), clip.getPath(), result.getPath(), 2000));
        export(activity);
        assertEquals("mp3", TestClips.probe(result, "format=format_name"));
        assertDuration(2000, result);

        // The second clip is made without sound and is exported to a path that must never appear.
        File silent = TestClips.make(new File(dir, "silent.mp4"), 2, false, "320x240");
        File none = new File(dir, "silent.mp3");
        VideoToMp3Activity refusing = openTrim(VideoToMp3Activity.class,
                VideoToMp3Activity.getIntent(RuntimeEnvironment.getApplication(), silent.getPath(), none.getPath(), 2000));
        // The refusal happens on the click itself: the toast shows, the overlay never opens and no
        // file is written.
        refusing.findViewById(R.id.rl_exprot).performClick();
        TestDevice.settle();
        assertEquals("File not contain audio", ShadowToast.getTextOfLatestToast());
        assertFalse(refusing.mMergePopWindow.isShowing());
        assertFalse(none.exists());
    }

    // The compress screen opens on the clip with its source and target rows and exports it whole.
    @Test
    public void compressScreenExportsTheWholeClip() throws Exception {
        File clip = TestClips.make(new File(dir, "clip.mp4"), 2, true, "320x240");
        File result = new File(dir, "whole.mp4");
        Activity caller = Robolectric.setupActivity(Activity.class);
        // openCompress starts the screen from the caller; the test reads the started intent back
        // and opens it with open, not openTrim.
        CompressActivity.openCompress(caller, clip.getPath(), result.getPath(), 2000);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(CompressActivity.class.getName(), intent.getComponent().getClassName());
        CompressActivity activity = open(CompressActivity.class, intent);
        // Resolution, quality and target size rows must all be visible on the compress screen.
        assertTrue(activity.mResolutionLayout.isShown() && activity.mQualityLayout.isShown() && activity.mTargetSize.isShown());

        // No drag, so the whole 2000 ms clip is exported.
        export(activity);
        assertDuration(2000, result);
    }

    // Confirming the cancel of a running export stops ffmpeg before the end, the overlay
    // closes, no failure shows and the screen stays; the next export runs alone.
    @Test
    public void cancellingARunningExportStopsFfmpeg() throws Exception {
        // A 30 second 640x480 clip keeps ffmpeg busy long enough for the cancel to land
        // mid-export, once the output file has bytes.
        File clip = TestClips.make(new File(dir, "long.mp4"), 30, true, "640x480");
        File result = new File(dir, "long_trim.mp4");
        TrimActivity activity = openTrim(TrimActivity.class,
                TrimActivity.getTrimIntent(RuntimeEnvironment.getApplication(), clip.getPath(), result.getPath(), 30000));
        activity.findViewById(R.id.rl_exprot).performClick();
        TestClips.waitFor("ffmpeg to start writing", () -> result.length() > 0);

        // Back during an export asks for confirmation instead of leaving the screen.
        activity.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.ok).performClick();
        TestDevice.settle();
        // ffmpeg runs as a child process of the test JVM, so no live child means it was stopped.
        assertTrue("ffmpeg has stopped", ProcessHandle.current().children().noneMatch(ProcessHandle::isAlive));
        // The size of the partial file is kept so the test can later show that the cancelled run
        // never wrote to it again.
        long written = result.length();
        String duration = HostMediaRetriever.probe(result.getPath()).get(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The partial file has either no readable duration or less than 25000 ms, so it cannot be
        // the whole 30 second cut.
        assertTrue("no whole video", duration == null || Long.parseLong(duration) < 25000);
        assertFalse(activity.mMergePopWindow.isShowing());
        // After a cancel the screen is ready to export again: the overlay is closed, the save
        // button is enabled, no failure toast appears and nothing has succeeded or finished.
        assertTrue(activity.mSaveButton.isEnabled());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing() || activity.isSaveSuccessful);

        // the next export runs on a new service, and only that export runs
        moveStart(activity.mVideoTrimView, 0.9f);
        export(activity);
        // long_trim.mp4 is still present from the cancelled run, so this export writes
        // long_trim(1).mp4.
        assertDuration(30000 - activity.mVideoTrimView.getMinRange(), new File(dir, "long_trim(1).mp4"));
        assertEquals(written, result.length());
    }

    // The result screen shows the video's length, size and path; each app in the list gets the
    // file, a missing one leads to its store page, and "Share" opens the chooser.
    @Test
    public void resultScreenSharesToAnAppOrTheStore() throws Exception {
        File clip = TestClips.make(new File(dir, "clip.mp4"), 2, true, "320x240");
        Activity caller = Robolectric.setupActivity(Activity.class);
        // The result screen opens on an existing clip with a 2000 ms length; its size line starts
        // with the length as "00:02.0" and ends with the size in KB.
        ExportSuccessActivity.open(caller, clip.getPath(), 2000);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ExportSuccessActivity activity = Robolectric.buildActivity(ExportSuccessActivity.class, intent).setup().get();
        TestDevice.settle();
        String shown = ((TextView) activity.findViewById(R.id.video_size)).getText().toString();
        assertTrue(shown, shown.startsWith("00:02.0(") && shown.endsWith("KB)"));
        assertEquals(clip.getPath(), ((TextView) activity.findViewById(R.id.video_path)).getText().toString());
        ImageView thumbnail = activity.findViewById(R.id.murge_video_preview);
        // The thumbnail loads asynchronously, so the test waits until the image view has a
        // drawable.
        TestClips.waitFor("the thumbnail", () -> thumbnail.getDrawable() != null);

        // No activity resolves the send intent yet, so tapping the entry shows a dialog whose
        // negative button opens the app's store page.
        shareTo(activity, "Whatsapp");
        AlertDialog store = (AlertDialog) ShadowDialog.getLatestDialog();
        store.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.whatsapp", shadowOf(activity).getNextStartedActivity().getDataString());

        ResolveInfo whatsapp = new ResolveInfo();
        whatsapp.activityInfo = new ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        whatsapp.activityInfo.name = "com.whatsapp.ContactPicker";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/*"), whatsapp);
        shareTo(activity, "Whatsapp");
        // The started intent carries the real share intent in EXTRA_INTENT, aimed at the
        // registered activity, and its stream reads back to exactly the clip's byte length.
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp.ContactPicker", sent.getComponent().getClassName());
        assertEquals(clip.length(), streamLength(activity, sent));

        // The generic share entry starts ACTION_CHOOSER wrapped around an ACTION_SEND carrying the
        // same stream.
        shareTo(activity, activity.getString(R.string.vt_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(clip.length(), streamLength(activity, sent));
    }

    private static void shareTo(Activity activity, String title) throws Exception {
        RecyclerView list = activity.findViewById(R.id.share_recycler);
        // Only attached children are searched, so the entry has to be laid out on screen; when no
        // title matches, the helper fails with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (title.equals(((TextView) item.findViewById(R.id.share_name)).getText().toString())) {
                item.performClick();
                TestDevice.settle();
                return;
            }
        }
        throw new AssertionError("no share item " + title);
    }

    /** The length of the file an intent hands on, read through its content uri. */
    private static long streamLength(Activity activity, Intent intent) throws Exception {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading every byte through the content resolver shows the URI resolves to the whole
        // file; try-with-resources closes the stream.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes().length;
        }
    }
}
