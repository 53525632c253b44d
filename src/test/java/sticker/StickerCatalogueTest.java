/*
 * Tests which copy of the sticker catalogue StickerHelper.loadStickers reports, telling the copies
 * apart by the origin of its single result and by the group names each lists. Each test loads on a
 * bare Robolectric activity built after TestDevice.setUp. The helper load turns each catalogue
 * group into a "name item item" string. tearDown starts the loopback server again, so a test that
 * stopped it leaves it running.
 */
package sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import app.onlineconfig.ConfigOrigin;
import com.prisario.face.entity.StickerItem;
import app.onlineconfig.ConfigValue;

import java.util.ArrayList;
import java.util.List;

import loopback.LoopbackServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photography.sweet.selfie.camera.TestDevice;

@RunWith(RobolectricTestRunner.class)
public class StickerCatalogueTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        LoopbackServer.start();
    }

    /** Loads the sticker catalogue as the sticker panel does and names its groups. */
    private List<String> load(ConfigOrigin origin) throws InterruptedException {
        List<ConfigValue> results = new ArrayList<>();
        StickerHelper.loadStickers(activity, -1, results::add);
        TestDevice.settleUntil(() -> !results.isEmpty());
        // The extra settle after the first result lets any second callback arrive, so the size
        // check below catches a result delivered twice.
        TestDevice.settle();
        assertEquals(1, results.size());
        assertEquals(origin, results.get(0).getSource());
        assertFalse(results.get(0).isValid());
        // The catalogue's groups stand between the "My" and "Custom" groups.
        List groups = ((StickerGroupList) results.get(0).getValue()).getStickers();
        List<String> names = new ArrayList<>();
        // Drops the first and last groups: [My, Hot, New, Custom] gives [Hot, New]; fewer than two
        // groups makes subList throw.
        for (Object group : groups.subList(1, groups.size() - 1)) {
            StringBuilder name = new StringBuilder(((StickerGroup) group).getName());
            for (Object item : ((StickerGroup) group).getStickers()) {
                // Null items are skipped, so a group whose items are all null yields just its
                // name.
                if (item != null) {
                    // For group "Hot" holding cat_ears and bunny this builds "Hot cat_ears bunny".
                    name.append(' ').append(((StickerItem) item).getName());
                }
            }
            names.add(name.toString());
        }
        return names;
    }

    // The served catalogue is newer than the asset copy: it is fetched, stored and listed.
    @Test
    public void catalogueComesFromTheServer() throws Exception {
        assertEquals(List.of("Hot cat_ears bunny", "New crown"), load(ConfigOrigin.ONLINE));
    }

    // With the server down the stored copy is listed, and without one the asset copy.
    @Test
    public void serverDownGivesTheStoredThenTheAssetCopy() throws Exception {
        LoopbackServer.stop();
        assertEquals(List.of("Hot cat_ears bunny"), load(ConfigOrigin.ASSETS));
        LoopbackServer.start();
        // This load runs with the server up, before the next load with it down; its result is not
        // compared.
        load(ConfigOrigin.ONLINE);
        LoopbackServer.stop();
        new onlineconfig.ConfigCache(325).putLong("Sticker:" + activity.hashCode(), 0);
        assertEquals(List.of("Hot cat_ears bunny", "New crown"), load(ConfigOrigin.SDCARD));
    }
}
