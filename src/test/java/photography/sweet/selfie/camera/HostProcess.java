package photography.sweet.selfie.camera;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's process for a test: the host keeps the app's static state from earlier tests, whose
 * processes a real device would have ended. Their activities, lifecycle listeners, registered
 * receivers, event bus subscribers, media sync and location tracking are dropped; what this test's
 * App.onCreate set up stays.
 */
final class HostProcess {

    /** Lifecycle listeners seen at an earlier start: they belong to ended processes. */
    private static final Set<Object> ENDED = Collections.newSetFromMap(new IdentityHashMap<>());

    private HostProcess() {
    }

    static void start() throws Exception {
        Object engine = Class.forName("com.lb.library.PlayerEngine").getMethod("getInstance").invoke(null);
        ((List<?>) field(engine, "activities")).clear();
        ((AtomicInteger) field(engine, "startedCount")).set(0);
        Object tracker = Class.forName("com.lb.library.ActivityTracker").getMethod("getInstance").invoke(null);
        set(tracker, "resumedCount", 0);
        List<?> listeners = (List<?>) field(tracker, "listeners");
        listeners.removeIf(ENDED::contains);
        ENDED.addAll(listeners);
        for (String receiver : new String[]{"DataChangeReceiver", "LocaleChangeReceiver"}) {
            Object instance = Class.forName("com.prisario.gallery.receiver." + receiver).getMethod("getInstance").invoke(null);
            set(instance, "registered", false);
        }
        // an earlier screen's panels equal this one's and would keep them off the bus
        ((List<?>) field(Class.forName("bus.EventBus").getMethod("getInstance").invoke(null), "subscribers")).clear();
        for (String singleton : new String[]{"gallery.database.SourceSyncManager", "lifecycle.LocationHelper"}) {
            Field instance = Class.forName(singleton).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
