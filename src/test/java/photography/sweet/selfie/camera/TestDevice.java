package photography.sweet.selfie.camera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host device for tests: shared storage, a media store, granted media permissions, and a fresh
 * start of the app's process-wide state before each test (the host keeps static state between
 * tests, a real process would not).
 */
public final class TestDevice {

    private TestDevice() {
    }

    public static void setUp() throws Exception {
        ShadowEnvironment.addExternalDir("emulated");
        MediaStoreProvider.ROWS.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        clear("com.lb.library.StartupState", "INSTANCE", "initialized", false);
        clear("app.camera.CameraPrefs", "instance", null, null);
        clear("app.prefs.MmkvPreferenceProvider", "mmkvInitialized", null, false);
        Field database = Class.forName("gallery.database.MediaDatabase").getDeclaredField("instance");
        database.setAccessible(true);
        if (database.get(null) != null) {
            ((SQLiteOpenHelper) database.get(null)).close();
            database.set(null, null);
        }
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

    /** Runs the main looper, with its clock, while background threads finish their work. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Writes a small JPEG into DCIM/Camera and adds it to the media store as its newest image. */
    public static File addImage(String name, long dateTaken) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaStoreProvider.ROWS.add(new Object[]{MediaStoreProvider.ROWS.size() + 1L, file.getPath(), 8, 8, 0L, file.length(),
                dateTaken, 1, dir.getPath().hashCode(), "Camera", dateTaken / 1000, dateTaken / 1000, "image/jpeg"});
        return file;
    }
}
