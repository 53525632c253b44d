/*
 * Concrete theme that takes every value from BaseTheme; DefaultThemeProvider uses it as the
 * fallback.
 */
package theme;

class DefaultTheme extends BaseTheme {
}
