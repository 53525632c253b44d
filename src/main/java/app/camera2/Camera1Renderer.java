/*
 * Drives a device camera through the legacy android.hardware.Camera API and feeds its preview into
 * the base renderer's GL texture. initCameraInfo picks the front and back camera ids. openCamera
 * opens the chosen camera, applies the saved flash, preview size and exposure, then calls
 * startPreview, which binds a fresh SurfaceTexture and queues three NV21 callback buffers. Each
 * preview frame goes to the FrameListener unless the renderer is busy. Torch and resize changes
 * are queued on the RenderThread, where a resize closes and reopens the camera; closeCamera undoes
 * the open and releases the texture.
 */
package app.camera2;

import app.camera.CameraPrefs;

import android.app.Application;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import androidx.core.math.MathUtils;

import com.prisario.camera.activity.base.App;
import com.lb.library.DensityUtil;
import com.lb.library.AppContext;
import com.lb.library.DebugConfig;
import com.lb.library.ObjectUtils2;

import camerakit.CameraSettings;
import camerakit.Logger;

import enums.CameraFacing;

import frame.FrameListener;

import java.util.List;

import render.BaseRenderer;
import render.FrameData;
import render.RenderThread;

public final class Camera1Renderer extends BaseRenderer {
    /**
     * Starts at -1, but the instance initializer below replaces it with the saved "resize"
     * preference (default 0). openCamera passes it to CameraUtils.chooseSize.
     */
    private int resizeMode = -1;
    private FrameListener frameCallback;
    private CameraStateListener cameraListener;

    //是否支持缩放
    private boolean zoomSupported = true;
    //最大缩放挡位
    private int maxZoomLevel = 10;
    //当前放大挡位
    private float zoomLevel;
    //最大缩放挡位对应的倍率
    private int zoomRatio = 100;
    //曝光补偿率
    private float exposure = .5f;
    //当前缩放值
    private float currentZoom;
    //是否允许开启闪光灯
    private boolean flashAvailable;
    //闪光灯模式
    private String flashMode;
    private Camera camera;
    /**
     * Three NV21 buffers reused across startPreview calls. closeCamera and applyPreviewSize null
     * them, so the next startPreview reallocates them for the current preview size.
     */
    private byte[][] previewBuffers;
    /**
     * Set when openCamera begins and cleared only by closeCamera.
     */
    private boolean opening;
    /**
     * Until this is true, openCamera only saves the facing preference and opens nothing.
     */
    private boolean openRequested;
    private int cameraCount;
    /**
     * 48dp converted to pixels. It is the lower bound of currentZoom and the value currentZoom is
     * reset to on open, so it corresponds to zoom step 0.
     */
    private int paddingPx;
    /**
     * Upper bound of currentZoom, at which setZoom reaches maxZoomLevel. It is half of the screen
     * width left after paddingPx: a 1080 px screen with 144 px padding gives 468.
     */
    private int centerOffset;
    private int zoomStep;
    /** 预览帧回调 */
    private final Camera.PreviewCallback previewCallback = (bytes, camera) -> onPreviewFrame(this, bytes, camera);

    {
        resizeMode = CameraPrefs.getInstance().getInt("resize", 0);
        paddingPx = DensityUtil.dp2px(AppContext.getInstance().getApplication(), 48f);
        centerOffset = (App.screenWidth - paddingPx) / 2;
    }

    private void resetState() {

    }

    /**
     * Hands the buffer back to the camera queue at once, then wraps it with the current facing,
     * sensor orientation and preview size for the listener. Frames that arrive while the renderer
     * is busy, or with no listener set, are only recycled.
     */
    private static final void onPreviewFrame(Camera1Renderer renderer, byte[] data, Camera camera) {
        Camera camera1 = renderer.camera;
        camera1.addCallbackBuffer(data);
        if (!renderer.isBusy() && data != null && renderer.frameCallback != null) {
            FrameListener cameraFrameCallback = renderer.frameCallback;
            FrameData cameraFrame = new FrameData(data, renderer.getFacing(), renderer.getSensorOrientation(), renderer.getPreviewWidth(), renderer.getPreviewHeight());
            cameraFrameCallback.onFrame(cameraFrame);
        }
    }

