/*
 * Callback that ThemeManager.notifyThemeChanged calls with the new theme, once per registered
 * listener.
 */
package theme;

public interface ThemeChangedListener {
    void onThemeChanged(Theme theme);
}
