/*
 * Shows a still bitmap on a GLSurfaceView through the BaseFURenderer pipeline, set up as
 * back-camera image input with no rotation. setBitmap stores the bitmap and requests a render. On
 * the GL thread, checkReady uploads it once into a texture, records its size, fills the render
 * input and computes the matrices. drawFrame draws the processed texture when present and enabled,
 * otherwise the raw upload, and also draws an inset preview once initialized. pauseRendering frees
 * GL resources on the GL thread, waiting up to 500 ms, before pausing the view.
 */
package app.render2;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.lb.library.AppContext;

import app.render.BaseFURenderer;

import drawer.FrameRenderer;

import input.FuRenderInput;

import gl.BitmapConverter;
import gl.GlSettings;
import gl.GlUtils;

import enums.CameraFacing;
import enums.FuRotateMode;
import constants.ImageFormat2;
import enums.InputType;
import enums.TextureFlag;

import listener.GlRenderListener;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer for a {@link GLSurfaceView} that uploads a bitmap to a texture and draws it.
 */
public final class PreviewRenderer extends BaseFURenderer {

    /**
     * Last surface size from onSurfaceSizeChanged; while it is 0, updateProjection does nothing.
     */
    private int viewWidth2;
    private int viewHeight2;
    /**
     * Written by setBitmap on the caller's thread and read on the GL thread; it is uploaded only
     * while no temp texture exists.
     */
    private Bitmap pendingBitmap;

