package app.random;

import java.util.Random;

/**
 * One java.util.Random per thread, made on the thread's first draw.
 */
final class RandomHolder extends ThreadLocal<Random> {

    @Override
    protected Random initialValue() {
        return new Random();
    }
}
