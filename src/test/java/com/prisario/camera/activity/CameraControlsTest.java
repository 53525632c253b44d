/*
 * Robolectric tests of the camera screen's controls. Most tests start ActivityFuCamera through
 * CameraScreen.start and read the effect from CameraPrefs, the HostCamera's parameters, window
 * attributes or the intents it starts. Settings that must hold when the screen opens, such as HD
 * preview or auto save, are written to CameraPrefs before start. Camera work completes later, so
 * tests poll with waitFor or TestDevice.settle before asserting. Controls inside the "More" popup
 * go through clickMore. The tests about permissions and the missing front camera build the
 * activity directly instead of through start.
 */
package com.prisario.camera.activity;

import static com.prisario.camera.activity.CameraScreen.nextStarted;
import static com.prisario.camera.activity.CameraScreen.start;
import static com.prisario.camera.activity.CameraScreen.tap;
import static com.prisario.camera.activity.CameraScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lb.library.MemoryDataCache;
import com.prisario.camera.model.ui.CameraSurfaceView;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.time.Duration;
import java.util.List;

import app.beauty.FuDataHelper;
import app.camera.CameraPrefs;
import app.effect.FilterController;
import app.filter.FilterItem;
import photography.sweet.selfie.camera.HostCamera;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;
import photography.sweet.selfie.camera.TestUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaActionSound;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The camera screen's controls, around the shutter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraControlsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, ahead of any screen being built or any CameraPrefs write.
        TestDevice.setUp();
    }

    /** Opens the "More" popup, clicks one of its controls and closes it (a tap outside). */
    private static void clickMore(ActivityFuCamera camera, int id) {
        camera.findViewById(R.id.camera_more).performClick();
        // The popup is found as the application's latest popup window, so this relies on the click
        // above having just opened it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        popup.dismiss();
        // After the dismissal the clock moves 300 ms on; the flash and grid tests call this twice
        // in a row and rely on the second call opening the popup anew.
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
    }

    private static Camera.Parameters parameters() {
        // Reads the parameters of the camera HostCamera.openCamera returns. The refusal test shows
        // it can be null when no camera was opened, so this is only called once a screen has
        // opened one.
        return HostCamera.openCamera().getParameters();
    }

    private static float brightness(Activity activity) {
        // screenBrightness of -1 is the platform's "no override" value, and 1 is full brightness;
        // the tests compare against these two.
        return activity.getWindow().getAttributes().screenBrightness;
    }

    // The front camera has no flash: with the flash on, the screen lights the shot (full
    // brightness and a white cover) until it is taken.
    @Test
    public void frontFlashLightsTheScreenForTheShot() throws Exception {
        // HD preview is turned off first because with it on, the screen is already at full
        // brightness, which would hide the flash's change from -1 to 1.
        CameraPrefs.getInstance().putBoolean("preference_enable_hd_preview", false);
        ActivityFuCamera camera = start(0).get();
        clickMore(camera, R.id.camera_flash);
        // Two clicks leave the stored "flash" value at 1, the setting under which the front flash
        // lights the screen.
        clickMore(camera, R.id.camera_flash);
        assertEquals(1, CameraPrefs.getInstance().getInt("flash", 2));
        View cover = camera.findViewById(R.id.front_flash_view);
        assertEquals(-1f, brightness(camera), 0f);

        // Right after the click the white cover shows and brightness is 1. Once the save screen
        // has started, both are back: cover gone and brightness -1.
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(1f, brightness(camera), 0f);
        assertEquals(FUSaveActivity.class.getName(), nextStarted(camera).getComponent().getClassName());
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(-1f, brightness(camera), 0f);
    }

    // The switch button turns to the back camera over a blurred snapshot, whose torch
    // the flash control lights; a long vertical swipe turns back to the front.
    @Test
    public void switchTurnsToTheBackCameraAndItsTorch() throws Exception {
        ActivityFuCamera camera = start(0).get();
        camera.findViewById(R.id.camera_switch).performClick();
        // Both conditions are awaited: the camera reports back facing, and the renderer has drawn
        // a preview frame from it.
        waitFor(() -> !camera.getCustomCamera().isFrontCamera() && camera.getCameraRenderer().isCameraPreviewFrame());
        // "facing" is stored as 0 once the back camera is on.
        assertEquals(0, CameraPrefs.getInstance().getInt("facing", 1));
        // The switch leaves a snapshot drawable on the blur view, and the preview then fades back
        // to full alpha.
        assertNotNull(((ImageView) camera.findViewById(R.id.blur_image_view)).getDrawable());
        waitFor(() -> camera.getCameraSurfaceView().getAlpha() == 1);

        clickMore(camera, R.id.camera_flash);
        // On the back camera the flash control sets "torch" to 1, and the host camera's flash mode
        // becomes torch.
        assertEquals(1, CameraPrefs.getInstance().getInt("torch", 0));
        waitFor(() -> Camera.Parameters.FLASH_MODE_TORCH.equals(parameters().getFlashMode()));

        CameraSurfaceView preview = camera.getCameraSurfaceView();
        tap(preview, 10, 10);
        long now = SystemClock.uptimeMillis();
        float x = preview.getWidth() / 2f;
        // A vertical swipe along the centre line, from 20% to 80% of the view's height (60% of it)
        // within 40 ms, turns back to the front camera.
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, preview.getHeight() * 0.2f, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x, preview.getHeight() * 0.5f, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, preview.getHeight() * 0.8f, 0));
        waitFor(() -> camera.getCustomCamera().isFrontCamera() && camera.getCameraRenderer().isCameraPreviewFrame());
    }

    // On a device with only a back camera, the camera (front by default) comes up on the back one.
    @Test
    public void withoutAFrontCameraTheBackOneShows() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Camera info is cleared and replaced by a single back-facing camera at id 0, oriented at
        // 90 degrees, so the default front choice has nothing to open.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, back);
        ActivityFuCamera camera = start(0).get();
        assertFalse(camera.getCustomCamera().isFrontCamera());
    }

    // A tap focuses and meters there and brings up the exposure slider, which sets the
    // camera's exposure compensation.
    @Test
    public void tapFocusesAndTheSliderSetsTheExposure() throws Exception {
        ActivityFuCamera camera = start(0).get();
        // The focus areas are read before the tap so the test can see that the tap changed them.
        String focusAreas = parameters().get("focus-areas");
        CameraSurfaceView preview = camera.getCameraSurfaceView();
        // A quarter of the way in on both axes, away from the centre.
        tap(preview, preview.getWidth() / 4f, preview.getHeight() / 4f);
        // String.valueOf makes a null before or after compare as text instead of throwing.
        assertFalse(String.valueOf(parameters().get("focus-areas")).equals(String.valueOf(focusAreas)));
        View slider = camera.findViewById(R.id.exposure_compensation_seek);
        assertEquals(View.VISIBLE, slider.getVisibility());

        SeekBar seekBar = camera.findViewById(R.id.exposure_compensation_seekbar);
        // The bar is set pressed before its progress changes, as a drag would leave it.
        seekBar.setPressed(true);
        // Three quarters of the bar's range is expected to become an exposure compensation of 3 on
        // the host camera.
        seekBar.setProgress(seekBar.getMax() * 3 / 4);
        waitFor(() -> parameters().getExposureCompensation() == 3);
    }

    // Spreading two fingers zooms in.
    @Test
    public void pinchZoomsIn() throws Exception {
        ActivityFuCamera camera = start(0).get();
        // Zoom starts at 0, so any positive value afterwards comes from the pinch.
        assertEquals(0, parameters().getZoom());
        CameraSurfaceView preview = camera.getCameraSurfaceView();
        float cx = preview.getWidth() / 2f;
        float cy = preview.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The first finger goes down at cx - 40, which is where fingers() puts pointer 0 for a
        // span of 80.
        preview.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, cx - 40, cy, 0));
        // The second pointer's index (1) is shifted into the action bits so that
        // ACTION_POINTER_DOWN applies to it.
        preview.dispatchTouchEvent(fingers(down, 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, 80));
        for (int step = 1; step <= 5; step++) {
            // Five moves widen the span by 30 each time: 110, 140, 170, 200, 230.
            preview.dispatchTouchEvent(fingers(down, 10 + step * 20, MotionEvent.ACTION_MOVE, cx, cy, 80 + step * 30));
        }
        preview.dispatchTouchEvent(fingers(down, 130, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, 230));
        // The last finger lifts at cx - 115, half of the final 230 span to the left.
        preview.dispatchTouchEvent(MotionEvent.obtain(down, down + 140, MotionEvent.ACTION_UP, cx - 115, cy, 0));
        assertTrue(parameters().getZoom() > 0);
    }

    /** Two fingers span apart around (cx, cy). */
    private static MotionEvent fingers(long down, long after, int action, float cx, float cy, float span) {
        // Builds one event with two finger pointers, ids 0 and 1, at cx minus and plus half the
        // span on the same y. For example, a span of 80 at cx = 540 puts them at 500 and 580.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = cx + (i == 0 ? -span : span) / 2;
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // After the pointer count and arrays come the meta state, button state, x and y precision
        // (1), device id, edge flags, source and flags.
        return MotionEvent.obtain(down, down + after, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    // The ratio popup's 1:1 makes the preview square and is remembered.
    @Test
    public void ratioPopupMakesThePreviewSquare() throws Exception {
        ActivityFuCamera camera = start(0).get();
        camera.findViewById(R.id.camera_resize).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.camera_resize_1x1).performClick();
        // The 1:1 choice is stored as "resize" 2. The test then waits for a square view with a
        // drawn frame.
        waitFor(() -> CameraPrefs.getInstance().getInt("resize", 0) == 2);
        CameraSurfaceView preview = camera.getCameraSurfaceView();
        waitFor(() -> preview.getWidth() == preview.getHeight() && camera.getCameraRenderer().isCameraPreviewFrame());
    }

    // The grid line control shows and hides the grid over the preview.
    @Test
    public void gridLinesToggle() throws Exception {
        ActivityFuCamera camera = start(0).get();
        View grid = camera.findViewById(R.id.fu_base_grid_line);
        // The grid is hidden and shown through its alpha, not its visibility.
        assertEquals(0f, grid.getAlpha(), 0f);
        clickMore(camera, R.id.camera_grid_line);
        assertEquals(1f, grid.getAlpha(), 0f);
        clickMore(camera, R.id.camera_grid_line);
        assertEquals(0f, grid.getAlpha(), 0f);
    }

    // A shot plays the shutter sound unless it is turned off.
    @Test
    public void shutterSoundCanBeTurnedOff() throws Exception {
        CameraPrefs.getInstance().putBoolean("auto_save", true);
        ActivityFuCamera camera = start(0).get();
        View shutter = camera.findViewById(R.id.fu_base_take_pic);
        shutter.performClick();
        // The first shot plays the shutter sound once.
        waitFor(() -> ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK) == 1);
        clickMore(camera, R.id.camera_shutter_sound);
        assertFalse(CameraPrefs.getInstance().isShutterSound());
        // The screen settles after the sound is turned off and again after the second shot, so a
        // late sound would still be counted. The count stays at 1.
        TestDevice.settle();
        shutter.performClick();
        TestDevice.settle();
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
    }

    // The round thumbnail shows the latest shot and opens the recent shots in the preview.
    @Test
    public void thumbnailOpensTheRecentShots() throws Exception {
        // full media access, as a user who allows it gives
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        CameraPrefs.getInstance().putBoolean("auto_save", true);
        ActivityFuCamera camera = start(0).get();
        View thumbnail = camera.findViewById(R.id.camera_gallery);
        thumbnail.performClick();
        // The main looper is idled so the toast the click posts has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        // Before any shot, the thumbnail only shows a tip toast.
        assertEquals(camera.getString(R.string.gallery_btn_tip), ShadowToast.getTextOfLatestToast());

        camera.findViewById(R.id.fu_base_take_pic).performClick();
        // The thumbnail's tag is set to the path of the latest shot once the shot is saved.
        waitFor(() -> thumbnail.getTag() != null);
        thumbnail.performClick();
        Intent preview = nextStarted(camera);
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview intent carries an ImageEntity under "preview_position" whose path matches
        // the thumbnail's tag.
        ImageEntity shown = preview.getParcelableExtra("preview_position");
        assertEquals(thumbnail.getTag(), shown.getPath());
    }

    // Home and back leave the camera for the home screen.
    @Test
    public void homeAndBackGoHome() throws Exception {
        // Runs once with the home button and once with back, each on a freshly started camera.
        for (boolean back : new boolean[]{false, true}) {
            ActivityFuCamera camera = start(0).get();
            if (back) {
                camera.onBackPressed();
            } else {
                camera.findViewById(R.id.camera_home).performClick();
            }
            // Either way, the camera starts MainActivity and finishes itself.
            assertEquals(MainActivity.class.getName(), nextStarted(camera).getComponent().getClassName());
            assertTrue(camera.isFinishing());
        }
    }

    // Settings opened from "More" come back applied: here bursts turned on bring their close
    // button.
    @Test
    public void settingsComeBackApplied() throws Exception {
        ActivityFuCamera camera = start(0).get();
        clickMore(camera, R.id.camera_setting);
        ShadowActivity.IntentForResult request = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(FUSettingsActivity.class.getName(), request.intent.getComponent().getClassName());
        // Settings are started for a result under REQUEST_SETTING, which is how their changes come
        // back.
        assertEquals(ActivityFuCamera.REQUEST_SETTING, request.requestCode);

        ActivityController<FUSettingsActivity> settings = Robolectric.buildActivity(FUSettingsActivity.class, request.intent).setup();
        // The burst item is awaited because it is not in the settings view right after setup.
        waitFor(() -> settings.get().findViewById(R.id.setting_item_continuous_shooting) != null);
        View bursts = settings.get().findViewById(R.id.setting_item_continuous_shooting);
        // Pressed before the click, as a real touch would leave it.
        bursts.setPressed(true);
        bursts.performClick();
        assertTrue(CameraPrefs.getInstance().getBoolean("continuous_shooting", false));
        settings.get().onBackPressed();
        assertTrue(settings.get().isFinishing());
        // The settings screen's result code and intent are handed back to the camera by hand.
        // After that, the burst close button shows.
        shadowOf(camera).receiveResult(request.intent, shadowOf(settings.get()).getResultCode(), shadowOf(settings.get()).getResultIntent());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.continuous_shooting_close_btn).getVisibility());
    }

    // A camera opened for an effect comes up with it chosen: here a filter.
    @Test
    public void openedForAFilterComesUpWithIt() throws Exception {
        FilterController filters = FuDataHelper.getInstance().getBeautyParams(0);
        List<?> items = filters.getItemsByType(0);
        // The last filter item of type 0 from the beauty parameters at index 0.
        FilterItem filter = (FilterItem) items.get(items.size() - 1);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TestDevice.settle();
        ActivityFuCamera.open(home, ActivityFuCamera.START_FOR_FILTER, filter);
        Intent intent = nextStarted(home);

        // The camera is started with the KEY_START_FOR value taken from the intent that open built
        // (0 if absent).
        ActivityFuCamera camera = start(intent.getIntExtra(ActivityFuCamera.KEY_START_FOR, 0)).get();
        // The bottom controller comes up with overlay type 3 and with the passed filter as the
        // current item.
        assertEquals(3, camera.getCameraBottomController().getCurrentOverlayType());
        assertEquals(filter, filters.getCurrentItem());
        // The effect handed over through MemoryDataCache is used up: after start, nothing remains
        // under that key.
        assertNull(MemoryDataCache.get(ActivityFuCamera.KEY_START_FOR_EFFECT, false));
    }

    // With no face in the picture, a hint says so.
    @Test
    public void noFaceBringsTheHint() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Built directly with the camera permission granted.
        ActivityFuCamera camera = Robolectric.buildActivity(ActivityFuCamera.class).setup().get();
        TextView hint = camera.findViewById(R.id.fu_base_description);
        waitFor(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals(camera.getString(R.string.fu_base_is_tracking_text), hint.getText().toString());
        // for a while
        TestDevice.settle();
        // After settling, the hint is hidden again.
        assertEquals(View.GONE, hint.getVisibility());
    }

    // Without the camera permission the screen asks for it, and refusing closes it.
    @Test
    public void refusingTheCameraClosesTheScreen() throws Exception {
        // Built directly without granting the camera permission, so the screen asks for it.
        ActivityFuCamera camera = Robolectric.buildActivity(ActivityFuCamera.class).setup().get();
        TestDevice.settle();
        // The permission request is answered with a refusal, and the first permission asked is
        // CAMERA.
        assertEquals(Manifest.permission.CAMERA, TestUi.answerPermissions(camera, false).requestedPermissions[0]);
        TestDevice.settle();
        // A dialog may follow the refusal; if one shows, it is cancelled.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_cancel).performClick();
        }
        assertTrue(camera.isFinishing());
        // No camera was opened.
        assertNull(HostCamera.openCamera());
    }

    // The screen stays on, and with HD preview (on unless turned off) at full brightness
    // while the camera shows.
    @Test
    public void hdPreviewKeepsTheScreenBright() throws Exception {
        ActivityController<ActivityFuCamera> controller = start(0);
        Activity camera = controller.get();
        // The keep-screen-on flag is set on the window.
        assertTrue((camera.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // HD preview is on by default, so brightness is full while the screen is resumed and
        // returns to -1 on pause. A new screen started with HD preview off stays at -1.
        assertEquals(1f, brightness(camera), 0f);
        controller.pause();
        assertEquals(-1f, brightness(camera), 0f);
        CameraPrefs.getInstance().putBoolean("preference_enable_hd_preview", false);
        assertEquals(-1f, brightness(start(0).get()), 0f);
    }

    // The music filter's player runs with the camera and stops with it.
    @Test
    public void musicPlayerStopsWithTheCamera() throws Exception {
        // Counts the live "music_filter" threads before start. Starting the camera adds one; after
        // pause, stop, settle and destroy, the count returns to this value.
        long before = musicThreads();
        ActivityController<ActivityFuCamera> controller = start(0);
        assertEquals(before + 1, musicThreads());
        controller.pause().stop();
        TestDevice.settle();
        controller.destroy();
        waitFor(() -> musicThreads() == before);
    }

    private static long musicThreads() {
        // Counts the live threads named "music_filter" across the whole process.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("music_filter") && t.isAlive()).count();
    }
}
