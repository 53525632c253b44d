/*
 * Implements both nextInt calls by forwarding to the java.util.Random returned from subclass
 * getRandom.
 */
package app.random;

import java.util.Random;

public abstract class RandomSource extends RandomSourceBase {

    public abstract Random getRandom();

    @Override
    public int nextInt() {
        return getRandom().nextInt();
    }

    @Override
    public int nextInt(int until) {
        return getRandom().nextInt(until);
    }
}
