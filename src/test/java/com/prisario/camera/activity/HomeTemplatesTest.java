/*
 * Checks, under Robolectric, that the home screen's tab strip fills from the served template list.
 * The test builds the main activity and settles until tabs exist, then reads each tab's custom
 * title view and compares the names in order.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;

@RunWith(RobolectricTestRunner.class)
public class HomeTemplatesTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    // The home tabs show the template list served by the config server (a tap downloads the
    // template: MaterialsDownloadTest).
    @Test
    public void homeShowsServedTemplates() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The tabs fill in after setup, so the test settles until at least one exists. The result
        // is asserted so that a timeout fails here and not as an empty name list.
        assertTrue(TestDevice.settleUntil(() -> tabs.getTabCount() > 0));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_type)).getText().toString());
        }
        // List equality compares position by position, so the tabs must appear in exactly this
        // order.
        assertEquals(List.of("Hot", "Love", "Party"), names);
    }
}
