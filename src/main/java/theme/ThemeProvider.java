/*
 * Source of the current theme and of the fallback applier that ThemeManager uses for tagged views.
 */
package theme;

public interface ThemeProvider {
    ThemeApplier getThemeCallback();

    void setTheme(Theme theme);

    Theme getTheme();
}
