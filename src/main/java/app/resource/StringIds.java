/*
 * Captures two bottom-navigation description string IDs at class load.
 */
package app.resource;

public abstract class StringIds {
    public static final int firstResId;
    public static final int secondResId;

    static {
        firstResId = R.string.bottom_navigation_compat_desc;
        secondResId = R.string.bottom_navigation_desc;
    }
}
