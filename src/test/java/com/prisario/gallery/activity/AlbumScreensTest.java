/*
 * Robolectric tests of the gallery's album screens, driven the way a user would drive them.
 * GalleryTestSupport opens the gallery, each tap's started intent is read back and opened as the
 * next activity, and menu entries are chosen by their visible titles through pick. Pictures are
 * added with TestDevice at times offset from T0, which fixes their order by date. Results are
 * checked through MediaDatabase, FolderManager and the files on disk. TestDevice.settle runs after
 * most clicks so that pending work finishes before an assertion reads state.
 */
package com.prisario.gallery.activity;

import static com.prisario.gallery.activity.GalleryTestSupport.open;
import static com.prisario.gallery.activity.GalleryTestSupport.openGallery;
import static com.prisario.gallery.activity.GalleryTestSupport.pick;
import static com.prisario.gallery.activity.GalleryTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GallerySettings;

import java.io.File;

import folder.FolderManager;
import gallery.database.MediaDatabase;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumScreensTest {

    /**
     * Base capture time in milliseconds; tests add 1000 ms steps, or 40 days, to it so that newer
     * pictures sort predictably.
     */
    private static final long T0 = 1_700_000_000_000L;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    /** Taps the cell of the named album in the activity's album list (the gallery's albums tab, or a list screen). */
    static Intent tapAlbum(Activity activity, String name) throws Exception {
        ViewPager pager = activity.findViewById(R.id.main_viewpager);
        // Only the gallery main screen has this pager, where page 1 is the albums tab, switched
        // without animation; the list screens skip this step.
        if (pager != null) {
            pager.setCurrentItem(1, false);
            TestDevice.settle();
        }
        // The album is found by its title text anywhere in the window, and the click goes to the
        // title's parent view, the cell.
        View title = GalleryTestSupport.find(activity.getWindow().getDecorView(), name);
        assertNotNull("no album " + name, title);
        ((View) title.getParent()).performClick();
        TestDevice.settle();
        // The returned intent is whatever the cell started, so callers can check its target class
        // before opening it.
        return started(activity);
    }

    static AlbumImageActivity openAlbum(Activity activity, String name) throws Exception {
        return open(AlbumImageActivity.class, tapAlbum(activity, name));
    }

    static void menu(Activity activity, int title) throws Exception {
        // Pending work is settled first so the popup button is ready, then the entry is picked by
        // its title string.
        TestDevice.settle();
        activity.findViewById(R.id.image_main_iv_function_pup).performClick();
        pick(activity.getString(title));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The item the album's first cell opens in the preview. */
    static ImageEntity first(AlbumImageActivity album) throws Exception {
        TestDevice.settle();
        RecyclerView grid = album.findViewById(R.id.recyclerview);
        // The preview intent carries the tapped entity under "preview_position", which lets tests
        // read the album's current first item and so check the sort order.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        return started(album).getParcelableExtra("preview_position");
    }

    // An album from the albums tab: sorted by name and reversed, all selected into the favorites, renamed
    // (an empty name is refused), pictures added on AddSelectPictureActivity, slideshow.
    @Test
    public void albumScreenFromTheAlbumsTab() throws Exception {
        // A stays in the default folder, while B and C go into Trips, with C the newest.
        File a = TestDevice.addImage("A.jpg", T0);
        File b = TestDevice.addMedia(TestDevice.addImage("B.jpg", T0 + 1000), "Trips");
        File c = TestDevice.addMedia(TestDevice.addImage("C.jpg", T0 + 2000), "Trips");
        AlbumImageActivity album = openAlbum(openGallery(), "Trips");
        assertEquals("(2)", text(album, R.id.pic_count));
        // The default order puts the newest picture, C, first.
        assertEquals(c.getPath(), first(album).getPath());

        menu(album, R.string.sort_by);
        // Sorting by name puts B before C; reversing that order brings C back to the front.
        pick(album.getString(R.string.sort_by_image_name));
        assertEquals(b.getPath(), first(album).getPath());
        menu(album, R.string.sort_by);
        pick(album.getString(R.string.sort_reverse));
        assertEquals(c.getPath(), first(album).getPath());

        menu(album, R.string.select);
        album.findViewById(R.id.select_all).performClick();
        // Select all counts the album's 2 pictures, and the collection entry marks only those two,
        // not A outside the album.
        assertEquals(album.getString(R.string.selected_count, 2), text(album, R.id.select_count));
        TestDevice.settle();
        album.findViewById(R.id.select_menu).performClick();
        pick(album.getString(R.string.collection));
        assertTrue(MediaDatabase.getInstance().getImageByPath(b.getPath()).isCollected());
        assertTrue(MediaDatabase.getInstance().getImageByPath(c.getPath()).isCollected());
        assertFalse(MediaDatabase.getInstance().getImageByPath(a.getPath()).isCollected());

        menu(album, R.string.main_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.dialog_edittext);
        // A name of only spaces is refused: the dialog stays open and a toast asks for an album
        // name.
        edit.setText("  ");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        TestDevice.settle();
        assertTrue(dialog.isShowing());
        assertEquals(album.getString(R.string.new_album_name), ShadowToast.getTextOfLatestToast());
        edit.setText("Holiday");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        TestDevice.settle();
        assertEquals("Holiday", text(album, R.id.photo_name));
        // Renaming changes the title shown and the bucket name stored for the album's pictures.
        assertEquals("Holiday", MediaDatabase.getInstance().getImageByPath(b.getPath()).getBucketName());

        TestDevice.settle();
        album.findViewById(R.id.image_main_iv_function).performClick();
        // The add button starts AddSelectPictureActivity for a result.
        Intent add = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(AddSelectPictureActivity.class.getName(), add.getComponent().getClassName());
        AddSelectPictureActivity picker = open(AddSelectPictureActivity.class, add);
        RecyclerView items = picker.findViewById(R.id.recyclerview);
        // The picker lists 4 items; choosing position 3, confirming and then pressing OK in the
        // dialog copies A.jpg into the album's folder while the original stays where it was.
        assertEquals(4, items.getAdapter().getItemCount());
        items.findViewHolderForAdapterPosition(3).itemView.performClick();
        picker.findViewById(R.id.add_select_confirm).performClick();
        TestDevice.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        TestDevice.settle();
        assertTrue(new File(b.getParentFile(), "A.jpg").exists());
        assertTrue(a.exists());
        assertTrue(picker.isFinishing());

        menu(album, R.string.play_slide_show);
        // The slide show is started with is_slide set to true.
        assertTrue(started(album).getBooleanExtra("is_slide", false));
    }

    // The timeline view with its columns and month view; the settings from the menu.
    @Test
    public void albumAsTimeline() throws Exception {
        TestDevice.addImage("A.jpg", T0);
        // The second picture is 40 days newer than the first, so the two fall in different months.
        TestDevice.addImage("B.jpg", T0 + 40L * 24 * 3600 * 1000);
        AlbumImageActivity album = openAlbum(openGallery(), "Camera");
        menu(album, R.string.view_as);
        pick(album.getString(R.string.timeline));
        // The timeline choice is stored in GallerySettings, and the list then holds 4 items for
        // the two pictures.
        assertTrue(GallerySettings.getInstance().isTimelineView());
        RecyclerView list = album.findViewById(R.id.recyclerview);
        assertEquals(4, list.getAdapter().getItemCount());
        menu(album, R.string.display_columns);
        pick("3");
        // Picking "3" columns sets the grid's span count to 3.
        assertEquals(3, ((androidx.recyclerview.widget.GridLayoutManager) list.getLayoutManager()).getSpanCount());
        menu(album, R.string.date_view);
        pick(album.getString(R.string.date_view_month));
        TestDevice.settle();
        // The month view keeps the same 4 items but changes the span count to 5.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(5, ((androidx.recyclerview.widget.GridLayoutManager) list.getLayoutManager()).getSpanCount());

        menu(album, R.string.setting);
        assertEquals(SettingActivity.class.getName(), started(album).getComponent().getClassName());
    }

    // A launcher shortcut opens its album; a shortcut whose data is unreadable is refused.
    @Test
    public void albumFromALauncherShortcut() throws Exception {
        File a = TestDevice.addImage("A.jpg", T0);
        // Syncing first puts the picture and its bucket id into MediaDatabase, so the shortcut can
        // name a real bucket.
        GalleryTestSupport.sync();
        int bucket = MediaDatabase.getInstance().getImageByPath(a.getPath()).getBucketId();
        // The shortcut's extra_data is JSON holding an id, the bucket id, the album name and the
        // folder path.
        Intent shortcut = new Intent(Intent.ACTION_VIEW).setClassName("photography.sweet.selfie.camera", AlbumImageActivity.class.getName())
                .putExtra("extra_data", "{\"id\":11,\"bucketId\":" + bucket + ",\"name\":\"Camera\",\"path\":\"" + a.getParent() + "\"}");
        AlbumImageActivity album = open(AlbumImageActivity.class, shortcut);
        assertEquals("Camera", text(album, R.id.photo_name));
        assertEquals("(1)", text(album, R.id.pic_count));

        // The same intent with unparsable extra_data finishes the screen and shows the shortcut
        // error toast.
        AlbumImageActivity broken = open(AlbumImageActivity.class, new Intent(shortcut).putExtra("extra_data", "not json"));
        assertTrue(broken.isFinishing());
        assertEquals(broken.getString(R.string.shortcut_data_error), ShadowToast.getTextOfLatestToast());
    }

    // The albums tab's videos entry lists the folders holding videos; one opens with its videos only.
    @Test
    public void videoAlbumsOpenAFoldersVideos() throws Exception {
        // ffmpeg on the host's PATH makes a 1 second 64x48 test pattern video under target;
        // waitFor blocks until it has been written.
        File video = new File(System.getProperty("user.dir"), "target/test-video.mp4");
        new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=10", "-t", "1",
                "-pix_fmt", "yuv420p", video.getPath()).inheritIO().start().waitFor();
        TestDevice.addMedia(video, "Clips");
        TestDevice.addMedia(TestDevice.addImage("P.jpg", T0), "Clips");
        MainActivity gallery = openGallery();
        Intent intent = tapAlbum(gallery, gallery.getString(R.string.videos));
        assertEquals(VideoAlbumActivity.class.getName(), intent.getComponent().getClassName());
        VideoAlbumActivity videos = open(VideoAlbumActivity.class, intent);
        AlbumImageActivity album = openAlbum(videos, "Clips");
        // The album opened from the video list carries data_type 3 and counts only the video among
        // the two items in Clips.
        assertEquals(3, album.getIntent().getIntExtra("data_type", 0));
        assertEquals("(1)", text(album, R.id.pic_count));
        assertTrue(first(album).isVideo());
    }

    // A new picture with GPS data makes a place in the places albums; it opens, and selected it shows its details.
    @Test
    public void placesFromTheLocationData() throws Exception {
        // B is synced before A exists, so only A, added afterwards with GPS written into its EXIF,
        // carries a location when the gallery opens.
        TestDevice.addImage("B.jpg", T0 + 1000);
        GalleryTestSupport.sync();
        File a = TestDevice.addImage("A.jpg", T0);
        ExifInterface exif = new ExifInterface(a.getPath());
        exif.setLatLong(48.8584, 2.2945);
        exif.saveAttributes();
        MainActivity gallery = openGallery();
        Intent intent = tapAlbum(gallery, gallery.getString(R.string.address));
        assertEquals(AddressAlbumActivity.class.getName(), intent.getComponent().getClassName());
        AddressAlbumActivity places = open(AddressAlbumActivity.class, intent);
        // The places screen holds one place, made from A's location.
        assertEquals("(1)", text(places, R.id.pic_count));

        // The place is titled with its coordinates at two decimals: 48.8584 becomes 48.86 and
        // 2.2945 becomes 2.29.
        AlbumImageActivity place = openAlbum(places, "48.86, 2.29");
        assertEquals("(1)", text(place, R.id.pic_count));
        assertEquals(a.getPath(), first(place).getPath());

        RecyclerView list = places.findViewById(R.id.recyclerview);
        // A long click selects the place, and the selection count becomes 1.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertEquals(places.getString(R.string.selected_count, 1), text(places, R.id.select_count));
        places.findViewById(R.id.select_menu).performClick();
        // The details entry opens DetailAlbumActivity, whose text includes the place name and a
        // count of 1.
        pick(places.getString(R.string.main_exif));
        Intent details = started(places);
        assertEquals(DetailAlbumActivity.class.getName(), details.getComponent().getClassName());
        DetailAlbumActivity detail = open(DetailAlbumActivity.class, details);
        assertTrue(text(detail, R.id.detail_text).contains("48.86, 2.29"));
        assertTrue(text(detail, R.id.detail_text).contains(detail.getString(R.string.detail_count) + ": 1"));
    }

    // "set cover" on an album's menu: the chosen picture is kept as the album's cover.
    @Test
    public void setCoverKeepsTheChosenPicture() throws Exception {
        File a = TestDevice.addImage("A.jpg", T0);
        TestDevice.addImage("B.jpg", T0 + 1000);
        AlbumImageActivity album = openAlbum(openGallery(), "Camera");
        // Before any change the first album group's cover is B, the newer picture.
        assertEquals(new File(a.getParent(), "B.jpg").getPath(), MediaDatabase.getInstance().getAlbumGroups().get(0).getPath());
        menu(album, R.string.set_cover);
        SetCoverActivity cover = open(SetCoverActivity.class, started(album));
        RecyclerView list = cover.findViewById(R.id.recyclerview);
        // The cover picker lists 3 items; choosing position 2 makes A the cover and closes the
        // picker.
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestDevice.settle();
        assertTrue(cover.isFinishing());
        assertEquals(a.getPath(), MediaDatabase.getInstance().getAlbumGroups().get(0).getPath());
    }

    // A deleted picture is in the trash album; its preview restores it, or deletes it for good.
    @Test
    public void trashRestoresOrDeletesForGood() throws Exception {
        File a = TestDevice.addImage("A.jpg", T0);
        File b = TestDevice.addImage("B.jpg", T0 + 1000);
        MainActivity gallery = openGallery();
        // Select mode comes from the gallery's popup; select all and then delete take both
        // pictures out of their folder.
        gallery.findViewById(R.id.image_main_iv_function_pup).performClick();
        pick(gallery.getString(R.string.select));
        gallery.findViewById(R.id.main_operation).findViewById(R.id.select_all).performClick();
        TestDevice.settle();
        gallery.findViewById(R.id.main_operation).findViewById(R.id.select_delete).performClick();
        TestDevice.settle();
        assertFalse(a.exists());

        AlbumImageActivity trash = openAlbum(gallery, gallery.getString(R.string.trash));
        // The trash album shows both deleted pictures.
        assertEquals("(2)", text(trash, R.id.pic_count));
        TestDevice.settle();
        ((RecyclerView) trash.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first trash cell opens the trash preview rather than the normal one.
        Intent intent = started(trash);
        assertEquals(PhotoPreviewTrashActivity.class.getName(), intent.getComponent().getClassName());
        PhotoPreviewTrashActivity preview = open(PhotoPreviewTrashActivity.class, intent);
        preview.findViewById(R.id.imagePager_more).performClick();
        // Restore followed by OK brings B back to its place and leaves one picture in the trash.
        pick(preview.getString(R.string.main_restore));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        TestDevice.settle();
        assertTrue(b.exists());
        assertEquals(1, FolderManager.getInstance().getTrashImages().size());

        // The path of the remaining trashed file is kept so its removal can be checked afterwards.
        String trashed = FolderManager.getInstance().getTrashImages().get(0).getPath();
        preview.findViewById(R.id.imagePager_more).performClick();
        // Permanently deleting it removes the trashed file, A never comes back, the trash ends up
        // empty and the preview finishes.
        pick(preview.getString(R.string.permanently_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        TestDevice.settle();
        assertFalse(new File(trashed).exists());
        assertFalse(a.exists());
        assertTrue(FolderManager.getInstance().getTrashImages().isEmpty());
        assertTrue(preview.isFinishing());
    }
}
