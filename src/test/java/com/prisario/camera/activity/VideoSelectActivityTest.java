package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.ffmpegtrimlib.TestClips;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;

import gallery.database.SourceSyncManager;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The video picker of the beauty video editor and of the camera's custom background. */
@RunWith(RobolectricTestRunner.class)
public class VideoSelectActivityTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    /** A 1 s clip of the given name in DCIM/Clips, in the store. */
    private static File addClip(String name) throws Exception {
        File made = TestClips.make(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), 1, false, "160x120");
        return TestDevice.addMedia(made, "Clips");
    }

    /** The list of the picker's page: the videos (0) or the albums (1). */
    private static RecyclerView page(VideoSelectActivity picker, int index) {
        ViewGroup pager = picker.findViewById(R.id.select_pager);
        RecyclerView list = pager.getChildAt(index).findViewById(R.id.recycler_view);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Clicks the list's item at index (-1: none) once it is laid out. */
    private static void tap(RecyclerView list, int index) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        if (index >= 0) {
            list.getChildAt(index).performClick();
        }
    }

    // The home screen's video button opens the picker on the videos; a video picked there opens
    // the beauty video editor on it.
    @Test
    public void homeVideoButtonPicksAVideoForTheEditor() throws Exception {
        File clip = addClip("walk.mp4");
        SourceSyncManager.getInstance().startSync();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestDevice.settle();
        home.findViewById(R.id.main_video_edit_btn).performClick();
        TestDevice.settle();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoSelectActivity.class.getName(), open.getComponent().getClassName());
        VideoSelectActivity picker = Robolectric.buildActivity(VideoSelectActivity.class, open).setup().get();
        TestDevice.settle();

        RecyclerView videos = page(picker, 0);
        assertEquals(1, videos.getAdapter().getItemCount());
        videos.getChildAt(0).performClick();
        Intent edit = shadowOf(picker).getNextStartedActivity();
        assertEquals(FUVideoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(clip.getPath(), edit.<ImageEntity>getParcelableExtra("KEY_VIDEO").getPath());
    }

    // In TYPE_ALL an album opens on its photos and videos; a video of a format the editor can't
    // take is refused with the format tip, a photo goes back to the caller as select_path.
    @Test
    public void allTypeReturnsThePickedPhotoAndRefusesOtherFormats() throws Exception {
        addClip("walk.mkv");
        File photo = TestDevice.addMedia(TestDevice.addImage("shot.jpg", System.currentTimeMillis() - 60000), "Clips");
        SourceSyncManager.getInstance().startSync();
        TestDevice.settle();
        VideoSelectActivity picker = Robolectric.buildActivity(VideoSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoSelectActivity.class)
                        .putExtra("type", VideoSelectActivity.TYPE_ALL)).setup().get();
        TestDevice.settle();

        RecyclerView albums = page(picker, 1);
        int clips = -1;
        for (int i = 0; i < albums.getChildCount(); i++) {
            if ("Clips".equals(((android.widget.TextView) albums.getChildAt(i).findViewById(R.id.album_name)).getText().toString())) {
                clips = i;
            }
        }
        albums.getChildAt(clips).performClick();
        TestDevice.settle();
        RecyclerView album = picker.findViewById(R.id.album_photo_list);
        assertTrue(album.isShown());
        assertEquals(2, album.getAdapter().getItemCount());
        tap(album, -1);
        // the video's cell shows the video mark
        int first = album.getChildAt(0).findViewById(R.id.video_icon).getVisibility() == View.VISIBLE ? 1 : 0;
        tap(album, 1 - first);
        TestDevice.settle();
        assertEquals(picker.getString(R.string.video_edit_format_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(!picker.isFinishing());
        tap(album, first);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(photo.getPath(), shadowOf(picker).getResultIntent().getStringExtra("select_path"));
    }

    // A tap on an album while a gallery change reloads the albums is let go, not a crash.
    @Test
    public void albumTappedDuringAReloadIsLetGo() throws Exception {
        addClip("walk.mp4");
        SourceSyncManager.getInstance().startSync();
        TestDevice.settle();
        VideoSelectActivity picker = Robolectric.buildActivity(VideoSelectActivity.class).setup().get();
        TestDevice.settle();
        RecyclerView albums = page(picker, 1);
        albums.getAdapter().notifyDataSetChanged();
        albums.getChildAt(0).performClick();
        assertTrue(!picker.findViewById(R.id.album_photo_list).isShown());
    }
}
