/*
 * Small static helpers over collections, lists and maps that treat null input as an empty
 * collection. The removal helpers change the given collection, while map, asList and copyWithout
 * build new lists. Filter and Matcher adapt the accept and matches names to the Predicate the
 * helpers take.
 */
package com.lb.library;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Null-safe collection helpers: a null collection counts as empty.
 */
public class CollectionUtil {

    /** A {@link Predicate} written as accept. */
    public interface Filter<T> extends Predicate<T> {
        boolean accept(T t);

        @Override
        default boolean test(T t) {
            return accept(t);
        }
    }

    /** A {@link Predicate} written as matches. */
    public interface Matcher<T> extends Predicate<T> {
        boolean matches(T t);

        @Override
        default boolean test(T t) {
            return matches(t);
        }
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int getSize(Collection<?> c) {
        return size(c);
    }

    public static boolean isEmpty(Collection<?> c) {
        return size(c) == 0;
    }

    public static boolean isIndexOutOfRange(List<?> list, int index) {
        // Example: index 0 of a null or empty list is out of range, since size counts both as 0.
        return index < 0 || index >= size(list);
    }

    public static boolean isOutOfBounds(List<?> list, int index) {
        return isIndexOutOfRange(list, index);
    }

    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        // Copied into an ArrayList so the result can grow and shrink, unlike the fixed-size
        // Arrays.asList view.
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * Removes, in place, the elements the predicate matches.
     */
    public static <T> void removeIf(Collection<T> c, Predicate<? super T> predicate) {
        if (c == null) {
            return;
        }
        Iterator<T> it = c.iterator();
        while (it.hasNext()) {
            if (predicate.test(it.next())) {
                // Removal goes through the iterator, which the collection must support; removing
                // through the collection inside this loop would break the iteration.
                it.remove();
            }
        }
    }

    /**
     * Removes, in place, the entries the predicate matches.
     */
    public static <K, V> void removeIf(Map<K, V> map, Predicate<? super Map.Entry<K, V>> predicate) {
        if (map != null) {
            // Removing from the entry set removes the same keys from the map.
            removeIf(map.entrySet(), predicate);
        }
    }

    public static <T> void filter(Collection<T> c, Predicate<? super T> predicate) {
        // Like removeIf, this removes the matching elements rather than keeping them.
        removeIf(c, predicate);
    }

    public static <T> T find(Collection<T> c, Predicate<? super T> predicate) {
        if (c != null) {
            for (T t : c) {
                if (predicate.test(t)) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * The index is the position in iteration order; -1 means no match or a null collection.
     */
    public static <T> int findIndex(Collection<T> c, Predicate<? super T> predicate) {
        if (c != null) {
            int i = 0;
            for (T t : c) {
                if (predicate.test(t)) {
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    public static <T, R> List<R> map(Collection<T> c, Function<? super T, ? extends R> function) {
        List<R> result = new ArrayList<>(size(c));
        if (c != null) {
            for (T t : c) {
                result.add(function.apply(t));
            }
        }
        return result;
    }

    /**
     * A copy of the list without the first {@code count} occurrences of {@code element}.
     */
    public static <T> List<T> copyWithout(List<T> list, T element, int count) {
        List<T> result = new ArrayList<>(size(list));
        if (list != null) {
            for (T t : list) {
                // Example: [a, b, a, a] without a, count 2, gives [b, a]. A null element matches
                // null entries, and a count of 0 or less copies the list unchanged.
                if (count > 0 && (element == null ? t == null : element.equals(t))) {
                    count--;
                } else {
                    result.add(t);
                }
            }
        }
        return result;
    }

    public static String toString(Collection<?> c) {
        return String.valueOf(c);
    }
}
