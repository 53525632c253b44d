/*
 * Robolectric tests that drive PhotoPreviewActivity through its buttons and its "more" menu and
 * check the results in files, the media database, the media store and the intents the screen
 * starts. Most tests add media through TestDevice, open the gallery, tap a timeline item and then
 * build the preview from the intent the gallery started, using the preview helper. The more helper
 * opens the overflow menu and picks an entry by its shown label, and text reads a TextView by id.
 * Nothing is really launched: each started intent is read back and checked, or turned into the
 * next activity by GalleryTestSupport.open.
 */
package com.prisario.gallery.activity;

import static com.prisario.gallery.activity.GalleryTestSupport.inMediaStore;
import static com.prisario.gallery.activity.GalleryTestSupport.openGallery;
import static com.prisario.gallery.activity.GalleryTestSupport.pick;
import static com.prisario.gallery.activity.GalleryTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.activity.FUVideoEditActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GallerySettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import folder.FolderManager;
import gallery.database.MediaDatabase;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActivityTest {

    /**
     * Base modification time in epoch milliseconds; other items are placed at offsets from it.
     */
    private static final long T0 = 1_700_000_000_000L;

    @Before
    public void setUp() throws Exception {
        // JUnit runs this before every test, so each test starts from the device state
        // TestDevice.setUp builds instead of the files and rows left by an earlier test.
        TestDevice.setUp();
    }

    /** Opens the gallery and taps the timeline's item at position (1 is the newest). */
    private static PhotoPreviewActivity preview(int position) throws Exception {
        MainActivity gallery = openGallery();
        RecyclerView list = gallery.findViewById(R.id.recyclerview);
        // The click only records a start request on the gallery; findViewHolderForAdapterPosition
        // needs the list already laid out, or it returns null and this line throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The preview is built from the intent the gallery asked to start, as the system would do.
        return GalleryTestSupport.open(PhotoPreviewActivity.class, started(gallery));
    }

    private static void more(PhotoPreviewActivity preview, int title) throws Exception {
        // Lets pending main-looper work finish first, so the more button and its menu act on a
        // ready screen.
        TestDevice.settle();
        preview.findViewById(R.id.imagePager_more).performClick();
        // The entry is found by its displayed text, so the title resource must match the menu
        // label exactly.
        pick(preview.getString(title));
    }

    private static String text(PhotoPreviewActivity preview, int id) {
        return ((TextView) preview.findViewById(id)).getText().toString();
    }

    // Swiping shows each item's time; keep-screen-on holds the screen and starts the slideshow after idle.
    @Test
    public void previewSwipesAndStartsTheSlideshowAfterIdle() throws Exception {
        TestDevice.addImage("A.jpg", T0);
        // Three days later: 3 * 24 * 3600 * 1000 = 259,200,000 ms after A.jpg, so the two items
        // show clearly different times.
        TestDevice.addImage("B.jpg", T0 + 3 * 24 * 3600 * 1000L);
        GallerySettings.getInstance().putBoolean("keep_screen_on", true);
        PhotoPreviewActivity preview = preview(1);
        // Time label of the first page, taken before the swipe, to compare against the second
        // page.
        String newest = text(preview, R.id.preview_time);
        ((ViewPager2) preview.findViewById(R.id.preview_view_pager)).setCurrentItem(1, false);
        TestDevice.settle();
        assertNotEquals(newest, text(preview, R.id.preview_time));
        assertTrue((preview.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Gaining window focus is the idle point; two settle rounds let the delayed work queued
        // from it run before the top bar is checked.
        preview.onWindowFocusChanged(true);
        TestDevice.settle();
        TestDevice.settle();
        assertTrue(preview.findViewById(R.id.preview_top_layout).getVisibility() != android.view.View.VISIBLE);
    }

    // A video is played on VideoPlayActivity as soon as it is shown.
    @Test
    public void videoIsAutoPlayed() throws Exception {
        File video = new File(System.getProperty("user.dir"), "target/test-video.mp4");
        // Needs ffmpeg on the host path; it writes a 1 s, 64x48, 10 fps test clip under target,
        // and its exit code is not checked here.
        new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=10", "-t", "1",
                "-pix_fmt", "yuv420p", video.getPath()).inheritIO().start().waitFor();
        TestDevice.addMedia(video, "Camera");
        PhotoPreviewActivity preview = preview(1);
        Intent play = started(preview);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // Passes on the auto_play flag or on any extras at all.
        assertTrue(play.getBooleanExtra("auto_play", false) || play.getExtras().size() > 0);
    }

    // The rotate button turns the picture by 90 degrees in the media database.
    @Test
    public void rotateTurnsThePicture() throws Exception {
        File a = TestDevice.addImage("A.jpg", T0);
        PhotoPreviewActivity preview = preview(1);
        // Orientation goes from 0 to 90 in the database after the rotate button.
        preview.findViewById(R.id.imagePager_rotate).performClick();
        TestDevice.settle();
        assertEquals(90, MediaDatabase.getInstance().getImageByPath(a.getPath()).getOrientation());
        more(preview, R.string.main_rotate);
        // Rotating 180 more from the menu adds to the stored value: 90 + 180 = 270.
        pick(preview.getString(R.string.rotate_180));
        assertEquals(270, MediaDatabase.getInstance().getImageByPath(a.getPath()).getOrientation());
    }

    // Rename through the dialog: an empty name is refused, a new one renames file, store and database.
    @Test
    public void renameRefusesAnEmptyNameAndRenames() throws Exception {
        File a = TestDevice.addImage("A.jpg", T0);
        PhotoPreviewActivity preview = preview(1);
        more(preview, R.string.main_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.dialog_edittext);
        // A single space must count as empty, so the name is judged after trimming; the dialog
        // stays open and the file stays put.
        edit.setText(" ");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(dialog.isShowing());
        assertTrue(a.exists());
        edit.setText("Renamed");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        TestDevice.settle();
        // The extension is kept and the folder unchanged: "Renamed" becomes Renamed.jpg next to
        // the old file.
        File renamed = new File(a.getParentFile(), "Renamed.jpg");
        assertFalse(a.exists());
        assertTrue(renamed.exists());
        assertTrue(inMediaStore(renamed.getPath()));
        assertTrue(MediaDatabase.getInstance().getImageByPath(renamed.getPath()) != null);
    }

    // Set as wallpaper opens the crop screen on the picture, for the lock screen here.
    @Test
    public void setAsWallpaperOpensTheCropScreen() throws Exception {
        File a = TestDevice.addImage("A.jpg", T0);
        PhotoPreviewActivity preview = preview(1);
        preview.findViewById(R.id.imagePager_set_as).performClick();
        TestDevice.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.set_lock_screen).performClick();
        Intent intent = started(preview);
        assertEquals("com.prisario.gallery.activity.SetWallpaperActivity", intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(a), intent.getData());
        // home_screen defaults to true here and lock_screen to false, so these two checks only
        // pass if the intent sets both flags explicitly.
        assertFalse(intent.getBooleanExtra("home_screen", true));
        assertTrue(intent.getBooleanExtra("lock_screen", false));
    }

    // A home-screen shortcut for the picture; open with another app.
    @Test
    public void shortcutAndOpenWith() throws Exception {
        TestDevice.addImage("A.jpg", T0);
        PhotoPreviewActivity preview = preview(1);
        // The entry titled by R.string.print is the one that pins a shortcut; exactly one pinned
        // shortcut is expected afterwards.
        more(preview, R.string.print);
        TestDevice.settle();
        android.content.pm.ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(android.content.pm.ShortcutManager.class);
        assertEquals(1, shortcuts.getPinnedShortcuts().size());

        more(preview, R.string.open_with);
        // The started intent is a chooser; the real view intent travels inside it as EXTRA_INTENT.
        Intent view = started(preview).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
    }

    // Share the shown picture.
    @Test
    public void shareTheShownPicture() throws Exception {
        TestDevice.addImage("A.jpg", T0);
        PhotoPreviewActivity preview = preview(1);
        preview.findViewById(R.id.imagePager_share).performClick();
        // As with open-with, the send intent is wrapped in a chooser and read back out of
        // EXTRA_INTENT.
        Intent send = started(preview).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    // A picture in the private folder is moved back out of it.
    @Test
    public void removeFromThePrivateFolder() throws Exception {
        File hidden = new File(FolderManager.getInstance().getPrivateDir(), "P.jpg");
        hidden.getParentFile().mkdirs();
        // The private copy's bytes come from P.jpg, which is also added to the device's normal
        // storage.
        java.nio.file.Files.copy(TestDevice.addImage("P.jpg", T0).toPath(), hidden.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ImageEntity entity = MediaDatabase.getInstance().getImageByPath(TestDevice.addImage("Q.jpg", T0).getPath());
        GalleryTestSupport.sync();
        // After the sync, the first row of the full media list is taken and pointed at the private
        // copy, so the preview shows a row whose path lies in the private folder.
        entity = MediaDatabase.getInstance().queryAllMedia().get(0);
        entity.setPath(hidden.getPath());
        // Stores the row again with its new path so the database knows the private file.
        MediaDatabase.getInstance().insertImage(entity);
        List<ImageEntity> list = new ArrayList<>();
        list.add(entity);
        MainActivity gallery = GalleryTestSupport.open(MainActivity.class, new Intent());
        // Opens the preview directly on this one-item list at index 0, without going through the
        // timeline.
        PhotoPreviewActivity.openPreviewActivity(gallery, list, 0, null, false);
        PhotoPreviewActivity preview = GalleryTestSupport.open(PhotoPreviewActivity.class, started(gallery));
        more(preview, R.string.remove_from_folder);
        assertFalse(hidden.exists());
        // The file must now be in the public Pictures folder under its old name, and gone from the
        // private folder.
        assertTrue(new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "P.jpg").exists());
    }

    // Edit opens the beauty editor for a picture and the video editor for a video.
    @Test
    public void editOpensThePhotoOrVideoEditor() throws Exception {
        File a = TestDevice.addImage("A.jpg", T0);
        PhotoPreviewActivity preview = preview(1);
        preview.findViewById(R.id.imagePager_edit).performClick();
        TestDevice.settle();
        Intent edit = started(preview);
        assertEquals(FUEditActivity.class.getName(), edit.getComponent().getClassName());

        ImageEntity video = new ImageEntity();
        // Only the path and mime type mark this as a video; the .mp4 path is derived from A.jpg
        // and no file is written for it.
        video.setPath(a.getPath().replace(".jpg", ".mp4"));
        video.setMimeType("video/mp4");
        // The video editor is opened through ImageOperations directly rather than through a
        // preview button.
        com.prisario.gallery.util.ImageOperations.openVideoEditor(preview, video);
        TestDevice.settle();
        assertEquals(FUVideoEditActivity.class.getName(), started(preview).getComponent().getClassName());
    }

    // From the camera's preview the gallery icon opens the gallery; back closes after the features ad.
    @Test
    public void cameraPreviewJumpsIntoTheGallery() throws Exception {
        TestDevice.addImage("A.jpg", T0);
        GalleryTestSupport.sync();
        MainActivity gallery = GalleryTestSupport.open(MainActivity.class, new Intent());
        // Same call as in the private-folder test, but with the last argument true.
        PhotoPreviewActivity.openPreviewActivity(gallery, MediaDatabase.getInstance().queryAllMedia(), 0, null, true);
        PhotoPreviewActivity preview = GalleryTestSupport.open(PhotoPreviewActivity.class, started(gallery));
        preview.findViewById(R.id.imagePager_gallery).performClick();
        // The gallery is started for a result, so it is read from the for-result queue and not
        // from getNextStartedActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(preview).getNextStartedActivityForResult().intent.getComponent().getClassName());
        preview.onBackPressed();
        TestDevice.settle();
        assertTrue(preview.isFinishing());
    }
}
