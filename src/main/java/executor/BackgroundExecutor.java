/*
 * Provides one shared pair of executors: a pool of four daemon threads, and one daemon thread that
 * runs its tasks one at a time in submission order. Every alias getter returns one of these two,
 * and execute goes to the pool. Each thread created here sets a thread-local flag, which lets
 * isBackgroundThread tell these threads apart from all others.
 */
package executor;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background threads: a primary pool for general work and a secondary single thread
 * for long jobs such as full media syncs and downloads.
 */
public final class BackgroundExecutor implements Executor {

    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
    private static final ThreadLocal<Boolean> BACKGROUND = new ThreadLocal<>();

    private final ExecutorService primary = Executors.newFixedThreadPool(4, r -> newThread(r, "bg-primary"));
    private final ExecutorService secondary = Executors.newSingleThreadExecutor(r -> newThread(r, "bg-secondary"));

    private BackgroundExecutor() {
    }

    private static Thread newThread(Runnable r, String name) {
        // The wrapped runnable is the executor's worker loop, so the flag is set once and covers
        // every task that thread runs.
        Thread thread = new Thread(() -> {
            BACKGROUND.set(true);
            r.run();
        }, name);
        // Daemon threads don't keep the process alive on their own.
        thread.setDaemon(true);
        return thread;
    }

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public static BackgroundExecutor get() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        primary.execute(command);
    }

    public static Executor getExecutor() {
        return INSTANCE.primary;
    }

    public static Executor getPrimary() {
        return INSTANCE.primary;
    }

    public static Executor primary() {
        return INSTANCE.primary;
    }

    public static Executor diskExecutor() {
        return INSTANCE.primary;
    }

    public static Executor getSecondary() {
        return INSTANCE.secondary;
    }

    public static Executor secondary() {
        return INSTANCE.secondary;
    }

    public static Executor downloadExecutor() {
        return INSTANCE.secondary;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isBackgroundThread() {
        // Comparing with Boolean.TRUE covers threads that never set the flag, where get returns
        // null.
        return Boolean.TRUE.equals(BACKGROUND.get());
    }
}
