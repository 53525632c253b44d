package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.camera.activity.MainActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.dialog.DialogTemplateDownload;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.view.sticker.StickerView;

import java.io.File;

import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The store and the poster templates over the app's download path, from the loopback server's
 * files (stubs/served).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialsDownloadTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    private static void assertNear(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) <= 12);
        }
    }

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() > 0 && !(view.getParent() instanceof ViewPager2)) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // The home's store button opens the store of the editor resource config's stickers,
    // backgrounds and frames (the served list, longer than the bundled one); a tap downloads a
    // group, which is unpacked and offered by the editors' sticker tool.
    @Test
    public void storeDownloadsMaterialsThatTheEditorsOffer() throws Exception {
        ShopActivity shop = EditorFlow.click(EditorFlow.home(), R.id.main_store_btn, ShopActivity.class);
        assertEquals(3, ((TabLayout) shop.findViewById(R.id.shop_tabs)).getTabCount());
        RecyclerView stickers = list(shop.findViewById(R.id.shop_pager));
        assertEquals(2, stickers.getAdapter().getItemCount());
        EditorFlow.item(stickers, 0).performClick();
        assertTrue(TestDevice.settleUntil(new File(DownloadUrls.SAVE_DIR, "sticker/cute/heart.png")::exists));

        File[] photos = EditorFlow.photos(20, 20);
        FreestyleActivity editor = EditorFlow.open(new FreestyleParams().setPhotos(EditorFlow.list(photos)), FreestyleActivity.class);
        EditorFlow.tool(editor, R.string.p_stickers);
        // the bundled stickers, then the downloaded ones
        EditorFlow.choose(editor, 5);
        assertEquals(2, ((StickerView) editor.findViewById(R.id.editor_canvas)).getStickerCount());
    }

    // A template of a home tab downloads its archive with the progress dialog,
    // which then opens it in the poster editor, its photo slots filled with the newest photos
    // under the template's cover; it saves at the template's size.
    @Test
    public void homeTemplateOpensInThePosterEditor() throws Exception {
        EditorFlow.photos(30, 30);
        MainActivity home = EditorFlow.home();
        RecyclerView templates = list(home.findViewById(R.id.viewPager));
        EditorFlow.item(templates, 0).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogTemplateDownload));
        assertTrue(TestDevice.settleUntil(new File(DownloadUrls.SAVE_DIR, "love_1/template.json")::exists));
        TestDevice.settle();
        TemplateActivity poster = EditorFlow.next(home, TemplateActivity.class);
        assertEquals("love_1.zip", ((PosterParams) poster.getIntent().getParcelableExtra("key_params")).getTemplate().getTemplate());

        EditorFlow.save(poster);
        Bitmap saved = EditorFlow.decode(EditorFlow.saved().get(0));
        assertEquals(600, saved.getWidth());
        assertEquals(800, saved.getHeight());
        // the photo in the slot, the cover's colour round it
        assertNear(0xFF404040, saved.getPixel(300, 400));
        assertNear(0xFFE91E63, saved.getPixel(10, 10));
    }
}
