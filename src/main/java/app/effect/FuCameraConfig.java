package app.effect;

import android.opengl.GLSurfaceView;

import com.lb.library.AppContext;
import com.lb.library.ToastUtil;

/**
 * The effects of one page (0 camera, 1 save, 2 edit): beauty values, filter, makeup and sticker.
 */
public class FuCameraConfig {
    public final FuItemConfig itemConfig;
    public final FilterController filterController;
    public final MakeupController makeupController;
    public final StickerController stickerController;
    final TipController tipController = new TipController();
    private final BaseEffectController[] controllers;
    private boolean prepared;

    public FuCameraConfig(int activityPage) {
        itemConfig = new FuItemConfig(activityPage);
        filterController = new FilterController(activityPage);
        makeupController = new MakeupController(activityPage);
        stickerController = new StickerController(activityPage);
        controllers = new BaseEffectController[]{itemConfig, filterController, makeupController, stickerController};
        for (BaseEffectController controller : controllers) {
            controller.host = this;
        }
    }

    /**
     * True once the effects were wound up after the page's screen closed, until it renders again.
     */
    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Winds the effects up when the page's screen closes; all pages but the camera forget their
     * filter, makeup and sticker.
     */
    public void load() {
        prepared = true;
        for (BaseEffectController controller : controllers) {
            controller.onDestroy();
        }
    }

    /**
     * Puts every effect of the page back to its start: default beauty, no filter, makeup or sticker.
     */
    public void reload() {
        itemConfig.getMakeupParams(0);
        itemConfig.getMakeupParams(1);
        filterController.resetFilter();
        makeupController.reset();
        stickerController.clearIfNotReady();
    }

    /**
     * High-quality skin smoothing, used while a photo is taken.
     */
    public void setBeautyEnabled(boolean enabled) {
        itemConfig.engine.getEffectView().setParam("heavy_blur", enabled ? 1 : 0);
    }

    /**
     * The effects reach the render kit only while the page renders.
     */
    public void setRendering(boolean rendering) {
        if (rendering) {
            prepared = false;
        }
        for (BaseEffectController controller : controllers) {
            controller.setDataInitialized(rendering);
        }
    }

    public void setSurfaceView(GLSurfaceView surfaceView) {
        stickerController.setSurfaceView(surfaceView);
    }

    public void pause() {
        for (BaseEffectController controller : controllers) {
            controller.onPause();
        }
    }

    public void resume() {
        for (BaseEffectController controller : controllers) {
            controller.onResume();
        }
    }

    /**
     * Ends the session's temporary effects (a background from the user's own photo or video).
     */
    public void release() {
        for (BaseEffectController controller : controllers) {
            controller.onStop();
        }
    }

    /**
     * Shows the movement tip of a sticker the user picks.
     */
    static final class TipController {

        void showTip(int tipRes) {
            if (tipRes != 0) {
                ToastUtil.show(AppContext.getInstance().getContext(), tipRes);
            }
        }
    }
}
