/*
 * Describes one theme as a themeValue and a base colour, and derives every other colour and
 * drawable from them. themeValue 0xFFFFFFFF gives the light variant (isLightText) and 0xFF131416
 * the dark one (isNavigationBarLight); most getters return one of two fixed colours from that
 * test. setBaseColor also computes nightColor and selectedColor once, using the themeValue and
 * ThemeManager.defaultColor current at that call, so setThemeValue has to come first. Background
 * drawables are loaded through the engine's Application.
 */
package app.theme;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.prisario.gallery.dialog.DialogConstants;

import com.lb.library.PlayerEngine;

import resources.DrawableLoader;

import theme.BaseTheme;

public class ThemeStyle extends BaseTheme {

    private int themeValue;
    private int baseColor;
    private int selectedColor;
    /**
     * Computed only in setBaseColor; it is the accent colour for non-dark styles.
     */
    private int nightColor;

    public int getDividerColor2() {
        return isLightText() ? 0xFFFAF9F9 : 0x33000000;
    }

    public int getHintColor() {
        return isLightText() ? 0xFFFFFFFF : 0x1ACCCCCC;
    }

    public int getIconColor() {
        return isLightText() ? 0xFF606060 : 0xFFBFC0C4;

    }

    public Drawable createBackgroundDrawable() {
        return new ColorDrawable(getDividerColor());
    }

    public int getDisplayColor() {
        // Unset base colours show the accent colour; others defer to the inherited primary icon
        // colour.
        return isLightIcon() ? getAccentColor() : getPrimaryIconColor();
    }

    public int getPressedColor() {
        return isLightText() ? 0x0D000000 : 0x14FFFFFF;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getTitleColor() {
        return isLightText() ? 0xFF1C1E20 : 0xFFB6B6B6;
    }

    public void setThemeValue(int themeValue) {
        this.themeValue = themeValue;
    }

    public void setBaseColor(int baseColor) {
        this.baseColor = baseColor;
        // An unset base colour falls back to the app's theme colour
        this.nightColor = isLightIcon() ? ThemeManager.defaultColor : (isNavigationBarLight() ? 0xFFFF75A0 : baseColor);
        // Kept equal to nightColor; it changes only when setBaseColor runs again.
        this.selectedColor = nightColor;
    }

    @Override
    public Drawable getBackgroundDrawable() {
        // Picks the night background resource for the dark themeValue and the normal one
        // otherwise, resolved with the application context.
        return isNavigationBarLight() ? DrawableLoader.getDrawable(PlayerEngine.getInstance().getApplication().getApplicationContext(), DialogConstants.bgNightDrawableId) : DrawableLoader.getDrawable(PlayerEngine.getInstance().getApplication().getApplicationContext(), DialogConstants.bgDrawableId);
    }

    @Override
    public boolean isNavigationBarLight() {
        return themeValue == 0xFF131416;
    }

    @Override
    public Drawable getPanelDrawable() {
        return isNavigationBarLight() ? DrawableLoader.getDrawable(PlayerEngine.getInstance().getApplication().getApplicationContext(), DialogConstants.bgNightDrawableId) : DrawableLoader.getDrawable(PlayerEngine.getInstance().getApplication().getApplicationContext(), DialogConstants.bgDrawableId);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares only themeValue and baseColor; the derived colours are left out, so two styles
        // built under different defaultColor values can still be equal.
        if (o == null || getClass() != o.getClass()) return false;

        ThemeStyle that = (ThemeStyle) o;

        if (themeValue != that.themeValue) return false;

        return baseColor == that.baseColor;
    }

    @Override
    public boolean isLightIcon() {
        return ThemeManager.isUnsetColor(baseColor);
    }

    @Override
    public boolean isLightText() {
        return themeValue == 0xFFFFFFFF;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, so equal styles hash alike.
        int result = themeValue;
        result = 31 * result + baseColor;
        return result;
    }

    @Override
    public int getAccentColor() {
        // The dark style always answers pink here, ignoring nightColor.
        return isNavigationBarLight() ? 0xFFFF75A0 : nightColor;
    }

    @Override
    public int getDividerColor() {
        return baseColor;
    }

    public int getFallbackColor() {
        // Gives the same grey for any base colour.
        return ThemeManager.getNeutralColor(baseColor);
    }

    @Override
    public int getSecondaryIconColor() {
        return isLightText() ? 0xFF757575 : 0xFF939393;
    }

    @Override
    public boolean isLightBackground() {
        return isLightText();
    }

    public Drawable getAppBackgroundDrawable() {
        Application application = PlayerEngine.getInstance().getApplication();
        // Uses the Application itself rather than its application context, but picks the resource
        // by the same dark test.
        return isNavigationBarLight() ? DrawableLoader.getDrawable(application, DialogConstants.bgNightDrawableId) : DrawableLoader.getDrawable(application, DialogConstants.bgDrawableId);
    }

    public int getThemeValue() {
        return themeValue;
    }

    public int getShadowColor() {
        return isLightText() ? 0xEDF4F4F4 : 0xFF000000;
    }

    public int getPrimaryTextColor2() {
        return isLightText() ? 0xFF2A2A2A : 0xFFFFFFFF;
    }

    public int getRippleColor() {
        return isLightText() ? 0x4D000000 : 0x66FFFFFF;
    }

    public int getAccentColor2() {
        return isLightText() ? 0xFFE3E3E3 : 0xFF000000;
    }

    public int getSubTextColor() {
        return isLightText() ? 0xFFA6A7AA : 0xFF333333;
    }

    public int getSecondaryIconColor2() {
        return isLightText() ? 0xFF707070 : 0xFF656668;
    }

    public int getDisabledColor() {
        return isLightText() ? 0xFFF2F2F2 : 0xFF333333;
    }
}
