/*
 * Encodes H.264 video from frames drawn with OpenGL ES. prepare sets up a surface-input codec and
 * keeps its input Surface. Each encodeFrame call, made on the caller's GL thread, creates an EGL
 * window surface on that Surface on first use, draws the texture into it with a timestamp, and
 * restores the caller's surfaces and viewport. release destroys the EGL surface and the Surface
 * before the base release runs.
 */
package encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.Surface;

import java.io.IOException;

import drawer.FrameRenderer;

/**
 * H.264 encoder fed through its input surface. Frames are drawn into that surface on the
 * caller's GL thread, with the GL context given to setEglContext.
 */
public class VideoEncoder extends MediaEncoder {
    private static final int FRAME_RATE = 30;
    private final int width;
    private final int height;
    private Surface inputSurface;
    private EGLDisplay eglDisplay;
    private EGLContext eglContext;
    private EGLSurface eglSurface;
    private FrameRenderer drawer;

    public VideoEncoder(MediaMuxerWrapper muxer, EncoderListener listener, int width, int height) {
        super(muxer, listener);
        this.width = width;
        this.height = height;
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // About 0.25 bits per pixel per frame.
        format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (0.25f * FRAME_RATE * width * height));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        // One key frame per second of video.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input Surface must be taken after configure and before start; frames reach the codec
        // only through it.
        inputSurface = mediaCodec.createInputSurface();
        mediaCodec.start();
        listener.onPrepared(this);
    }

    /**
     * The context current on the GL thread that will call encodeFrame.
     */
    public void setEglContext(EGLContext context) {
        eglContext = context;
    }

    /**
     * Draws the texture into the encoder and announces the frame. Must run on the GL thread of
     * the context given to setEglContext.
     */
    public void encodeFrame(int textureId, float[] texMatrix, float[] mvpMatrix) {
        if (!frameAvailableSoon()) {
            return;
        }
        // The EGL surface is made here, on the GL thread, because it needs the current display;
        // while it can't be made, the frame is skipped and the next call tries again.
        if (eglSurface == null && !createSurface()) {
            return;
        }
        // The caller's current surfaces and viewport are saved so its own rendering carries on
        // unchanged after the detour into the encoder surface.
        EGLSurface draw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGLSurface read = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
        // The encoder surface is width by height, whatever viewport the caller had.
        GLES20.glViewport(0, 0, width, height);
        if (drawer == null) {
            // Created here so its GL objects belong to the context that is current at this point.
            drawer = new FrameRenderer();
        }
        drawer.draw(textureId, texMatrix, mvpMatrix);
        // The extension takes nanoseconds, so the value from getPTSUs is multiplied by 1000.
        EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, getPTSUs() * 1000L);
        // The swap hands the drawn frame, with that time, to the codec input.
        EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        // Restores the saved surfaces with eglContext, so that must be the context the caller had
        // current.
        EGL14.eglMakeCurrent(eglDisplay, draw, read, eglContext);
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
    }

    /**
     * A window surface on the codec input, in the config of the current context.
     */
    private boolean createSurface() {
        // False before setEglContext or prepare has happened, so encodeFrame keeps skipping frames
        // until both have.
        if (eglContext == null || inputSurface == null) {
            return false;
        }
        eglDisplay = EGL14.eglGetCurrentDisplay();
        int[] configId = new int[1];
        // Reusing the context's own config ID keeps the window surface compatible with that
        // context for eglMakeCurrent.
        EGL14.eglQueryContext(eglDisplay, eglContext, EGL14.EGL_CONFIG_ID, configId, 0);
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        int[] attributes = {EGL14.EGL_CONFIG_ID, configId[0], EGL14.EGL_NONE};
        if (!EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            return false;
        }
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], inputSurface, new int[]{EGL14.EGL_NONE}, 0);
        return eglSurface != null && eglSurface != EGL14.EGL_NO_SURFACE;
    }

    @Override
    protected void signalEndOfInputStream() {
        mediaCodec.signalEndOfInputStream();
    }

    @Override
    protected void release() {
        // eglSurface is only set after createSurface has filled eglDisplay; the EGL surface is
        // destroyed before the Surface it wraps is released.
        if (eglSurface != null) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            eglSurface = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        super.release();
    }
}
