/*
 * Base GLSurfaceView renderer that sends each frame through a lazily obtained helper and then lets
 * a subclass draw. onDrawFrame returns at once while rendering is set, and draws a cached texture
 * when useCachedFrame is set. Otherwise it asks the subclass for readiness and input, and passes
 * usable input to the helper's p call, surrounded by listener and hook callbacks. It then stores
 * the resulting texture id and matrices and calls drawFrame. Surface callbacks create the
 * FrameRenderer, reset the frame counter and track sizes, while releaseResources frees textures
 * and the renderer. Subclasses reach the private state through protected accessors.
 */
package app.render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import constants.ImageFormat2;

import drawer.FrameRenderer;

import enums.InputType;
import enums.TextureFlag;

import gl.GlSettings;
import gl.GlUtils;

import i4.c_2;

import input.FuRenderInput;

import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import listener.GlRenderListener;

public abstract class BaseFURenderer implements GLSurfaceView.Renderer {
    private final String tag;
    /**
     * Built on the first getHelper call through HelperHolder, so the helper is not obtained until
     * a processed frame or a disable needs it.
     */
    private final Lazy<c_2> lazyHelper;
    /**
     * Template 16-float arrays; the constructor copies identityMatrix into each working matrix, so
     * changes to those matrices never alter it.
     */
    private final float[] identityMatrix;
    private final float[] flipVerticalMatrix;
    private final float[] flipBothMatrix;
    private final float[] flipXMatrix;
    private final float[] flipYMatrix;
    /**
     * Texture id taken from the helper's latest output, or 0 when that output has no params; it is
     * deleted and zeroed in releaseResources.
     */
    private int textureId;
    private int surfaceWidth;
    private int surfaceHeight;
    private int viewWidth;
    private int viewHeight;
    private int bufferId;
    private int tempTexture; // 纹理
    private int auxTexture;
    /**
     * Drawn in place of frame processing when useCachedFrame is set, and only when it is greater
     * than 0.
     */
    private int cachedTexture; // 缓存帧纹理
    /**
     * Volatile because setEnabled is public and may run off the GL thread while onDrawFrame reads
     * the flag.
     */
    private volatile boolean enabled; // 是否启用
    private volatile FuRenderInput inputData;
    /**
     * Latest helper result; it is written on each processed frame and can be read through
     * getOutputData.
     */
    private volatile ConfigSnapshot outputData;
    private GLSurfaceView surfaceView;
    private InputType inputType;
    private TextureFlag textureFlag;
    private ImageFormat2 imageFormat;
    private int rotation;
    private float[] frameMatrixA;
    private float[] frameMatrixB;
    private float[] outputMatrixA;
    private float[] outputMatrixB;
    private FrameRenderer renderer;
    /**
     * Frames whose count before incrementing is below this value skip helper processing but are
     * still drawn; with the default 0, every enabled frame is processed.
     */
    private int frameThreshold;
    private int frameCount;
    /**
     * Fixed at construction by the same size call with 90, 160, 16, 88 and 100 as the second
     * argument; cameraWidth, marginX and marginY feed viewWidth and viewHeight.
     */
    private final int cameraWidth;
    private final int cameraHeight;
    private final int marginX;
    private final int offsetX;
    private final int marginY;
    private float[] displayMatrix;
    private float[] cameraMatrix;
    private float[] uvMatrix;
    private float[] uvMatrixInverse;
    private float[] previewMatrix;
    private GlRenderListener listener;
    /**
     * When set, onDrawFrame draws cachedTexture with uvMatrixInverse and uvMatrix and does nothing
     * else.
     */
    private boolean useCachedFrame;
    /**
     * When set, onDrawFrame returns at once without clearing or drawing; subclasses toggle it
     * through setRendering.
     */
    private boolean rendering;
    private boolean initialized;

    /**
     * checkReady gates each frame, and buildInputData is called only after it returns true, once
     * per frame.
     */
    protected abstract boolean checkReady(GL10 gl);

    protected abstract FuRenderInput buildInputData();

    protected abstract void drawFrame(GL10 gl10);

    protected abstract void onSurfaceSizeChanged(GL10 gl10, int width, int height);

    protected abstract void onSurfaceReady(GL10 gl10, EGLConfig eGLConfig);

