/*
 * Tests what the gallery does to selected media: trash and permanent delete, purge of expired
 * trash, share, move and copy into albums, favourites and details. Most tests open the gallery on
 * added files, then use selectAllAnd to enter select mode, select everything and tap one
 * operation-bar button. The results are checked on disk, in media store rows, in MediaDatabase and
 * in FolderManager's trash. GalleryState.trashDays is a static shared by all tests, so it is set
 * to 30 before and after each test. Moves and copies go through MoveToAlbumActivity and its
 * dialogs; intoNewHolidayAlbum repeats those steps for a new album.
 */
package com.prisario.gallery.activity;

import static com.prisario.gallery.activity.GalleryTestSupport.inMediaStore;
import static com.prisario.gallery.activity.GalleryTestSupport.openGallery;
import static com.prisario.gallery.activity.GalleryTestSupport.pick;
import static com.prisario.gallery.activity.GalleryTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.ffmpegtrimlib.TestClips;
import com.prisario.file.dialog.DialogProgress;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryState;

import java.io.File;
import java.util.List;

import d8.MediaQueryHelper;
import folder.FolderManager;
import gallery.database.MediaDatabase;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MediaOperationsTest {

    private static final long T0 = 1_700_000_000_000L;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        // 30 days of trash is the value the purge test measures against; a test that changes it is
        // reset here and in tearDown.
        GalleryState.trashDays = 30;
    }

    @After
    public void tearDown() {
        GalleryState.trashDays = 30;
    }

    /** Starts select mode from the title menu, taps the operation bar's select-all and then the given button. */
    private static void selectAllAnd(MainActivity activity, int button) throws Exception {
        // Select mode starts from the title popup; pick taps its entry by the select string.
        activity.findViewById(R.id.image_main_iv_function_pup).performClick();
        pick(activity.getString(R.string.select));
        // Select-all on the operation bar marks every item before the given button acts on them.
        View bar = activity.findViewById(R.id.main_operation);
        bar.findViewById(R.id.select_all).performClick();
        TestDevice.settle();
        bar.findViewById(button).performClick();
        TestDevice.settle();
    }

    // Select all then delete moves every item to the app's trash, out of the media store.
    @Test
    public void selectAllThenDeleteMovesItemsToTheTrash() throws Exception {
        File a = TestDevice.addImage("A.jpg", T0);
        File b = TestDevice.addImage("B.jpg", T0 + 1000);
        MainActivity activity = openGallery();
        selectAllAnd(activity, R.id.select_delete);

        // The latest toast text serves as the failure message, so a failed delete shows what the
        // app reported.
        assertFalse(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), a.exists());
        assertFalse(b.exists());
        assertFalse(inMediaStore(a.getPath()));
        // Both items now have files under the trash directory known to FolderManager, while the
        // gallery's database and timeline are empty.
        List<ImageEntity> trash = FolderManager.getInstance().getTrashImages();
        assertEquals(2, trash.size());
        for (ImageEntity entity : trash) {
            assertTrue(new File(entity.getPath()).exists());
            assertTrue(entity.getPath().startsWith(FolderManager.getInstance().getTrashDir().getPath()));
        }
        assertTrue(MediaDatabase.getInstance().queryAllMedia().isEmpty());
        assertEquals(0, activity.<RecyclerView>findViewById(R.id.recyclerview).getAdapter().getItemCount());
    }

    // With no trash days the delete is for good (on this Android, with all-files access).
    @Test
    public void deleteWithoutTrashRemovesForGood() throws Exception {
        // Zero trash days turns the trash off. Permanent delete here also needs all-files access,
        // which is granted through the app-ops mode below.
        GalleryState.trashDays = 0;
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), app.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        // Confirms that the app-ops grant took effect before anything is deleted.
        assertTrue(Environment.isExternalStorageManager());
        File a = TestDevice.addImage("A.jpg", T0);
        MainActivity activity = openGallery();
        selectAllAnd(activity, R.id.select_delete);
        assertFalse(a.exists());
        assertFalse(inMediaStore(a.getPath()));
        assertNull(MediaDatabase.getInstance().getImageByPath(a.getPath()));
        // Nothing was moved to the trash.
        assertTrue(FolderManager.getInstance().getTrashImages().isEmpty());
    }

    // Trash older than the kept days is purged when the gallery starts.
    @Test
    public void expiredTrashIsPurgedAtGalleryStart() throws Exception {
        // Both files are created directly in the trash directory and registered with trash times
        // set in the past.
        File old = new File(FolderManager.getInstance().getTrashDir(), "old.jpg");
        File recent = new File(FolderManager.getInstance().getTrashDir(), "recent.jpg");
        for (File file : new File[]{old, recent}) {
            file.createNewFile();
            ImageEntity entity = new ImageEntity();
            entity.setPath(file.getPath());
            entity.setMimeType("image/jpeg");
            // 31 days back is past the 30 kept days; 1 day back is within them.
            entity.setTrashTime(System.currentTimeMillis() - (file == old ? 31 : 1) * 24 * 3600 * 1000L);
            FolderManager.getInstance().trashItem(entity);
        }
        // Only the gallery is opened here; the purge must happen during its start.
        openGallery();
        assertFalse(old.exists());
        assertTrue(recent.exists());
        assertEquals(1, FolderManager.getInstance().getTrashImages().size());
    }

    // Sharing the selection hands both items to the share sheet.
    @Test
    public void shareSendsTheSelection() throws Exception {
        TestDevice.addImage("A.jpg", T0);
        TestDevice.addImage("B.jpg", T0 + 1000);
        MainActivity activity = openGallery();
        selectAllAnd(activity, R.id.select_share);
        // Share starts a chooser that wraps the SEND_MULTIPLE intent in EXTRA_INTENT, with one
        // stream uri for each selected item.
        Intent chooser = started(activity);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    // "move to" an existing album moves the file there after the confirmation, with the progress screen.
    @Test
    public void moveToAnAlbumMovesTheFile() throws Exception {
        File a = TestDevice.addImage("A.jpg", T0);
        // B makes the Trips album exist; select all also includes B, which is already in that
        // folder.
        File other = TestDevice.addMedia(TestDevice.addImage("B.jpg", T0 + 1000), "Trips");
        MainActivity activity = openGallery();
        selectAllAnd(activity, R.id.select_menu);
        // The more button opens a popup whose move entry starts MoveToAlbumActivity.
        pick(activity.getString(R.string.move_to));
        Intent intent = started(activity);
        assertEquals(MoveToAlbumActivity.class.getName(), intent.getComponent().getClassName());

        MoveToAlbumActivity move = GalleryTestSupport.open(MoveToAlbumActivity.class, intent);
        RecyclerView albums = move.findViewById(R.id.recyclerview);
        View trips = null;
        // The Trips row is found by its title among the rows laid out; the loop keeps the last
        // match.
        for (int i = 0; i < albums.getChildCount(); i++) {
            if ("Trips".contentEquals(((TextView) albums.getChildAt(i).findViewById(R.id.album_item_title)).getText())) {
                trips = albums.getChildAt(i);
            }
        }
        trips.performClick();
        TestDevice.settle();
        // Confirming the dialog runs the move and starts the progress screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        TestDevice.settle();

        assertEquals(DialogProgress.class.getName(), started(move).getComponent().getClassName());
        // The moved file keeps its name in B's folder, and the media store and database must
        // follow the new path.
        File moved = new File(other.getParentFile(), "A.jpg");
        assertFalse(a.exists());
        assertTrue(moved.exists());
        assertTrue(inMediaStore(moved.getPath()));
        assertFalse(inMediaStore(a.getPath()));
        assertNotNull(MediaDatabase.getInstance().getImageByPath(moved.getPath()));
        assertTrue(move.isFinishing());
    }

    // Copy into a new album named in NewAlbumDialog (an empty name is refused); AddToDialog copies the file there.
    @Test
    public void copyIntoANewAlbum() throws Exception {
        File a = TestDevice.addImage("A.jpg", T0);
        MainActivity activity = openGallery();
        selectAllAnd(activity, R.id.select_menu);
        pick(activity.getString(R.string.copy_to));
        MoveToAlbumActivity move = GalleryTestSupport.open(MoveToAlbumActivity.class, started(activity));
        move.findViewById(R.id.new_album).performClick();
        TestDevice.settle();
        Dialog named = ShadowDialog.getLatestDialog();
        // Confirming with the name still empty is refused, so the dialog stays open.
        named.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(named.isShowing());
        ((EditText) named.findViewById(R.id.dialog_edittext)).setText("Holiday");
        named.findViewById(R.id.dialog_confirm).performClick();
        TestDevice.settle();
        Dialog addTo = ShadowDialog.getLatestDialog();
        // The add-to dialog's message names the new album before the copy is confirmed.
        assertTrue(((TextView) addTo.findViewById(R.id.dialog_message2)).getText().toString().contains("Holiday"));
        addTo.findViewById(R.id.dialog_button_ok).performClick();
        TestDevice.settle();

        // The new album is expected under Pictures in external storage, and the copy leaves the
        // source in place.
        File copy = new File(Environment.getExternalStorageDirectory(), "Pictures/Holiday/A.jpg");
        assertTrue(a.exists());
        assertTrue(copy.isFile());
        assertTrue(inMediaStore(copy.getPath()));
        assertNotNull(MediaDatabase.getInstance().getImageByPath(copy.getPath()));
        assertTrue(move.isFinishing());
    }

    /** Moves or copies everything in the gallery into a new album "Holiday" from the select menu. */
    private static void intoNewHolidayAlbum(int action, boolean deleteSource) throws Exception {
        // The shared steps of the new-album tests: action is the string id of the menu entry, and
        // deleteSource ticks the add-to dialog's delete-source option before OK is tapped.
        MainActivity activity = openGallery();
        selectAllAnd(activity, R.id.select_menu);
        pick(activity.getString(action));
        MoveToAlbumActivity move = GalleryTestSupport.open(MoveToAlbumActivity.class, started(activity));
        move.findViewById(R.id.new_album).performClick();
        TestDevice.settle();
        Dialog named = ShadowDialog.getLatestDialog();
        ((EditText) named.findViewById(R.id.dialog_edittext)).setText("Holiday");
        named.findViewById(R.id.dialog_confirm).performClick();
        TestDevice.settle();
        Dialog addTo = ShadowDialog.getLatestDialog();
        if (deleteSource) {
            addTo.findViewById(R.id.delete_source).performClick();
        }
        addTo.findViewById(R.id.dialog_button_ok).performClick();
        TestDevice.settle();
    }

    // Moving into a new album whose folder was excluded earlier keeps the exclusion, so the moved
    // item stays hidden.
    @Test
    public void moveIntoANewAlbumKeepsTheFoldersExclusion() throws Exception {
        // The bucket id is derived from the folder's path, so the exclusion can be stored before
        // the folder exists.
        File holiday = new File(Environment.getExternalStorageDirectory(), "Pictures/Holiday");
        MediaDatabase.getInstance().setBucketExcluded(MediaQueryHelper.getBucketId(holiday.getPath()), true);
        TestDevice.addImage("A.jpg", T0);
        intoNewHolidayAlbum(R.string.move_to, true);

        File moved = new File(holiday, "A.jpg");
        assertTrue(moved.isFile());
        // queryAllMedia leaves out the moved item, and its row carries a positive exclude time.
        assertEquals(0, MediaDatabase.getInstance().queryAllMedia().size());
        assertTrue(MediaDatabase.getInstance().getImageByPath(moved.getPath()).getExcludeTime() > 0);
    }

    // A video copied into a new album keeps its duration in the media database.
    @Test
    public void copiedVideoKeepsItsDuration() throws Exception {
        File clip = new File(System.getProperty("user.dir"), "target/test-video.mp4");
        // The clip is made by TestClips into target and placed under Camera; its duration is read
        // from the database after the copy.
        File video = TestDevice.addMedia(TestClips.make(clip, 2, false, "64x48"), "Camera");
        intoNewHolidayAlbum(R.string.copy_to, false);

        // A positive duration shows the source row was measured; the copy's row must hold the same
        // value.
        long duration = MediaDatabase.getInstance().getImageByPath(video.getPath()).getDuration();
        assertTrue(duration > 0);
        File copy = new File(Environment.getExternalStorageDirectory(), "Pictures/Holiday/test-video.mp4");
        assertEquals(duration, MediaDatabase.getInstance().getImageByPath(copy.getPath()).getDuration());
    }

    // Favourites from the select menu are kept in the media database.
    @Test
    public void favouriteFromTheSelectMenu() throws Exception {
        File a = TestDevice.addImage("A.jpg", T0);
        MainActivity activity = openGallery();
        selectAllAnd(activity, R.id.select_menu);
        // The collection entry marks the selection as a favourite in the media database.
        pick(activity.getString(R.string.collection));
        assertTrue(MediaDatabase.getInstance().getImageByPath(a.getPath()).isCollected());
    }

    // The details of the selection.
    @Test
    public void detailsOfTheSelection() throws Exception {
        File a = TestDevice.addImage("A.jpg", T0);
        // Writes a camera model into A's exif data, so the details screen has a known value to
        // show.
        androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(a.getPath());
        exif.setAttribute(androidx.exifinterface.media.ExifInterface.TAG_MODEL, "TestCam 1");
        exif.saveAttributes();
        MainActivity activity = openGallery();
        selectAllAnd(activity, R.id.select_menu);
        pick(activity.getString(R.string.main_exif));
        DetailActivity detail = GalleryTestSupport.open(DetailActivity.class, started(activity));
        String text = ((TextView) detail.findViewById(R.id.detail_text)).getText().toString();
        assertTrue(text, text.contains(a.getPath()));
        // The text must hold the path, the size string expected for the added picture and the
        // model written above.
        assertTrue(text, text.contains("8 x 8"));
        assertTrue(text, text.contains("TestCam 1"));
    }
}
