/*
 * Plays a local video file with ExoPlayer into a GLSurfaceView through an external OES texture,
 * and hands that texture to the base renderer's processing input. A dedicated handler thread owns
 * the player, and every player call is posted to it. GL work, such as latching frames, drawing and
 * freeing textures, runs on the GL thread. Each new video frame triggers requestRender, checkReady
 * latches it, and drawFrame draws the processed texture, the raw frame or, in loop mode, a
 * captured still chosen by playState. onResume starts the player thread, onPause releases the
 * player and then the GL resources, and onDetach stops the thread.
 */
package app.render2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import capture.BitmapLoader;
import capture.FrameComposer;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.lb.library.AppContext;

import drawer.ExternalTextureDrawer;
import drawer.FrameRenderer;

import app.render.ConfigSnapshot;
import input.FuRenderInput;

import enums.CameraFacing;
import enums.FuRotateMode;
import enums.InputType;
import enums.TextureFlag;

import kotlin.Lazy;
import kotlin.LazyKt;

import listener.GlRenderListener;
import app.render.PlayerEventCallback;

import app.render.BaseFURenderer;

import gl.GlSettings;
import gl.GlUtils;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class ExoVideoRenderer extends BaseFURenderer {

    private final String videoPath;
    private final boolean loop;
    private final boolean flipped;
    /**
     * Wraps the temp OES texture and receives decoded video frames from the player's Surface.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * GL texture made from frameBitmap; 0 means none exists, and it is rebuilt on every still
     * draw.
     */
    private int bitmapTexture;
    /**
     * Rotation read from video metadata; it picks the argument order in onSurfaceSizeChanged and
     * the extra rotation of frame matrix B.
     */
    private int rotation2;
    /**
     * Set from metadata and cleared to 0 on release; getDuration falls back to the player while it
     * is 0.
     */
    private long durationMs;
    /**
     * Set by setUnDrawTextureListener; PlayerListener reports errors and completion to it as well
     * as to playerCallback.
     */
    private PlayerEventCallback renderCallback;
    private Surface surface;
    private ExternalTextureDrawer textureDrawer;
    private SimpleExoPlayer player;
    /**
     * Set by setFrameListener; both callbacks are cleared whenever the player is released.
     */
    private PlayerEventCallback playerCallback;
    /**
     * Baseline playState meaning live video is drawn; the still countdown stops one above it.
     */
    private int startFrame;
    // Loop states: at or above stateNormal the captured bitmap is shown; values in
    // (startFrame, stateLoopEnd] count down while the bitmap is still shown.
    private final int stateNormal = 99;
    /**
     * Marks a pending still capture; the next drawFrame composes the bitmap and then moves to
     * stateNormal.
     */
    private final int stateRequested = 100;
    /**
     * Countdown start set by resetPlayback; with startFrame at 0, the values 5, 4, 3, 2 and 1 each
     * draw the still once, so five frames pass before video shows at 0.
     */
    private final int stateLoopEnd = 5;
    /**
     * Volatile because the player thread, the GL thread and callers all write it, and the GL
     * thread reads it.
     */
    private volatile int playState = startFrame;
    /**
     * Handler of the exo_player thread; while it is null, every player command is skipped.
     */
    private Handler handler;
    private Bitmap frameBitmap;
    private final PlayerListener playerListener;
    /**
     * Created on first use; its callback only stores the delivered bitmap in frameBitmap.
     */
    private final Lazy<BitmapLoader> lazyBitmapLoader = LazyKt.lazy(() -> this.createBitmapLoader());
    /**
     * Declared after lazyBitmapLoader because field initializers run in order and this one needs
     * the loader.
     */
    private final FrameComposer frameComposer = new FrameComposer(this.getBitmapLoader());

    public PlayerEventCallback getPlayerCallback() {
        return this.playerCallback;
    }

    public PlayerEventCallback getRenderCallback() {
        return this.renderCallback;
    }

    /**
     * Marks the input as an external OES texture with id 0 until onSurfaceReady supplies the real
     * one, and sets video input, back facing and no rotation. With a view, installs this renderer
     * in when-dirty mode, so frames are drawn only on requestRender. A null view gets no renderer,
     * and the listener then never requests renders.
     */
    public ExoVideoRenderer(GLSurfaceView glSurfaceView, String videoPath, GlRenderListener glRendererListener, boolean loop, boolean flipped) {
        super(glSurfaceView, glRendererListener);

        this.videoPath = videoPath;
        this.loop = loop;
        this.flipped = flipped;

        FuRenderInput input = this.getInputData();
        FuRenderInput.ConfigParam param = new FuRenderInput.ConfigParam(TextureFlag.FU_ADM_FLAG_EXTERNAL_OES_TEXTURE, 0);
        this.getInputData().setConfigParam(param);
        FuRenderInput.ExternalInput inputBuilder = input.getExternalInput();
        InputType imageInputType = InputType.EXTERNAL_INPUT_TYPE_VIDEO;
        inputBuilder.setInputType(imageInputType);
        inputBuilder.setCameraFacing(CameraFacing.CAMERA_BACK);
        FuRotateMode defaultRotate = FuRotateMode.CCROT0;
        inputBuilder.setInputRotate(defaultRotate);
        inputBuilder.setOutputRotate(defaultRotate);
        this.setInputType(imageInputType);

        if (glSurfaceView != null) {
            // This must come before setRenderer, because GLSurfaceView rejects it once a renderer
            // is set.
            glSurfaceView.setEGLContextClientVersion(GlUtils.getGlVersion(AppContext.getInstance().getContext()));
            glSurfaceView.setRenderer(this);
            glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }

        this.playerListener = new PlayerListener(glSurfaceView, this);
    }

    /**
     * Runs on the handler thread: builds a new player, attaches the listener and prepares a
     * progressive source for the local path, but leaves it paused until a start method sets
     * playWhenReady.
     */
    private void preparePlayer() {
        Context context = AppContext.getInstance().getContext();
        this.player = new SimpleExoPlayer.Builder(context).build();
        this.player.addListener(this.playerListener);
        this.player.setPlayWhenReady(false);
        String userAgent = Util.getUserAgent(context, context.getPackageName());
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.fromFile(new File(this.videoPath))));
        this.player.prepare(mediaSource);
    }

    /**
     * Runs on the GL thread after the temp texture exists. Each decoded frame calls requestRender,
     * which when-dirty mode needs before it draws anything. The Surface is handed to the player on
     * the player's thread, and the hand-off is skipped if no player exists yet.
     */
    private void createSurfaceTexture() {
        this.surfaceTexture = new SurfaceTexture(this.getTempTexture());
        this.surfaceTexture.setOnFrameAvailableListener((texture) -> {
            GLSurfaceView surfaceView = this.getSurfaceView();
            if (surfaceView != null) {
                surfaceView.requestRender();
            }

        });
        this.surface = new Surface(this.surfaceTexture);
        if (this.handler != null) {
            this.handler.post(() -> {
                if (this.player != null) {
                    this.player.setVideoSurface(this.surface);
                }

            });
        }
    }

    /**
     * Deletes only an existing texture and resets the id, so a repeated call does nothing.
     */
    private void releaseBitmapTexture() {
        if (this.bitmapTexture > 0) {
            GlUtils.deleteTextures(new int[]{this.bitmapTexture});
            this.bitmapTexture = 0;
        }

    }

    /**
     * Uploads frameBitmap as a new texture on every call and deletes the previous one first, so
     * textures do not pile up. Nothing is drawn when no bitmap has been captured yet or when the
     * upload fails.
     */
    private void drawBitmapFrame() {
        Bitmap bitmap = this.frameBitmap;
        if (bitmap != null) {
            this.releaseBitmapTexture();
            this.bitmapTexture = GlUtils.createTextureFromBitmap(bitmap);
            if (this.bitmapTexture > 0) {
                GLES20.glClear(16640);
                if (this.flipped) {
                    FrameRenderer renderer = this.getRenderer();
                    renderer.draw(this.bitmapTexture, this.getCameraMatrix(), this.getDisplayMatrix());
                } else {
                    float[] matrix = this.getOutputMatrixB();
                    // Copies before flipping, so output matrix B stays unflipped for video drawing
                    // in drawFrame.
                    float[] flipYMatrix = Arrays.copyOf(matrix, matrix.length);
                    Matrix.scaleM(flipYMatrix, 0, 1.0F, -1.0F, 1.0F);
                    FrameRenderer renderer = this.getRenderer();
                    renderer.draw(this.bitmapTexture, this.getOutputMatrixA(), flipYMatrix);
                }

            }
        }
    }

    private BitmapLoader getBitmapLoader() {
        return (BitmapLoader) this.lazyBitmapLoader.getValue();
    }

    private BitmapLoader createBitmapLoader() {
        return (bitmap) -> {
            this.frameBitmap = bitmap;
        };
    }

    /**
     * Prefers the metadata duration; while it is 0 (before metadata loads or after release), asks
     * the player, and returns 0 when there is no player.
     */
    public final long getDuration() {
        long duration = this.durationMs;
        SimpleExoPlayer current = this.player;
        return duration != 0L ? duration : (long) (current != null ? current.getDuration() : 0);
    }

    /**
     * Stops the player thread, which releases the player there, and drops the listener and view;
     * GL resources are not freed here.
     */
    public void onDetach() {
        this.stopHandlerThread();
        this.setListener(null);
        this.setSurfaceView((GLSurfaceView) null);
    }

    /**
     * Sets the rendering flag so onResume knows to resume the view. Pending player commands are
     * dropped, then the player is released on its thread and GL resources on the GL thread, which
     * counts the latch down. The caller waits at most 500 ms; with no handler or no view, the
     * latch never opens and the full timeout passes.
     */
    public void onPause() {
        this.setRendering(true);
        CountDownLatch latch = new CountDownLatch(1);

        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages((Object) null);
        }

        if (this.handler != null) {
            this.handler.post(() -> {
                if (this.player != null) {
                    this.player.stop();
                    this.player.release();
                    this.player = null;
                }

                this.playerCallback = null;
                this.renderCallback = null;
                this.durationMs = 0L;
                GLSurfaceView view = this.getSurfaceView();
                if (view != null) {
                    view.queueEvent(() -> {
                        this.releaseResources();
                        latch.countDown();
                    });
                }

            });
        }

        try {
            latch.await(500L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // continue pausing even if the release did not finish in time
        }

        GLSurfaceView view = this.getSurfaceView();
        if (view != null) {
            // Pausing the view after the queued release lets that release run while the GL context
            // still exists, if it finished within the timeout.
            view.onPause();
        }

    }

    /**
     * Starts or reuses the player thread and posts creation of a fresh player. The view is resumed
     * only if an earlier onPause set the rendering flag, which is then cleared.
     */
    public void onResume() {
        this.startHandlerThread();
        if (this.isRendering()) {
            GLSurfaceView view = this.getSurfaceView();
            if (view != null) {
                view.onResume();
            }
        }
        this.setRendering(false);
    }

    /**
     * Pauses without seeking, on the player thread; nothing happens when there is no thread or no
     * player.
     */
    public final void pausePlayback() {
        if (this.handler != null) {
            this.handler.post(() -> {
                if (this.player != null) {
                    this.player.setPlayWhenReady(false);
                }
            });
        }
    }

    /**
     * Runs on the GL thread: latches the newest video frame into the temp texture and loads its
     * transform into the camera matrix. Returns false, which skips the frame, until both the
     * surface texture and the renderer exist.
     */
    @Override
    protected boolean checkReady(GL10 gl) {
        if (this.surfaceTexture != null && this.getRenderer() != null) {
            this.surfaceTexture.updateTexImage();
            this.surfaceTexture.getTransformMatrix(this.getCameraMatrix());
            return true;
        }
        return false;
    }

    /**
     * Pauses and rewinds; in loop mode, also starts the countdown so the still shows for a few
     * frames before live video.
     */
    public final void resetPlayback() {
        if (this.handler != null) {
            this.handler.post(() -> {
                if (this.player != null) {
                    this.player.setPlayWhenReady(false);
                    this.player.seekTo(0L);
                }
                if (this.loop) {
                    this.playState = this.stateLoopEnd;
                }
            });
        }
    }

    /**
     * Resumes playback from the current position on the player thread.
     */
    public final void startPlayback() {
        if (this.handler != null) {
            this.handler.post(() -> {
                if (this.player != null) {
                    this.player.setPlayWhenReady(true);
                }
            });
        }
    }

    /**
     * Acts only in loop mode: requests a still capture unless a still is already showing, keeps
     * the callback, and replays from the start muted. While playState stays at stateNormal, every
     * frame draws the still and the muted video keeps decoding behind it.
     */
    public final void setUnDrawTextureListener(PlayerEventCallback renderVideoUnDrawTextureListener) {
        if (this.loop) {
            if (this.playState != this.stateNormal) {
                this.playState = this.stateRequested;
            }

            this.renderCallback = renderVideoUnDrawTextureListener;
            if (this.handler != null) {
                this.handler.post(() -> {
                    if (this.player != null) {
                        this.player.seekTo(0L);
                        this.player.setVolume(0.0F);
                        this.player.setPlayWhenReady(true);
                    }

                });
            }

        }
    }

    /**
     * Returns the same input object that the constructor, onSurfaceReady and metadata loading fill
     * in.
     */
    @Override
    protected FuRenderInput buildInputData() {
        return this.getInputData();
    }

    /**
     * Keeps the callback, then on the player thread returns loop mode to live video and replays
     * from the start with sound. The playState reset happens only if the thread exists.
     */
    public void setFrameListener(PlayerEventCallback renderVideoFrameListener) {
        this.playerCallback = renderVideoFrameListener;
        if (this.handler != null) {
            this.handler.post(() -> {
                if (this.loop) {
                    this.playState = this.startFrame;
                }
                if (this.player != null) {
                    this.player.setVolume(1.0F);
                    this.player.seekTo(0L);
                    this.player.setPlayWhenReady(true);
                }
            });
        }
    }

    /**
     * Runs on the GL thread; nulling the surface texture makes checkReady report not ready until
     * onSurfaceReady builds a new one.
     */
    @Override
    protected void releaseResources() {
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }

        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }

        this.releaseBitmapTexture();
        super.releaseResources();
    }

    /**
     * When the loop state drew no still, draws the processed texture if one exists and processing
     * is enabled; otherwise it draws the raw OES frame. The flipped path multiplies a copy of the
     * camera matrix, so the shared one keeps the transform from checkReady.
     */
    @Override
    protected void drawFrame(GL10 gl) {
        if (!this.handleLoopState()) {
            if (this.getTextureId() > 0 && this.isEnabled()) {
                float[] cameraMatrix;
                if (this.flipped) {
                    cameraMatrix = Arrays.copyOf(this.getCameraMatrix(), this.getCameraMatrix().length);
                    Matrix.multiplyMM(cameraMatrix, 0, this.getFlipYMatrix(), 0, cameraMatrix, 0);
                    FrameRenderer renderer = this.getRenderer();
                    renderer.draw(this.getTextureId(), cameraMatrix, this.getDisplayMatrix());
                } else {
                    FrameRenderer renderer = this.getRenderer();
                    renderer.draw(this.getTextureId(), this.getOutputMatrixA(), this.getOutputMatrixB());
                }
            } else if (this.getTempTexture() > 0) {
                ExternalTextureDrawer drawer = this.textureDrawer;
                drawer.draw(this.getTempTexture(), this.getCameraMatrix(), this.getDisplayMatrix());
            }

            // Once initialized, draws the raw frame again into a separate viewport as a preview,
            // then restores the full-surface viewport for the next frame.
            if (this.isInitialized()) {
                GLES20.glViewport(this.getViewWidth(), this.getViewHeight(), this.getCameraWidth(), this.getCameraHeight());
                ExternalTextureDrawer drawer = this.textureDrawer;
                drawer.draw(this.getTempTexture(), this.getCameraMatrix(), this.getPreviewMatrix());
                GLES20.glViewport(0, 0, this.getSurfaceWidth(), this.getSurfaceHeight());
            }

        }
    }

    // Returns true when the captured bitmap was drawn instead of the video frame.
    private boolean handleLoopState() {
        // Example with startFrame 0: after setUnDrawTextureListener playState is 100, so the first
        // frame composes and sets 99, and every later frame draws the still. After resetPlayback
        // it is 5 and counts down to 0 over five frames. At any other value below 99, the video is
        // drawn.
        if (this.loop) {
            if (this.playState >= this.stateNormal) {
                if (this.playState == this.stateRequested) {
                    this.composeFrame();
                    this.playState = this.stateNormal;
                }

                this.drawBitmapFrame();
                return true;
            } else {
                int lowestCountdown = this.startFrame + 1;
                if (lowestCountdown <= this.playState && this.playState <= this.stateLoopEnd) {
                    --this.playState;
                    this.drawBitmapFrame();
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Captures the current processed texture with identity matrices at the output size; the
     * composer passes the bitmap to the loader, which stores it in frameBitmap. Skipped while
     * output data or its params are missing.
     */
    private void composeFrame() {
        if (this.getOutputData() != null) {
            ConfigSnapshot outputData = this.getOutputData();
            if (outputData.getParams() != null) {
                FrameComposer composer = this.frameComposer;
                int textureId = this.getTextureId();
                float[] identityMatrix = this.getIdentityMatrix();
                float[] identityMatrix2 = this.getIdentityMatrix();

                outputData = this.getOutputData();
                ConfigSnapshot.SnapshotParams params = outputData.getParams();
                int width = params.getWidth();
                outputData = this.getOutputData();
                params = outputData.getParams();
                composer.capture(textureId, identityMatrix, identityMatrix2, width, params.getHeight(), false, false);
            }

        }
    }

    /**
     * Fits the video to the surface, passing the two metadata dimensions swapped when the rotation
     * is neither 0 nor 180. Frame matrix B starts as a copy of the display matrix and is rotated
     * about z by the opposite angle: 90 becomes 270, 270 becomes 90 and 180 stays. Any other
     * rotation returns early, leaving the copy unrotated.
     */
    @Override
    protected void onSurfaceSizeChanged(GL10 gl, int width, int height) {
        int rotate = this.rotation2;
        float[] uvMatrix;
        if (rotate != 0 && rotate != 180) {
            uvMatrix = GlUtils.createFitMatrix(width, height, this.getBufferId(), this.getAuxTexture());
        } else {
            uvMatrix = GlUtils.createFitMatrix(width, height, this.getAuxTexture(), this.getBufferId());
        }

        this.setUvMatrix(uvMatrix);
        // Builds the matrix for the inset preview drawn in drawFrame, from fixed sizes and the
        // metadata dimensions.
        this.setPreviewMatrixValues(GlUtils.createPreviewMatrix(90.0F, 160.0F, this.getBufferId(), this.getAuxTexture()));
        float[] displayMatrix = this.getDisplayMatrix();
        this.setFrameMatrixB(Arrays.copyOf(displayMatrix, displayMatrix.length));
        switch (rotate) {
            case 90 -> {
                rotate = 270;
            }
            case 180 -> {
                rotate = 180;
            }
            case 270 -> {
                rotate = 90;
            }
            default -> {
                return;
            }
        }
        Matrix.rotateM(this.getFrameMatrixB(), 0, (float) rotate, 0.0F, 0.0F, 1.0F);
    }

    /**
     * Runs on the GL thread when the surface is created. The renderer is replaced only when
     * flipped; otherwise the base renderer stays. The new OES texture id goes into the input
     * config before the surface texture is built on it, then metadata is read and playState
     * returns to live video.
     */
    @Override
    protected void onSurfaceReady(GL10 gl, EGLConfig config) {
        FuRenderInput inputData;
        if (this.flipped) {
            this.setRenderer(new FrameRenderer(this.flipped));
        }

        this.setTempTexture(GlUtils.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES));
        inputData = this.getInputData();
        FuRenderInput.ConfigParam configParam = inputData.getConfigParam();
        if (configParam != null) {
            configParam.setTextureId(this.getTempTexture());
        }

        this.textureDrawer = new ExternalTextureDrawer();
        this.createSurfaceTexture();
        this.loadVideoMetadata();
        GlSettings.setFrameRate(30);
        this.playState = this.startFrame;
    }

    /**
     * Parses four retriever values into aux texture, buffer id, rotation2 and durationMs, then
     * copies them into the input as width, height and orientation. A missing or non-numeric value
     * throws at its parse and is caught and printed, so fields set before it keep their new values
     * and later ones keep their old ones. The finally block releases the retriever.
     */
    private void loadVideoMetadata() {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            try {
                retriever.setDataSource(this.videoPath);
                String value;
                value = retriever.extractMetadata(18);
                this.setAuxTexture(Integer.parseInt(value));
                value = retriever.extractMetadata(19);
                this.setBufferId(Integer.parseInt(value));
                value = retriever.extractMetadata(24);
                this.rotation2 = Integer.parseInt(value);
                value = retriever.extractMetadata(9);
                this.durationMs = Long.parseLong(value);
                FuRenderInput inputData = this.getInputData();
                inputData.setWidth(this.getAuxTexture());
                inputData.setHeight(this.getBufferId());
                inputData.getExternalInput().setOrientation(this.rotation2);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                retriever.release();
            }
        } catch (Throwable thrown) {
            // release() may throw a checked exception; pass it on unchanged
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates the thread and handler only once, so later resumes reuse them; each call posts
     * creation of a new player.
     */
    private void startHandlerThread() {
        if (this.handler == null) {
            HandlerThread thread = new HandlerThread("exo_player");
            thread.start();
            this.handler = new Handler(thread.getLooper());
        }

        if (this.handler != null) {
            this.handler.post(() -> {
                this.preparePlayer();
            });
        }

    }

    /**
     * Clears queued work, then posts the release and quits safely, so the already queued release
     * still runs before the looper exits. The handler is nulled at once, so later player commands
     * are skipped.
     */
    private void stopHandlerThread() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages((Object) null);
        }

        if (this.handler != null) {
            this.handler.post(() -> {
                this.releasePlayer();
            });
        }

        if (this.handler != null) {
            Looper looper = this.handler.getLooper();
            if (looper != null) {
                looper.quitSafely();
            }
        }

        this.handler = null;
    }

    /**
     * Clears both callbacks and the metadata duration before stopping and releasing the player;
     * with no player, only the clearing happens.
     */
    private void releasePlayer() {
        this.playerCallback = null;
        this.renderCallback = null;
        this.durationMs = 0L;
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            this.player = null;
        }
    }

    /**
     * The cast is erased, so the original throwable is rethrown unchanged even when checked; the
     * RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
