/*
 * Drives each of the home screen's multi-photo editors end to end under Robolectric with native
 * graphics. Each test seeds the gallery through EditorFlow.photos, whose arguments read as width
 * and height pairs (40, 30, 30, 40 is a 40x30 and a 30x40 photo). It then reaches the editor
 * through openFromHome, checks the editor's layout, saves through EditorFlow.save and decodes the
 * files that EditorFlow.saved lists. TestDevice.setUp runs before every test, ahead of any seeding
 * or screen.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.view.sticker.StickerView;

import java.io.File;
import java.util.List;

import gallery.database.MediaDatabase;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeEditorsTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    /**
     * Opens a home screen, clicks the given button and expects the photo picker. It checks the
     * done label before anything is picked, picks the given grid positions and taps done, then
     * returns the started activity of the editor class. The label's second number is the picker's
     * maximum, so the done argument pins the limit each button sets.
     */
    private static <T extends android.app.Activity> T openFromHome(int button, String done, Class<T> editor,
                                                                   int... positions) throws Exception {
        PhotoSelectActivity picker = EditorFlow.click(EditorFlow.home(), button, PhotoSelectActivity.class);
        assertEquals(done, ((TextView) picker.findViewById(R.id.photo_select_done)).getText().toString());
        EditorFlow.pick(picker, positions);
        return EditorFlow.click(picker, R.id.photo_select_done, editor);
    }

    // The grid button opens the picker for up to 18 photos, then the grid collage of the picked
    // ones; saving writes it to the save folder with its media store and gallery rows, and the share
    // page shows it.
    @Test
    public void gridButtonMakesAndSavesACollage() throws Exception {
        // Two photos, one landscape and one portrait.
        EditorFlow.photos(40, 30, 30, 40);
        CollageActivity collage = openFromHome(R.id.main_grid_btn, "Done (0/18)", CollageActivity.class, 0, 1);
        // The layout's number follows the pick count, so picking positions 0 and 1 gives a
        // two-cell layout.
        assertEquals(2, collage.getLayout().getNumber());

        ShareActivity share = EditorFlow.save(collage);
        // The first saved path is the only one, because this editor writes one image.
        String path = EditorFlow.saved().get(0);
        // Only the parent folder is compared, so the file name the editor chooses does not matter.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Pictures").getPath(),
                new File(path).getParent());
        Bitmap image = EditorFlow.decode(path);
        // The output is 1080 square although the inputs are 40x30 and 30x40, so the collage is
        // rendered at a fixed size and not from the photos' pixels.
        assertEquals(1080, image.getWidth());
        assertEquals(1080, image.getHeight());
        // Exactly one media store row matches the path in the _data column, so the file is
        // registered once. Try-with-resources closes the cursor even when the assertion fails.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Files.getContentUri("external"), null, "_data = ?", new String[]{path}, null)) {
            assertEquals(1, cursor.getCount());
        }
        assertNotNull(MediaDatabase.getInstance().getImageByPath(path));
        assertEquals(share.getString(R.string.p_saved), ((TextView) share.findViewById(R.id.share_status)).getText().toString());
    }

    // The freestyle button opens the freestyle collage with each picked photo as a sticker
    // on the background, and saves it.
    @Test
    public void freestyleButtonLaysThePhotosAsStickers() throws Exception {
        EditorFlow.photos(40, 30, 30, 40, 50, 50);
        // Six numbers are three photos, and all three are picked under the freestyle picker's
        // limit of 9.
        FreestyleActivity freestyle = openFromHome(R.id.main_freestyle_btn, "Done (0/9)", FreestyleActivity.class, 0, 1, 2);
        StickerView canvas = freestyle.findViewById(R.id.editor_canvas);
        // One sticker for each picked photo.
        assertEquals(3, canvas.getStickerCount());

        EditorFlow.save(freestyle);
        assertEquals(1080, EditorFlow.decode(EditorFlow.saved().get(0)).getWidth());
    }

    // The stitch button joins the photos in a column at one width; the position tool
    // turns it into a row at one height.
    @Test
    public void stitchButtonJoinsThePhotosInAColumnOrARow() throws Exception {
        EditorFlow.photos(40, 20, 40, 40);
        StitchActivity stitch = openFromHome(R.id.main_pic_sew_btn, "Done (0/9)", StitchActivity.class, 0, 1);
        StickerView canvas = stitch.findViewById(R.id.editor_canvas);
        // At first the photos are stacked in a column, so the canvas is taller than it is wide.
        assertTrue(canvas.getHeight() > canvas.getWidth());
        EditorFlow.tool(stitch, R.string.p_position);
        assertTrue(canvas.getHeight() < canvas.getWidth());
        // The second tap turns the row back into a column, so the saved image below is the column
        // layout.
        EditorFlow.tool(stitch, R.string.p_position);

        EditorFlow.save(stitch);
        Bitmap image = EditorFlow.decode(EditorFlow.saved().get(0));
        assertEquals(1080, image.getWidth());
        // Each photo is scaled to the 1080 width: the 40x20 photo becomes 1080x540 and the 40x40
        // one becomes 1080x1080, so the column is 540 + 1080 = 1620 high.
        assertEquals(1080 + 540, image.getHeight());
    }

    // The multi-fit button fits each photo whole on its own square canvas; saving writes
    // one image per photo.
    @Test
    public void multiFitButtonSavesOneImagePerPhoto() throws Exception {
        // A 40x20 and a 20x40 photo, so each fit needs bars on a different axis.
        EditorFlow.photos(40, 20, 20, 40);
        MultiFitActivity multiFit = openFromHome(R.id.main_multi_fit_btn, "Done (0/9)", MultiFitActivity.class, 0, 1);

        EditorFlow.save(multiFit);
        List<String> saved = EditorFlow.saved();
        // Two files for two picked photos.
        assertEquals(2, saved.size());
        for (String path : saved) {
            Bitmap image = EditorFlow.decode(path);
            // Each saved canvas is square whatever the photo's shape, so the photo is fitted
            // inside it rather than cropped to fill it.
            assertEquals(image.getWidth(), image.getHeight());
            assertNotNull(MediaDatabase.getInstance().getImageByPath(path));
        }
    }
}