    /**
     * Runs on the RenderThread after setTorch. It reads the live parameters, replaces only the
     * flash mode and writes them back.
     */
    private static final void applyFlashMode(Camera1Renderer renderer) {
        Camera previewCamera = renderer.camera;
        Camera.Parameters parameters = previewCamera != null ? previewCamera.getParameters() : null;
        CameraUtils.setFlashMode(parameters, renderer.flashMode);
        CameraUtils.applyParameters(renderer.camera, parameters);
    }

    /**
     * Full camera restart for a new resize mode; the restarting flag brackets the close/open/start
     * sequence. Clearing previewBuffers first makes startPreview allocate buffers for the size
     * chooseSize now picks. The state listener then receives the facing and sensor orientation.
     */
    private static final void applyPreviewSize(Camera1Renderer renderer) {
        renderer.setRestarting(true);
        renderer.previewBuffers = null;
        renderer.closeCamera();
        renderer.openCamera();
        renderer.startPreview();
        renderer.setRestarting(false);
        if (renderer.cameraListener != null) {
            CameraStateListener cameraListener = renderer.cameraListener;
            cameraListener.onCameraChanged(renderer.getFacing(), renderer.getSensorOrientation());
        }
    }

    /**
     * Delegates to CameraUtils with the current preview size and a flag telling whether the front
     * camera is active.
     */
    public final void focusOnPoint(float x, float y, int viewWidth, int viewHeight, int orientation, boolean useFace, final FocusListener onCameraFocusListener) {
        FocusListener cameraFocusListener = onCameraFocusListener;
        CameraUtils.focusOnPoint(camera, x, y, viewWidth, viewHeight, getPreviewWidth(), getPreviewHeight(), orientation, getFacing() == CameraFacing.CAMERA_FRONT, cameraFocusListener, useFace);
    }

    public final boolean isFrontCamera() {
        return getFacing() == CameraFacing.CAMERA_FRONT;
    }

    /**
     * True when no camera is open yet, when the back camera is in use, or when the open front
     * camera reports flash support. Example: a front camera without flash gives false, so setTorch
     * refuses.
     */
    public final boolean canUseFlash() {
        return camera == null || !isFrontCamera() || flashAvailable;
    }

    public final boolean isFlashAvailable() {
        return flashAvailable;
    }

    public final boolean isZoomSupported() {
        return zoomSupported;
    }

    /**
     * Returns false only when canUseFlash refuses. Otherwise it returns true, even when the mode
     * already matched and nothing was queued; the parameter write happens later on the
     * RenderThread.
     */
    public final boolean setTorch(boolean torch) {
        if (!canUseFlash()) {
            return false;
        }
        String torchMode = torch ? "torch" : "off";
        if (!ObjectUtils2.equals(this.flashMode, torchMode)) {
            this.flashMode = torchMode;
            RenderThread.getInstance().queueEvent(() -> applyFlashMode(this));
        }
        return true;
    }

    public final void setOpenRequested(boolean openRequested) {
        this.openRequested = openRequested;
    }

