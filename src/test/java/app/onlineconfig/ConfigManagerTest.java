/*
 * Drives ConfigManager with the watermark and sticker loaders and checks where each result comes
 * from and what reaches storage. Both tests settle the device until the listener has added a
 * ConfigValue to results, then read its origin. The second test also checks the version limit that
 * ConfigCache holds per app version.
 */
package app.onlineconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import app.watermark.WatermarkJsonLoader;
import app.watermark.WatermarkXmlLoader;

import com.lb.library.FileNameUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import onlineconfig.ConfigCache;
import onlineconfig.StrategyConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;
import sticker.StickerHelper;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private final List<ConfigValue> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    private void load(ConfigSource loader) throws InterruptedException {
        // Registers the watermark key with the given loader, the watermark version parser and a
        // cache for app version 325; every result lands in results.
        ConfigManager.getInstance().register(new ConfigRequest.Builder().setKey("watermark").setLoader(loader)
                .setVersionParser(new WatermarkJsonLoader()).setCache(new ConfigCache(325)).setListener(results::add).build());
        assertTrue(TestDevice.settleUntil(() -> !results.isEmpty()));
    }

    // A download that doesn't parse is not committed: the asset copy is given, storage keeps
    // neither the catalogue nor its newer version, and the next load asks the server again.
    @Test
    public void brokenDownloadIsNotCommitted() throws Exception {
        // A base path without an extension: the catalogue is stored as .xml and its version as
        // .json.
        String stored = FileNameUtil.getRootPath() + "watermark/camera_sweet_ar_version_v1";
        load(new WatermarkXmlLoader() {
            @Override
            protected String onlineUrl(boolean isTest) {
                // Points the catalogue download at a zip, which does not parse as the catalogue.
                return "https://res.example/watermark/zip/mark1.zip";
            }
        });
        assertEquals(ConfigOrigin.ASSETS, results.get(0).getSource());
        assertFalse(new File(stored + ".xml").exists());
        assertFalse(new File(stored + ".json").exists());

        // Cleared so that results.get(0) is the second load's result.
        results.clear();
        // The stock loader's URL serves a valid catalogue, which is fetched and stored because
        // nothing was committed by the first load.
        load(new WatermarkXmlLoader());
        assertEquals(ConfigOrigin.ONLINE, results.get(0).getSource());
        assertTrue(new File(stored + ".xml").exists());
    }

    // A stored version table that keeps this app version on its assets skips the newer
    // served catalogue and asks the user to update the app; the limit is kept for this app version
    // only.
    @Test
    public void versionLimitKeepsTheAssetsForThisAppVersion() throws Exception {
        File table = new File(FileNameUtil.getStoragePath() + "fu_config/camera_sweet_ar_version_v3.json");
        table.getParentFile().mkdirs();
        // A stored table with code 300 and a keep-assets limit for app version 325, the version
        // the caches here use.
        Files.write(table.toPath(), "{\"code\":\"300\",\"limits\":[{\"appVersion\":325,\"strategy\":\"keep-assets\"}]}".getBytes());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickerHelper.loadStickers(activity, -1, results::add);
        assertTrue(TestDevice.settleUntil(() -> !results.isEmpty()));
        assertEquals(ConfigOrigin.ASSETS, results.get(0).getSource());
        assertTrue(results.get(0).isValid());
        // The update prompt is the newest dialog, and its message view holds the text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.p_resource_update_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        StrategyConfig limited = new StrategyConfig();
        limited.setCode("400");
        String key = "Sticker:" + activity.hashCode();
        // Putting into the cache for app version 325 gives 1 and for 326 gives 0, which the test
        // reads as the limit holding for 325 alone.
        assertEquals(1, new ConfigCache(325).put(key, limited, true));
        assertEquals(0, new ConfigCache(326).put(key, limited, true));
    }
}
