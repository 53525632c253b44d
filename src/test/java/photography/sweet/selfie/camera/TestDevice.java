package photography.sweet.selfie.camera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Delayed;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import appwall.AppWallDataSource;
import com.prisario.appwall.AppWallManager;

import loopback.LoopbackServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host device for tests and runs: shared storage, a media store, a media player and two cameras; for tests also
 * granted media permissions and a fresh start of the app's process-wide state before each test (the
 * host keeps static state between tests, a real process would not).
 */
public final class TestDevice {

    /** Lifecycle listeners seen at an earlier test's start: they belong to ended processes. */
    private static final Set<Object> ENDED = Collections.newSetFromMap(new IdentityHashMap<>());

    private TestDevice() {
    }

    /**
     * The host's parts: shared storage, a media store, the app's bound services, the device's two cameras and its
     * encoders, and the network's servers.
     */
    public static void install() throws IOException {
        LoopbackServer.start();
        // a bound service of the app is created and bound for real (FfmpegService)
        System.setProperty("robolectric.bindRealServices", "true");
        // the display draws a frame each frame interval of the clock, so a looping animation cannot hold the looper
        ShadowChoreographer.setPaused(true);
        ShadowEnvironment.addExternalDir("emulated");
        HostCamera.install();
        HostCodecs.install();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        HostMediaPlayer.install();
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    public static void setUp() throws Exception {
        install();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        clear("com.lb.library.StartupState", "INSTANCE", "initialized", false);
        clear("app.camera.CameraPrefs", "instance", null, null);
        clear("app.prefs.MmkvPreferenceProvider", "mmkvInitialized", null, false);
        clear("app.gift.GiftDatabase", "instance", null, null);
        clear("com.prisario.appwall.AppWallManager", "INSTANCE", "context", null);
        clear("com.prisario.appwall.AppWallManager", "INSTANCE", "dataSource", new AppWallDataSource(AppWallManager.getInstance()));
        clear("appwall.AppInstalledListener", "INSTANCE", "installedCount", 0);
        clear("appwall.AppInstalledListener", "INSTANCE", "context", null);
        clear("h6.PlayerEngine", "nextIndex", null, 0);
        clear("x5.AdRequestFactory", "rateDialogShowing", null, false);
        clear("com.prisario.gallery.util.GallerySettings", "instance", null, null);
        clear("com.prisario.gallery.base.BaseActivity", "mPermissionStatus", null, 0);
        clear("com.prisario.gallery.util.ClickUtil", "lastClickTime", null, -1000L);
        clear("storage.FileStorage", "sdcardPath", null, null);
        Field storageListeners = Class.forName("com.lb.library.storage.StorageHelper").getDeclaredField("LISTENERS");
        storageListeners.setAccessible(true);
        ((java.util.List<?>) storageListeners.get(null)).clear();
        clear("com.lb.library.ClickUtil", "lastClickTime", null, 0L);
        // the render kit's effects of each page, and the store they are kept in
        clear("app.beauty.FuDataHelper", "instance", null, null);
        clear("app.effect.BaseEffectController", "sharedPreferences", null, null);
        for (Object kit : new Object[]{kit.FuRenderKit.getInstance(), kit.FuAiKit.getInstance()}) {
            Object fresh = kit.getClass().getDeclaredConstructor().newInstance();
            for (Field field : kit.getClass().getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(kit, field.get(fresh));
                }
            }
        }
        clear("com.prisario.ffmpegtrimlib.ffmpeg.FfmpegServiceWrapper", "instance", null, null);
        clear("com.prisario.videocompress.activity.ExportSuccessActivityEx", "mRecorderFile", null, null);
        clear("com.prisario.camera.activity.camera.popup.PopupCameraMore", "sDismissTime", null, 0L);
        clear("com.prisario.camera.activity.camera.popup.PopupCameraMore", "sPopupCameraMore", null, null);
        clear("com.prisario.camera.activity.camera.popup.PopupCameraResize", "sDismissTime", null, 0L);
        clear("com.prisario.camera.activity.camera.popup.PopupCameraResize", "sPopupCameraResize", null, null);
        Field database = Class.forName("gallery.database.MediaDatabase").getDeclaredField("instance");
        database.setAccessible(true);
        if (database.get(null) != null) {
            ((SQLiteOpenHelper) database.get(null)).close();
            database.set(null, null);
        }
        clear("com.lb.library.ActivityTracker", "INSTANCE", "resumedCount", 0);
        clear("com.prisario.gallery.receiver.DataChangeReceiver", "INSTANCE", "registered", false);
        clear("com.prisario.gallery.receiver.LocaleChangeReceiver", "INSTANCE", "registered", false);
        clear("gallery.database.SourceSyncManager", "instance", null, null);
        clear("lifecycle.LocationHelper", "instance", null, null);
        // an earlier screen's panels equal this one's and would keep them off the bus
        ((List<?>) ReflectionHelpers.getField(Class.forName("bus.EventBus").getMethod("getInstance").invoke(null), "subscribers")).clear();
        // the file provider's roots, found under an earlier test's storage
        ((Map<?, ?>) ReflectionHelpers.getStaticField(Class.forName("androidx.core.content.FileProvider"), "sCache")).clear();
        // the activities and lifecycle listeners of earlier tests' processes go; this test's App.onCreate set up the rest
        Object engine = Class.forName("com.lb.library.PlayerEngine").getMethod("getInstance").invoke(null);
        ((List<?>) ReflectionHelpers.getField(engine, "activities")).clear();
        ((AtomicInteger) ReflectionHelpers.getField(engine, "startedCount")).set(0);
        List<?> listeners = ReflectionHelpers.getField(Class.forName("com.lb.library.ActivityTracker").getMethod("getInstance").invoke(null), "listeners");
        listeners.removeIf(ENDED::contains);
        ENDED.addAll(listeners);
        // the storage's root as this test's process finds it, and no screen's data in memory
        clear("storage.StoragePaths", "rootPath", null, Environment.getExternalStorageDirectory().getAbsolutePath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(Class.forName("com.lb.library.MemoryDataCache"), "CACHE")).clear();
    }

