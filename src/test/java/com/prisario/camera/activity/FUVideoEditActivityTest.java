package com.prisario.camera.activity;

import static com.prisario.camera.activity.CameraScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.prisario.ffmpegtrimlib.TestClips;
import com.prisario.gallery.activity.VideoCutActivity;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import gallery.database.MediaDatabase;
import gallery.database.SourceSyncManager;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;
import storage.FileStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The beauty video editor: playback, effects, save and cut. */
@RunWith(RobolectricTestRunner.class)
public class FUVideoEditActivityTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    /** A 2 s clip with sound, in the store and the media database. */
    static ImageEntity addClip(String name) throws Exception {
        File made = TestClips.make(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), 2, true, "320x240");
        File clip = TestDevice.addMedia(made, "Clips");
        SourceSyncManager.getInstance().startSync();
        TestDevice.settle();
        return MediaDatabase.getInstance().getImageByPath(clip.getPath());
    }

    /** The editor as the picker opens it on a video, its surface drawing. */
    static FUVideoEditActivity openEditor(ImageEntity video) throws Exception {
        VideoSelectActivity picker = Robolectric.buildActivity(VideoSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoSelectActivity.class).putExtra("type", VideoSelectActivity.TYPE_VIDEO)).setup().get();
        picker.notifyAddPath(video);
        Intent intent = shadowOf(picker).getNextStartedActivity();
        FUVideoEditActivity editor = Robolectric.buildActivity(FUVideoEditActivity.class, intent).setup().get();
        TestDevice.settle();
        return editor;
    }

    // The editor plays the picked video through the player; a tap on the picture pauses it
    // where it is, and the play button plays it on to its end.
    @Test
    public void playsTheVideo() throws Exception {
        FUVideoEditActivity editor = openEditor(addClip("walk.mp4"));
        assertEquals(2000, editor.mVideoRenderer.getDuration());
        View play = editor.findViewById(R.id.video_play_btn);
        play.performClick();
        assertEquals(View.GONE, play.getVisibility());
        waitFor(() -> position(editor) > 0);
        editor.findViewById(R.id.fu_edit_gl_view).performClick();
        assertEquals(View.VISIBLE, play.getVisibility());
        TestDevice.settle();
        long paused = position(editor);
        TestDevice.settle();
        assertTrue(paused < 2000);
        assertEquals(paused, position(editor));
        play.performClick();
        assertEquals(View.GONE, play.getVisibility());
        waitFor(() -> play.getVisibility() == View.VISIBLE);
        assertTrue(position(editor) >= 2000);
        assertTrue(editor.mVideoWidth > 0);
    }

    /** Where the editor's player is, read on the player's own thread. */
    private static long position(FUVideoEditActivity editor) {
        Handler handler = ReflectionHelpers.getField(editor.mVideoRenderer, "handler");
        FutureTask<Long> read = new FutureTask<>(() -> {
            ExoPlayer player = ReflectionHelpers.getField(editor.mVideoRenderer, "player");
            return player == null ? -1 : player.getCurrentPosition();
        });
        handler.post(read);
        try {
            return read.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // Saving plays the video again into a recording, as long as the video, under the progress
    // dialog, whose dismissal drops it; at its end the recording is copied into the video folder,
    // with its media store and media database rows.
    @Test
    public void savesTheEditedVideoIntoTheVideoFolder() throws Exception {
        FUVideoEditActivity editor = openEditor(addClip("walk.mp4"));
        waitFor(() -> editor.mVideoWidth > 0);
        editor.findViewById(R.id.fu_edit_save).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        // dismissed, the recording is dropped (one video is saved in the end), and a save right after it records whole
        progress.dismiss();
        TestDevice.settle();
        TestDevice.settle();
        editor.findViewById(R.id.fu_edit_save).performClick();
        waitFor(progress::isShowing);
        waitFor(() -> !progress.isShowing() && editor.getString(R.string.save_video_success).equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(FileStorage.getSavePath()).listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(Arrays.toString(saved), 1, saved.length);
        // the recording lasts as long as the video (within two frames), and longer by the player's start, during
        // which the held first frame is recorded: a longer time on a busy machine
        long recorded = TestClips.duration(saved[0]);
        assertTrue(recorded + " ms", recorded > 2000 - 70);
        ImageEntity row = MediaDatabase.getInstance().getImageByPath(saved[0].getPath());
        assertEquals(2000, row.getDuration());
        try (Cursor cursor = editor.getContentResolver().query(MediaStore.Files.getContentUri("external"), null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{saved[0].getPath()}, null)) {
            assertEquals(1, cursor.getCount());
        }
    }

    // A save in the same second as an earlier video gets the next free name.
    @Test
    public void savesBesideAVideoOfTheSameSecond() throws Exception {
        FUVideoEditActivity editor = openEditor(addClip("walk.mp4"));
        waitFor(() -> editor.mVideoWidth > 0);
        File folder = new File(FileStorage.getSavePath());
        folder.mkdirs();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        long now = System.currentTimeMillis();
        for (int second = 0; second < 300; second++) {
            new File(folder, format.format(now + second * 1000L) + ".mp4").createNewFile();
        }
        int toasts = ShadowToast.shownToastCount();
        editor.findViewById(R.id.fu_edit_save).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(editor.getString(R.string.save_video_success), ShadowToast.getTextOfLatestToast());
        File[] saved = folder.listFiles((dir, name) -> name.endsWith("_1.mp4"));
        assertEquals(Arrays.toString(saved), 1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    // The editor's cut opens the cut screen on the video; opened from the save screen it has none.
    @Test
    public void cutOpensTheCutScreenUnlessFromTheSaveScreen() throws Exception {
        ImageEntity video = addClip("walk.mp4");
        FUVideoEditActivity editor = openEditor(video);
        editor.findViewById(R.id.fu_edit_cut).performClick();
        Intent cut = shadowOf(editor).getNextStartedActivity();
        assertEquals(VideoCutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(video.getPath(), cut.<ImageEntity>getParcelableExtra("video").getPath());

        VideoSelectActivity caller = Robolectric.buildActivity(VideoSelectActivity.class).setup().get();
        FUVideoEditActivity.start(caller, video);
        FUVideoEditActivity fromSave = Robolectric.buildActivity(FUVideoEditActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, fromSave.findViewById(R.id.fu_edit_cut).getVisibility());
    }
}