    @Override
    public void onDrawFrame(GL10 gl) {
        if (this.rendering) {
            return;
        }
        if (this.useCachedFrame) {
            drawCachedFrame(this.cachedTexture, this.uvMatrixInverse, this.uvMatrix);
            return;
        }

        // onPrepare runs on every non-cached frame before checkReady, even when checkReady then
        // returns false and nothing is drawn.
        onPrepare();
        if (checkReady(gl)) {
            FuRenderInput inputData = buildInputData();
            // A frame is usable if its render input config has an image, or else if its config
            // param has a texture id above 0; otherwise the method returns before glClear and
            // drawFrame.
            if (inputData.getRenderInputConfig() == null || inputData.getRenderInputConfig().getImage() == null) {
                if (inputData.getConfigParam() == null) {
                    return;
                }
                FuRenderInput.ConfigParam e = inputData.getConfigParam();
                if (e == null) {
                    Intrinsics.throwNpe();
                }
                if (e.getTextureId() <= 0) {
                    return;
                }
            }
            if (this.enabled) {
                // Post-increment: with frameThreshold 3, counts 0, 1 and 2 are skipped, and the
                // fourth frame (count 3) is the first one processed.
                int i = this.frameCount;
                this.frameCount = i + 1;
                // 帧计数达到阈值后才进行渲染处理
                if (i >= this.frameThreshold) {
                    // Listeners see the input before onInputReady and the output after
                    // onOutputReady, and both hooks receive this same frameData.
                    g4.f_2 frameData = createFrameData();
                    GlRenderListener glRenderListener = this.listener;
                    if (glRenderListener != null) {
                        glRenderListener.onRenderBefore(inputData);
                    }
                    onInputReady(inputData, frameData);

                    // The helper result replaces outputData on every processed frame; its params
                    // give textureId, which becomes 0 when the params are null.
                    this.outputData = getHelper().p(inputData);
                    ConfigSnapshot configSnapshot = this.outputData;
                    if (configSnapshot == null) {
                        Intrinsics.throwNpe();
                    }
                    ConfigSnapshot.SnapshotParams snapshotParams = configSnapshot.getParams();
                    this.textureId = snapshotParams != null ? snapshotParams.getTextureId() : 0;
                    ConfigSnapshot configSnapshot2 = this.outputData;
                    if (configSnapshot2 == null) {
                        Intrinsics.throwNpe();
                    }
                    onOutputReady(configSnapshot2, frameData);
                    GlRenderListener glRenderListener2 = this.listener;
                    if (glRenderListener2 != null) {
                        ConfigSnapshot configSnapshot3 = this.outputData;
                        if (configSnapshot3 == null) {
                            Intrinsics.throwNpe();
                        }
                        glRenderListener2.onRenderAfter(configSnapshot3, frameData);
                    }
                    // Updated only on processed frames; skipped or disabled frames keep the
                    // previous values, which start as copies of the identity matrix.
                    this.outputMatrixA = frameData.getTexMatrix();
                    this.outputMatrixB = frameData.getMvpMatrix();
                }
            }
            // Clearing and drawing run on every ready frame with usable input, whether or not the
            // helper was called this frame.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            drawFrame(gl);
            GlRenderListener glRenderListener3 = this.listener;
            if (glRenderListener3 != null) {
                glRenderListener3.onDrawFrameAfter();
            }
            // For any input type other than camera, the renderer throttles the frame rate and
            // requests the next render itself, which keeps a continuous loop; no render is
            // requested here for camera input.
            if (this.inputType != InputType.EXTERNAL_INPUT_TYPE_CAMERA) {
                GlSettings.limitFrameRate();
                GLSurfaceView glSurfaceView = this.surfaceView;
                if (glSurfaceView != null) {
                    glSurfaceView.requestRender();
                }
            }
        }
    }


    protected final void setTextureFlag(TextureFlag textureFlag2) {
        Intrinsics.checkNotNullParameter(textureFlag2, "<set-?>");
        this.textureFlag = textureFlag2;
    }

    protected final InputType getInputType() {
        return this.inputType;
    }


    protected final c_2 getHelper() {
        return this.lazyHelper.getValue();
    }


    protected final ImageFormat2 getImageFormat() {
        return this.imageFormat;
    }

    protected final void setImageFormat(ImageFormat2 imageFormat2) {
        Intrinsics.checkNotNullParameter(imageFormat2, "<set-?>");
        this.imageFormat = imageFormat2;
    }

    protected final TextureFlag getTextureFlag() {
        return this.textureFlag;
    }

    protected final boolean isEnabled() {
        return this.enabled;
    }