    /** Sets a static field, or a field of the static singleton held in it, back to its start value. */
    private static void clear(String className, String staticField, String instanceField, Object value) throws Exception {
        Field field = Class.forName(className).getDeclaredField(staticField);
        field.setAccessible(true);
        if (instanceField == null) {
            field.set(null, value);
        } else {
            Object owner = field.get(null);
            Field inner = owner.getClass().getDeclaredField(instanceField);
            inner.setAccessible(true);
            inner.set(owner, value);
        }
    }

    /**
     * Runs the main looper, 3 s of its clock at the least, until the app's work has ended: nothing is due on the main
     * looper and the app's background executors have no task running or queued (giving up after 60 s).
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        for (int i = 0; (i < 30 || !idle()) && System.currentTimeMillis() < end; i++) {
            step();
            while (!executorsIdle() && System.currentTimeMillis() < end) {
                runMainLooper(Duration.ZERO);
                Thread.sleep(5);
            }
        }
    }

    /**
     * Runs the main looper and background work until the condition holds, giving up after 30 seconds and 40 of its
     * clock once the app's background executors are idle (its ffmpeg work may take long on a busy machine), after
     * 5 minutes at the most.
     */
    public static boolean settleUntil(BooleanSupplier condition) throws InterruptedException {
        long start = System.currentTimeMillis();
        for (int i = 0; !condition.getAsBoolean(); i++) {
            long waited = System.currentTimeMillis() - start;
            if (i >= 400 && waited > 30000 && (waited > 300000 || executorsIdle())) {
                return false;
            }
            step();
            Thread.sleep(20);
        }
        return true;
    }

    /** After the display's next frame (which lays out what changed), whether the app's work has ended. */
    private static boolean idle() {
        runMainLooper(ShadowChoreographer.getFrameDelay());
        return shadowOf(Looper.getMainLooper()).isIdle() && executorsIdle();
    }

    /** The clock goes on 100 ms, unless the host keeps it with real time (HostCamera.keepPace). */
    private static void step() {
        HostCamera.keepPace();
        runMainLooper(HostCamera.recordingPlayback() ? Duration.ZERO : Duration.ofMillis(100));
    }

