/*
 * Drives the video compress flow end to end: the home screen's compress button, the
 * VideoEditSelectActivity picker, CompressActivityEx and the ExportSuccessActivityEx result
 * screen. Clips are real files made with ffmpeg through TestClips, added to the store and synced
 * into the media database before any screen opens. Every activity a test starts goes into opened
 * in order, and follow builds the intent the last one started, so a flow moves screen by screen as
 * the system would. Slow steps such as reading a clip's length or encoding are awaited with
 * TestClips.waitFor on a field or view of the screen.
 */
package com.prisario.ffmpegtrimlib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.MainActivity;
import com.prisario.camera.activity.VideoEditSelectActivity;
import com.prisario.ffmpegtrimlib.TestClips;
import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.videocompress.activity.CompressActivityEx;
import com.prisario.videocompress.activity.ExportSuccessActivityEx;
import com.prisario.videocompress.adapter.CompressVideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gallery.database.SourceSyncManager;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;
import photography.sweet.selfie.camera.TestUi;
import player.PlaybackManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics mode makes Robolectric draw views and decode bitmaps with real graphics code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressActivityExTest {

    /**
     * Every activity built in a test, oldest first; follow starts from the last one, and the
     * go-home check walks the whole list.
     */
    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    /** A clip the user took, in the device's store and the app's media database. */
    private static File addClip(int seconds, String size) throws Exception {
        // Always written as clip.mp4 in the cache, with a sine audio track; ffmpeg's -y flag
        // overwrites an earlier file of that name.
        File made = TestClips.make(new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4"), seconds, true, size);
        File clip = TestDevice.addMedia(made, "Clips");
        // The sync runs after the file is in the store so the picker's lists include it, and
        // settle lets it finish before the clip is returned.
        SourceSyncManager.getInstance().startSync();
        TestDevice.settle();
        return clip;
    }

    /** Starts the activity the last one started, as the system does. */
    private <T extends Activity> T follow(Class<T> type) throws Exception {
        // Precondition: opened is not empty, which is why openPicker adds the home screen before
        // its first follow.
        Intent intent = shadowOf(opened.get(opened.size() - 1)).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Added last so the next follow starts from this screen.
        opened.add(activity);
        TestDevice.settle();
        return activity;
    }

    /** The home screen's compress button opens the video picker. */
    private VideoEditSelectActivity openPicker() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        opened.add(home);
        TestDevice.settle();
        home.findViewById(R.id.main_compress_btn).performClick();
        TestDevice.settle();
        return follow(VideoEditSelectActivity.class);
    }

    /** The list of one of the picker's pages: the videos (true) or the albums. */
    private static RecyclerView page(VideoEditSelectActivity picker, boolean videos) {
        // Pages are told apart by adapter, not position: a list holding a CompressVideoAdapter is
        // the videos page, so page(picker, false) returns the first list with any other adapter.
        ViewGroup pager = picker.findViewById(R.id.select_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.recycler_view);
            if (list.getAdapter() instanceof CompressVideoAdapter == videos) {
                return list;
            }
        }
        throw new AssertionError("no page");
    }

    /**
     * Opens the picker, taps the first video and waits until the compress screen has read one
     * duration, since the later checks depend on the clip's length.
     */
    private CompressActivityEx pickFromHome() throws Exception {
        VideoEditSelectActivity picker = openPicker();
        page(picker, true).getChildAt(0).performClick();
        CompressActivityEx compress = follow(CompressActivityEx.class);
        TestClips.waitFor("the clip's length", () -> compress.mDurationList.size() == 1);
        return compress;
    }

    private static void choose(Dialog dialog, String label) {
        // One helper for both dialogs: the resolution dialog has ratio_group and the quality
        // dialog has quality_group.
        RadioGroup group = dialog.findViewById(R.id.ratio_group) != null ? dialog.findViewById(R.id.ratio_group) : dialog.findViewById(R.id.quality_group);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (label.equals(button.getText().toString())) {
                // A matching but disabled choice fails with its label instead of being clicked.
                assertTrue(label + " can be chosen", button.isEnabled());
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no choice " + label);
    }

    // The home screen's compress button opens the picker; it lists the videos and the
    // albums with their counts, opens an album's videos and closes them on back; a picked video
    // opens the compress screen on it.
    @Test
    public void homeOpensThePickerWhichOpensTheCompressScreen() throws Exception {
        File clip = addClip(2, "320x240");
        VideoEditSelectActivity picker = openPicker();
        // Opened from the compress button, the picker must be in COMPRESS_TYPE.
        assertEquals(VideoEditSelectActivity.COMPRESS_TYPE, picker.operationType);
        assertEquals(1, page(picker, true).getAdapter().getItemCount());
        View album = page(picker, false).getChildAt(0);
        assertEquals("Clips", ((TextView) album.findViewById(R.id.album_name)).getText().toString());
        assertEquals("1", ((TextView) album.findViewById(R.id.album_count)).getText().toString());

        album.performClick();
        TestDevice.settle();
        RecyclerView albumVideos = picker.findViewById(R.id.album_photo_list);
        assertTrue(albumVideos.isShown());
        assertEquals(1, albumVideos.getAdapter().getItemCount());
        // Back closes the album's list first and leaves the picker open.
        picker.onBackPressed();
        assertFalse(albumVideos.isShown());
        assertFalse(picker.isFinishing());

        page(picker, true).getChildAt(0).performClick();
        CompressActivityEx compress = follow(CompressActivityEx.class);
        ImageEntity picked = compress.getIntent().getParcelableExtra("MediaEntity");
        assertEquals(clip.getPath(), picked.getPath());
        // mOriginalPathList holds just the picked clip's path.
        assertEquals(Arrays.asList(clip.getPath()), compress.mOriginalPathList);
    }

    // With access to some media only, both pages show the tip; its button explains and asks,
    // and a refusal offers the app's settings page.
    @Test
    public void partialAccessShowsTheTipAndARefusalOffersSettings() throws Exception {
        addClip(1, "320x240");
        // Partial access: full image and video reading denied, only the user-selected grant kept.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        VideoEditSelectActivity picker = openPicker();
        // Each page has its own tip, found through the list's parent.
        View videoTip = ((View) page(picker, true).getParent()).findViewById(R.id.permission_tip_layout);
        View albumTip = ((View) page(picker, false).getParent()).findViewById(R.id.permission_tip_layout);
        assertTrue(videoTip.isShown() && albumTip.isShown());

        // The tip's button first shows an explanation dialog; its confirm button is what makes the
        // request.
        videoTip.findViewById(R.id.permission_button).performClick();
        TestDevice.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.media_permission_confirm).performClick();
        TestDevice.settle();
        // the user allows nothing
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        // Refuses the pending request, which must have asked for READ_MEDIA_VIDEO.
        ShadowActivity.PermissionsRequest request = TestUi.answerPermissions(picker, false);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_MEDIA_VIDEO));
        TestDevice.settle();

        // OK on the follow-up dialog starts the app-details settings screen for a result, with
        // request code 2000.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        TestDevice.settle();
        ShadowActivity.IntentForResult settings = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(2000, settings.requestCode);
    }

    // The resolution offers only sizes up to the source's, and the chosen resolution and
    // quality give the estimate from the source's size and length.
    @Test
    public void resolutionAndQualityGiveTheEstimatedSize() throws Exception {
        addClip(2, "640x480");
        CompressActivityEx compress = pickFromHome();
        // A 640x480 source is labelled 480p and gets 360p as the default output.
        assertEquals("480p", compress.mOriginalResolution.getText().toString());
        assertEquals("360p", compress.mResolutionText.getText().toString());

        compress.mResolutionLayout.performClick();
        Dialog resolution = ShadowDialog.getLatestDialog();
        RadioGroup sizes = resolution.findViewById(R.id.ratio_group);
        // The fourth button, 720p, is disabled because it is above the 480p source.
        assertFalse("720p is above the source", sizes.getChildAt(3).isEnabled());
        choose(resolution, "240p");
        // Choosing a size closes the dialog.
        assertFalse(resolution.isShowing());
        compress.mQualityLayout.performClick();
        choose(ShadowDialog.getLatestDialog(), compress.getString(R.string.low_quality));
        assertEquals("240p", compress.mResolutionText.getText().toString());

        ImageEntity source = compress.getIntent().getParcelableExtra("MediaEntity");
        assertEquals(new File(source.getPath()).length(), source.getSize());
        // The estimate is traced from the source: bitsPerSecond is size * 8000 / duration in ms,
        // then bytes is that rate * 0.3 * duration / 8000 * 0.25. For 400000 bytes over 2000 ms
        // that gives 1600000 bit/s, then 1600000 * 0.3 * 2000 / 8000 * 0.25 = 30000 bytes.
        long bitsPerSecond = source.getSize() * 8000 / source.getDuration();
        long bytes = (long) (bitsPerSecond * 0.3f * source.getDuration() / 8000d * 0.25);
        // The label is ≈ followed by Formatter's text for that byte count.
        assertEquals("≈" + Formatter.formatFileSize(compress, bytes), compress.mTargetSize.getText().toString());
    }

    // A source below every tier takes the smallest one as its own and as the default output.
    @Test
    public void aTinySourceDefaultsToTheSmallestResolution() throws Exception {
        addClip(1, "160x120");
        CompressActivityEx compress = pickFromHome();
        // A 160x120 source is below 240p, yet both the source label and the output default read
        // 240p.
        assertEquals("240p", compress.mOriginalResolution.getText().toString());
        assertEquals("240p", compress.mResolutionText.getText().toString());
    }

    // Export re-encodes at the chosen size and a lower bitrate; the result is scanned into
    // the store and shown, plays in the video player, and home closes every screen but the home one.
    @Test
    public void compressWritesTheSmallerVideoAndShowsIt() throws Exception {
        File clip = addClip(2, "640x480");
        CompressActivityEx compress = pickFromHome();
        compress.mResolutionLayout.performClick();
        choose(ShadowDialog.getLatestDialog(), "240p");
        compress.findViewById(R.id.rl_exprot).performClick();
        // The progress popup is up while the export runs, checked before waiting.
        assertTrue(compress.mMergePopWindow.isShowing());
        TestClips.waitFor("the compressed video", () -> compress.isSaveSuccessful);

        File result = new File(compress.mResultPath);
        // The output goes to DCIM/Camera/Compress in public storage.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/Compress"), result.getParentFile());
        // 240p from a 640x480 source comes out as 320x240, keeping the 4:3 shape; ffprobe prints
        // it as 320,240.
        assertEquals("320,240", TestClips.probe(result, "stream=width,height"));
        // The length must stay within 150 ms of the source's 2000 ms.
        assertTrue(Math.abs(TestClips.duration(result) - 2000) <= 150);
        // Compared through ffprobe's format bit rate, the result must be below the clip's.
        assertTrue(Long.parseLong(TestClips.probe(result, "format=bit_rate")) < Long.parseLong(TestClips.probe(clip, "format=bit_rate")));

        ExportSuccessActivityEx done = follow(ExportSuccessActivityEx.class);
        // Looks the result up by its DATA path in the external files table; try-with-resources
        // closes the cursor.
        try (Cursor row = done.getContentResolver().query(MediaStore.Files.getContentUri("external"), null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{result.getPath()}, null)) {
            assertTrue("scanned into the store", row.moveToFirst());
        }
        String shown = ((TextView) done.findViewById(R.id.video_size)).getText().toString();
        // The size line begins with the length as 00:02.0 and an opening bracket.
        assertTrue(shown, shown.startsWith("00:02.0("));
        assertEquals(result.getPath(), ((TextView) done.findViewById(R.id.video_path)).getText().toString());

        done.findViewById(R.id.rl_video).performClick();
        assertEquals(VideoPlayActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        // Tapping the preview both starts VideoPlayActivity and makes the result PlaybackManager's
        // current video.
        assertEquals(result.getPath(), PlaybackManager.getInstance().getCurrentVideo().getPath());

        done.findViewById(R.id.go_home).performClick();
        // After go home, each opened screen must be finishing except MainActivity; the class name
        // is the failure message.
        for (Activity activity : opened) {
            assertEquals(activity.getClass().getSimpleName(), !(activity instanceof MainActivity), activity.isFinishing());
        }
    }

    // The result screen recreated in a new process, without its entity, shows the path it was given.
    @Test
    public void resultScreenRecreatedInANewProcessShowsItsVideo() throws Exception {
        File clip = addClip(1, "320x240");
        // Only the path and a 1000 ms length are passed, with no MediaEntity extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportSuccessActivityEx.class)
                .putExtra("FilePath", clip.getPath()).putExtra("FileDuration", 1000L);
        ExportSuccessActivityEx done = Robolectric.buildActivity(ExportSuccessActivityEx.class, intent).setup().get();
        TestDevice.settle();
        assertEquals(clip.getPath(), ((TextView) done.findViewById(R.id.video_path)).getText().toString());
        ImageView thumbnail = done.findViewById(R.id.murge_video_preview);
        // The thumbnail is set later than setup, so the test waits for a drawable rather than
        // checking at once.
        TestClips.waitFor("the thumbnail", () -> thumbnail.getDrawable() != null);
    }
}
