/*
 * Robolectric tests that drive the collage editors through their tool menus and check each
 * picker's effect by rendering the canvas and reading pixels. EditorFlow opens the activity with
 * the given params, selects tools by their string resources and picks list items by position.
 * TestDevice.settle lets posted work finish before a pixel is read. Each test depends on the
 * picker lists' item order, so positions like 0, 1 and 5 map to fixed entries.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.model.Materials;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;

import color.ColorPalette;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * NATIVE graphics mode makes Robolectric really draw into Bitmaps, which the pixel reads below
 * rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickersTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    /**
     * Exports the canvas at its current on-screen size and samples pixel (0, 0); the tests treat
     * that corner as showing the background fill.
     */
    private static int corner(StickerView canvas) {
        return canvas.export(canvas.getWidth(), canvas.getHeight()).getPixel(0, 0);
    }

    /**
     * Compares only the blue, green and red bytes (shifts 0, 8 and 16), allowing each to differ by
     * up to 8, and ignores alpha; for example, expected 0xFFF5EBDC passes against 0xFFF3ECDE,
     * whose channel differences are 2, 1 and 2. The failure message is the actual colour in hex.
     */
    private static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) <= 8);
        }
    }

    // The background picker of the freestyle collage: no colour, a palette colour, a custom
    // colour from the colour dialog, a gradient and a matte; the text colour picker.
    @Test
    public void backgroundAndTextColourPickers() throws Exception {
        File[] files = EditorFlow.photos(20, 20);
        FreestyleActivity editor = EditorFlow.open(new FreestyleParams().setPhotos(EditorFlow.list(files)), FreestyleActivity.class);
        StickerView canvas = editor.findViewById(R.id.editor_canvas);
        // Palette entry 3 is the colour that colour-list position 5 is expected to produce. The
        // background list therefore has two leading items: position 0 leaves white and position 1
        // opens the custom dialog.
        int red = ColorPalette.getInstance(editor).getColors().get(3).getColor();
        EditorFlow.tool(editor, R.string.p_background);
        EditorFlow.tool(editor, R.string.p_color);
        EditorFlow.choose(editor, 5);
        assertEquals(red, corner(canvas));
        EditorFlow.choose(editor, 0);
        assertEquals(Color.WHITE, corner(canvas));
        EditorFlow.choose(editor, 1);
        // Each seek bar in the custom colour dialog is found by a tag equal to its title string
        // resource.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int title : new int[]{R.string.p_red, R.string.p_green, R.string.p_blue}) {
            SeekBar bar = dialog.findViewById(android.R.id.content).findViewWithTag(title);
            // Calls the listener directly with fromUser true. Red and blue get 10 and green gets
            // 200, which gives Color.rgb(10, 200, 10).
            shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, title == R.string.p_green ? 200 : 10, true);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling after the positive button lets the chosen colour reach the canvas before it is
        // exported.
        TestDevice.settle();
        assertEquals(Color.rgb(10, 200, 10), corner(canvas));

        EditorFlow.tool(editor, R.string.p_gradient);
        EditorFlow.choose(editor, 0);
        // The top-left corner should show the first gradient's first colour. Tolerance is used
        // because the gradient is interpolated.
        assertColor(ColorPalette.getInstance(editor).getGradients().get(0).getColors()[0], corner(canvas));
        EditorFlow.tool(editor, R.string.p_matte);
        EditorFlow.choose(editor, 0);
        assertColor(0xFFF5EBDC, corner(canvas));

        // Leaves the background submenu so that the text tool is reachable from the main menu.
        editor.findViewById(R.id.editor_menu_back).performClick();
        EditorFlow.tool(editor, R.string.p_text);
        // Here position 3 yields palette entry 3, so this list has no leading items, unlike the
        // background list.
        EditorFlow.choose(editor, 3);
        assertEquals(red, ((TextSticker) canvas.getCurrentSticker()).getTextColor());
    }

    // The background fill of the multi-fit editor: the blurred photo and a downloaded
    // background image; the border's outline colour.
    @Test
    public void fillBackgroundAndBorderColourPickers() throws Exception {
        // The photos are 40 by 20, a 2:1 shape that the border check's 0.275 arithmetic depends
        // on.
        File[] files = EditorFlow.photos(40, 20);
        // Writes an 8 by 8 blue PNG into the background materials directory, so image position 0
        // is expected to fill the canvas with pure blue.
        File image = new File(Materials.getDir("background"), "basic/blue.png");
        image.getParentFile().mkdirs();
        Bitmap blue = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MultiFitActivity editor = EditorFlow.open(new MultiFitParams().setPhotos(EditorFlow.list(files)), MultiFitActivity.class);
        StickerView canvas = editor.findViewById(R.id.editor_canvas);
        EditorFlow.tool(editor, R.string.p_background);
        EditorFlow.tool(editor, R.string.p_blur);
        assertColor(0xFF404040, corner(canvas));
        EditorFlow.tool(editor, R.string.p_image);
        EditorFlow.choose(editor, 0);
        assertEquals(Color.BLUE, corner(canvas));

        editor.findViewById(R.id.editor_menu_back).performClick();
        EditorFlow.tool(editor, R.string.p_border);
        // Border position 2 is expected to give palette entry 1, so the border colour list has one
        // leading item.
        EditorFlow.choose(editor, 2);
        // Exporting a square of the canvas width lets the sample point be written as a fraction of
        // that width.
        int width = canvas.getWidth();
        Bitmap shown = canvas.export(width, width);
        // the photo, twice as wide as high, fills 90% of the width: its top edge is at 0.275
        assertEquals(ColorPalette.getInstance(editor).getColors().get(1).getColor(),
                shown.getPixel(width / 2, Math.round(width * 0.275f)));
    }
}
