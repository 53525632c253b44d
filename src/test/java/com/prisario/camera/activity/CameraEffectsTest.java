package com.prisario.camera.activity;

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
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.prisario.camera.dialog.DialogStickerDownload;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.camera.watermarks.WaterMarkLayout;
import com.prisario.camera.watermarks.WatermarkTextView;
import com.prisario.camera.watermarks.LocationChangedEvent;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.camera.model.download.StickerDownloads;
import com.prisario.camera.model.ui.seekbar.BeautySeekBar;
import com.prisario.face.entity.StickerItem;

import java.io.File;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.beauty.FuDataHelper;
import app.camera.CameraPrefs;
import app.beauty.MakeupPresets;
import app.effect.MakeupController;
import app.makeup.MakeupItem2;
import app.prop.StickerProp;
import app.prop.segment.SegmentProp;
import app.render.EffectEditor;
import app.render.EffectView;
import effect.BundleEffect;
import effect.RgbaColor;
import i4.c_2;
import bus.EventBus;
import kit.FuAiKit;
import kit.FuRenderKit;
import loopback.LoopbackServer;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;
import photography.sweet.selfie.camera.TestUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

/** The camera screen's effect panels: beauty, makeup, filters, styles, stickers and watermarks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraEffectsTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    private static EffectView effect() {
        return FuRenderKit.getInstance().getEffectView();
    }

    /** The camera page's stored effect values. */
    private static SharedPreferences stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("fu_effect", 0);
    }

    /** The row at that position of the list, scrolled into view. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        TestDevice.settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    /** A finger drags the slider to that fraction of its width; returns the value it shows. */
    private static float drag(ActivityFuCamera camera, float fraction) throws InterruptedException {
        BeautySeekBar bar = camera.findViewById(R.id.fu_seek_bar);
        assertTrue(bar.isShown());
        tap(bar, bar.getWidth() * fraction, bar.getHeight() / 2f);
        TestDevice.settle();
        return bar.getProgressF();
    }

    /** Opens the camera and one of its panels from its button. */
    private static ActivityFuCamera openPanel(int button) throws Exception {
        ActivityFuCamera camera = start(0).get();
        TestUi.tap(camera.findViewById(button));
        return camera;
    }

    // A skin item's slider value reaches the render kit and is kept; "remove" takes the skin
    // effects away and "recover" brings their defaults back, each through its confirm dialog.
    @Test
    public void skinBeautySliderRemoveAndRecover() throws Exception {
        ActivityFuCamera camera = openPanel(R.id.camera_beauty);
        RecyclerView list = camera.findViewById(R.id.beauty_recycler);
        TestUi.tap(row(list, 1));
        // smoothing: up to 6, 0.6 at first
        assertEquals(0.6 * 6, effect().getParam("blur_level"), 1e-4);
        float value = drag(camera, 0.8f);
        assertEquals(value * 6, effect().getParam("blur_level"), 1e-4);
        assertEquals(value, stored().getFloat("beauty_blur_level", -1), 0);

        TestUi.tap(row(list, 0));
        TestUi.tapInDialog(R.id.dialog_button_ok);
        assertEquals(0, effect().getParam("blur_level"), 0);
        assertEquals(0, effect().getParam("red_level"), 0);

        TestUi.tap(camera.findViewById(R.id.beauty_recover));
        TestUi.tapInDialog(R.id.dialog_button_ok);
        assertEquals(0.6 * 6, effect().getParam("blur_level"), 1e-4);
        assertEquals(0.25 * 2, effect().getParam("red_level"), 1e-4);
    }

    // The face shape tab: an item set about its middle has a slider both ways from it.
    @Test
    public void faceShapeSliderGoesBothWays() throws Exception {
        ActivityFuCamera camera = openPanel(R.id.camera_beauty);
        TestUi.tap(camera.findViewById(R.id.beauty_tab_2));
        RecyclerView list = camera.findViewById(R.id.beauty_recycler);
        // forehead: middle 0.5, 0.3 at first
        TestUi.tap(row(list, 3));
        assertEquals(0.3, effect().getParam("intensity_forehead_mode2"), 1e-4);
        assertEquals(-50, ((BeautySeekBar) camera.findViewById(R.id.fu_seek_bar)).getMin());
        float value = drag(camera, 0.9f);
        assertTrue(value > 0.5f);
        assertEquals(value, effect().getParam("intensity_forehead_mode2"), 1e-4);
        assertEquals(value, stored().getFloat("beauty_intensity_forehead_mode2", -1), 0);
    }

    // A filter applies with its intensity, which the slider changes; tapping it again removes it.
    @Test
    public void filterWithIntensityAndTapAgainToRemove() throws Exception {
        ActivityFuCamera camera = openPanel(R.id.camera_filter);
        RecyclerView list = camera.findViewById(R.id.filter_recycler);
        View barbie = row(list, 1);
        TestUi.tap(barbie);
        assertEquals("mitao2", effect().getFilterName());
        assertEquals(0.9, effect().getFilterIntensity(), 1e-4);
        float value = drag(camera, 0.3f);
        assertEquals(value, effect().getFilterIntensity(), 1e-4);
        assertEquals(value, stored().getFloat("filter_mitao2", -1), 0);
        TestUi.tap(barbie);
        assertEquals("origin", effect().getFilterName());
        assertFalse(camera.findViewById(R.id.fu_seek_bar).isShown());
    }

    // Makeup: a category's colour and texture reach the render kit's makeup, with the slider's
    // intensity, and are kept; "remove" takes the makeup off and "recover" puts each category back
    // to its default; over a style, the custom makeup button turns to the user's makeup.
    @Test
    public void makeupColourTextureIntensityRemoveAndRecover() throws Exception {
        ActivityFuCamera camera = openPanel(R.id.camera_beauty);
        TestUi.tap(camera.findViewById(R.id.beauty_tab_3));
        RecyclerView list = camera.findViewById(R.id.beauty_recycler);
        // lipstick's colours, then its first colour
        TestUi.tap(row(list, 1));
        TestUi.tap(row(list, 1));
        EffectEditor makeup = (EffectEditor) c_2.i().k();
        assertEquals(Color.red(-1608824), ((RgbaColor) makeup.get("LipColor")).red, 0);
        assertEquals(1, stored().getInt("makeup_intensity_lip_second_index", -1));
        // its textures: the second, a matte lip
        TestUi.tap(camera.findViewById(R.id.makeup_switch_btn));
        TestUi.tap(row(list, 1));
        assertEquals("makeup/item_bundle/mu_style_lip_01.bundle", makeup.getLipBundle().getPath());
        assertEquals(0, makeup.getLipType());
        float value = drag(camera, 0.4f);
        assertEquals(value, (Double) makeup.get("LipIntensity"), 1e-4);
        assertEquals(value, stored().getFloat("makeup_intensity_lip_second_intensity", -1), 0);

        TestUi.tap(camera.findViewById(R.id.beauty_close));
        TestUi.tap(camera.findViewById(R.id.beauty_close));
        TestUi.tap(row(list, 0));
        TestUi.tapInDialog(R.id.dialog_button_ok);
        assertNull(c_2.i().k());
        TestUi.tap(camera.findViewById(R.id.beauty_recover));
        TestUi.tapInDialog(R.id.dialog_button_ok);
        assertEquals(3, stored().getInt("makeup_intensity_lip_second_index", -1));
        assertNotNull(c_2.i().k());

        // with a style on (from the style panel), the custom makeup button turns back to makeup
        MakeupController controller = FuDataHelper.getInstance().getFilterParams(0);
        controller.setMakeupEffect((MakeupItem2) controller.getStyleItems().get(2));
        TestDevice.settle();
        TestUi.tap(camera.findViewById(R.id.custom_makeup_tips));
        assertEquals("graphics/face_makeup.bundle", c_2.i().k().getBundle().getPath());
    }

    // Two eyebrow styles on one texture: the second still brings its own switch and layer order.
    @Test
    public void eyebrowStyleOnTheSameTextureTakesItsOwnSettings() throws Exception {
        ActivityFuCamera camera = openPanel(R.id.camera_beauty);
        TestUi.tap(camera.findViewById(R.id.beauty_tab_3));
        RecyclerView list = camera.findViewById(R.id.beauty_recycler);
        TestUi.tap(row(list, 3));
        // crescent, then classical
        TestUi.tap(row(list, 1));
        TestUi.tap(row(list, 5));
        EffectEditor makeup = (EffectEditor) c_2.i().k();
        assertEquals("makeup/item_bundle/mu_style_eyebrow_03.bundle", makeup.getEyebrowBundle().getPath());
        assertEquals(false, makeup.get("EyebrowEnabled"));
        assertEquals(3, makeup.get("EyebrowSortOrder"));
    }

    // A style whose makeup is not on the device yet is downloaded first, then applied, with
    // the slider's intensity; None takes it off; a preset look applies its makeup and filter.
    @Test
    public void styleDownloadsAppliesAndLooks() throws Exception {
        ActivityFuCamera camera = start(0).get();
        MakeupItem2 gangfeng = (MakeupItem2) MakeupPresets.getStickerList(false).get(0);
        new File(gangfeng.getSticker().getBundlePath()).delete();
        TestUi.tap(camera.findViewById(R.id.camera_style));
        RecyclerView list = camera.findViewById(R.id.style_recycler);
        TestUi.tap(row(list, 1));
        assertTrue(TestDevice.settleUntil(() -> c_2.i().k() != null));
        EffectEditor makeup = (EffectEditor) c_2.i().k();
        assertEquals(gangfeng.getSticker().getBundlePath(), ((BundleEffect) makeup.get("CombinedBundle")).getPath());
        assertTrue(new File(gangfeng.getSticker().getBundlePath()).exists());
        float value = drag(camera, 0.5f);
        assertEquals(value, (Double) makeup.get("MakeupIntensity"), 1e-4);
        TestUi.tap(camera.findViewById(R.id.style_none));
        assertNull(c_2.i().k());

        TestUi.tap(camera.findViewById(R.id.beauty_tab_2));
        TestUi.tap(row(list, 2));
        assertEquals("ziran4", effect().getFilterName());
        assertNotNull(c_2.i().k());
    }

    /** The sticker panel, its groups loaded from the catalogue, with no sticker downloaded yet. */
    private static ActivityFuCamera openStickers() throws Exception {
        File[] downloaded = new File(StickerDownloads.DOWNLOAD_DIR).listFiles();
        for (File file : downloaded == null ? new File[0] : downloaded) {
            file.delete();
        }
        ActivityFuCamera camera = openPanel(R.id.camera_sticker);
        TabLayout tabs = camera.findViewById(R.id.effect_tab_layout);
        assertTrue(TestDevice.settleUntil(() -> tabs.getTabCount() == 4));
        return camera;
    }

    /** The sticker cell at that position of a group, that group's tab chosen. */
    private static View sticker(ActivityFuCamera camera, int group, int position) throws InterruptedException {
        TabLayout tabs = camera.findViewById(R.id.effect_tab_layout);
        TestUi.tap(tabs.getTabAt(group).view);
        RecyclerView pages = (RecyclerView) ((ViewPager2) camera.findViewById(R.id.effect_view_pager)).getChildAt(0);
        return row(pages.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.effect_item_recycler), position);
    }

    private static List<StickerProp> props() {
        return FuRenderKit.getInstance().getPropRenderer().getProps();
    }

    // The sticker panel's groups come from the served catalogue; a sticker is downloaded on
    // its first tap, with the progress ring, and applied; None takes it off.
    @Test
    public void stickerDownloadsOnTapAndApplies() throws Exception {
        ActivityFuCamera camera = openStickers();
        TabLayout tabs = camera.findViewById(R.id.effect_tab_layout);
        assertEquals("Hot", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        View cell = sticker(camera, 1, 0);
        DownloadProgressView ring = cell.findViewById(R.id.effect_progress);
        assertEquals(0, ring.getState());
        cell.performClick();
        assertEquals(1, ring.getState());
        TestDevice.settleUntil(() -> ring.getState() == 3 && props().size() == 1);
        StickerItem item = FuDataHelper.getInstance().getMakeupParams(0).getCurrentSticker();
        assertEquals("cat_ears", item.getName());
        assertEquals(item.getBundlePath(), props().get(0).getBundle().getPath());
        assertTrue(new File(item.getBundlePath()).exists());
        TestUi.tap(camera.findViewById(R.id.effect_none));
        assertTrue(props().isEmpty());
    }

    // A sticker made for 1:1 turns the preview square.
    @Test
    public void squareStickerTurnsThePreviewSquare() throws Exception {
        ActivityFuCamera camera = openStickers();
        TestUi.tap(sticker(camera, 2, 0));
        assertTrue(TestDevice.settleUntil(() -> props().size() == 1));
        CameraScreen.waitFor(() -> CameraPrefs.getInstance().getInt("resize", 0) == 2
                && camera.getCameraSurfaceView().getWidth() == camera.getCameraSurfaceView().getHeight());
    }

    // Downloaded stickers ("My") are deleted on their own screen: pick, select all, confirm;
    // their files go, and the one in use comes off.
    @Test
    public void myStickersAreDeleted() throws Exception {
        ActivityFuCamera camera = openStickers();
        TestUi.tap(sticker(camera, 1, 0));
        TestUi.tap(sticker(camera, 1, 1));
        TestDevice.settleUntil(() -> props().size() == 1);
        assertEquals("bunny", FuDataHelper.getInstance().getMakeupParams(0).getCurrentSticker().getName());
        TestUi.tap(sticker(camera, 0, 0));
        FURemoveStickerActivity remove = Robolectric.buildActivity(FURemoveStickerActivity.class,
                CameraScreen.nextStarted(camera)).setup().get();
        TestDevice.settle();
        RecyclerView list = remove.findViewById(R.id.sticker_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        TestUi.tap(row(list, 0));
        TextView delete = remove.findViewById(R.id.delete_btn);
        assertEquals(remove.getString(R.string.delete) + "(1)", delete.getText().toString());
        TestUi.tap(remove.findViewById(R.id.select_all));
        assertEquals(remove.getString(R.string.delete) + "(2)", delete.getText().toString());
        TestUi.tap(delete);
        TestUi.tapInDialog(R.id.dialog_button_ok);
        assertEquals(0, new File(StickerDownloads.DOWNLOAD_DIR).listFiles().length);
        assertEquals(1, ((ViewFlipper) remove.findViewById(R.id.view_flipper)).getDisplayedChild());
        assertTrue(props().isEmpty());
    }

    // The "Custom" cell picks a photo of the device, which becomes the background behind the
    // user.
    @Test
    public void customBackgroundFromOwnPhoto() throws Exception {
        File photo = TestDevice.addImage("background.jpg", 1_700_000_000_000L);
        ActivityFuCamera camera = openStickers();
        TestUi.tap(sticker(camera, 3, 0));
        VideoSelectActivity select = TestUi.follow(camera, VideoSelectActivity.class);
        RecyclerView media = select.findViewById(R.id.recycler_view);
        TestUi.tap(row(media, 0));
        TestUi.returnTo(camera, select, new Intent(camera, VideoSelectActivity.class));
        StickerItem item = FuDataHelper.getInstance().getMakeupParams(0).getCurrentSticker();
        assertEquals(photo.getPath(), item.getSourcePath());
        assertTrue(props().get(0) instanceof SegmentProp);
    }
    // A sticker's download shows its dialog with the download's progress, which closes a
    // moment after the download ends.
    @Test
    public void stickerDownloadDialogFollowsTheDownload() throws Exception {
        ActivityFuCamera camera = openStickers();
        sticker(camera, 1, 0).performClick();
        camera.getSupportFragmentManager().executePendingTransactions();
        DialogStickerDownload dialog = (DialogStickerDownload) camera.getSupportFragmentManager()
                .findFragmentByTag(DialogStickerDownload.class.getSimpleName());
        assertNotNull(dialog);
        View view = dialog.requireView();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(TestDevice.settleUntil(() -> !dialog.isAdded()));
        assertEquals(100, ((ProgressBar) view.findViewById(R.id.download_progress_bar)).getProgress());
        assertEquals(camera.getString(R.string.effect_downloaded), ((TextView) view.findViewById(R.id.download_text_view)).getText().toString());
    }

    // With the server down the download fails at once; its dialog, shown from the
    // start, closes by itself and the sticker's ring goes back.
    @Test
    public void stickerDownloadDialogClosesWhenTheDownloadFails() throws Exception {
        ActivityFuCamera camera = openStickers();
        View cell = sticker(camera, 1, 0);
        LoopbackServer.stop();
        try {
            cell.performClick();
            DialogStickerDownload dialog = (DialogStickerDownload) camera.getSupportFragmentManager()
                    .findFragmentByTag(DialogStickerDownload.class.getSimpleName());
            assertNotNull(dialog);
            assertTrue(TestDevice.settleUntil(() -> !dialog.isAdded()));
            assertEquals(0, ((DownloadProgressView) cell.findViewById(R.id.effect_progress)).getState());
        } finally {
            LoopbackServer.start();
        }
    }

    // The camera registers the render kit and loads the face, gesture and body models as the
    // device's tier wants: a 1 GB device tracks one face in low-end mode.
    @Test
    public void aiModelsFollowTheDeviceTier() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 1L << 30;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        start(0);
        assertTrue(FuDataHelper.getInstance().isAiModelsLoaded());
        assertEquals(63, FuAiKit.getInstance().getFaceMode());
        assertEquals(1, FuAiKit.getInstance().getFaceCount());
        assertTrue(FuRenderKit.getInstance().isLowEndMode());
    }

    // The More popup's watermark entry opens the watermark panel with the served categories;
    // a watermark is downloaded, unpacked and put on the preview; None takes it off; chosen again
    // (already on the device) it is drawn into the photo taken.
    @Test
    public void watermarkOnThePreviewAndThePhoto() throws Exception {
        ActivityFuCamera camera = start(0).get();
        camera.findViewById(R.id.camera_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.camera_watermark).performClick();
        assertEquals(10, camera.getCameraBottomController().getCurrentOverlayType());
        TabLayout tabs = camera.findViewById(R.id.watermark_tab_layout);
        assertTrue(TestDevice.settleUntil(() -> tabs.getTabCount() == 2));
        TestUi.tap(tabs.getTabAt(1).view);
        RecyclerView pages = (RecyclerView) ((ViewPager2) camera.findViewById(R.id.watermark_view_pager)).getChildAt(0);
        TestDevice.settle();
        View travel = row((RecyclerView) pages.findViewHolderForAdapterPosition(1).itemView, 0);
        TestUi.tap(travel);
        WaterMarkLayout layer = camera.getWaterMarkLayout();
        assertTrue(TestDevice.settleUntil(() -> layer.getChildCount() == 2));
        assertEquals("Travel", ((TextView) layer.getChildAt(1)).getText().toString());
        TestUi.tap(camera.findViewById(R.id.watermark_none));
        assertEquals(0, layer.getChildCount());

        TestUi.tap(travel);
        assertEquals(2, layer.getChildCount());
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        ImageEntity shot = CameraScreen.nextStarted(camera).getParcelableExtra("KEY_IMAGE");
        Bitmap photo = BitmapFactory.decodeFile(shot.getPath());
        Set<Integer> colours = new HashSet<>();
        for (int y = 0; y < photo.getHeight(); y += 2) {
            for (int x = 0; x < photo.getWidth(); x += 2) {
                colours.add(photo.getPixel(x, y));
            }
        }
        assertTrue(colours.size() > 1);
    }

    /** Edit location, started as the watermark panel starts it. */
    private static EditLocationActivity editLocation() throws InterruptedException {
        EditLocationActivity screen = Robolectric.buildActivity(EditLocationActivity.class).setup().get();
        TestDevice.settle();
        return screen;
    }

    // A typed place is chosen and kept in the history; the GPS row takes the choice back to
    // the device's city; the history is cleared through its confirm dialog.
    @Test
    public void editLocationTypedHistoryGpsCityAndClear() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        EditLocationActivity screen = editLocation();
        ((EditText) screen.findViewById(R.id.location_edit_view)).setText("Rue de Rivoli");
        RecyclerView list = screen.findViewById(R.id.location_recycler_view);
        TestUi.tap(row(list, 0).findViewById(R.id.enter_location_layout));
        TestDevice.settle();
        assertTrue(screen.isFinishing());
        assertEquals("Rue de Rivoli", CameraPrefs.getInstance().getString("EDIT_LOCATION", null));

        screen = editLocation();
        list = screen.findViewById(R.id.location_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Rue de Rivoli", ((TextView) row(list, 1).findViewById(R.id.location_text_view)).getText().toString());
        TestUi.tap(row(list, 0).findViewById(R.id.gps_location_layout));
        assertNull(CameraPrefs.getInstance().getString("EDIT_LOCATION", null));

        screen = editLocation();
        list = screen.findViewById(R.id.location_recycler_view);
        View clear = row(list, 0).findViewById(R.id.remove_history_btn);
        TestUi.tap(clear);
        TestUi.tap(clear);
        TestUi.tapInDialog(R.id.dialog_button_ok);
        TestDevice.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, editLocation().<RecyclerView>findViewById(R.id.location_recycler_view).getAdapter().getItemCount());
    }

    // A clock field shows the time in its pattern and moves on with the clock; a location
    // field shows the chosen place and follows the location-changed event.
    @Test
    public void watermarkClockAndLocationFields() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityFuCamera camera = start(0).get();
        WatermarkTextView clock = new WatermarkTextView(camera);
        clock.setFormat("date");
        clock.setPattern("HH:mm:ss");
        WatermarkTextView place = new WatermarkTextView(camera);
        place.setLocationType("0");
        CameraPrefs.getInstance().putString("EDIT_LOCATION", "Rue de Rivoli");
        camera.getWaterMarkLayout().addView(clock);
        camera.getWaterMarkLayout().addView(place);
        place.setLocation();
        assertEquals("Rue de Rivoli", place.getText().toString());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        // each tick shows the time then: waited for, as a second may end between a tick and the check
        waitFor(() -> new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(System.currentTimeMillis()).equals(clock.getText().toString()));

        CameraPrefs.getInstance().putString("EDIT_LOCATION", "Louvre");
        EventBus.getDefault().post(new LocationChangedEvent());
        TestDevice.settle();
        assertEquals("Louvre", place.getText().toString());
    }
}
