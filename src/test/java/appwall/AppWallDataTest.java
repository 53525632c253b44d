/*
 * Covers where the app wall's gifts come from. On a fresh start, initAds fetches them from the
 * server into the data source and the gift database; with an older build's preferences, it
 * migrates those instead. Both tests read gifts through gifts(), which returns the data source's
 * current list, so each wait polls until the expected count appears. The first test also follows a
 * gift's icon through the bitmap loader and its install state through a package-added broadcast.
 */
package appwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import app.camera.AdManager;
import app.gift.GiftDatabase;
import app.imageloader.BitmapLoader;
import app.imageloader.MemoryCache;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photography.sweet.selfie.camera.TestDevice;

@RunWith(RobolectricTestRunner.class)
public class AppWallDataTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The query hands the list to the identity function and returns it as is; the cast to
     * List<GiftEntity> is unchecked.
     */
    private static List<GiftEntity> gifts() {
        return (List<GiftEntity>) AppWallManager.getInstance().getDataSource().queryGifts(gifts -> gifts);
    }

    // At start the empty gift list is loaded from the app wall server and stored; a gift's
    // icon is downloaded and shown; installing a gift's app marks it installed.
    @Test
    public void giftsComeFromTheServerWithTheirIconsAndInstallState() throws Exception {
        // Starting the ads also starts the app wall load; the list is empty before this call.
        AdManager.initAds(app);
        assertTrue(TestDevice.settleUntil(() -> gifts().size() == 3));
        assertEquals(3, GiftDatabase.getInstance().loadGifts().size());
        // Two of the three served gifts count as new apps.
        assertEquals(2, AppWallManager.getInstance().getNewAppCount());
        GiftEntity collage = gifts().get(0);
        assertEquals("https://appwall.example/gift/icon/collage.png", collage.getIconUrl());

        ImageView icon = new ImageView(app);
        BitmapLoader.display(icon, collage.getIconUrl());
        // The bitmap lands in the memory cache first. The extra settle lets the loader then set it
        // on the view.
        assertTrue(TestDevice.settleUntil(() -> MemoryCache.getBitmap(collage.getIconUrl()) != null));
        TestDevice.settle();
        // The served icon decodes to a bitmap 48 pixels wide.
        assertEquals(48, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        Robolectric.buildActivity(Activity.class).setup();
        // The "package:" URI names the collage gift's package, so that gift turns installed and
        // the new-app count drops from 2 to 1.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.collage")));
        TestDevice.settle();
        assertTrue(collage.isInstalled());
        assertEquals(1, AppWallManager.getInstance().getNewAppCount());
    }

    // Gift data kept by an older build is moved into the gift database and shown, its old
    // keys are removed, and a recent list is not loaded again.
    @Test
    public void olderBuildsGiftsAreMigrated() throws Exception {
        // Seeds the old preference file as an older build left it: the gift list as XML, a base
        // URL for relative icon paths, the clicked package names each ended by '&', a per-package
        // rate count, and a last-update time of now.
        app.getSharedPreferences("music_preference", Context.MODE_PRIVATE).edit()
                .putString("preference_appwall_data", "<gifts><gift><title>Old Collage</title>"
                        + "<icon_imagePath>icon/collage.png</icon_imagePath><packageName>com.example.collage</packageName>"
                        + "</gift></gifts>")
                .putString("preference_image_base_url", "https://appwall.example/gift/")
                .putString("preference_clicked_packagenames", "com.example.collage&")
                .putInt("preference_rate_show_com.example.collage", 2)
                .putLong("preference_last_appwall_update", System.currentTimeMillis()).commit();
        AdManager.initAds(app);
        assertTrue(TestDevice.settleUntil(() -> gifts().size() == 1));
        TestDevice.settle();
        GiftEntity gift = gifts().get(0);
        // The icon URL is the old base URL joined with the stored relative path
        // "icon/collage.png".
        assertEquals(List.of("Old Collage", "https://appwall.example/gift/icon/collage.png"), List.of(gift.getTitle(), gift.getIconUrl()));
        // Click state 1 comes from the package being in the clicked list; rate count 2 comes from
        // its per-package key.
        assertEquals(List.of(1, 2), List.of(gift.getClickState(), gift.getRateCount()));
        // Still one gift after a further settle: the recent last-update time keeps the server list
        // from being loaded over the migrated one.
        assertEquals(1, gifts().size());
        assertFalse(app.getSharedPreferences("music_preference", Context.MODE_PRIVATE).contains("preference_appwall_data"));
    }
}
