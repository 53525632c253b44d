/*
 * Robolectric test of a text sticker's corner and edge handles on the photo editor canvas. The
 * helpers read the sticker's four bound points as eight floats (x, y per corner) and derive its
 * drawn size from them. Taps are zero-length drags through EditorFlow. The expected actions depend
 * on which corner index each handle sits at.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.widget.EditText;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;
import stickerbase.Sticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    private static float[] corners(Sticker sticker) {
        float[] points = new float[8];
        sticker.getBoundPoints(points);
        return points;
    }

    /**
     * Width is the distance from corner 0 to corner 1, and height is the distance from corner 0 to
     * corner 2. Using distances keeps both right after a flip or rotation; for example, corners at
     * (0, 0) and (30, 40) give 50.
     */
    private static float width(Sticker sticker) {
        float[] p = corners(sticker);
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float height(Sticker sticker) {
        float[] p = corners(sticker);
        return (float) Math.hypot(p[4] - p[0], p[5] - p[1]);
    }

    private static void tap(StickerView canvas, float x, float y) throws Exception {
        EditorFlow.drag(canvas, x, y, x, y);
    }

    // The handles of a text on the canvas copy, remove, flip, zoom, switch to stretching,
    // stretch, widen and edit it.
    @Test
    public void stickerHandlesCopyRemoveFlipZoomStretchResizeAndEdit() throws Exception {
        String photo = EditorFlow.photos(40, 40)[0].getPath();
        PhotoEditorActivity editor = EditorFlow.open(new EditorParams().setImagePath(photo), PhotoEditorActivity.class);
        StickerView canvas = editor.findViewById(R.id.editor_canvas);
        EditorFlow.tool(editor, R.string.p_text);
        TextSticker text = (TextSticker) canvas.getCurrentSticker();
        float[] p = corners(text);

        // The handle at corner 2 copies the sticker, giving two.
        tap(canvas, p[4], p[5]);
        assertEquals(2, canvas.getStickerCount());
        // The handle at corner 0 removes the selected copy and leaves nothing selected.
        tap(canvas, p[0], p[1]);
        assertEquals(1, canvas.getStickerCount());
        assertEquals(null, canvas.getCurrentSticker());
        // Tapping the midpoint of corners 0 and 3, the sticker's centre, reselects the original
        // text.
        tap(canvas, (p[0] + p[6]) / 2, (p[1] + p[7]) / 2);
        assertTrue(text == canvas.getCurrentSticker());
        tap(canvas, p[2], p[3]);
        // The handle at corner 1 flips the sticker horizontally.
        assertTrue(text.isFlippedHorizontally());

        PointF centre = new PointF();
        text.getCenterPoint(centre);
        float width = width(text);
        float height = height(text);
        // Moves corner 3 to 2 × corner − centre, which doubles its offset from the centre and so
        // doubles both sides. For example, with centre (100, 100) and corner (130, 120), the
        // target is (160, 140).
        EditorFlow.drag(canvas, p[6], p[7], 2 * p[6] - centre.x, 2 * p[7] - centre.y);
        assertEquals(2 * width, width(text), 1);
        assertEquals(2 * height, height(text), 1);

        p = corners(text);
        // A tap on the middle of the edge between corners 2 and 3 switches the corner handle to
        // stretching.
        tap(canvas, (p[4] + p[6]) / 2, (p[5] + p[7]) / 2);
        text.getCenterPoint(centre);
        // The drag moves x only, by half the corner's x offset from the centre, so the offset
        // grows by 1.5 times: the width goes from 2w to 3w and the height stays 2h.
        EditorFlow.drag(canvas, p[6], p[7], p[6] + (p[6] - centre.x) / 2, p[7]);
        assertEquals(3 * width, width(text), 1);
        assertEquals(2 * height, height(text), 1);

        // getWidth is the text box's layout width, which is separate from the drawn width measured
        // from the corners.
        int boxWidth = text.getWidth();
        p = corners(text);
        // Dragging the midpoint of the edge between corners 1 and 3 right by 30 pixels widens the
        // text box.
        EditorFlow.drag(canvas, (p[2] + p[6]) / 2, (p[3] + p[7]) / 2, (p[2] + p[6]) / 2 + 30, (p[3] + p[7]) / 2);
        assertTrue(text.getWidth() > boxWidth);

        p = corners(text);
        // A tap on the middle of the edge between corners 0 and 1 opens the text input, filled
        // with the sticker's current text.
        tap(canvas, (p[0] + p[2]) / 2, (p[1] + p[3]) / 2);
        EditText input = editor.findViewById(R.id.editor_text_input);
        assertNotNull(input);
        assertEquals(text.getText(), input.getText().toString());
    }
}
