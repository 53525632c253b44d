package photography.sweet.selfie.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's camera and GL thread, running in real time at about 30 frames a second as a device's
 * do. Each open camera that previews hands one of its callback buffers to its preview callback on
 * the looper it was opened on. Robolectric gives a GLSurfaceView no EGL surface, so its renderer is
 * never called: here each laid-out GLSurfaceView that is not paused gets onSurfaceCreated and
 * onSurfaceChanged, then onDrawFrame whenever a render is requested (every frame when it renders
 * continuously), each queued on the view's own GL thread as the app's queueEvent work is. GL calls
 * return the host's defaults, so pictures are blank.
 * <p>
 * For recording, the microphone (Robolectric's AudioRecord) gives silence in real time, and the
 * encoders are Robolectric's MediaCodec: the AAC one hands its PCM input on as it is; the H.264 one
 * takes its input through a surface, and each frame drawn and swapped into that surface becomes
 * one sample (no pixels are encoded: they are blank). The muxer keeps the samples and, when
 * stopped, writes a real MP4 with Debian's ffmpeg: blank H.264 frames of the track's size for the
 * time its samples span, with the AAC of its PCM.
 */
public final class HostCamera {
    private static final long FRAME_MS = 33;
    private static Thread clock;
    /** When keepPace last ran, in real time. */
    private static long paced = System.nanoTime();

    private HostCamera() {
    }

    /** The camera opened last and not yet released, or null. */
    public static Camera openCamera() {
        Device[] open = Device.open.toArray(new Device[0]);
        return open.length > 0 ? open[open.length - 1].camera : null;
    }

    /**
     * The encoders and the microphone, registered anew for each test (Robolectric resets them);
     * the cameras and views of earlier tests are let go.
     */
    public static void install() {
        Device.open.clear();
        GlView.views.clear();
        Egl.windows.clear();
        Encoder.inputs.clear();
        ShadowMediaCodec.CodecConfig.Codec passOn = (in, out) -> out.put(in);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(8192, 8192, passOn));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(16, 16, passOn));
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
                // silence, at the pace the recorder's format takes
                long bytesPerSecond = 2L * record.getSampleRate() * record.getChannelCount();
                try {
                    Thread.sleep(size * 1000L / bytesPerSecond);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
    }

    /**
     * Whether the host plays a video that the app records: an encoder records, and no camera is open. The recording's
     * encoder stamps real time, so the clock (that the player plays by) then keeps pace with real time (keepPace),
     * whatever the main thread does.
     */
    static boolean recordingPlayback() {
        return !Encoder.inputs.isEmpty() && Device.open.isEmpty();
    }

    /** While the host plays a video that the app records, the clock goes on as far as real time has since the last call. */
    static synchronized void keepPace() {
        long now = System.nanoTime();
        if (recordingPlayback()) {
            ShadowSystemClock.advanceBy(Duration.ofNanos(now - paced));
        }
        paced = now;
    }

    private static synchronized void startClock() {
        if (clock != null) {
            return;
        }
        clock = new Thread(() -> {
            long frame = System.nanoTime();
            while (true) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
                keepPace();
                if (System.nanoTime() - frame < FRAME_MS * 1_000_000) {
                    continue;
                }
                frame = System.nanoTime();
                for (Device camera : Device.open.toArray(new Device[0])) {
                    camera.deliverFrame();
                }
                for (GlView view : GlView.views) {
                    view.frame();
                }
            }
        }, "HostCamera");
        clock.setDaemon(true);
        clock.start();
    }

    /**
     * android.os.SystemClock: a background thread's sleep (the GL thread's frame limiter) waits while the clock goes
     * on, as on a device, for at most that long in real time; only the main thread's sleep moves the clock on.
     */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class Clock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
                return;
            }
            long until = SystemClock.uptimeMillis() + millis;
            long end = System.nanoTime() + millis * 1_000_000;
            try {
                while (SystemClock.uptimeMillis() < until && System.nanoTime() < end) {
                    Thread.sleep(1);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** android.hardware.Camera: preview frames and the parameters of a phone's cameras. */
    @Implements(Camera.class)
    public static class Device extends ShadowCamera {
        static final Set<Device> open = Collections.synchronizedSet(new LinkedHashSet<>());
        private final Deque<byte[]> buffers = new ConcurrentLinkedDeque<>();
        @RealObject
        private Camera camera;
        private Handler handler;

        @Implementation
        protected static Camera open(int cameraId) {
            Camera camera = ShadowCamera.open(cameraId);
            Device device = Shadow.extract(camera);
            device.handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
            // Zoom on both cameras, a torch on the back one only.
            Camera.Parameters parameters = camera.getParameters();
            parameters.set("zoom-supported", "true");
            parameters.set("max-zoom", "30");
            StringBuilder ratios = new StringBuilder("100");
            for (int i = 1; i <= 30; i++) {
                ratios.append(',').append(100 + i * 10);
            }
            parameters.set("zoom-ratios", ratios.toString());
            parameters.set("zoom", "0");
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                parameters.set("flash-mode-values", "auto,on,off,torch");
            }
            camera.setParameters(parameters);
            open.add(device);
            startClock();
            return camera;
        }

        @Override
        @Implementation
        protected void addCallbackBuffer(byte[] buffer) {
            super.addCallbackBuffer(buffer);
            buffers.add(buffer);
        }

        @Override
        @Implementation
        protected void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
            super.setPreviewCallbackWithBuffer(callback);
            if (callback == null) {
                // as on a device, a null callback clears the buffer queue
                buffers.clear();
            }
        }

        /** The lens settles at once and reports the focus, as a device's does after a while. */
        @Override
        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            super.autoFocus(callback);
            handler.post(() -> {
                if (hasRequestedAutoFocus()) {
                    invokeAutoFocusCallback(true, camera);
                }
            });
        }

        @Override
        @Implementation
        protected void release() {
            super.release();
            open.remove(this);
            buffers.clear();
        }

        private void deliverFrame() {
            if (!isPreviewing()) {
                return;
            }
            byte[] buffer = buffers.poll();
            if (buffer != null) {
                handler.post(() -> invokePreviewCallback(buffer));
            }
        }
    }

    /** android.opengl.GLSurfaceView: the GL thread's surface and frames. */
    @Implements(GLSurfaceView.class)
    public static class GlView extends ShadowGLSurfaceView {
        static final Set<GlView> views = ConcurrentHashMap.newKeySet();
        private static Field rendererField;
        @RealObject
        private GLSurfaceView view;
        private volatile boolean paused;
        private volatile boolean created;
        private volatile boolean dirty = true;
        private volatile boolean drawing;
        private int width;
        private int height;

        @Override
        @Implementation
        protected void __constructor__(Context context) {
            super.__constructor__(context);
            views.add(this);
            startClock();
        }

        @Override
        @Implementation
        protected void __constructor__(Context context, AttributeSet attrs) {
            super.__constructor__(context, attrs);
            views.add(this);
            startClock();
        }

        @Implementation
        protected void requestRender() {
            dirty = true;
        }

        /** Pausing loses the surface (and its EGL context): resuming creates it again. */
        @Override
        @Implementation
        protected void onPause() {
            paused = true;
            created = false;
        }

        @Override
        @Implementation
        protected void onResume() {
            paused = false;
        }

        private void frame() {
            GLSurfaceView.Renderer renderer = renderer();
            int w = view.getWidth();
            int h = view.getHeight();
            if (renderer == null || paused || !view.isAttachedToWindow() || !view.isShown() || w == 0 || h == 0) {
                return;
            }
            if (!created || w != width || h != height) {
                boolean create = !created;
                created = true;
                width = w;
                height = h;
                view.queueEvent(() -> {
                    if (create) {
                        renderer.onSurfaceCreated(null, null);
                    }
                    renderer.onSurfaceChanged(null, w, h);
                });
            }
            if ((dirty || view.getRenderMode() == GLSurfaceView.RENDERMODE_CONTINUOUSLY) && !drawing) {
                dirty = false;
                drawing = true;
                view.queueEvent(() -> {
                    drawing = false;
                    if (created) {
                        renderer.onDrawFrame(null);
                    }
                });
            }
        }

        private GLSurfaceView.Renderer renderer() {
            try {
                if (rendererField == null) {
                    rendererField = GLSurfaceView.class.getDeclaredField("mRenderer");
                    rendererField.setAccessible(true);
                }
                return (GLSurfaceView.Renderer) rendererField.get(view);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** android.media.MediaCodec: an encoder's input surface. */
    @Implements(MediaCodec.class)
    public static class Encoder extends ShadowMediaCodec {
        static final Map<Surface, MediaCodec> inputs = new ConcurrentHashMap<>();
        @RealObject
        private MediaCodec codec;

        @Implementation
        protected Surface createInputSurface() {
            Surface surface = new Surface(new SurfaceTexture(0));
            inputs.put(surface, codec);
            return surface;
        }

        /** A released encoder records no more. */
        @Implementation
        protected void native_release() {
            inputs.values().remove(codec);
        }

        @Implementation
        protected void signalEndOfInputStream() {
            queue(codec, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }

        /** One frame, or the end of the stream, into the codec's input. */
        static void queue(MediaCodec codec, int flags) {
            int index = codec.dequeueInputBuffer(100_000);
            if (index >= 0) {
                ByteBuffer input = codec.getInputBuffer(index);
                input.clear();
                int size = flags == 0 ? 1 : 0;
                if (size > 0) {
                    input.put((byte) 0);
                }
                codec.queueInputBuffer(index, 0, size, System.nanoTime() / 1000, flags);
            }
        }
    }

    /** android.opengl.EGL14: a window surface over an encoder's input passes each swapped frame on. */
    @Implements(EGL14.class)
    public static class Egl extends ShadowEGL14 {
        static final Map<EGLSurface, Surface> windows = new ConcurrentHashMap<>();

        @Implementation
        protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attributes, int offset) {
            EGLSurface surface = ShadowEGL14.eglCreateWindowSurface(display, config, window, attributes, offset);
            if (window instanceof Surface) {
                windows.put(surface, (Surface) window);
            }
            return surface;
        }

        @Implementation
        protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
            Surface window = windows.get(surface);
            MediaCodec codec = window != null ? Encoder.inputs.get(window) : null;
            if (codec != null) {
                Encoder.queue(codec, 0);
            }
            return true;
        }
    }

    /** android.media.MediaMuxer: keeps the samples of each track and writes the MP4 on stop. */
    @Implements(MediaMuxer.class)
    public static class Muxer extends ShadowMediaMuxer {
        private static final Map<Long, Muxer> muxers = new ConcurrentHashMap<>();
        @RealObject
        private MediaMuxer muxer;
        private String path;
        private final List<Map<String, Object>> tracks = new ArrayList<>();
        private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        private long firstFrameUs = -1;
        private long lastFrameUs;

        @Override
        @Implementation
        protected void __constructor__(String path, int format) throws IOException {
            super.__constructor__(path, format);
            this.path = path;
            muxers.put(ReflectionHelpers.getField(muxer, "mNativeObject"), this);
        }

        @Implementation
        protected static int nativeAddTrack(long handle, String[] keys, Object[] values) {
            Map<String, Object> format = new HashMap<>();
            for (int i = 0; i < keys.length; i++) {
                format.put(keys[i], values[i]);
            }
            Muxer muxer = muxers.get(handle);
            muxer.tracks.add(format);
            return ShadowMediaMuxer.nativeAddTrack(handle, keys, values);
        }

        @Implementation
        protected static void nativeWriteSampleData(long handle, int track, ByteBuffer data, int offset, int size, long timeUs, int flags) {
            Muxer muxer = muxers.get(handle);
            synchronized (muxer) {
                if (String.valueOf(muxer.tracks.get(track).get(MediaFormat.KEY_MIME)).startsWith("audio/")) {
                    byte[] bytes = new byte[size];
                    data.position(offset);
                    data.get(bytes);
                    muxer.pcm.write(bytes, 0, size);
                } else {
                    if (muxer.firstFrameUs < 0) {
                        muxer.firstFrameUs = timeUs;
                    }
                    muxer.lastFrameUs = timeUs;
                }
            }
        }

        @Implementation
        protected static void nativeStop(long handle) {
            ShadowMediaMuxer.nativeStop(handle);
            Muxer muxer = muxers.remove(handle);
            synchronized (muxer) {
                muxer.write();
            }
        }

        private void write() {
            Map<String, Object> video = null;
            Map<String, Object> audio = null;
            for (Map<String, Object> track : tracks) {
                if (String.valueOf(track.get(MediaFormat.KEY_MIME)).startsWith("video/")) {
                    video = track;
                } else {
                    audio = track;
                }
            }
            if (video == null || firstFrameUs < 0) {
                return;
            }
            String seconds = String.valueOf((lastFrameUs - firstFrameUs) / 1e6 + 1 / 30.0);
            File samples = new File(path + ".pcm");
            try {
                Files.write(samples.toPath(), pcm.toByteArray());
                List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                        "color=c=black:r=30:s=" + video.get(MediaFormat.KEY_WIDTH) + "x" + video.get(MediaFormat.KEY_HEIGHT)));
                if (audio != null) {
                    command.addAll(Arrays.asList("-f", "s16le", "-ar", String.valueOf(audio.get(MediaFormat.KEY_SAMPLE_RATE)),
                            "-ac", String.valueOf(audio.get(MediaFormat.KEY_CHANNEL_COUNT)), "-i", samples.getPath(), "-c:a", "aac"));
                }
                command.addAll(Arrays.asList("-c:v", "libx264", "-pix_fmt", "yuv420p", "-t", seconds, "-f", "mp4", path));
                HostMediaRetriever.run(command.toArray(new String[0]));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            } finally {
                samples.delete();
            }
        }
    }
}
