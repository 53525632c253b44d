/*
 * Captures three bottom-navigation layout IDs (item, item title, main) in constants, set once at
 * class load.
 */
package app.resource;

public abstract class LayoutIds {
    public static final int firstResId;
    public static final int secondResId;
    public static final int thirdResId;

    static {
        firstResId = R.layout.bottom_navigation_item;
        secondResId = R.layout.bottom_navigation_item_title;
        thirdResId = R.layout.bottom_navigation_main;
    }
}
