/*
 * Tests the photo picker under Robolectric: album switching, the pick limit, the media-permission
 * tip, and where the picks go. The picks reach the stitch editor through a callback, or the beauty
 * editor when the home's edit button allows one photo. An album chosen whole is handed back to the
 * home screen, which opens a group picker and then the grid collage. Results between activities
 * are delivered by hand through shadowOf, because Robolectric does not route them.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.activity.MainActivity;
import com.prisario.camera.config.peditor.PhotoEditorSelectCallback;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.manager.params.PhotoListParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import java.io.File;

import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSelectActivityTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    /**
     * Reads the text of the TextView with the given id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Chooses the album of this name in the picker's album list. */
    private static void chooseAlbum(PhotoSelectActivity picker, String name) throws Exception {
        // Opens the album dialog; its list is taken from the latest dialog shown.
        picker.findViewById(R.id.photo_select_album).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Album labels end in a count in brackets, for example "Trips (1)". Matching on the
            // name plus " (" keeps "Trips" from matching a longer album name that only starts the
            // same way.
            if (list.getAdapter().getItem(i).toString().startsWith(name + " (")) {
                list.performItemClick(null, i, i);
                // Lets the picker reload the grid for the chosen album before the caller reads it.
                TestDevice.settle();
                return;
            }
        }
        // Fails at once when no album label matches, so a renamed album does not leave the test
        // picking from the wrong grid.
        throw new AssertionError("no album " + name);
    }

    // The picker shows the gallery's photos and albums, picks up to the maximum, shows the
    // media-permission tip only without the permission, and hands the picks to its callback.
    @Test
    public void pickerPicksUpToItsMaximumAndHandsThePhotosOn() throws Exception {
        // Two 20x20 photos outside any named album and one 30x30 photo in "Trips", three in all.
        EditorFlow.photos(20, 20, 20, 20);
        EditorFlow.photosIn("Trips", 30, 30);
        // Without READ_MEDIA_IMAGES the tip must show its permission button.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectActivity.class)
                .putExtra("key_callback", new PhotoEditorSelectCallback())
                .putExtra("key_params", new PhotoSelectParams().setType(3).setMaxCount(2));
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        TestDevice.settle();
        LinearLayout tip = picker.findViewById(R.id.photo_select_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertNotNull(tip.findViewById(R.id.permission_button));
        RecyclerView list = picker.findViewById(R.id.photo_select_list);
        // The first grid lists all three photos.
        assertEquals(3, list.getAdapter().getItemCount());

        chooseAlbum(picker, "Trips");
        assertEquals("Trips", text(picker, R.id.photo_select_album));
        // Only the one photo in "Trips".
        assertEquals(1, list.getAdapter().getItemCount());
        chooseAlbum(picker, picker.getString(R.string.all_photos));
        EditorFlow.pick(picker, 0, 1, 2);
        // Three taps but a maximum of 2: the third pick is refused and the label stops at 2/2.
        assertEquals("Done (2/2)", text(picker, R.id.photo_select_done));

        StitchActivity stitch = EditorFlow.click(picker, R.id.photo_select_done, StitchActivity.class);
        // The callback opens the stitch editor with both picks.
        assertEquals(2, ((PhotoListParams) stitch.getIntent().getParcelableExtra("key_params")).getPhotos().size());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Built again with the permission granted, the picker hides the tip.
        picker = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        assertEquals(View.GONE, picker.findViewById(R.id.photo_select_tip).getVisibility());
    }

    // The home's edit button picks one photo and opens it in the beauty editor.
    @Test
    public void editButtonOpensThePickedPhotoInTheBeautyEditor() throws Exception {
        File[] files = EditorFlow.photos(20, 20);
        PhotoSelectActivity picker = EditorFlow.click(EditorFlow.home(), R.id.main_edit_btn, PhotoSelectActivity.class);
        // The edit button limits the picker to one photo.
        assertEquals("Done (0/1)", text(picker, R.id.photo_select_done));
        // With a limit of one, a single pick starts the beauty editor without the done button.
        EditorFlow.pick(picker, 0);
        TestDevice.settle();
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals(FUEditActivity.class.getName(), intent.getComponent().getClassName());
        ImageEntity entity = intent.getParcelableExtra("KEY_IMAGE");
        assertEquals(files[0].getPath(), entity.getPath());
        assertEquals(20, entity.getWidth());
        // The entity carries the photo's path, its width and a positive id.
        assertTrue(entity.getId() > 0);
    }

    // Back from the editor with the first photo still picked, a tap on another photo opens that one.
    @Test
    public void anotherPhotoTappedAfterTheEditorOpensThatPhoto() throws Exception {
        File[] files = EditorFlow.photos(20, 20, 30, 30);
        PhotoSelectActivity picker = EditorFlow.click(EditorFlow.home(), R.id.main_edit_btn, PhotoSelectActivity.class);
        // The grid lists the newest photo first, so position 0 is the 30x30 file, files[1].
        EditorFlow.pick(picker, 0);
        TestDevice.settle();
        Intent first = shadowOf(picker).getNextStartedActivity();
        assertEquals(files[1].getPath(), ((ImageEntity) first.getParcelableExtra("KEY_IMAGE")).getPath());
        // Cancelling the beauty editor brings the picker back with that photo still picked.
        shadowOf(picker).receiveResult(first, Activity.RESULT_CANCELED, null);
        TestDevice.settle();
        // Position 1 is the older photo, files[0].
        EditorFlow.pick(picker, 1);
        TestDevice.settle();
        Intent second = shadowOf(picker).getNextStartedActivity();
        assertEquals(FUEditActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(files[0].getPath(), ((ImageEntity) second.getParcelableExtra("KEY_IMAGE")).getPath());
    }

    // An album handed back whole from the editor's picker opens the group editor: the picker
    // on that album for up to 18 photos, then the grid collage.
    @Test
    public void anAlbumHandedBackOpensTheGroupEditor() throws Exception {
        // One photo outside any named album and two photos in "Trips".
        EditorFlow.photos(20, 20);
        EditorFlow.photosIn("Trips", 30, 30, 40, 40);
        MainActivity home = EditorFlow.home();
        PhotoSelectActivity picker = EditorFlow.click(home, R.id.main_grid_btn, PhotoSelectActivity.class);
        View group = picker.findViewById(R.id.photo_select_group);
        // The group button stays hidden while all photos are shown.
        assertEquals(View.GONE, group.getVisibility());
        chooseAlbum(picker, "Trips");
        group.performClick();
        assertTrue(picker.isFinishing());
        // Gives the home screen the picker's result, which names the chosen album.
        shadowOf(home).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TestDevice.settle();

        PhotoSelectActivity groupPicker = EditorFlow.next(home, PhotoSelectActivity.class);
        assertEquals("Trips", text(groupPicker, R.id.photo_select_album));
        // The group picker opens on the handed-back album with the grid's limit of 18.
        assertEquals("Done (0/18)", text(groupPicker, R.id.photo_select_done));
        EditorFlow.pick(groupPicker, 0, 1);
        CollageActivity collage = EditorFlow.click(groupPicker, R.id.photo_select_done, CollageActivity.class);
        // A two-cell layout for the two photos picked from the album.
        assertEquals(2, collage.getLayout().getNumber());
    }
}
