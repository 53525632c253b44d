package util;

import java.util.List;

/**
 * List look-ups for permission names.
 */
public abstract class EffectFactory {

    /** Whether the list holds the name; a null list holds nothing. */
    public static boolean contains(List<String> list, String name) {
        return list != null && list.contains(name);
    }
}
