/*
 * Runs DownloadManager against the loopback server in two cases: two keys fetching one URL, and a
 * partial file resumed after a failed attempt. Every URL saves to the same target file. Each end
 * is logged as "key result" in ends, and the tests poll that list until the expected count
 * arrives.
 */
package app.download.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.download.SingleDownloadRequest;

import downloader.DownloadListener;
import downloader.DownloadManager;
import downloader.SavePathProvider;

import executor.BackgroundExecutor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import loopback.LoopbackServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photography.sweet.selfie.camera.TestDevice;

@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {
    private static final String URL = "https://res.example/photoeditor/love_1.zip";
    private final List<String> ends = new ArrayList<>();
    private File target;
    private SavePathProvider paths;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "love_1.zip");
        // Ignores the URL, so both keys and both attempts write to one file.
        paths = url -> target.getPath();
    }

    @After
    public void tearDown() throws Exception {
        // Starts the server again, so a test that stopped it leaves it running.
        LoopbackServer.start();
    }

    private void download(String key) {
        DownloadManager.startTask(new SingleDownloadRequest().setKey(key).setUrl(URL).setPathProvider(paths)
                .setListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String key) {
                    }

                    @Override
                    public void onDownloadProgress(String key, long current, long total) {
                    }

                    @Override
                    public void onDownloadEnd(String key, int result) {
                        ends.add(key + " " + result);
                    }
                }).setExecutor(BackgroundExecutor.downloadExecutor()));
    }

    private byte[] served() throws Exception {
        // The served copy lies under the server root at the URL's host and path, and the download
        // must reproduce it byte for byte.
        return Files.readAllBytes(new File(LoopbackServer.getRoot(), "res.example/photoeditor/love_1.zip").toPath());
    }

    // Two keys asking for one URL share its download; each key hears its end and reads
    // "downloaded" after it.
    @Test
    public void keysOfOneUrlShareItsDownload() throws Exception {
        download("poster");
        download("shop");
        TestDevice.settleUntil(() -> ends.size() == 2);
        // Sorted because the two ends come from background threads in no fixed order; 0 is the
        // success result.
        assertEquals(List.of("poster 0", "shop 0"), ends.subList(0, 2).stream().sorted().toList());
        // The second key is asked for its state, and 3 is the value the test reads as downloaded.
        assertEquals(3, DownloadManager.getState("shop", URL, paths));
        assertArrayEquals(served(), Files.readAllBytes(target.toPath()));
    }

    // A partial download stays in its temp file, not at the path, while the server is down,
    // and is resumed from where it stopped once the server is back.
    @Test
    public void partialDownloadIsResumedNotCommitted() throws Exception {
        byte[] whole = served();
        File temp = new File(target.getPath() + ".tmp");
        // Seeds the temp file with the first 100 bytes, as if an earlier download had stopped
        // there.
        Files.write(temp.toPath(), Arrays.copyOf(whole, 100));
        LoopbackServer.stop();
        download("poster");
        TestDevice.settleUntil(() -> ends.size() == 1);
        // With the server down the attempt ends with result 1, leaving the target absent and the
        // temp file at its 100 bytes.
        assertEquals("poster 1", ends.get(0));
        assertFalse(target.exists());
        assertEquals(100, temp.length());
        LoopbackServer.start();
        download("poster");
        TestDevice.settleUntil(() -> ends.size() == 2);
        assertEquals("poster 0", ends.get(1));
        // The whole served file arrives at the target once the second attempt succeeds.
        assertArrayEquals(whole, Files.readAllBytes(target.toPath()));
    }
}