    /**
     * Disabling queues the helper's d call onto the GL thread through queueEvent, while the flag
     * changes at once, so the queued call can run after later frames have already seen enabled as
     * false. With a null surfaceView, d is not called at all; enabling queues nothing.
     */
    public final void setEnabled(final boolean z) {
        if (!z) {
            GLSurfaceView glSurfaceView = this.surfaceView;
            if (glSurfaceView != null) {
                glSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public final void run() {
                        BaseFURenderer.this.getHelper().d();
                    }
                });
            }
        }
        this.enabled = z;
    }


    protected final FrameRenderer getRenderer() {
        return this.renderer;
    }


    protected final void setRenderer(FrameRenderer frameRenderer) {
        this.renderer = frameRenderer;
    }


    public final float[] getIdentityMatrix() {
        return this.identityMatrix;
    }

    public final float[] getFlipXMatrix() {
        return this.flipXMatrix;
    }

    public final float[] getFlipYMatrix() {
        return this.flipYMatrix;
    }

    public final float[] getFlipVerticalMatrix() {
        return this.flipVerticalMatrix;
    }

    public final float[] getFlipBothMatrix() {
        return this.flipBothMatrix;
    }

    protected final float[] getFrameMatrixB() {
        return this.frameMatrixB;
    }

    protected final void setFrameMatrixB(float[] fArr) {
        Intrinsics.checkNotNullParameter(fArr, "<set-?>");
        this.frameMatrixB = fArr;
    }

    protected final float[] getOutputMatrixA() {
        return this.outputMatrixA;
    }

    protected final float[] getOutputMatrixB() {
        return this.outputMatrixB;
    }

    protected final int getRotation() {
        return this.rotation;
    }


    protected final void setRotation(int i) {
        this.rotation = i;
    }

    protected final int getCameraWidth() {
        return this.cameraWidth;
    }

    protected final int getCameraHeight() {
        return this.cameraHeight;
    }

    protected final float[] getDisplayMatrix() {
        return this.displayMatrix;
    }


    protected final void setDisplayMatrix(float[] fArr) {
        Intrinsics.checkNotNullParameter(fArr, "<set-?>");
        this.displayMatrix = fArr;
    }

    protected final float[] getCameraMatrix() {
        return this.cameraMatrix;
    }


    protected final void setCameraMatrix(float[] fArr) {
        Intrinsics.checkNotNullParameter(fArr, "<set-?>");
        this.cameraMatrix = fArr;
    }

    protected final void setUvMatrix(float[] fArr) {
        Intrinsics.checkNotNullParameter(fArr, "<set-?>");
        this.uvMatrix = fArr;
    }

    protected final float[] getPreviewMatrix() {
        return this.previewMatrix;
    }


    protected final void setPreviewMatrixValues(float[] fArr) {
        Intrinsics.checkNotNullParameter(fArr, "<set-?>");
        this.previewMatrix = fArr;
    }

    protected final int getViewWidth() {
        return this.viewWidth;
    }

    protected final int getViewHeight() {
        return this.viewHeight;
    }

    protected final GLSurfaceView getSurfaceView() {
        return this.surfaceView;
    }


    protected final void setSurfaceView(GLSurfaceView gLSurfaceView) {
        this.surfaceView = gLSurfaceView;
    }


    protected final FuRenderInput getInputData() {
        return this.inputData;
    }


    /**
     * inputData starts as FuRenderInput(0, 0); onDrawFrame uses the result of buildInputData, not
     * this field.
     */
    protected final void setInputData(FuRenderInput fuRenderInput) {
        Intrinsics.checkNotNullParameter(fuRenderInput, "<set-?>");
        this.inputData = fuRenderInput;
    }

    protected final ConfigSnapshot getOutputData() {
        return this.outputData;
    }


    protected final int getSurfaceWidth() {
        return this.surfaceWidth;
    }

    protected final int getSurfaceHeight() {
        return this.surfaceHeight;
    }

    /**
     * A new surface gets a new FrameRenderer and restarts frameCount at 0, so the threshold
     * applies again; the subclass hook runs before the listener.
     */
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
        GlUtils.logVersionInfo();
        this.renderer = new FrameRenderer();
        this.frameCount = 0;
        onSurfaceReady(gl10, eGLConfig);
        GlRenderListener glRenderListener = this.listener;
        if (glRenderListener != null) {
            glRenderListener.onSurfaceCreated();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        // The viewport is set on every change, but the subclass hook runs only when the size
        // differs; surfaceWidth and surfaceHeight start at 1, so the first real size triggers it.
        GLES20.glViewport(0, 0, width, height);
        if (this.surfaceWidth != width || this.surfaceHeight != height) {
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            onSurfaceSizeChanged(gl10, width, height);
        }

        // For example, width 1080 with cameraWidth 270 and marginX 48 gives viewWidth 762;
        // viewHeight takes marginY unchanged and does not depend on height.
        this.viewWidth = width - this.cameraWidth - this.marginX;
        this.viewHeight = this.marginY;

        GlRenderListener glRenderListener = this.listener;
        if (glRenderListener != null) {
            glRenderListener.onSurfaceChanged(width, height);
        }
    }

    /**
     * Copies both arrays, so the returned frame data owns its matrices and callbacks can change
     * them without touching frameMatrixA or frameMatrixB.
     */
    public g4.f_2 createFrameData() {
        float[] copyOf = Arrays.copyOf(this.frameMatrixA, this.frameMatrixA.length);
        Intrinsics.checkNotNullExpressionValue(copyOf, "java.util.Arrays.copyOf(this, size)");
        float[] copyOf2 = Arrays.copyOf(this.frameMatrixB, this.frameMatrixB.length);
        Intrinsics.checkNotNullExpressionValue(copyOf2, "java.util.Arrays.copyOf(this, size)");
        return new g4.f_2(copyOf, copyOf2);
    }

    protected void onPrepare() {
    }

    protected void onInputReady(FuRenderInput fuRenderInput, g4.f_2 frameData) {
        Intrinsics.checkNotNullParameter(fuRenderInput, "input");
        Intrinsics.checkNotNullParameter(frameData, "fuRenderFrameData");
    }

    protected void onOutputReady(ConfigSnapshot outputData2, g4.f_2 frameData2) {
        Intrinsics.checkNotNullParameter(outputData2, "outputData");
        Intrinsics.checkNotNullParameter(frameData2, "frameData");
    }

    /**
     * Guards on the cachedTexture field rather than on the parameter; its only caller passes that
     * same field, and nothing is drawn while renderer is null, for example before
     * onSurfaceCreated.
     */
    private final void drawCachedFrame(int i, float[] matrix, float[] matrix2) {
        if (this.cachedTexture > 0) {
            GLES20.glClear(16384 | 256);
            FrameRenderer fr = this.renderer;
            if (fr != null) {
                fr.draw(i, matrix, matrix2);
            }
        }
    }

    /**
     * Deletes the cached, temporary and output textures, releases the FrameRenderer, then notifies
     * the listener; each id and the renderer are cleared afterwards, so a second call deletes
     * nothing again.
     */
    protected void releaseResources()
    {
        releaseCachedTexture();
        int n2 = this.tempTexture;
        if (n2 != 0) {
            GlUtils.deleteTextures(new int[]{n2});
            this.tempTexture = 0;
        }
        int o = this.textureId;
        if (o != 0) {
            GlUtils.deleteTextures(new int[]{o});
            this.textureId = 0;
        }
        FrameRenderer q = this.renderer;
        if (q != null) {
            q.release();
            this.renderer = null;
        }
        GlRenderListener r = this.listener;
        if (r != null) {
            r.onSurfaceDestroy();
        }
    }


    private final void releaseCachedTexture() {
        int texture = this.cachedTexture;
        if (texture > 0) {
            GlUtils.deleteTextures(new int[]{texture});
            this.cachedTexture = 0;
        }
    }


    protected final void setRendering(boolean z) {
        this.rendering = z;
    }


    protected final boolean isRendering() {
        return this.rendering;
    }


    protected final void setListener(GlRenderListener glRenderListener) {
        this.listener = glRenderListener;
    }


    protected final int getTextureId() {
        return this.textureId;
    }


    /**
     * Sets the defaults: camera input, NV21 buffer format, rotation 90, enabled, surface size 1x1
     * and an input built with (0, 0); each working matrix starts as its own copy of
     * identityMatrix.
     */
    public BaseFURenderer(GLSurfaceView gLSurfaceView, GlRenderListener glRenderListener) {
        this.surfaceView = gLSurfaceView;
        this.listener = glRenderListener;
        this.tag = "KIT_BaseFURenderer";
        // HelperHolder returns c_2.i.a() when the lazy value is first read.
        this.lazyHelper = LazyKt.lazy(HelperHolder.INSTANCE);

        this.identityMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};

        this.flipVerticalMatrix = new float[]{0.0f, -1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f};

        this.flipBothMatrix = new float[]{0.0f, -1.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};

        this.flipXMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};

        this.flipYMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f};

        this.surfaceWidth = 1;
        this.surfaceHeight = 1;
        this.inputData = new FuRenderInput(0, 0);

        this.inputType = InputType.EXTERNAL_INPUT_TYPE_CAMERA;
        this.textureFlag = TextureFlag.FU_ADM_FLAG_COMMON_TEXTURE;
        this.imageFormat = ImageFormat2.FU_FORMAT_NV21_BUFFER;
        this.rotation = 90;
        float[] fArr12 = this.identityMatrix;
        float[] copyOf = Arrays.copyOf(fArr12, fArr12.length);
        Intrinsics.checkNotNullExpressionValue(copyOf, "java.util.Arrays.copyOf(this, size)");
        this.frameMatrixA = copyOf;
        float[] fArr13 = this.identityMatrix;
        float[] copyOf2 = Arrays.copyOf(fArr13, fArr13.length);
        Intrinsics.checkNotNullExpressionValue(copyOf2, "java.util.Arrays.copyOf(this, size)");
        this.frameMatrixB = copyOf2;
        float[] fArr14 = this.identityMatrix;
        float[] copyOf3 = Arrays.copyOf(fArr14, fArr14.length);
        Intrinsics.checkNotNullExpressionValue(copyOf3, "java.util.Arrays.copyOf(this, size)");
        this.outputMatrixA = copyOf3;
        float[] fArr15 = this.identityMatrix;
        float[] copyOf4 = Arrays.copyOf(fArr15, fArr15.length);
        Intrinsics.checkNotNullExpressionValue(copyOf4, "java.util.Arrays.copyOf(this, size)");
        this.outputMatrixB = copyOf4;
        float[] fArr16 = this.identityMatrix;
        float[] copyOf5 = Arrays.copyOf(fArr16, fArr16.length);
        Intrinsics.checkNotNullExpressionValue(copyOf5, "java.util.Arrays.copyOf(this, size)");
        this.cameraMatrix = copyOf5;
        float[] fArr17 = this.identityMatrix;
        float[] copyOf6 = Arrays.copyOf(fArr17, fArr17.length);
        Intrinsics.checkNotNullExpressionValue(copyOf6, "java.util.Arrays.copyOf(this, size)");
        this.displayMatrix = copyOf6;
        float[] fArr18 = this.identityMatrix;
        float[] copyOf7 = Arrays.copyOf(fArr18, fArr18.length);
        Intrinsics.checkNotNullExpressionValue(copyOf7, "java.util.Arrays.copyOf(this, size)");
        this.previewMatrix = copyOf7;
        this.enabled = true;
        g5.i_2 sizeCalculator1 = g5.i_2.a;
        i4.d_2 cameraConfig1 = i4.d_2.c;
        // All five sizes pass the same first argument and differ only in the second.
        this.cameraWidth = sizeCalculator1.a(cameraConfig1.a(), 90);
        this.cameraHeight = sizeCalculator1.a(cameraConfig1.a(), 160);
        this.marginX = sizeCalculator1.a(cameraConfig1.a(), 16);
        this.offsetX = sizeCalculator1.a(cameraConfig1.a(), 88);
        this.marginY = sizeCalculator1.a(cameraConfig1.a(), 100);
        float[] fArr19 = this.identityMatrix;
        float[] copyOf8 = Arrays.copyOf(fArr19, fArr19.length);
        Intrinsics.checkNotNullExpressionValue(copyOf8, "java.util.Arrays.copyOf(this, size)");
        this.uvMatrix = copyOf8;
        float[] fArr20 = this.identityMatrix;
        float[] copyOf9 = Arrays.copyOf(fArr20, fArr20.length);
        Intrinsics.checkNotNullExpressionValue(copyOf9, "java.util.Arrays.copyOf(this, size)");
        this.uvMatrixInverse = copyOf9;
    }

    public final String getTag() {
        return this.tag;
    }

    protected final int getBufferId() {
        return this.bufferId;
    }

    protected final void setBufferId(int i) {
        this.bufferId = i;
    }

    protected final int getTempTexture() {
        return this.tempTexture;
    }


    protected final void setTempTexture(int tex) {
        this.tempTexture = tex;
    }

    protected final int getAuxTexture() {
        return this.auxTexture;
    }


    protected final void setAuxTexture(int i) {
        this.auxTexture = i;
    }

    protected final void setInputType(InputType inputType2) {
        Intrinsics.checkNotNullParameter(inputType2, "<set-?>");
        this.inputType = inputType2;
    }


    protected final boolean isInitialized() {
        return this.initialized;
    }

}
