/*
 * Serves as a process-wide singleton that connects the render kit and the AI kit to three
 * per-camera configuration objects. Those objects are keyed 0, 1 and 2 and are created once in the
 * constructor. Callers register the SDK with registerRender, load device-dependent models through
 * startRender or configureAiModels, and pass render input through applyRenderConfig, which sets
 * rotation and effect-view mode from the current face score. Per-camera methods look up the config
 * by index in a SparseArray, so an index outside 0–2 yields null and the call throws. The
 * registered and initialized flags make registration and start no-ops until init succeeds or
 * stopRender runs.
 */
package app.beauty;

import android.opengl.GLSurfaceView;
import android.util.Log;
import android.util.SparseArray;

import com.prisario.face.entity.StickerItem;
import com.lb.library.AppContext;
import com.lb.library.DebugConfig;

import app.effect.FilterController;
import app.effect.FuCameraConfig;
import app.effect.FuItemConfig;
import app.effect.MakeupController;
import app.effect.StickerController;
import app.effect.StickerRepository;
import app.value.AbstractDoubleSetter;

import callback.FuRenderCallback;
import device.DeviceInfo;
import device.DeviceUtils;
import bus.EventBus;
import enums.CameraFacing;
import enums.FuAiType;
import enums.FuInputType;
import enums.FuMediaType;
import enums.FuRotateMode;
import enums.FuSegMode;
import events.StickerUpdateEvent;
import kit.CameraConfig;
import kit.FuAiKit;
import kit.FuRenderKit;
import logging.Logger;
import app.render.EffectView;
import input.FuRenderInput;
import storage.StoragePaths;

import java.util.List;

public class FuDataHelper {

    /**
     * Volatile so that a thread reading a non-null reference in the unlocked check also sees the
     * fully constructed helper.
     */
    private static volatile FuDataHelper instance;

    private final FuRenderKit renderKit = FuRenderKit.getInstance();
    private final FuAiKit aiKit = FuAiKit.getInstance();
    /**
     * Holds exactly the keys 0, 1 and 2; the loops in updateStickerList and applyFilter hard-code
     * these three indices.
     */
    private final SparseArray<FuCameraConfig> configs = new SparseArray<>(3);
    private final StickerRepository stickerManager;
    /**
     * Becomes true only in the init success callback, so after a failed init the next
     * registerRender call tries again.
     */
    private boolean registered;
    /**
     * Pairs startRender with stopRender: true from a completed start until the next stop.
     */
    private boolean initialized;

