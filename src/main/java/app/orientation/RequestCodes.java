/*
 * Hands out random request codes that are not currently in use. A code stays in a shared list
 * until releaseRequestCode removes it, and both methods are synchronized on the class.
 */
package app.orientation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class RequestCodes {
    private static final Random random = new Random();
    private static final List<Integer> usedCodes = new ArrayList();

    // Picks a random unused code from the upper part of the range below maxExclusive, never 1025
    public static synchronized int obtainRequestCode(int maxExclusive) {
        while (true) {
            // For 65536 the lower bound is 55536, giving codes 55536 to 65535; for 10000 it is
            // 5000, giving 5000 to 9999. maxExclusive must be positive, because 0 or less makes
            // nextInt receive a bound it rejects with an exception.
            int minInclusive = maxExclusive > 20000 ? maxExclusive - 10000 : maxExclusive / 2;
            int code = random.nextInt(maxExclusive - minInclusive) + minInclusive;
            if (code != 1025) {
                List<Integer> list = usedCodes;
                if (!list.contains(Integer.valueOf(code))) {
                    list.add(Integer.valueOf(code));
                    return code;
                }
            }
        }
    }

    public static synchronized void releaseRequestCode(int code) {
        // The argument is boxed, so this removes by value rather than by index; an unknown code
        // leaves the list unchanged.
        usedCodes.remove(Integer.valueOf(code));
    }
}
