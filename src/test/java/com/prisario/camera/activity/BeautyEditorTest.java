package com.prisario.camera.activity;

import static com.prisario.camera.activity.CameraScreen.nextStarted;
import static com.prisario.camera.activity.CameraScreen.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.util.ImageEntityUtil;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.manager.save.SaveManager;

import java.io.File;

import kit.FuRenderKit;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;
import storage.FileStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The beauty editor on a photo of the gallery: its panels, compare, save and the share page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyEditorTest {

    private Activity caller;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    /** The photos saved into the save folder, beside the one edited. */
    private static File[] saved() {
        return new File(FileStorage.getSavePath()).listFiles(file -> file.isFile() && !file.getName().equals("IMG_1.jpg"));
    }

    /** The editor opened on a gallery photo as its callers open it, once its preview has drawn. */
    private FUEditActivity editor() throws Exception {
        File photo = TestDevice.addImage("IMG_1.jpg", 1_700_000_000_000L);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        FUEditActivity.start(caller, ImageEntityUtil.createImageEntity(photo.getPath(), 1, 8, 8, 0L));
        FUEditActivity editor = Robolectric.buildActivity(FUEditActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        TestDevice.settle();
        return editor;
    }

    private static void open(FUEditActivity editor, int button, int panelView) throws Exception {
        editor.findViewById(button).performClick();
        TestDevice.settle();
        assertTrue(editor.findViewById(panelView).isShown());
    }

    // Beauty, filter, sticker and style each open their panel; a chosen filter is on the
    // renderer when the photo is saved as a new file of the save folder; held, compare turns the
    // effects off.
    @Test
    public void panelsApplyTheirEffectsAndTheEditIsSaved() throws Exception {
        FUEditActivity editor = editor();
        assertArrayEquals(new boolean[]{false, true}, SaveScreenTest.holdToCompare(editor.findViewById(R.id.fu_edit_compare), editor,
                "mPhotoRenderer"));
        open(editor, R.id.fu_edit_beauty, R.id.beauty_recycler);
        editor.onBackPressed();
        TestDevice.settle();
        open(editor, R.id.fu_edit_sticker, R.id.effect_view_pager);
        editor.onBackPressed();
        TestDevice.settle();
        open(editor, R.id.fu_edit_style, R.id.style_recycler);
        editor.onBackPressed();
        TestDevice.settle();
        open(editor, R.id.fu_edit_filter, R.id.filter_recycler);
        RecyclerView filters = editor.findViewById(R.id.filter_recycler);
        filters.findViewHolderForAdapterPosition(2).itemView.performClick();
        String chosen = FuRenderKit.getInstance().getEffectView().getFilterName();
        assertFalse("origin".equals(chosen));

        editor.findViewById(R.id.fu_edit_save).performClick();
        assertEquals(ShareActivity.class.getName(), nextStarted(editor).getComponent().getClassName());
        assertEquals(1, saved().length);
        assertEquals(chosen, FuRenderKit.getInstance().getEffectView().getFilterName());
    }

    // After the save the share page shows the saved photo (the save task reports its path);
    // "home" goes back to the camera app's home, closing the screens of the task.
    @Test
    public void sharePageShowsTheSavedPhotoAndGoesHome() throws Exception {
        FUEditActivity editor = editor();
        editor.findViewById(R.id.fu_edit_save).performClick();
        Intent page = nextStarted(editor);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, page).setup().get();
        TestDevice.settle();
        assertEquals(share.getString(R.string.p_saved), ((TextView) share.findViewById(R.id.share_status)).getText().toString());
        assertTrue(share.findViewById(R.id.share_button).isEnabled());
        File saved = saved()[0];
        assertEquals(java.util.List.of(saved.getPath()), SaveManager.getInstance().getTask().getPaths());

        share.findViewById(R.id.share_home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(share.isFinishing());
    }
}
