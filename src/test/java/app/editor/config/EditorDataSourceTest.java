package app.editor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisario.camera.config.peditor.TemplateGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photography.sweet.selfie.camera.TestDevice;

@RunWith(RobolectricTestRunner.class)
public class EditorDataSourceTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    // J154: the editor's template config is not on the config server, so it comes from its mirror
    // on the resource server, newer than the bundled copy.
    @Test
    public void editorTemplatesComeFromTheMirror() throws Exception {
        EditorDataSource dataSource = new EditorDataSource(RuntimeEnvironment.getApplication());
        assertTrue(TestDevice.settleUntil(() -> dataSource.getCountByType(3) > 0));
        List<String> types = new ArrayList<>();
        for (Object group : dataSource.getItemsByType(3)) {
            types.add(((TemplateGroup) group).getType());
        }
        assertEquals(List.of("Hot", "Love", "Party"), types);
        assertEquals(12, dataSource.getToolItems().size());
    }
}
