/*
 * Tests the gallery's main screen under Robolectric: the home screen's gallery button with its
 * media permission check, the timeline's grouping and view options, the albums tab's layout,
 * search, the title menu and the limited-access banner. Each test resets the device through
 * TestDevice.setUp(), adds pictures timed from T0 and opens screens through GalleryTestSupport. It
 * then taps views and popup entries and reads the result from adapters, layout managers,
 * GalleryState, started intents and the media database. Popup entries are found by their string
 * resources, and pick acts on the popup shown last, so the title menu is reopened before each
 * pick.
 */
package com.prisario.gallery.activity;

import static com.prisario.gallery.activity.GalleryTestSupport.openGallery;
import static com.prisario.gallery.activity.GalleryTestSupport.pick;
import static com.prisario.gallery.activity.GalleryTestSupport.started;
import static com.prisario.gallery.activity.GalleryTestSupport.sync;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.gallery.dialog.CollageDialog;
import com.prisario.gallery.dialog.ReadMediaDialog;
import com.prisario.gallery.util.GalleryState;

import java.io.File;

import gallery.database.MediaDatabase;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One day in milliseconds, used to put pictures on different days and in different months from
     * T0.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final long T0 = 1_700_000_000_000L;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    private static RecyclerView timeline(MainActivity activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    // With media access the home screen's gallery button opens the gallery; without it, it only asks.
    @Test
    public void galleryButtonOpensTheGalleryOnceMediaAccessIsGranted() throws Exception {
        // Fully qualified because the camera home screen is a different MainActivity class from
        // the gallery's.
        com.prisario.camera.activity.MainActivity home = Robolectric.buildActivity(com.prisario.camera.activity.MainActivity.class).setup().get();
        TestDevice.settle();
        home.findViewById(R.id.gallery_btn).performClick();
        TestDevice.settle();
        // With media access in place, as this assertion requires, the first tap starts the
        // gallery's MainActivity.
        assertEquals(MainActivity.class.getName(), started(home).getComponent().getClassName());

        // With both read permissions revoked, the next tap must request them instead of opening
        // the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        home.findViewById(R.id.gallery_btn).performClick();
        TestDevice.settle();
        assertNotNull(shadowOf(home).getLastRequestedPermission());
        Intent next = started(home);
        // Passes when nothing was started, when the intent has no component, or when it names
        // another screen; it fails only if the gallery was started.
        assertTrue(next == null || next.getComponent() == null || !next.getComponent().getClassName().equals(MainActivity.class.getName()));
    }

    // The timeline groups by day, then by month in 5 columns; columns and order follow the menus; slideshow opens the preview.
    @Test
    public void timelineFollowsTheViewOptions() throws Exception {
        // Three pictures: B is two days after A, and C is forty days after A.
        TestDevice.addImage("A.jpg", T0);
        TestDevice.addImage("B.jpg", T0 + 2 * DAY);
        TestDevice.addImage("C.jpg", T0 + 40 * DAY);
        MainActivity activity = openGallery();
        RecyclerView list = timeline(activity);
        // By day, three date headers plus three pictures make 6 items, shown in 4 columns by
        // default.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        activity.findViewById(R.id.image_main_iv_function_pup).performClick();
        pick(activity.getString(R.string.display_columns));
        // The column popup's entry starting with 2 sets the grid's span count to 2.
        pick("2");
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        activity.findViewById(R.id.image_main_iv_function_pup).performClick();
        pick(activity.getString(R.string.date_view));
        pick(activity.getString(R.string.date_view_month));
        // Month view sets 5 columns regardless of the earlier pick. A and B share a month header,
        // so two headers plus three pictures give 5 items.
        assertEquals(5, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(5, list.getAdapter().getItemCount());

        activity.findViewById(R.id.image_main_iv_function_pup).performClick();
        pick(activity.getString(R.string.view_as));
        pick(activity.getString(R.string.picture_slide_reverse));
        // The reverse slide order is kept in the static GalleryState.slideReverse field.
        assertTrue(GalleryState.slideReverse);

        activity.findViewById(R.id.image_main_iv_function_pup).performClick();
        pick(activity.getString(R.string.play_slide_show));
        Intent slide = started(activity);
        assertEquals(PhotoPreviewActivity.class.getName(), slide.getComponent().getClassName());
        // The slideshow is the preview screen started with the is_slide extra set to true.
        assertTrue(slide.getBooleanExtra("is_slide", false));
    }

    // The albums tab shows one entry per folder, as a grid or, after the setting, as a list.
    @Test
    public void albumsTabShowsFoldersAsGridOrList() throws Exception {
        // A stays in its own folder and B goes under Trips, so there are two folders and two album
        // entries.
        TestDevice.addImage("A.jpg", T0);
        TestDevice.addMedia(TestDevice.addImage("B.jpg", T0), "Trips");
        MainActivity activity = openGallery();
        ((ViewPager) activity.findViewById(R.id.main_viewpager)).setCurrentItem(1, false);
        // Page 1 is selected without animation, and settling lets the albums page lay out.
        TestDevice.settle();
        RecyclerView albums = albumList(activity);
        assertEquals(2, albums.getAdapter().getItemCount());
        assertTrue(albums.getLayoutManager() instanceof GridLayoutManager);

        // The setting is changed from a separate SettingActivity. After settling, the gallery that
        // is already open must show its albums with a linear layout.
        SettingActivity settings = GalleryTestSupport.open(SettingActivity.class, new Intent());
        settings.findViewById(R.id.setting_album_list).performClick();
        TestDevice.settle();
        // The list is looked up again rather than reused from before the setting changed.
        albums = albumList(activity);
        assertFalse(albums.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(albums.getLayoutManager() instanceof LinearLayoutManager);
        assertEquals(2, albums.getAdapter().getItemCount());
    }

    /**
     * The ViewPager's children are its pages; the first one without a photo_expain_view child is
     * taken as the albums page. Throws if every page has that view.
     */
    private static RecyclerView albumList(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.main_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.photo_expain_view) == null) {
                return pager.getChildAt(i).findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no albums page");
    }

    // The search button opens the search, which finds items by name.
    @Test
    public void searchFindsItemsByName() throws Exception {
        // Two names, and only one of them contains beach.
        TestDevice.addImage("Beach.jpg", T0);
        TestDevice.addImage("City.jpg", T0);
        MainActivity activity = openGallery();
        activity.findViewById(R.id.image_main_iv_function).performClick();
        Intent intent = started(activity);
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = GalleryTestSupport.open(SearchActivity.class, intent);
        ((EditText) search.findViewById(R.id.search_edit)).setText("beach");
        TestDevice.settle();
        RecyclerView results = search.findViewById(R.id.recyclerview);
        assertEquals(1, results.getAdapter().getItemCount());
    }

    // The title menu opens the collage dialog, the video maker's store page and the settings.
    @Test
    public void galleryMenuOpensCollageVideoMakerAndSettings() throws Exception {
        TestDevice.addImage("A.jpg", T0);
        MainActivity activity = openGallery();
        activity.findViewById(R.id.image_main_iv_function_pup).performClick();
        pick(activity.getString(R.string.collage));
        // The collage entry shows a CollageDialog; it is dismissed so the next popup is again the
        // latest window.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CollageDialog);
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.image_main_iv_function_pup).performClick();
        pick(activity.getString(R.string.create_video));
        // The video maker entry starts a VIEW intent whose uri names that app's package.
        Intent market = started(activity);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getData().toString().contains("photo.video.maker.music.slideshow"));

        activity.findViewById(R.id.image_main_iv_function_pup).performClick();
        pick(activity.getString(R.string.setting));
        assertEquals(SettingActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    // With access to selected photos only, the banner asks for the rest; granting it syncs and hides the banner.
    @Test
    public void permissionBannerAsksForFullAccessAndAGrantSyncs() throws Exception {
        // Full read access is denied and only user-selected access is granted, the limited case in
        // which the banner shows.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        File image = TestDevice.addImage("A.jpg", T0);
        // The controller is kept so the activity can be paused and resumed around the later grant.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestDevice.settle();
        MainActivity activity = controller.get();
        View banner = activity.findViewById(R.id.permission_tip_layout);
        assertEquals(View.VISIBLE, banner.getVisibility());

        activity.findViewById(R.id.permission_button).performClick();
        TestDevice.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the explanation dialog is what issues the permission request checked below.
        dialog.findViewById(R.id.media_permission_confirm).performClick();
        TestDevice.settle();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // The grant happens while the activity is paused. Resume then checks access again, hides
        // the banner and syncs, so A is found in the database.
        controller.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.ACCESS_MEDIA_LOCATION);
        controller.resume();
        TestDevice.settle();
        assertEquals(View.GONE, banner.getVisibility());
        assertNotNull(MediaDatabase.getInstance().getImageByPath(image.getPath()));
    }
}
