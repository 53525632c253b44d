package app.editor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisario.photoeditor.entity.MaterialGroup;
import com.prisario.photoeditor.manager.EditorLauncher;

import editorapi.DataSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import photography.sweet.selfie.camera.TestDevice;

@RunWith(RobolectricTestRunner.class)
public class EditorDataSourceTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    // The editor's frame config, loaded from the app's start, is not on the config server,
    // so it comes from its mirror on the resource server, longer than the bundled copy.
    @Test
    public void editorFramesComeFromTheMirror() throws Exception {
        DataSource dataSource = EditorLauncher.getInstance().getDataSource();
        assertTrue(TestDevice.settleUntil(() -> dataSource.getCountByType(7) > 0));
        List<String> names = new ArrayList<>();
        for (Object group : dataSource.getItemsByType(7)) {
            names.add(((MaterialGroup) group).getName());
        }
        assertEquals(List.of("simple", "bold"), names);
    }
}