    public PreviewRenderer(GLSurfaceView view, GlRenderListener listener) {
        super(view, listener);
        FuRenderInput inputData = getInputData();
        getInputData().setConfigParam(new FuRenderInput.ConfigParam(TextureFlag.FU_ADM_FLAG_COMMON_TEXTURE, 0));
        getInputData().setRenderInputConfig(new FuRenderInput.RenderInputConfig(ImageFormat2.FU_FORMAT_NV21_BUFFER));
        FuRenderInput.ExternalInput inputBuilder = inputData.getExternalInput();
        inputBuilder.setInputType(InputType.EXTERNAL_INPUT_TYPE_IMAGE);
        inputBuilder.setCameraFacing(CameraFacing.CAMERA_BACK);
        inputBuilder.setInputRotate(FuRotateMode.CCROT0);
        inputBuilder.setOutputRotate(FuRotateMode.CCROT0);
        setInputType(InputType.EXTERNAL_INPUT_TYPE_IMAGE);

        // The client version must be set before setRenderer, because GLSurfaceView rejects this
        // call once a renderer is attached.
        if (view != null) {
            view.setEGLContextClientVersion(GlUtils.getGlVersion(AppContext.getInstance().getApplication()));
        }
        if (view != null) {
            view.setRenderer(this);
        }
        if (view != null) {
            // Frames are drawn only on request, for example from setBitmap, not continuously.
            view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
    }


    @Override
    protected void onSurfaceReady(GL10 gl, EGLConfig config) {

    }

    /**
     * Needs the surface size and the bitmap size (held in aux texture and buffer id); it is called
     * from both onSurfaceSizeChanged and checkReady, because either may arrive first.
     */
    private final void updateProjection() {
        if (viewWidth2 != 0 && viewHeight2 != 0 && getAuxTexture() != 0 && getBufferId() != 0) {
            setFrameMatrixB(GlUtils.createFitMatrix(viewWidth2, viewHeight2, getAuxTexture(), getBufferId()));
            setPreviewMatrixValues(GlUtils.createPreviewMatrix(90.0F, 160.0F, getBufferId(), getAuxTexture()));
            float[] frameMatrix = getFrameMatrixB();
            // A copy, so the UV matrix does not share an array with frame matrix B.
            float[] frameB = Arrays.copyOf(frameMatrix, frameMatrix.length);
            setUvMatrix(frameB);
            // Scales y by -1 in place, flipping the display matrix vertically.
            Matrix.scaleM(getDisplayMatrix(), 0, 1.0F, -1.0F, 1.0F);
        }
    }

    @Override
    protected void onSurfaceSizeChanged(GL10 gl, int width, int height) {
        viewWidth2 = width;
        viewHeight2 = height;
        updateProjection();
    }

    @Override
    protected void drawFrame(GL10 gl) {
        // Prefers the processed texture; the raw uploaded bitmap texture is the fallback.
        if (getTextureId() > 0 && isEnabled()) {
            FrameRenderer renderer = getRenderer();
            renderer.draw(getTextureId(), getOutputMatrixA(), getOutputMatrixB());
        } else if (getTempTexture() > 0) {
            FrameRenderer renderer = getRenderer();
            renderer.draw(getTempTexture(), getCameraMatrix(), getDisplayMatrix());
        }

        if (isInitialized()) {
            // Limits drawing to a rectangle at (view width, view height) with the camera width and
            // height as its size, for the inset preview.
            GLES20.glViewport(
                    getViewWidth(),
                    getViewHeight(),
                    getCameraWidth(),
                    getCameraHeight()
            );
            FrameRenderer renderer = getRenderer();
            renderer.draw(getTempTexture(), getCameraMatrix(), getPreviewMatrix());
            // Restores the full-surface viewport so the next frame is not clipped to the inset.
            GLES20.glViewport(0, 0, getSurfaceWidth(), getSurfaceHeight());
        }
    }

    @Override
    protected boolean checkReady(GL10 gl) {
        if (getTempTexture() <= 0) {
            // Returns false until a usable, unrecycled bitmap is available.
            if (pendingBitmap == null || pendingBitmap.isRecycled()) {
                return false;
            }
            // For example, a 1080×1920 bitmap sets aux texture to 1080 and buffer id to 1920, and
            // the input data gets the same width and height.
            setTempTexture(GlUtils.createTextureFromBitmap(pendingBitmap));
            setAuxTexture(pendingBitmap.getWidth());
            setBufferId(pendingBitmap.getHeight());
            FuRenderInput inputData = getInputData();
            inputData.setWidth(getAuxTexture());
            inputData.setHeight(getBufferId());
            FuRenderInput.RenderInputConfig renderInputConfig = inputData.getRenderInputConfig();
            if (renderInputConfig != null) {
                BitmapConverter sInstance = BitmapConverter.INSTANCE;
                renderInputConfig.setImage(sInstance.convert(getAuxTexture(), getBufferId(), pendingBitmap, false));
            }
            FuRenderInput.ConfigParam configParam = inputData.getConfigParam();
            if (configParam != null) {
                configParam.setTextureId(getTempTexture());
            }
            GlSettings.setFrameRate(30);
            updateProjection();
            return true;

        } else {
            // After the one-time upload, readiness depends only on the renderer existing.
            return getRenderer() != null;
        }
    }

    @Override
    protected FuRenderInput buildInputData() {
        // Returns the shared input object configured in the constructor and checkReady, not a new
        // one.
        return getInputData();
    }

    /**
     * Only drops the listener and view references; GL objects are freed by pauseRendering.
     */
    public void releaseResources2() {
        setListener(null);
        setSurfaceView(null);
    }

    public void pauseRendering() {
        // The flag set here is what resumeRendering checks before resuming the view.
        setRendering(true);
        CountDownLatch cleanupLatch = new CountDownLatch(1);
        GLSurfaceView view = getSurfaceView();

        if (view != null) {
            // Resource release must run on the GL thread, where the context is current.
            view.queueEvent(() -> releaseOnGlThread(this, cleanupLatch));
        }

        try {
            // Waits at most 500 ms; after a timeout or interrupt, the view is paused anyway.
            cleanupLatch.await(500L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
        }

        GLSurfaceView pausedView = getSurfaceView();
        if (pausedView != null) {
            // Called after the release so that GL objects are freed before the view's context is
            // torn down.
            pausedView.onPause();
        }
    }

    public void resumeRendering() {
        // Resumes the view only after a pause; the flag is cleared in every case.
        if (isRendering()) {
            GLSurfaceView view = getSurfaceView();
            if (view != null) {
                view.onResume();
            }
        }
        setRendering(false);
    }

    private static final void releaseOnGlThread(PreviewRenderer this_, CountDownLatch cleanupLatch) {
        this_.releaseResources();
        // Counting down after the release is what unblocks the wait in pauseRendering.
        cleanupLatch.countDown();
    }

    public final void setBitmap(Bitmap bitmap) {
        // A new bitmap takes effect only while no temp texture exists, since checkReady uploads
        // just once.
        pendingBitmap = bitmap;
        GLSurfaceView view = getSurfaceView();
        if (view != null) {
            view.requestRender();
        }
    }

}
