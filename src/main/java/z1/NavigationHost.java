package z1;

/**
 * A screen that may hide the system navigation bar.
 */
public interface NavigationHost {
    boolean isNavigationHide();
}
