package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.model.download.DownloadUrls;

import java.io.File;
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

    // J153: the home tabs show the template list served by the config server; a tap on a template
    // downloads its zip and unpacks it.
    @Test
    public void homeShowsServedTemplatesAndATapDownloadsOne() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertTrue(TestDevice.settleUntil(() -> tabs.getTabCount() > 0));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_type)).getText().toString());
        }
        assertEquals(List.of("Hot", "Love", "Party"), names);

        RecyclerView hot = activity.findViewById(R.id.recyclerView);
        assertTrue(TestDevice.settleUntil(() -> hot.getChildCount() == 2));
        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        File unzipped = new File(DownloadUrls.SAVE_DIR + "love_1/template.json");
        assertTrue(TestDevice.settleUntil(unzipped::exists));
        assertTrue(new File(DownloadUrls.SAVE_DIR + "love_1.zip").isFile());
    }
}