    private static void runMainLooper(Duration time) {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(time);
        } catch (HostProcesses.Killed e) {
            // a process of the app ended itself; the others go on
        }
    }

    /**
     * True when no pool of the app's (a thread pool whose threads the app's classes, or the JDK's default factory,
     * make) has a task running or due in its queue.
     */
    private static boolean executorsIdle() {
        try {
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                if (thread.getKey().getClass().getName().equals("androidx.asynclayoutinflater.view.AsyncLayoutInflater$InflateThread")) {
                    // the layouts the app inflates in the background, one at a time from a queue
                    if (!((Collection<?>) ReflectionHelpers.getField(thread.getKey(), "mQueue")).isEmpty()
                            || Arrays.stream(thread.getValue()).noneMatch(frame -> frame.getMethodName().equals("take"))) {
                        return false;
                    }
                    continue;
                }
                ThreadPoolExecutor pool = poolOf(runnableOf(thread.getKey()));
                if (pool == null || !ofTheApp(pool.getThreadFactory().getClass())) {
                    continue;
                }
                if (Arrays.stream(thread.getValue()).noneMatch(frame -> frame.getMethodName().equals("getTask")
                        && frame.getClassName().equals(ThreadPoolExecutor.class.getName()))) {
                    return false;
                }
                for (Runnable task : pool.getQueue()) {
                    if (!(task instanceof Delayed) || ((Delayed) task).getDelay(TimeUnit.MILLISECONDS) <= 0) {
                        return false;
                    }
                }
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What a thread runs (Thread.target up to JDK 17, Thread.holder.task after). */
    private static Object runnableOf(Thread thread) {
        if (ReflectionHelpers.hasField(Thread.class, "target")) {
            return ReflectionHelpers.getField(thread, "target");
        }
        return ReflectionHelpers.getField(ReflectionHelpers.getField(thread, "holder"), "task");
    }

    /** The pool of a pool's worker, or of the worker that a thread factory's runnable wraps. */
    private static ThreadPoolExecutor poolOf(Object runnable) throws ReflectiveOperationException {
        Class<?> worker = Class.forName("java.util.concurrent.ThreadPoolExecutor$Worker");
        if (worker.isInstance(runnable)) {
            return ReflectionHelpers.getField(runnable, "this$0");
        }
        for (Field wrapped : runnable == null ? new Field[0] : runnable.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(wrapped.getModifiers()) && wrapped.trySetAccessible() && worker.isInstance(wrapped.get(runnable))) {
                return poolOf(wrapped.get(runnable));
            }
        }
        return null;
    }

    /** The JDK's default thread factory, or a class of the app's own sources (src/main/java, stubs). */
    private static boolean ofTheApp(Class<?> type) {
        String source = type.getName().replaceAll("\\$.*", "").replace('.', '/') + ".java";
        return type == Executors.defaultThreadFactory().getClass() || new File("src/main/java", source).exists()
                || new File("stubs", source).exists();
    }

    /** Writes a small JPEG into DCIM/Camera, dated dateTaken, and adds it to the media store. */
    public static File addImage(String name, long dateTaken) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(dateTaken);
        HostMediaScanner.scan(RuntimeEnvironment.getApplication(), file);
        return file;
    }

    /** Copies a media file into the device's DCIM/&lt;folder&gt;, with its date, and adds it to the media store. */
    public static File addMedia(File source, String folder) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder + "/" + source.getName());
        file.getParentFile().mkdirs();
        Files.copy(source.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        file.setLastModified(source.lastModified());
        HostMediaScanner.scan(RuntimeEnvironment.getApplication(), file);
        return file;
    }

    /**
     * android.os.Environment: the public folders (Pictures, DCIM), and with them the app's external files, are on the
     * shared storage, as on a device, whenever the app first asks (its background work may ask before a test begins).
     */
    @Implements(Environment.class)
    public static class Storage extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            File folder = type == null ? Environment.getExternalStorageDirectory() : new File(Environment.getExternalStorageDirectory(), type);
            folder.mkdirs();
            return folder;
        }
    }
}
