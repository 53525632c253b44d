/*
 * Checks two ways the host app sets up the photo editor under Robolectric. First, the launcher is
 * already configured at app start, and an opened editor takes its menu titles, filter list and
 * loading view from the host's configuration. Second, the poster template state is cleared when
 * the app returns to the foreground, which the test sees both in the launcher's state and in
 * TemplateResetEvents collected by this class while it is registered on the EventBus.
 */
package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.PlayerEngine;
import com.prisario.camera.activity.WelcomeActivity;
import com.prisario.camera.config.peditor.PhotoEditorUIConfig;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PosterParams;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import bus.EventBus;
import db.Subscribe;
import editorconfig.EditorConfig;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;
import templateevent.TemplateResetEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorSetupTest {

    /**
     * Collects each TemplateResetEvent delivered while this test object is registered.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    /**
     * Called by the EventBus only between the register and unregister calls in the second test.
     */
    @Subscribe
    public void onTemplateReset(TemplateResetEvent event) {
        events.add(event);
    }

    // The app sets the editor up at its start; an editor takes its menu from the host's UI
    // config and its filters from the host's filter source, and shows the host's loading animation
    // while it loads.
    @Test
    public void appSetsUpTheEditorAtItsStart() throws Exception {
        // True before the test opens anything, so the configuration happened during app start.
        assertTrue(EditorLauncher.configured);
        EditorConfig config = EditorLauncher.getInstance().getConfig();
        assertTrue(config.getUIConfig() instanceof PhotoEditorUIConfig);
        assertEquals("camerasweetar/template_new_editor.json", config.getPathConfig().getTemplateConfig(false).getAssetName());

        String photo = EditorFlow.photos(20, 20)[0].getPath();
        PhotoEditorActivity editor = EditorFlow.open(new EditorParams().setImagePath(photo), PhotoEditorActivity.class);
        // The loading view hangs on the content view as a tag under load_anim_view; it is GONE
        // once the photo has loaded.
        View loading = (View) editor.findViewById(R.id.editor_content).getTag(R.id.load_anim_view);
        assertEquals(View.GONE, loading.getVisibility());
        ViewGroup menu = editor.findViewById(R.id.editor_menu_bar);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            titles.add(((TextView) menu.getChildAt(i)).getText().toString());
        }
        // The menu's order comes from the host's UI config and is compared item by item.
        assertEquals(List.of("Crop", "Frame", "Ratio", "Filters", "Text", "Stickers"), titles);

        EditorFlow.tool(editor, R.string.p_filters);
        EditorFlow.tool(editor, R.string.p_filters);
        // The filter list is the second child of the panel's first child.
        RecyclerView filters = (RecyclerView) ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.editor_panel))
                .getChildAt(0)).getChildAt(1);
        // One item more than the host's filter source returns for 3.
        assertEquals(1 + config.getFilterSource().getFilters(3).size(), filters.getAdapter().getItemCount());
    }

    // The poster template is forgotten when the app comes back to the foreground, but not
    // when the splash screen is what comes back.
    @Test
    public void templateIsResetWhenTheAppComesBack() throws Exception {
        // screens of earlier tests are still counted as started: a new process starts at none
        Field started = PlayerEngine.class.getDeclaredField("startedCount");
        started.setAccessible(true);
        ((AtomicInteger) started.get(PlayerEngine.getInstance())).set(0);
        // Registers this object so that onTemplateReset receives the reset events.
        EventBus.getInstance().register(this);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Launching with a poster template stores it in the launcher's template state.
        EditorLauncher.launch(screen.get(), 0, new PosterParams().setTemplate(new TemplateBean.Template()));
        assertNotNull(EditorLauncher.getInstance().getTemplateState().getTemplate());
        screen.pause().stop();
        // The screen goes to the background and comes back, which counts as a return to the
        // foreground.
        screen.restart().start().resume();
        // Lets any reset posted on the main looper run.
        TestDevice.settle();
        assertNull(EditorLauncher.getInstance().getTemplateState().getTemplate());
        assertTrue(!events.isEmpty());

        EditorLauncher.launch(screen.get(), 0, new PosterParams().setTemplate(new TemplateBean.Template()));
        screen.pause().stop();
        // This time the splash screen is what starts, and the template must survive it.
        Robolectric.buildActivity(WelcomeActivity.class).create().start();
        assertNotNull(EditorLauncher.getInstance().getTemplateState().getTemplate());
        EventBus.getInstance().unregister(this);
    }
}
