/*
 * Delivers posted objects to registered subscribers by reflection. post moves delivery onto the
 * main thread, and dispatch scans each subscriber's public methods for the Subscribe annotation
 * and a single parameter the event fits. Registration and dispatch share one subscriber list
 * guarded by the instance lock.
 */
package bus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import db.Subscribe;

/**
 * The app's event bus. Registered objects get each posted event in their {@link Subscribe} methods
 * whose parameter type the event is assignable to. Delivery happens on the main thread.
 */
public class EventBus {

    private static final String TAG = "EventBus";
    private static final EventBus INSTANCE = new EventBus();

    private final List<Object> subscribers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        // Registering the same object twice, by equals, leaves one entry, so it is not called
        // twice per event.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        // From the main thread, delivery is synchronous and finishes before post returns; from any
        // other thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            mainHandler.post(() -> dispatch(event));
        }
    }

    private void dispatch(Object event) {
        Object[] targets;
        synchronized (this) {
            // Copying under the lock lets subscribers register or unregister inside a callback
            // without disturbing this loop.
            targets = subscribers.toArray();
        }
        for (Object subscriber : targets) {
            for (Method method : subscriber.getClass().getMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    // A failure in one subscriber method is logged, and delivery goes on to the
                    // rest.
                    try {
                        method.setAccessible(true);
                        method.invoke(subscriber, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        Log.e(TAG, "dispatch " + event.getClass().getSimpleName(), e);
                    }
                }
            }
        }
    }
}
