package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.camera.activity.MainActivity;
import com.prisario.camera.config.peditor.TemplateGroup;
import com.prisario.camera.config.peditor.TemplateListParser;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.dialog.DialogTemplateDownload;
import com.prisario.photoeditor.entity.MaterialGroup;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.view.sticker.StickerView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The store and the poster templates over the app's download path. The files are the ones the
 * download server serves (stubs/data); where a test needs a file downloaded it is put where the
 * download leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialsDownloadTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    private static void downloaded(String url, String savePath) throws Exception {
        File served = new File("stubs/data/res.example/photoeditor/" + url.substring(DownloadUrls.BASE_URL.length()));
        new File(savePath).getParentFile().mkdirs();
        Files.copy(served.toPath(), new File(savePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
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

    // J18: the home's store button opens the store of the editor resource config's stickers,
    // backgrounds and frames; a tap starts a group's download, and a downloaded group is unpacked
    // and offered by the editors' sticker tool.
    @Test
    public void storeDownloadsMaterialsThatTheEditorsOffer() throws Exception {
        ShopActivity shop = EditorFlow.click(EditorFlow.home(), R.id.main_store_btn, ShopActivity.class);
        assertEquals(3, ((TabLayout) shop.findViewById(R.id.shop_tabs)).getTabCount());
        RecyclerView stickers = list(shop.findViewById(R.id.shop_pager));
        assertEquals(2, stickers.getAdapter().getItemCount());
        MaterialGroup cute = new MaterialGroup("sticker", "cute", "sticker/cute_preview.png", "sticker/cute.zip");
        EditorFlow.item(stickers, 0).performClick();
        assertNotEquals(0, DownloadHelper.getDownloadState(cute.getDownloadUrl(), cute.getSavePath()));

        TestDevice.settle();
        downloaded(cute.getDownloadUrl(), cute.getSavePath());
        stickers.getAdapter().notifyDataSetChanged();
        EditorFlow.item(stickers, 0);
        assertTrue(new File(cute.getUnzipPath(), "heart.png").exists());

        File[] photos = EditorFlow.photos(20, 20);
        FreestyleActivity editor = EditorFlow.open(new FreestyleParams().setPhotos(EditorFlow.list(photos)), FreestyleActivity.class);
        EditorFlow.tool(editor, R.string.p_stickers);
        // the bundled stickers, then the downloaded ones
        EditorFlow.choose(editor, 5);
        assertEquals(2, ((StickerView) editor.findViewById(R.id.editor_canvas)).getStickerCount());
    }

    // J19, J74: a template of a home tab downloads its archive with the progress dialog; once
    // downloaded it opens in the poster editor, its photo slots filled with the newest photos under
    // the template's cover, and saves at the template's size.
    @Test
    public void homeTemplateOpensInThePosterEditor() throws Exception {
        EditorFlow.photos(30, 30);
        MainActivity home = EditorFlow.home();
        RecyclerView templates = list(home.findViewById(R.id.viewPager));
        EditorFlow.item(templates, 0).performClick();
        TestDevice.settle();
        Fragment dialog = ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogTemplateDownload).findFirst().orElse(null);
        assertTrue(dialog != null);

        TemplateBean.Template love = null;
        for (Object group : (List<?>) new TemplateListParser().loadFromAssets()) {
            for (Object template : ((TemplateGroup) group).getTemplates()) {
                if ("love_1.zip".equals(((TemplateBean.Template) template).getTemplate())) {
                    love = (TemplateBean.Template) template;
                }
            }
        }
        downloaded(love.getDownloadPath(), love.getSavePath());
        templates.getAdapter().notifyDataSetChanged();
        EditorFlow.item(templates, 0).performClick();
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
