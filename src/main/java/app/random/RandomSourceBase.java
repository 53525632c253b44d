/*
 * Defines the two nextInt operations and holds one platform-created default source. That source is
 * exposed through getDefault and through DEFAULT, a serializable forwarder to it.
 */
package app.random;

import java.io.Serializable;

import app.platform.PlatformSupport;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class RandomSourceBase {

    /**
     * DEFAULT is built before defaultSource is assigned; this works because DelegatingRandomSource
     * reads getDefault() on each call, not at construction.
     */
    public static final DelegatingRandomSource DEFAULT = new DelegatingRandomSource(null);

    private static final RandomSourceBase defaultSource = PlatformSupport.INSTANCE.createDefaultRandom();

    public static final RandomSourceBase getDefault() {
        return defaultSource;
    }

    public abstract int nextInt();

    public abstract int nextInt(int until);

    /**
     * Forwards every call to the platform default source.
     */
    public static final class DelegatingRandomSource extends RandomSourceBase implements Serializable {

        public DelegatingRandomSource(DefaultConstructorMarker marker) {
            this();
        }

        private DelegatingRandomSource() {}

        @Override
        public int nextInt() {
            return getDefault().nextInt();
        }

        @Override
        public int nextInt(int until) {
            return getDefault().nextInt(until);
        }
    }
}
