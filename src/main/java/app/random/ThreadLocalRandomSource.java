/*
 * Supplies RandomSource with the Random taken from its RandomHolder on each call; a null from the
 * holder fails checkNotNull with a NullPointerException.
 */
package app.random;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadLocalRandomSource extends RandomSource {

    private final RandomHolder randomHolder;

    public ThreadLocalRandomSource() {
        randomHolder = new RandomHolder();
    }

    @Override
    public Random getRandom() {
        Object o = randomHolder.get();
        Intrinsics.checkNotNull(o, "get(...)");
        return (Random) o;
    }
}
