/*
 * Supplies the app's current theme as a ThemeStyle. It builds a light and a dark style lazily and,
 * the first time getTheme runs, picks one from the gallery night-mode setting. setTheme stores the
 * given style, writes its dark flag back to that setting, keeps it as the day style when it is the
 * light one, and notifies the theme engine's listeners. The constructor refreshes the shared
 * defaultColor from app resources, which later ThemeStyle.setBaseColor calls read.
 */
package app.theme;

import com.prisario.gallery.util.GallerySettings;

import theme.Theme;
import theme.ThemeApplier;
import theme.ThemeProvider;

import com.lb.library.PlayerEngine;

import photography.sweet.selfie.camera.R;

public class ThemeManager implements ThemeProvider {
    /**
     * Shared by all styles: setBaseColor copies it in when the base colour is unset, so styles
     * built before a ThemeManager is constructed keep this initial pink.
     */
    public static int defaultColor = 0xFFFF75A0;
    private ThemeStyle currentTheme;
    private ThemeStyle nightTheme;
    private ThemeStyle dayTheme;

    /**
     * Returns the same grey whatever colour is passed.
     */
    public static int getNeutralColor(int i) {
        return 0xFFA1A1A1;
    }

    /**
     * -1 is the same int as 0xFFFFFFFF, so opaque white also counts as unset.
     */
    public static boolean isUnsetColor(int i) {
        return i == -1;
    }

    public ThemeManager() {
        if (PlayerEngine.getInstance().getApplication() != null)
            defaultColor = PlayerEngine.getInstance().getApplication().getResources().getColor(R.color.activity_theme);
    }

    @Override
    public ThemeApplier getThemeCallback() {
        return null;
    }

    @Override
    public void setTheme(Theme theme) {
        // Any Theme that is not a ThemeStyle throws ClassCastException here.
        currentTheme = (ThemeStyle) theme;
        // Stores true only for a style whose themeValue is 0xFF131416, so a later lazy getTheme in
        // a fresh manager picks the night style.
        GallerySettings.getInstance().setNightMode(currentTheme.isNavigationBarLight());
        if (currentTheme.isLightText()) {
            // The light style replaces the cached day style, so getDayTheme returns it from now
            // on.
            dayTheme = currentTheme;
        }
        dispatchThemeChanged(theme);
    }

    /** Tells the listeners registered with the theme engine; kept apart from the "theme" parameter name. */
    private static void dispatchThemeChanged(Theme changed) {
        theme.ThemeManager.getInstance().notifyThemeChanged(changed);
    }

    @Override
    public Theme getTheme() {
        if (currentTheme == null) {
            currentTheme = GallerySettings.getInstance().isNightMode() ? getNightTheme() : getDayTheme();
        }
        return currentTheme;
    }

    public ThemeStyle getDayTheme() {
        if (dayTheme == null) {
            dayTheme = new ThemeStyle();
            // themeValue must be set before setBaseColor, which derives its colours from it; here
            // the base 0xFFFFFFFF equals -1, so the style takes defaultColor as its selected
            // colour.
            dayTheme.setThemeValue(0xFFFFFFFF);
            dayTheme.setBaseColor(0xFFFFFFFF);
        }
        return dayTheme;
    }

    public ThemeStyle getNightTheme() {
        if (nightTheme == null) {
            nightTheme = new ThemeStyle();
            // Same order; the dark themeValue makes isNavigationBarLight true, so the selected
            // colour becomes 0xFFFF75A0.
            nightTheme.setThemeValue(0xFF131416);
            nightTheme.setBaseColor(0xFF131416);
        }
        return nightTheme;
    }


}