    private FuDataHelper() {
        configs.put(0, new FuCameraConfig(0));
        configs.put(1, new FuCameraConfig(1));
        configs.put(2, new FuCameraConfig(2));
        stickerManager = new StickerRepository();
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from building two helpers.
     */
    public static FuDataHelper getInstance() {
        if (instance == null) {
            synchronized (FuDataHelper.class) {
                if (instance == null)
                    instance = new FuDataHelper();
            }
        }
        return instance;
    }

    private FuCameraConfig getConfig(int cameraIndex) {
        return configs.get(cameraIndex);
    }

    /**
     * Always targets camera index 0's config, whichever camera is active.
     */
    public void setBeautyEnabled(boolean enabled) {
        getConfig(0).setBeautyEnabled(enabled);
    }

    /**
     * Mutates the input in place; a null input skips the rotation and mirror steps but still runs
     * the effect-mode switch.
     */
    public void applyRenderConfig(FuRenderInput input) {
        // Device-specific rotation for the Nexus 6P front camera
        if (input != null && DeviceInfo.deviceModel.equals("Nexus 6P") && input.getExternalInput()
                .getFacing() == CameraFacing.CAMERA_FRONT) {
            input.getExternalInput().setInputRotate(FuRotateMode.CCROT90_FLIPVERTICAL);
            input.getExternalInput().setOutputRotate(FuRotateMode.CCROT90_FLIPVERTICAL);
        }

        // Switch the effect mode depending on the face detection confidence
        if (DeviceInfo.deviceLevel > 1) {
            // Reads the score of face index 0 only.
            float score = aiKit.getFaceScore(0);
            EffectView effectView = renderKit.getEffectView();
            if (effectView != null) {
                int mode = effectView.getMode();
                if (score >= 0.95f) {
                    if (mode != 3) {
                        effectView.setMode(3);
                        effectView.setSmoothing(true);
                    }
                } else if (mode != 2) {
                    effectView.setMode(2);
                    effectView.setSmoothing(false);
                }
            }
        }
        // Runs after the rotation step, so every call leaves the input with no render callback and
        // mirroring off.
        if (input != null) {
            input.setRenderCallback(null);
            input.getExternalInput().setMirror(false);
        }
    }

    public void onActivityResult(int cameraIndex) {
        if (DebugConfig.debug) Log.e("FUDataHelper", "onActivityResult :" + cameraIndex);
        // Reloads only the named camera's config; the other two are left unchanged.
        getConfig(cameraIndex).reload();
    }

    public FuItemConfig getItemConfig(int cameraIndex) {
        return getConfig(cameraIndex).itemConfig;
    }

    public int getFaceCount() {
        return aiKit.getModelCount();
    }

    public FilterController getBeautyParams(int cameraIndex) {
        return getConfig(cameraIndex).filterController;
    }

    public MakeupController getFilterParams(int cameraIndex) {
        return getConfig(cameraIndex).makeupController;
    }

    public AbstractDoubleSetter getEffectManager() {
        return renderKit.getBeautySetter();
    }

    public StickerRepository getStickerManager() {
        return stickerManager;
    }

    public StickerController getMakeupParams(int cameraIndex) {
        return getConfig(cameraIndex).stickerController;
    }

    public void registerRender() {
        if (registered) return;

        // Log levels are set before init is called, so they are in place before the SDK starts.
        if (DebugConfig.debug) {
            CameraConfig.setLogLevel(Logger.LogLevel.TRACE);
            CameraConfig.setFileLogLevel(Logger.LogLevel.INFO);
        } else {
            CameraConfig.setLogLevel(Logger.LogLevel.OFF);
            CameraConfig.setFileLogLevel(Logger.LogLevel.OFF);
        }

        // Only onSuccess sets registered; onFail just logs, and only in debug builds.
        CameraConfig.init(AppContext.getInstance().getContext(), StoragePaths.getDirPath("fu"), new FuRenderCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                if (DebugConfig.debug) Log.e("FUDataHelper", "registerFURender onSuccess code:" + code + " msg:" + msg);
                registered = true;
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (DebugConfig.debug) Log.e("FUDataHelper", "registerFURender onFail errCode:" + errCode + " errMsg:" + errMsg);
            }
        });
    }

    /**
     * Only the first call after construction or after stopRender does any work. The cameraIndex of
     * later calls is ignored. Models are configured before the config is marked as rendering.
     */
    public void startRender(int cameraIndex) {
        if (initialized) return;

        configureAiModels();
        getConfig(cameraIndex).setRendering(true);
        initialized = true;
    }

    /**
     * True only when all three model types are loaded; configureAiModels uses this check to skip
     * reloading.
     */
    public boolean isAiModelsLoaded() {
        return aiKit.isLoaded(FuAiType.FUAITYPE_FACEPROCESSOR)
                && aiKit.isLoaded(FuAiType.FUAITYPE_HANDGESTURE)
                && aiKit.isLoaded(FuAiType.FUAITYPE_HUMAN_PROCESSOR);
    }

    public void configureAiModels() {
        if (!isAiModelsLoaded()) {
            // Refreshes the shared device level and model, which the switch below and
            // applyRenderConfig both read.
            DeviceInfo.deviceLevel = DeviceUtils.getDeviceLevel(false);
            DeviceInfo.deviceModel = DeviceUtils.getDeviceModel();

            // Existing models are cleared before any face mode or model is set for this device.
            aiKit.clearModels(false);
            // Levels -1 and 1 share a branch. Any other value, such as 0, leaves the face mode
            // unchanged.
            switch (DeviceInfo.deviceLevel) {
                case -1:
                case 1:
                    aiKit.setFaceMode(63);
                    break;
                case 2:
                    aiKit.setFaceMode(30);
                    break;
                case 3:
                    aiKit.setFaceMode(2);
                    break;
                case 4:
                    aiKit.setFaceMode(0);
                    break;
                default:
                    break;
            }
            aiKit.loadModel(DeviceInfo.faceModel, FuAiType.FUAITYPE_FACEPROCESSOR);
            // Example: level 1 gives a face count of 1 with low-end mode on; level 3 gives a count
            // of 2 with low-end mode off; level -1 behaves like 1.
            aiKit.setFaceCount(DeviceInfo.deviceLevel < 2 ? 1 : 2);
            aiKit.setTrackMode(0);
            renderKit.setLowEndMode(DeviceInfo.deviceLevel <= 1);

            aiKit.setMaxHumans(4);
            aiKit.setMaxHands(4);
            aiKit.loadModel(DeviceInfo.gestureModel, FuAiType.FUAITYPE_HANDGESTURE);
            // The segmentation mode is set before the human-processor model is loaded.
            aiKit.setSegMode(FuSegMode.MODE_SEG_GPU_COMMON);
            aiKit.loadModel(DeviceInfo.humanModel, FuAiType.FUAITYPE_HUMAN_PROCESSOR);
        }
    }

    /**
     * Loads a config only once. Non-zero cameras also get a reload right after loading, while
     * camera 0 is only loaded.
     */
    public void prepareConfig(int cameraIndex) {
        FuCameraConfig config = getConfig(cameraIndex);
        if (!config.isPrepared()) {
            config.load();
            if (cameraIndex != 0) {
                config.reload();
            }
        }
    }

    public void pauseProcessing(int cameraIndex) {
        getConfig(cameraIndex).pause();
    }

    public void resumeProcessing(int cameraIndex) {
        getConfig(cameraIndex).resume();
    }

    /**
     * Releases every stored config, then trims the sticker repository.
     */
    public void release() {
        for (int i = 0; i < configs.size(); i++) {
            configs.valueAt(i).release();
        }
        stickerManager.trimStickers();
    }

    /**
     * Each of the three cameras' sticker controllers drops entries not found in the given list.
     * The update event is posted once, after all three.
     */
    public void updateStickerList(List stickers) {
        for (int i = 0; i < 3; i++) {
            getMakeupParams(i).removeUnavailable(stickers);
        }
        EventBus.getInstance().post(new StickerUpdateEvent(true));
    }

    /**
     * Applies the same key to all three cameras, first to the sticker controller and then to the
     * style name of the makeup controller.
     */
    public void applyFilter(String filterKey) {
        for (int i = 0; i < 3; i++) {
            getMakeupParams(i).onStickerDownloaded(filterKey);
            getFilterParams(i).setStyleName(filterKey);
        }
    }

    public void selectSticker(int cameraIndex, String stickerKey) {
        // Resolves the key through the repository's background-sticker lookup and selects the
        // result with the flag false.
        StickerItem item = stickerManager.getBackgroundSticker(stickerKey);
        getMakeupParams(cameraIndex).selectSticker(item, false);
    }

    /**
     * Does nothing unless a start is active. It marks only the given camera's config as not
     * rendering.
     */
    public void stopRender(int cameraIndex) {
        if (initialized) {
            renderKit.stop();
            getConfig(cameraIndex).setRendering(false);
            initialized = false;
        }
    }

    /**
     * True selects IMAGE for both media type and input type; false selects VIDEO for both.
     */
    public void setImageMode(boolean mediaType) {
        aiKit.setMediaType(mediaType ? FuMediaType.IMAGE : FuMediaType.VIDEO);
        aiKit.setInputType(mediaType ? FuInputType.IMAGE : FuInputType.VIDEO);
    }

    public void setSurfaceView(int cameraIndex, GLSurfaceView surfaceView) {
        getConfig(cameraIndex).setSurfaceView(surfaceView);
    }
}
