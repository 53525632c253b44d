package app.platform;

import app.random.RandomSourceBase;
import app.random.ThreadLocalRandomSource;

/**
 * What the platform offers to the runtime helpers: the default random source draws from a
 * java.util.Random of each thread.
 */
public final class PlatformSupport {

    public static final PlatformSupport INSTANCE = new PlatformSupport();

    private PlatformSupport() {
    }

    public RandomSourceBase createDefaultRandom() {
        return new ThreadLocalRandomSource();
    }
}
