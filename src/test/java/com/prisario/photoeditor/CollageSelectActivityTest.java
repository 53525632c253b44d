package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;

import com.prisario.gallery.activity.CollageSelectActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.view.sticker.StickerView;

import android.app.Activity;

import gallery.database.MediaDatabase;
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
public class CollageSelectActivityTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    // The gallery's collage dialog opens the collage picker with the gallery's selection (as
    // its freestyle action does), which goes on into the freestyle collage.
    @Test
    public void galleryCollageDialogOpensFreestyleWithTheSelection() throws Exception {
        EditorFlow.photos(20, 20, 30, 30, 40, 40);
        // the gallery's day/night themes, which the gallery screens read (nothing installs them yet)
        theme.ThemeManager.getInstance().setThemeProvider(new app.theme.ThemeManager(), true);
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        CollageSelectActivity.openFreeStyle(gallery, MediaDatabase.getInstance().getPhotos().subList(0, 2));

        CollageSelectActivity select = EditorFlow.next(gallery, CollageSelectActivity.class);
        FreestyleActivity freestyle = EditorFlow.click(select, R.id.collage_done, FreestyleActivity.class);
        assertEquals(2, ((StickerView) freestyle.findViewById(R.id.editor_canvas)).getStickerCount());
    }
}
