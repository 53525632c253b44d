/*
 * Downloads a sticker from the bundled catalogue through StickerDownloads against LoopbackServer,
 * then checks the listener's callbacks, the sticker's state and the file on disk. The listener
 * records every callback as a line in events, so a test can compare the whole sequence in order.
 * Each test starts a download from a real ActivityFeedback and waits with settleUntil until the
 * last recorded event is an end.
 */
package com.prisario.camera.model.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisario.camera.activity.ActivityFeedback;
import com.prisario.face.entity.StickerItem;

import downloader.DownloadListener;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import loopback.LoopbackServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photography.sweet.selfie.camera.TestDevice;
import sticker.StickerGroup;
import sticker.StickerXmlParser;

@RunWith(RobolectricTestRunner.class)
public class StickerDownloadsTest {
    /**
     * A new list per test, since JUnit makes a fresh instance of the class for each test method.
     */
    private final List<String> events = new ArrayList<>();
    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onDownloadStart(String key) {
            events.add("start " + key);
        }

        @Override
        public void onDownloadProgress(String key, long current, long total) {
            // Progress lines leave out the key; a 5000-byte file gives lines such as progress
            // 0/5000 and progress 5000/5000.
            events.add("progress " + current + "/" + total);
        }

        @Override
        public void onDownloadEnd(String key, int result) {
            events.add("end " + key + " " + result);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    /** A screen of the camera's, which shows the download's dialog. */
    private static ActivityFeedback feedback() {
        return Robolectric.buildActivity(ActivityFeedback.class).setup().get();
    }

    /** The first sticker of the bundled catalogue. */
    private StickerItem catalogueSticker() throws Exception {
        // Parses the bundled catalogue XML and takes the first sticker of the first group; it
        // throws if either list is empty.
        List groups = StickerXmlParser.parse(RuntimeEnvironment.getApplication().getAssets()
                .open("camera/camera_sweet_ar_config_v3.xml"), -1);
        return (StickerItem) ((StickerGroup) groups.get(0)).getStickers().get(0);
    }

    // A catalogue sticker is downloaded under its key to its path, with the listener told
    // of the start, the progress and the end.
    @Test
    public void stickerIsDownloadedToItsPath() throws Exception {
        StickerItem item = catalogueSticker();
        // The key is fu_sticker: followed by the sticker's URL, the same form the second test
        // builds from item.getUrl().
        String key = "fu_sticker:https://assets.example/fu/sticker/bundle/cat_ears.bundle";
        assertEquals(0, StickerDownloads.getState(item));
        StickerDownloads.startDownload(feedback(), item, listener);
        // The size check comes first so an empty list never reaches get(-1).
        TestDevice.settleUntil(() -> events.size() > 0 && events.get(events.size() - 1).startsWith("end"));
        // The server's copy sits under its root at the URL's host and path.
        File served = new File(LoopbackServer.getRoot(), "assets.example/fu/sticker/bundle/cat_ears.bundle");
        // Exact list equality: start, one progress at zero, one at the full length, then end with
        // result 0; any extra progress event or another order fails.
        assertEquals(List.of("start " + key, "progress 0/" + served.length(), "progress " + served.length() + "/"
                + served.length(), "end " + key + " 0"), events);
        assertEquals(3, StickerDownloads.getState(item));
        // The saved file must match the served one byte for byte.
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(new File(StickerDownloads.getLocalPath(item)).toPath()));
    }

    // A sticker the server doesn't have fails; the app update file names a newer
    // version, so the sticker needs it (2), and nothing is kept.
    @Test
    public void missingStickerNeedsTheNewerApp() throws Exception {
        StickerItem item = catalogueSticker();
        // A URL the server has nothing at; the key in the end event follows from it.
        item.setUrl("https://assets.example/fu/sticker/bundle/unicorn.bundle");
        StickerDownloads.startDownload(feedback(), item, listener);
        TestDevice.settleUntil(() -> events.size() > 0 && events.get(events.size() - 1).startsWith("end"));
        assertEquals("end fu_sticker:" + item.getUrl() + " 2", events.get(events.size() - 1));
        // The state stays at 0 and no partial file remains at the local path.
        assertEquals(0, StickerDownloads.getState(item));
        assertFalse(new File(StickerDownloads.getLocalPath(item)).exists());
    }
}
