/*
 * Fallback provider: it always returns one DefaultTheme instance, ignores setTheme and supplies no
 * applier, so ThemeManager's fallback step does nothing.
 */
package theme;

class DefaultThemeProvider implements ThemeProvider {
    private final Theme defaultTheme = new DefaultTheme();

    @Override
    public ThemeApplier getThemeCallback() {
        return null;
    }

    @Override
    public void setTheme(Theme theme) {

    }

    @Override
    public Theme getTheme() {
        return defaultTheme;
    }
}
