package photography.sweet.selfie.camera;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import java.lang.reflect.Field;
import java.util.Deque;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * The host's camera and GL thread, running in real time at about 30 frames a second as a device's
 * do. Each open camera that previews hands one of its callback buffers to its preview callback on
 * the looper it was opened on. Robolectric gives a GLSurfaceView no EGL surface, so its renderer is
 * never called: here each laid-out GLSurfaceView that is not paused gets onSurfaceCreated and
 * onSurfaceChanged, then onDrawFrame whenever a render is requested (every frame when it renders
 * continuously), each queued on the view's own GL thread as the app's queueEvent work is. GL calls
 * return the host's defaults, so pictures are blank.
 */
public final class HostCamera {
    private static final long FRAME_MS = 33;
    private static Thread clock;

    private HostCamera() {
    }

    private static synchronized void startClock() {
        if (clock != null) {
            return;
        }
        clock = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(FRAME_MS);
                } catch (InterruptedException e) {
                    return;
                }
                for (Device camera : Device.open) {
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

    /** android.hardware.Camera: preview frames and the parameters of a phone's cameras. */
    @Implements(Camera.class)
    public static class Device extends ShadowCamera {
        static final Set<Device> open = ConcurrentHashMap.newKeySet();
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

        @Resetter
        public static void reset() {
            open.clear();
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

        @Resetter
        public static void reset() {
            views.clear();
            ShadowGLSurfaceView.reset();
        }
    }
}
