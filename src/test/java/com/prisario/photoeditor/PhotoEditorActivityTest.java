/*
 * Exercises the single-photo editor in two ways, each run under Robolectric with native graphics.
 * In the first, a bare host launches the editor through EditorLauncher, and its tools are checked
 * through the pixels the canvas exports. In the second, the beauty editor hands a rendered frame
 * to the editor and gets the edited bitmap back in memory through MemoryDataCache, with no file
 * written. Reflection reads the beauty editor's renderer so the test can see which bitmap it will
 * draw.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.lb.library.MemoryDataCache;
import com.prisario.camera.activity.FUEditActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.ImageEntityUtil;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import java.io.File;
import java.lang.reflect.Field;

import app.render2.PreviewRenderer;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorActivityTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    /**
     * Exports the canvas at its on-screen size and returns the middle pixel. The tests use this
     * pixel as a cheap fingerprint to tell whether a filter changed the image.
     */
    private static int centre(StickerView canvas) {
        Bitmap image = canvas.export(canvas.getWidth(), canvas.getHeight());
        return image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
    }

    // The single-photo editor turns the photo, filters and adjusts it, puts it on a coloured
    // background with a border, takes text and stickers, and saves the result at the photo's size.
    @Test
    public void singleEditorAppliesItsToolsAndSaves() throws Exception {
        // One 40x20 landscape photo, so the rotation later can be seen as a swap of width and
        // height.
        File photo = EditorFlow.photos(40, 20)[0];
        // A plain activity that has been set up serves only as the launcher's host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the editor with request code 17.
        EditorLauncher.openEditor(host, 17, new EditorParams().setImagePath(photo.getPath()));
        PhotoEditorActivity editor = EditorFlow.next(host, PhotoEditorActivity.class);
        StickerView canvas = editor.findViewById(R.id.editor_canvas);
        assertTrue(canvas.getWidth() > canvas.getHeight());
        // Records the middle pixel before any filter, so the reset below can be checked to match
        // exactly.
        int original = centre(canvas);

        EditorFlow.tool(editor, R.string.p_crop);
        EditorFlow.tool(editor, R.string.p_rotate);
        // After rotate the landscape canvas turns portrait.
        assertTrue(canvas.getWidth() < canvas.getHeight());
        editor.findViewById(R.id.editor_menu_back).performClick();
        EditorFlow.tool(editor, R.string.p_filters);
        EditorFlow.tool(editor, R.string.p_filters);
        EditorFlow.choose(editor, 1);
        // Filter item 1 must change the middle pixel.
        assertNotEquals(original, centre(canvas));
        EditorFlow.choose(editor, 0);
        // Item 0 gives back the exact original pixel, so it applies no filter.
        assertEquals(original, centre(canvas));
        editor.findViewById(R.id.editor_menu_back).performClick();
        EditorFlow.tool(editor, R.string.p_ratio);
        EditorFlow.tool(editor, R.string.p_background);
        EditorFlow.tool(editor, R.string.p_color);
        // Picks colour item 5 in the background colour list.
        EditorFlow.choose(editor, 5);
        editor.findViewById(R.id.editor_menu_back).performClick();
        EditorFlow.tool(editor, R.string.p_border);
        EditorFlow.seek(editor, R.string.p_border, 100);
        // Compares the pixel at (1, 1) of the export with an exact value after the border is set
        // to 100, so any offset or blending at the border's edge fails the check.
        assertEquals(0xFFF44336, canvas.export(canvas.getWidth(), canvas.getHeight()).getPixel(1, 1));
        editor.findViewById(R.id.editor_menu_back).performClick();

        EditorFlow.tool(editor, R.string.p_text);
        ((EditText) editor.findViewById(R.id.editor_text_input)).setText("Hello");
        // The text tool adds a text sticker and makes it the current one, and typing in the input
        // updates that sticker at once.
        assertEquals("Hello", ((TextSticker) canvas.getCurrentSticker()).getText());
        EditorFlow.tool(editor, R.string.p_stickers);
        EditorFlow.choose(editor, 0);
        // Two stickers: the text sticker plus the one chosen from the sticker list.
        assertEquals(2, canvas.getStickerCount());

        EditorFlow.save(editor);
        Bitmap saved = EditorFlow.decode(EditorFlow.saved().get(0));
        assertEquals(20, saved.getWidth());
        // The save keeps the photo's own pixels after the rotation, so the 40x20 photo comes out
        // 20x40 rather than at the canvas size.
        assertEquals(40, saved.getHeight());
    }

    // The beauty editor's edit button sends the frame its renderer draws of the photo
    // into the editor, which hands the edited bitmap back through the save delegate without
    // writing a file; the beauty editor then draws it.
    @Test
    public void beautyEditorGetsTheEditedBitmapBack() throws Exception {
        File photo = EditorFlow.photos(40, 20)[0];
        // An entity for the 40x20 photo, given the sizes the beauty editor reads.
        ImageEntity entity = ImageEntityUtil.createImageEntity(photo.getPath(), 1, 40, 20, 0L);
        FUEditActivity beauty = Robolectric.buildActivity(FUEditActivity.class,
                new Intent().putExtra("KEY_IMAGE", entity)).setup().get();
        // Lets the beauty editor finish loading the photo before the edit button is used.
        TestDevice.settle();
        beauty.findViewById(R.id.fu_edit_edit).performClick();
        // Waits until a start is recorded. Peeking leaves the intent queued, so EditorFlow.next
        // can still take it and the launch intent can be kept for the reply.
        assertTrue(TestDevice.settleUntil(() -> shadowOf(beauty).peekNextStartedActivity() != null));
        Intent launch = shadowOf(beauty).peekNextStartedActivity();
        PhotoEditorActivity editor = EditorFlow.next(beauty, PhotoEditorActivity.class);
        String frame = new File(beauty.getExternalCacheDir(), "camera_photo.jpg").getPath();
        // The editor is opened on the cached frame file in the external cache dir, not on the
        // original photo.
        assertEquals(frame, ((EditorParams) editor.getIntent().getParcelableExtra("key_params")).getImagePath());
        Bitmap sent = EditorFlow.decode(frame);
        // The frame keeps the photo's 2:1 shape.
        assertEquals(2 * sent.getHeight(), sent.getWidth());

        editor.findViewById(R.id.editor_save).performClick();
        TestDevice.settle();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The save ends the editor with RESULT_OK and starts nothing, not even a share page.
        assertNull(shadowOf(editor).getNextStartedActivity());
        // The edited bitmap waits in the memory cache under key_editor_bitmap.
        Bitmap edited = (Bitmap) MemoryDataCache.get("key_editor_bitmap", false);
        assertEquals(sent.getWidth(), edited.getWidth());
        // Robolectric does not route results by itself, so the reply is handed to the beauty
        // editor by hand with the kept launch intent.
        shadowOf(beauty).receiveResult(launch, Activity.RESULT_OK, null);
        // Taking the result removes the cached bitmap, so it is handed over only once.
        assertNull(MemoryDataCache.get("key_editor_bitmap", false));
        assertNull(shadowOf(beauty).getNextStartedActivity());
        // the beauty editor now draws the edited bitmap
        Field renderer = FUEditActivity.class.getDeclaredField("mPhotoRenderer");
        renderer.setAccessible(true);
        Field shown = PreviewRenderer.class.getDeclaredField("pendingBitmap");
        shown.setAccessible(true);
        // Same-instance check: the renderer holds the very bitmap that came back, not a copy of
        // it.
        assertSame(edited, shown.get(renderer.get(beauty)));
    }
}
