/*
 * Checks that OkHttpHelper, with server switching on, moves a request aimed at an unreachable
 * mirror over to the other mirror on the loopback server.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import loopback.LoopbackServer;

import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import photography.sweet.selfie.camera.TestDevice;

@RunWith(RobolectricTestRunner.class)
public class OkHttpHelperTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    // The app turns server switching on; mirror-a, first in this region, can't be reached,
    // so the request goes on to mirror-b.
    @Test
    public void unreachableMirrorFailsOverToTheOther() throws Exception {
        // Try-with-resources closes the response and its body.
        try (Response response = OkHttpHelper.getInstance().fetchUrl("https://mirror-a.example/camera_sweet_ar_version_v3.json")) {
            assertEquals(200, response.code());
            // The final request's host shows where the response really came from, and the body
            // must match mirror-b's file under the server root.
            assertEquals("mirror-b.example", response.request().url().host());
            assertEquals(new String(Files.readAllBytes(new File(LoopbackServer.getRoot(),
                    "mirror-b.example/camera_sweet_ar_version_v3.json").toPath())), response.body().string());
        }
    }
}
