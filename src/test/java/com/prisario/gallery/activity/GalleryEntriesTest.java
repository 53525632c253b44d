/*
 * Drives the gallery's entry points end to end under Robolectric. The VIEW, GET_CONTENT and PICK
 * intents are first resolved through the app's manifest filters, and the resolved activity is
 * opened. The tests then tap buttons, popup entries and dialog rows. Outcomes are read back from
 * the media database, started intents, activity results, the WallpaperManager shadow, toasts and
 * the player's shared singletons. Every test starts from TestDevice.setUp() and adds files with
 * timestamps offset from T0, so their order is fixed. GalleryTestSupport.sync() runs before a
 * screen opens, so the listed items come from those files.
 */
package com.prisario.gallery.activity;

import static com.prisario.gallery.activity.AlbumScreensTest.tapAlbum;
import static com.prisario.gallery.activity.GalleryTestSupport.open;
import static com.prisario.gallery.activity.GalleryTestSupport.pick;
import static com.prisario.gallery.activity.GalleryTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.camera.activity.FUEditActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.play.fragment.FragmentVideoPlayGuide1;
import com.prisario.gallery.util.GallerySettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import gallery.database.MediaDatabase;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;
import player.PlaybackManager;
import player.PlayerPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryEntriesTest {

    /**
     * Base timestamp for added media; later files get T0 plus some milliseconds, so their order by
     * time never depends on when the test runs.
     */
    private static final long T0 = 1_700_000_000_000L;
    /**
     * Package paired with each resolved class name in setClassName, so the opened intent names
     * this app's component explicitly.
     */
    private static final String PACKAGE = "photography.sweet.selfie.camera";

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    /** The activity of this app that the manifest's filters resolve the intent to. */
    private static String resolve(Intent intent) {
        // Takes the first match from queryIntentActivities; when no filter matches, the list is
        // empty and get(0) throws, failing the test at the resolution step.
        return RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
    }

    /**
     * Finds the media store row whose DATA column equals the file's path and builds a uri under
     * the images collection from its _ID, the kind of content uri a VIEW intent from another app
     * carries.
     */
    private static Uri contentUri(File file) {
        try (android.database.Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getPath()}, null)) {
            // With no row for the path, moveToFirst finds nothing and reading column 0 fails, so
            // the file must already be in the media store when this is called.
            cursor.moveToFirst();
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
        }
    }

    // A VIEW intent for a picture (the manifest's filter) previews it among its folder's items; its menu rotates
    // it, edit opens the editor. An item of another app's provider cannot be changed: no menu.
    @Test
    public void viewIntentPreviewsThePicture() throws Exception {
        File a = TestDevice.addImage("A.jpg", T0);
        TestDevice.addImage("B.jpg", T0 + 1000);
        GalleryTestSupport.sync();
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(contentUri(a), "image/jpeg");
        // Checks that the manifest routes a jpeg VIEW intent to the preview activity before
        // opening it by that resolved name.
        assertEquals(PhotoPreviewIntentActivity.class.getName(), resolve(view));
        PhotoPreviewIntentActivity preview = open(PhotoPreviewIntentActivity.class, view.setClassName(PACKAGE, resolve(view)));
        ViewPager2 pager = preview.findViewById(R.id.preview_view_pager);
        assertEquals(2, pager.getAdapter().getItemCount());
        // The pager holds the folder's two items and opens on the viewed picture, A, which sits at
        // index 1.
        assertEquals(1, pager.getCurrentItem());

        // More opens a popup; pick taps its rotate entry, then rotate right in the popup that
        // follows, and settle lets the change be written.
        preview.findViewById(R.id.imagePager_more).performClick();
        pick(preview.getString(R.string.main_rotate));
        pick(preview.getString(R.string.rotate_right));
        TestDevice.settle();
        // The rotation ends up as orientation 90 in the media database row for A's path.
        assertEquals(90, MediaDatabase.getInstance().getImageByPath(a.getPath()).getOrientation());

        preview.findViewById(R.id.imagePager_edit).performClick();
        TestDevice.settle();
        // Edit starts the editor; started skips any permission request recorded before it.
        assertEquals(FUEditActivity.class.getName(), started(preview).getComponent().getClassName());

        // A content uri from another app's provider: the preview must hide the more menu, so no
        // change can be asked for it.
        Intent foreign = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://com.example.files/x.jpg"), "image/jpeg");
        PhotoPreviewIntentActivity other = open(PhotoPreviewIntentActivity.class, foreign.setClassName(PACKAGE, resolve(foreign)));
        assertEquals(View.GONE, other.findViewById(R.id.imagePager_more).getVisibility());
    }

    // GET_CONTENT and PICK for pictures open the pick screen (manifest filters); a picture tapped on its pictures
    // tab, or in an album of its albums tab, goes back to the calling app as its file uri.
    @Test
    public void pickReturnsTheChosenPicture() throws Exception {
        TestDevice.addImage("A.jpg", T0);
        // C is placed under Trips, so the albums tab has a second album; the returned file is what
        // the album pick must give back.
        File c = TestDevice.addMedia(TestDevice.addImage("C.jpg", T0 + 1000), "Trips");
        GalleryTestSupport.sync();
        // Both the openable GET_CONTENT and the plain PICK for images must resolve to the pick
        // screen.
        Intent get = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        assertEquals(PickPhotoActivity.class.getName(), resolve(get));
        assertEquals(PickPhotoActivity.class.getName(), resolve(new Intent(Intent.ACTION_PICK).setType("image/*")));

        PickPhotoActivity pick = open(PickPhotoActivity.class, get.setClassName(PACKAGE, resolve(get)));
        RecyclerView photos = pick.findViewById(R.id.recyclerview);
        // Position 1 of the pictures tab holds C, as the result check below requires; the tap
        // finishes the screen with RESULT_OK.
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // Only the end of the path is checked here; the exact file uri is compared in the album
        // case below.
        assertTrue(shadowOf(pick).getResultIntent().getData().getPath().endsWith("/C.jpg"));

        // A second pick screen, opened with the same intent, now goes through the albums tab.
        PickPhotoActivity again = open(PickPhotoActivity.class, get);
        // tapAlbum returns the intent that tapping Trips started, and it must target the image
        // pick screen.
        Intent album = tapAlbum(again, "Trips");
        assertEquals(PickImageActivity.class.getName(), album.getComponent().getClassName());
        PickImageActivity images = open(PickImageActivity.class, album);
        ((RecyclerView) images.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric does not pass results between activities, so the child's result code and
        // intent are handed to the first screen by hand; the first screen then finishes with the
        // same uri.
        shadowOf(again).receiveResult(album, shadowOf(images).getResultCode(), shadowOf(images).getResultIntent());
        assertTrue(again.isFinishing());
        // Compared with Uri.fromFile(c), so the result is the file uri of C and not a media store
        // uri.
        assertEquals(Uri.fromFile(c), shadowOf(again).getResultIntent().getData());
    }

    // The lock screen's "set as" from the preview opens the crop screen; its "done" gives the cropped picture to
    // the WallpaperManager for the lock screen only.
    @Test
    public void setAsLockScreenWallpaper() throws Exception {
        TestDevice.addImage("A.jpg", T0);
        MainActivity gallery = GalleryTestSupport.openGallery();
        ((RecyclerView) gallery.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap on timeline position 1 started the preview; open builds it from that started
        // intent.
        PhotoPreviewActivity preview = open(PhotoPreviewActivity.class, started(gallery));
        preview.findViewById(R.id.imagePager_set_as).performClick();
        TestDevice.settle();
        // Set as shows a dialog; its lock screen row starts the crop screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.set_lock_screen).performClick();
        SetWallpaperActivity crop = open(SetWallpaperActivity.class, started(preview));
        // The done button is labelled with the lock screen text, which shows the target the crop
        // screen was opened for.
        assertEquals(crop.getString(R.string.set_lock_screen), ((TextView) crop.findViewById(R.id.crop_complete_text)).getText().toString());
        assertEquals(View.VISIBLE, crop.findViewById(R.id.crop_complete).getVisibility());
        crop.findViewById(R.id.crop_complete).performClick();
        TestDevice.settle();
        WallpaperManager wallpapers = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        // Only the lock flag holds a bitmap and the system wallpaper stays unset, so the cropped
        // picture goes to the lock screen alone.
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK));
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(crop.isFinishing());
        assertEquals(crop.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    // The player: first-run guide, volume keys on the player's indicator, loop mode through its dialog, the
    // floating window asking for its permission, no ad slot without an ad, back twice to leave.
    @Test
    public void videoPlayer() throws Exception {
        // Builds a 60 second, 64x48 test pattern clip at 10 frames a second with the ffmpeg
        // executable, which must be on the path of the machine running the tests.
        File file = new File(System.getProperty("user.dir"), "target/test-video-60s.mp4");
        new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=10", "-t", "60",
                "-pix_fmt", "yuv420p", file.getPath()).inheritIO().start().waitFor();
        // The clip is queued in the shared PlaybackManager before the player opens, since the
        // activity gets only the auto-play extra and no media of its own.
        ImageEntity video = new ImageEntity();
        video.setPath(file.getPath());
        video.setMediaType(3);
        List<ImageEntity> list = new ArrayList<>();
        list.add(video);
        PlaybackManager.getInstance().playList(list, video, 0);
        // Forcing the guide flag makes the first-run guide appear; showing it clears the flag, as
        // asserted below.
        PlayerPreferences.getInstance().putBoolean("play_guide_needed", true);
        VideoPlayActivity player = open(VideoPlayActivity.class, new Intent().putExtra("KEY_AUTO_PLAY", true));
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.video_play_controller_container) instanceof FragmentVideoPlayGuide1);
        assertFalse(PlayerPreferences.getInstance().isPlayGuideNeeded());
        assertEquals(View.GONE, player.findViewById(R.id.player_native_ad_container_parent).getVisibility());
        assertTrue(PlaybackManager.getInstance().isPlaying());
        // 60000 ms matches the 60 seconds given to ffmpeg with -t.
        assertEquals(60000, PlaybackManager.getInstance().getDuration());

        // onKeyDown returns true, so the player consumes the volume key instead of passing it on.
        assertTrue(player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        TextView indicator = player.findViewById(R.id.video_indicator);
        // The expected text is built from the music stream's current volume, so the check holds
        // whatever level the key left.
        int volume = player.getSystemService(android.media.AudioManager.class).getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
        assertEquals(player.getString(R.string.video_volume, volume), indicator.getText().toString());

        player.findViewById(R.id.video_loop).performClick();
        // Choosing single loop and confirming stores loop mode 1 and shows the single-loop label
        // on the same indicator.
        ShadowDialog.getLatestDialog().findViewById(R.id.loop_single_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertEquals(1, PlayerPreferences.getInstance().getLoopMode());
        assertEquals(player.getString(R.string.video_loop_single), indicator.getText().toString());

        player.findViewById(R.id.video_float).performClick();
        // Without overlay permission, the float button starts the overlay permission settings
        // screen for a result.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(player).getNextStartedActivityForResult().intent.getAction());

        // The guide is closed and the looper settled before the back presses are tried.
        player.closePlayGuide();
        TestDevice.settle();
        // The first back only warns: the activity stays open and the exit toast shows. A second
        // back finishes the activity.
        player.onBackPressed();
        // the toast comes after the screen's next frame
        shadowOf(android.os.Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        assertFalse(player.isFinishing());
        assertEquals(player.getString(R.string.video_exit), ShadowToast.getTextOfLatestToast());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    // At a video's end the loop mode picks what follows: the next video and nothing after the last (0), the same
    // video (1), or the next from the start again (2).
    @Test
    public void loopModeChoosesTheNextVideo() {
        // Two entries known only by path under the cache dir; completion is driven on the manager
        // directly, without a screen or files.
        List<ImageEntity> list = new ArrayList<>();
        for (String name : new String[]{"a.mp4", "b.mp4"}) {
            ImageEntity video = new ImageEntity();
            video.setPath(new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getPath());
            video.setMediaType(3);
            list.add(video);
        }
        PlaybackManager manager = PlaybackManager.getInstance();
        // Playback starts at b, the last item of the list.
        manager.playList(list, list.get(1), 0);
        // Completing b, the last item, leaves it current, because nothing follows the last entry.
        manager.onCompletion(null);
        assertEquals(list.get(1), manager.getCurrentVideo());
        // Mode 2 wraps around: after b, the last item, comes a at index 0.
        PlayerPreferences.getInstance().setLoopMode(2);
        manager.onCompletion(null);
        assertEquals(list.get(0), manager.getCurrentVideo());
        // Mode 1 repeats the current item, so a stays current.
        PlayerPreferences.getInstance().setLoopMode(1);
        manager.onCompletion(null);
        assertEquals(list.get(0), manager.getCurrentVideo());
        // Mode 0 steps forward from a to b.
        PlayerPreferences.getInstance().setLoopMode(0);
        manager.onCompletion(null);
        assertEquals(list.get(1), manager.getCurrentVideo());
    }

    // Each row of the gallery settings turns its option, in the store the gallery reads.
    @Test
    public void settingsRowsChangeTheGallerysSettings() throws Exception {
        // Each row's effect is read through the shared GallerySettings. One click flips an option,
        // so the value asserted after a single click is the opposite of its state on entry.
        SettingActivity settings = open(SettingActivity.class, new Intent());
        GallerySettings gallery = GallerySettings.getInstance();
        settings.findViewById(R.id.setting_auto_play).performClick();
        assertFalse(gallery.isAutoPlayEnabled());
        settings.findViewById(R.id.setting_keep_screen_on).performClick();
        assertTrue(gallery.isKeepScreenOn());
        settings.findViewById(R.id.setting_show_time).performClick();
        assertFalse(gallery.isShowTimeEnabled());
        settings.findViewById(R.id.setting_show_address).performClick();
        assertFalse(gallery.isShowAddressEnabled());
        settings.findViewById(R.id.setting_exit_after_play).performClick();
        assertTrue(gallery.isExitAfterPlay());
        // The row's checkbox child is selected in step with the stored value.
        assertTrue(settings.findViewById(R.id.setting_exit_after_play).findViewById(R.id.checkbox).isSelected());
        // A second click turns the option back off, showing that the row toggles rather than only
        // setting it.
        settings.findViewById(R.id.setting_exit_after_play).performClick();
        assertFalse(gallery.isExitAfterPlay());
    }
}