    public final void setCameraListener(CameraStateListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public final void setFrameCallback(FrameListener frameCallback) {
        this.frameCallback = frameCallback;
    }

    /**
     * Ignores a repeated mode. A new mode triggers a camera restart on the RenderThread so the
     * preview size is chosen again.
     */
    public final void setResizeMode(int mode) {
        if (this.resizeMode != mode) {
            this.resizeMode = mode;
            RenderThread.getInstance().queueEvent(() -> applyPreviewSize(this));
        }
    }

    /**
     * Without a texture id, an open camera, or while a close is in progress, this is a no-op. The
     * preview is stopped first so the buffers and the texture can be swapped.
     */
    public void startPreview() {
        if (getTextureId() != 0 && camera != null && !isClosing()) {
            try {
                Camera camera = this.camera;
                camera.stopPreview();
                if (this.previewBuffers == null) {
                    byte[][] bArr = new byte[3][];
                    for (int i = 0; i < 3; i++) {
                        // 17 is ImageFormat.NV21, the format openCamera sets, at 12 bits per
                        // pixel. A 1280x720 preview gives 1280*720*12/8 = 1,382,400 bytes per
                        // buffer.
                        int bpp = ImageFormat.getBitsPerPixel(17);
                        int size = getPreviewWidth() * getPreviewHeight() * bpp / 8;
                        byte[] data = new byte[size];
                        bArr[i] = data;
                    }
                    this.previewBuffers = bArr;
                }
                Camera camera2 = this.camera;
                // With-buffer mode delivers frames only into queued buffers. All of them are
                // queued here, and onPreviewFrame re-queues each one after use.
                camera2.setPreviewCallbackWithBuffer(this.previewCallback);
                byte[][] bArr2 = this.previewBuffers;
                byte[][] buffers = bArr2;
                int length = buffers.length;
                for (int i2 = 0; i2 < length; i2++) {
                    Camera camera3 = this.camera;
                    camera3.addCallbackBuffer(buffers[i2]);
                }
                // Each start gets a new SurfaceTexture on the same texture id, and the old one is
                // released first.
                SurfaceTexture oldTexture = getSurfaceTexture();
                if (oldTexture != null) {
                    oldTexture.release();
                }
                setSurfaceTexture(new SurfaceTexture(getTextureId()));
                Camera camera4 = this.camera;
                camera4.setPreviewTexture(getSurfaceTexture());
                Camera camera5 = this.camera;
                camera5.startPreview();
                setPreviewing(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * valueOffset is a relative change: the internal zoom value is multiplied by 1 + offset,
     * clamped to [paddingPx, centerOffset], then mapped linearly onto 0..maxZoomLevel. The call is
     * ignored with no camera or while busy, and exceptions are swallowed.
     */
    public final void setZoom(float valueOffset) {
        try {
            if (camera != null && !isBusy()) {
                float offset = valueOffset;
                // Zoom ratios are in hundredths, so this range means a maximum of 2x to 10x. The
                // offset is then scaled by 999/zoomRatio; a ratio of 400 gives a factor of about
                // 2.5.
                if (zoomRatio >= 200 && zoomRatio < 1001) {
                    offset *= (999.0f / zoomRatio);
                }
                float zoom = currentZoom * (offset + 1);
                zoom = (float) Math.max((double) paddingPx, (double) zoom);
                zoom = (float) Math.min((double) centerOffset, (double) zoom);
                // Stops when clamping leaves the value unchanged, as when pushing past either
                // limit.
                if (zoom == currentZoom) {
                    return;
                }
                currentZoom = zoom;
                // Example: paddingPx 144, centerOffset 468, maxZoomLevel 30 and zoom 323.8 give
                // 179.8*30/324 = 16.6, truncated to step 16.
                int step = (int) ((zoom - paddingPx) * this.maxZoomLevel / (centerOffset - paddingPx));
                Camera camera = this.camera;
                Camera.Parameters parameters = camera.getParameters();
                parameters.setZoom(MathUtils.clamp(step, 0, maxZoomLevel));
                CameraUtils.applyParameters(this.camera, parameters);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Works with no camera open as well: the flags and buffers are reset and the SurfaceTexture is
     * released either way.
     */
    @Override
    public void closeCamera() {
        previewBuffers = null;
        opening = false;
        setPreviewing(false);
        try {
            if (camera != null) {
                Camera camera = this.camera;
                Camera.Parameters parameters = camera.getParameters();

                // A lit torch is switched to auto before the camera is released.
                if ("torch".equals(parameters.getFlashMode())) {
                    CameraUtils.setFlashMode(parameters, "auto");
                    CameraUtils.applyParameters(camera, parameters);
                }
                Camera camera2 = this.camera;
                camera2.stopPreview();
                Camera camera3 = this.camera;
                camera3.setPreviewTexture(null);
                Camera camera4 = this.camera;
                camera4.setPreviewCallbackWithBuffer(null);
                Camera camera5 = this.camera;
                camera5.release();
                this.camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The texture is released even if the camera teardown threw.
        SurfaceTexture texture = getSurfaceTexture();
        if (texture != null) {
            texture.release();
        }
        setSurfaceTexture(null);
    }

    /**
     * Records the first front-facing and first back-facing camera ids with their sensor
     * orientations. It picks the facing from the saved "facing" preference (1 means front, the
     * default) and falls back to back when no front camera exists. With no cameras at all the
     * process exits.
     */
    @Override
    public void initCameraInfo() {
        cameraCount = Camera.getNumberOfCameras();
        if (cameraCount <= 0) {
            System.exit(0);
        }
        setFacing((CameraPrefs.getInstance().getInt("facing", 1)) == 1 ? CameraFacing.CAMERA_FRONT : CameraFacing.CAMERA_BACK);
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        setFrontCameraId(-1);
        setBackCameraId(-1);
        int count = cameraCount;
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            // Facing values 1 and 0 are CAMERA_FACING_FRONT and CAMERA_FACING_BACK; only the first
            // camera of each kind is kept.
            if (getFrontCameraId() == -1 && cameraInfo.facing == 1) {
                setFrontCameraId(i);
                setFrontOrientation(cameraInfo.orientation);
            } else if (getBackCameraId() == -1 && cameraInfo.facing == 0) {
                setBackCameraId(i);
                setBackOrientation(cameraInfo.orientation);
            }
        }
        if (getFacing() == CameraFacing.CAMERA_FRONT && getFrontCameraId() == -1) {
            setFacing(CameraFacing.CAMERA_BACK);
        }
        setSensorOrientation(getFacing() == CameraFacing.CAMERA_FRONT ? getFrontOrientation() : getBackOrientation());
        if (DebugConfig.DEBUG) {
            Log.e("Camera1Renderer", "initCameraInfo: frontCameraId:" + getFrontCameraId() + ", frontCameraOrientation:" + getFrontOrientation() + ", backCameraId:" + getBackCameraId() + ", backCameraOrientation:" + getBackOrientation());
        }
    }

    /**
     * Always stores the current facing in preferences as 1 or 0, but only opens when openRequested
     * is set and no camera is held.
     */
    @Override
    public void openCamera() {
        opening = true;
        int cameraId = getFacing() == CameraFacing.CAMERA_FRONT ? 1 : 0;
        if (cameraId != CameraPrefs.getInstance().getInt("facing", 1)) {
            CameraPrefs.getInstance().putInt("facing", cameraId);
        }
        if (openRequested && camera == null) {
            try {
                int front = getFacing() == CameraFacing.CAMERA_FRONT ? 1 : 0;
                int cameraId2 = front != 0 ? getFrontCameraId() : getBackCameraId();
                camera = Camera.open(cameraId2);
                if (camera == null) {
                    throw new RuntimeException("No camera");
                }
                CameraSettings settings = CameraSettings.instance;
                Application application = AppContext.getInstance().getApplication();
                Camera camera = this.camera;
                settings.initCamera(application, cameraId2, camera);
                Camera camera2 = this.camera;
                Camera.Parameters parameters = camera2.getParameters();
                flashAvailable = CameraUtils.isFlashSupported(parameters);
                settings.setParametersDefaults(parameters);
                settings.setDisplayOrientation(parameters, getDisplayOrientation());
                // The front camera uses the "flash" preference (default 2) and the back camera the
                // "torch" preference (default 0). Only the value 1 turns the torch on, so both
                // defaults give "off".
                int flash = front != 0 ? CameraPrefs.getInstance().getInt("flash", 2) : CameraPrefs.getInstance().getInt("torch", 0);
                String mode = flash == 1 ? "torch" : "off";
                flashMode = mode;
                CameraUtils.setFlashMode(parameters, mode);
                // The size must be set before startPreview, which sizes its buffers from it.
                int[] previewSize = CameraUtils.chooseSize(parameters, resizeMode);
                setPreviewWidth(previewSize[0]);
                setPreviewHeight(previewSize[1]);
                RenderThread.getInstance();
                parameters.setPreviewFormat(ImageFormat.NV21);
                CameraUtils.applyParameters(camera, parameters);
                // The stored exposure is reapplied on each open, so it carries over restarts.
                CameraUtils.applyExposure(camera, exposure);
                if (cameraListener != null) {
                    CameraStateListener cameraListener = this.cameraListener;
                    cameraListener.onCameraOpened();
                }
                resetState();
                startPreview();
                // Zoom limits are read after startPreview. zoomRatio holds the ratio at the
                // maximum zoom index, which setZoom uses for scaling, and currentZoom restarts at
                // paddingPx, which is step 0.
                zoomSupported = parameters.isZoomSupported();
                maxZoomLevel = parameters.getMaxZoom();
                zoomLevel = parameters.getZoom();
                List<Integer> zoomRatios = parameters.getZoomRatios();
                zoomRatio = zoomRatios.get(maxZoomLevel).intValue();
                zoomStep = 0;
                currentZoom = paddingPx;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("KIT_BaseCamera", "openCamera:" + e.getMessage());
            }
        }
    }

    /**
     * Stored so that openCamera can reapply it after a reopen, and applied at once to the current
     * camera.
     */
    @Override
    public void setExposure(float exposure) {
        this.exposure = exposure;
        CameraUtils.applyExposure(this.camera, exposure);
    }
}
