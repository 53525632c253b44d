package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.HashSet;
import java.util.Set;

import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerHelperTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    // Each start shows the next banner; a round shows every banner once, and a new round never
    // starts with the banner just shown.
    @Test
    public void roundsShowEveryBannerAndNeverRepeatAtTheSeam() {
        int last = 0;
        for (int round = 0; round < 6; round++) {
            Set<Integer> shown = new HashSet<>();
            for (int i = 0; i < 5; i++) {
                int banner = new BannerHelper().nextOrder()[3];
                if (i == 0) {
                    assertNotEquals(last, banner);
                }
                shown.add(banner);
                last = banner;
            }
            assertEquals(5, shown.size());
        }
    }
}
