package app.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.prisario.camera.activity.ActivityFuCamera;

import app.camera.CameraPrefs;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraOverlayStyleTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private static ActivityFuCamera openCamera(int ratio) throws Exception {
        CameraPrefs.getInstance().putInt("resize", ratio);
        ActivityFuCamera camera = Robolectric.buildActivity(ActivityFuCamera.class).setup().get();
        TestDevice.settle();
        return camera;
    }

    // The camera's controls take the overlay style of the chosen ratio: over a full-screen
    // preview the top buttons switch to their shadowed look and the shutter bar gets its backdrop;
    // with 1:1 the top buttons are plain and the bar is see-through over the blank area.
    @Test
    public void cameraControlsFollowTheRatiosOverlayStyle() throws Exception {
        ActivityFuCamera fullScreen = openCamera(0);
        assertTrue(fullScreen.findViewById(R.id.camera_resize).isSelected());
        Drawable bar = ((View) fullScreen.findViewById(R.id.camera_auto_scroll_view).getParent()).getBackground();
        assertFalse(bar instanceof ColorDrawable);
        assertEquals(R.drawable.camera_shutter_layout_bg, shadowOf(bar).getCreatedFromResId());

        ActivityFuCamera square = openCamera(2);
        assertFalse(square.findViewById(R.id.camera_resize).isSelected());
        bar = ((View) square.findViewById(R.id.camera_auto_scroll_view).getParent()).getBackground();
        assertEquals(0, ((ColorDrawable) bar).getColor());
    }
}
