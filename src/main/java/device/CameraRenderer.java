package device;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLSurfaceView;

import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.render.BaseFURenderer;
import constants.ImageFormat2;
import drawer.ExternalTextureDrawer;
import enums.FuRotateMode;
import enums.InputType;
import enums.TextureFlag;
import frame.FrameListener;
import gl.GlUtils;
import input.FuRenderInput;
import listener.GlRenderListener;
import render.BaseRenderer;
import render.FrameData;
import render.RenderConfig;
import render.RenderThread;

/**
 * Renders the camera preview with the FU effects. The camera from the config's factory runs on
 * the RenderThread and previews into an external texture; each frame goes to the FU helper as that
 * texture plus the NV21 buffer of the preview callback.
 */
public final class CameraRenderer extends BaseFURenderer implements FrameListener {
    private final BaseRenderer camera;
    private volatile FrameData frame;
    private ExternalTextureDrawer textureDrawer;
    private int frameWidth;
    private int frameHeight;

    public CameraRenderer(GLSurfaceView view, RenderConfig config, GlRenderListener listener) {
        super(view, listener);
        camera = config.cameraFactory.create(this);
        camera.setFacing(config.getFacing());
        RenderThread.getInstance().setCamera(camera);
        RenderThread.getInstance().queueEvent(camera::initCameraInfo);
        FuRenderInput input = getInputData();
        input.setConfigParam(new FuRenderInput.ConfigParam(TextureFlag.FU_ADM_FLAG_EXTERNAL_OES_TEXTURE, 0));
        input.setRenderInputConfig(new FuRenderInput.RenderInputConfig(ImageFormat2.FU_FORMAT_NV21_BUFFER));
        input.getExternalInput().setInputType(InputType.EXTERNAL_INPUT_TYPE_CAMERA);
        view.setEGLContextClientVersion(GlUtils.getGlVersion(view.getContext()));
        view.setRenderer(this);
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Opens the camera once it may open (Camera1Renderer.setOpenRequested) and the texture exists;
     * before that the surface creation opens it.
     */
    public void startPreview() {
        RenderThread.getInstance().queueEvent(() -> {
            if (camera.getTextureId() != 0) {
                camera.openCamera();
            }
        });
    }

    /**
     * A preview frame has arrived since the camera opened, so a capture has something to read.
     */
    public boolean isCameraPreviewFrame() {
        return frame != null && camera.isPreviewing();
    }

    public void switchCamera() {
        frame = null;
        RenderThread.getInstance().queueEvent(camera::switchCamera);
    }

    /**
     * Device orientation in degrees, for the face detection of the FU helper.
     */
    public void setOrientation(int orientation) {
        getInputData().getExternalInput().setOrientation(orientation);
    }

    /**
     * Closes the camera and pauses the GL thread; the surface is released first on the GL thread.
     */
    public void pauseRender() {
        frame = null;
        RenderThread.getInstance().queueEvent(camera::close);
        GLSurfaceView view = getSurfaceView();
        if (view != null) {
            view.queueEvent(this::releaseResources);
            view.onPause();
        }
    }

    /**
     * The surface comes back and its creation reopens the camera.
     */
    public void resumeRender() {
        GLSurfaceView view = getSurfaceView();
        if (view != null) {
            view.onResume();
        }
    }

    public void release() {
        RenderThread.getInstance().queueEvent(camera::close);
        setListener(null);
        setSurfaceView(null);
    }

    @Override
    public void onFrame(FrameData frameData) {
        frame = frameData;
        GLSurfaceView view = getSurfaceView();
        if (view != null) {
            view.requestRender();
        }
    }

    @Override
    protected void onSurfaceReady(GL10 gl, EGLConfig config) {
        int texture = GlUtils.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        setTempTexture(texture);
        getInputData().getConfigParam().setTextureId(texture);
        textureDrawer = new ExternalTextureDrawer();
        camera.setTextureId(texture);
        RenderThread.getInstance().queueEvent(() -> {
            boolean wasPreviewing = camera.isPreviewing();
            // Opening starts the preview; a camera already open moves its preview to this texture.
            camera.openCamera();
            if (wasPreviewing || !camera.isPreviewing()) {
                camera.startPreview();
            }
        });
    }

    @Override
    protected void onSurfaceSizeChanged(GL10 gl, int width, int height) {
        updateMatrices();
    }

    /**
     * Fills the surface with the upright frame, whose sides are swapped from the sensor's.
     */
    private void updateMatrices() {
        if (frameWidth == 0 || getSurfaceWidth() <= 1) {
            return;
        }
        float[] fit = GlUtils.createFitMatrix(getSurfaceWidth(), getSurfaceHeight(), frameHeight, frameWidth);
        setFrameMatrixB(fit);
        setDisplayMatrix(Arrays.copyOf(fit, fit.length));
    }

    @Override
    protected boolean checkReady(GL10 gl) {
        FrameData current = frame;
        SurfaceTexture texture = camera.getSurfaceTexture();
        if (current == null || texture == null || getRenderer() == null) {
            return false;
        }
        try {
            texture.updateTexImage();
            texture.getTransformMatrix(getCameraMatrix());
        } catch (RuntimeException e) {
            // The camera thread released the texture meanwhile.
            return false;
        }
        if (current.getWidth() != frameWidth || current.getHeight() != frameHeight) {
            frameWidth = current.getWidth();
            frameHeight = current.getHeight();
            updateMatrices();
        }
        return true;
    }

    @Override
    protected FuRenderInput buildInputData() {
        FrameData current = frame;
        FuRenderInput input = getInputData();
        if (current != null) {
            input.setWidth(current.getWidth());
            input.setHeight(current.getHeight());
            input.getRenderInputConfig().setImage(current.getData());
            FuRenderInput.ExternalInput external = input.getExternalInput();
            external.setCameraFacing(current.getFacing());
            external.setInputRotate(toRotateMode(current.getOrientation()));
        }
        return input;
    }

    private static FuRotateMode toRotateMode(int degrees) {
        switch (degrees) {
            case 90:
                return FuRotateMode.CCROT90;
            case 180:
                return FuRotateMode.CCROT180;
            case 270:
                return FuRotateMode.CCROT270;
            default:
                return FuRotateMode.CCROT0;
        }
    }

    @Override
    protected void drawFrame(GL10 gl) {
        // The processed texture while enabled, the plain camera texture otherwise.
        if (getTextureId() > 0 && isEnabled()) {
            getRenderer().draw(getTextureId(), getOutputMatrixA(), getOutputMatrixB());
        } else if (textureDrawer != null) {
            textureDrawer.draw(getTempTexture(), getCameraMatrix(), getDisplayMatrix());
        }
    }
}
