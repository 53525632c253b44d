/*
 * Robolectric test, with native graphics, of the grid collage in CollageActivity, driven through
 * EditorFlow. Three photos of different grey shades open the collage; the test switches layout,
 * reads pixels back from the exported canvas to find which photo fills each cell, swaps two cells
 * and saves. pixel exports the canvas at its own view size, so view coordinates match bitmap
 * pixels.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.view.sticker.StickerView;

import java.io.File;

import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    private static int pixel(StickerView canvas, float x, float y) {
        // Exporting at the view's width and height keeps the touch coordinates and the sampled
        // pixel the same point.
        Bitmap image = canvas.export(canvas.getWidth(), canvas.getHeight());
        return image.getPixel(Math.round(x), Math.round(y));
    }

    // The grid collage offers the layouts with one cell per photo, switches between them, and
    // swaps the photos of two tapped cells.
    @Test
    public void collageSwitchesLayoutsAndSwapsCells() throws Exception {
        // The six numbers are width and height pairs, so this makes three 20x20 photos, each
        // filled with a different grey.
        File[] files = EditorFlow.photos(20, 20, 20, 20, 20, 20);
        CollageActivity collage = EditorFlow.open(new CollageParams().setPhotos(EditorFlow.list(files)), CollageActivity.class);
        StickerView canvas = collage.findViewById(R.id.editor_canvas);
        // Three photos give a starting layout with three cells.
        assertEquals(3, collage.getLayout().getNumber());

        EditorFlow.tool(collage, R.string.p_layout);
        // Position 1 of the layout list is the one named "3-r12": one cell across the top and two
        // below.
        EditorFlow.choose(collage, 1);
        assertEquals("3-r12", collage.getLayout().getName());
        int width = canvas.getWidth();
        // one cell on top, two below
        RectF top = new RectF(0, 0, width, width / 2f);
        RectF left = new RectF(0, width / 2f, width / 2f, width);
        int topColor = pixel(canvas, top.centerX(), top.centerY());
        int leftColor = pixel(canvas, left.centerX(), left.centerY());
        assertNotEquals(topColor, leftColor);

        // Down and up at the same point act as a tap that selects the top cell before the swap
        // tool is chosen.
        EditorFlow.drag(canvas, top.centerX(), top.centerY(), top.centerX(), top.centerY());
        EditorFlow.tool(collage, R.string.p_swap);
        EditorFlow.drag(canvas, left.centerX(), left.centerY(), left.centerX(), left.centerY());
        assertEquals(leftColor, pixel(canvas, top.centerX(), top.centerY()));
        assertEquals(topColor, pixel(canvas, left.centerX(), left.centerY()));

        EditorFlow.save(collage);
        // The saved collage is 1080 pixels high, whatever the 20x20 sources.
        assertEquals(1080, EditorFlow.decode(EditorFlow.saved().get(0)).getHeight());
    }
}
