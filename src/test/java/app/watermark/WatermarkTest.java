/*
 * Checks the watermark path from start to finish. The served config yields the categories, the
 * second category's first watermark is downloaded and unpacked, and its layout is then built into
 * views. Each stage starts only after the one before it has been awaited: the download needs the
 * file name from the config, and the layout needs the unpacked files.
 */
package app.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import app.onlineconfig.ConfigOrigin;
import app.onlineconfig.ConfigValue;

import com.prisario.camera.activity.camera.adapter.WatermarkItemAdapter;
import com.prisario.camera.watermarks.WaterMarkLayout;
import com.prisario.camera.watermarks.WatermarkCategory;
import com.prisario.camera.watermarks.WatermarkLayoutLoader;
import com.prisario.camera.watermarks.WatermarkSettings;
import com.prisario.camera.watermarks.WatermarkZipExtractor;

import downloader.DownloadListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photography.sweet.selfie.camera.TestDevice;
import resource.ResourceDownloader;

@RunWith(RobolectricTestRunner.class)
public class WatermarkTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    // The watermark catalogue comes from the server; a watermark's zip is downloaded and
    // unpacked, and its layout builds the watermark's views.
    @Test
    public void servedWatermarkIsDownloadedUnpackedAndLaidOut() throws Exception {
        // A bare activity is enough as the context for both loading the config and building the
        // layout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ConfigValue> results = new ArrayList<>();
        // Results arrive through the callback and are collected in a list; only the first one is
        // checked.
        WatermarkConfigHelper.loadConfig(activity, results::add);
        // settleUntil returns false if the list is still empty when it gives up, so the test fails
        // here and not later on an index error.
        assertTrue(TestDevice.settleUntil(() -> !results.isEmpty()));
        assertEquals(ConfigOrigin.ONLINE, results.get(0).getSource());
        List<WatermarkCategory> categories = (List<WatermarkCategory>) results.get(0).getValue();
        assertEquals(2, categories.size());
        WatermarkSettings travel = categories.get(1).getWatermarks().get(0);
        // Joining each name with its size checks both in one assertion: "Date" holds one watermark
        // and "Travel" holds two.
        assertEquals(List.of("Date 1", "Travel 2"), List.of(categories.get(0).getName() + " " + categories.get(0).getWatermarks().size(),
                categories.get(1).getName() + " " + categories.get(1).getWatermarks().size()));
        assertEquals("https://res.example/watermark/image_r9/thumb2", travel.getThumbnail());

        List<String> events = new ArrayList<>();
        // The download is keyed by the watermark's file name in the "watermark" group. The unzip
        // is chained inside onDownloadEnd, so it can only start once the download has ended.
        ResourceDownloader.startDownload(travel.getFileName(), "watermark", new DownloadListener() {
            @Override
            public void onDownloadStart(String key) {
            }

            @Override
            public void onDownloadProgress(String key, long current, long total) {
            }

            @Override
            public void onDownloadEnd(String key, int result) {
                // The key comes back with the group as a prefix, so the first event reads
                // "watermark:mark2.zip 0".
                events.add(key + " " + result);
                // The zip is unpacked into the downloader's base directory, with page 1 passed
                // through. unziped reports the zip's name as its path.
                WatermarkZipExtractor.extractZipAsync(ResourceDownloader.getZipPath(travel), ResourceDownloader.getBaseDir(),
                        new WatermarkItemAdapter.WatermarkListener() {
                            @Override
                            public void unziped(String path, int page) {
                                events.add("unzipped " + path);
                            }

                            @Override
                            public void onWatermarkItemSelected(WatermarkSettings settings) {
                            }
                        }, 1);
            }
        });
        // Waits for both events, the download end and the unzip, before checking their order.
        assertTrue(TestDevice.settleUntil(() -> events.size() == 2));
        assertEquals(List.of("watermark:mark2.zip 0", "unzipped mark2.zip"), events);
        // The downloader's state for this file reads 3 once the unzip has run.
        assertEquals(3, ResourceDownloader.getState("mark2.zip", "watermark"));

        // The layout is built with no attributes; inflateLayout then fills it from the unpacked
        // watermark.
        WaterMarkLayout layout = new WaterMarkLayout(activity, null);
        WatermarkLayoutLoader.inflateLayout(travel, layout);
        // The travel watermark's layout yields an image followed by a text showing "Travel".
        assertEquals(2, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof ImageView);
        assertEquals("Travel", ((TextView) layout.getChildAt(1)).getText().toString());
    }
}
