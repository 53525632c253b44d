/*
 * Gives every Theme value a default: light text, icons and background, dark system bars, white
 * drawables and a blue accent. Text and icon colors are not stored; each is looked up in
 * ThemeColors using one of the light flags. A subclass that overrides isLightText, isLightIcon or
 * isLightBackground therefore changes the derived colors too. For example, with isLightBackground
 * true the secondary text color is resolveSecondaryTextColor(true), 0x8A000000.
 */
package theme;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public abstract class BaseTheme implements Theme {
    @Override
    public int getPrimaryTextColor() {
        return ThemeColors.resolvePrimaryTextColor(isLightText());
    }

    @Override
    public boolean isStatusBarLight() {
        return false;
    }

    @Override
    public boolean isLightText() {
        return true;
    }

    @Override
    public int getAccentColor() {
        return Color.BLUE;
    }

    @Override
    public Drawable getPanelDrawable() {
        return new ColorDrawable(Color.WHITE);
    }

    @Override
    public int getSecondaryTextColor() {
        return ThemeColors.resolveSecondaryTextColor(isLightBackground());
    }

    @Override
    public int getDividerColor() {
        // As an ARGB int, 0 is fully transparent.
        return 0;
    }

    @Override
    public boolean isLightIcon() {
        return true;
    }

    @Override
    public int getHintTextColor() {
        return ThemeColors.resolvePrimaryTextColor(isLightBackground());
    }

    /**
     * Not part of Theme, so only code holding a BaseTheme can call it.
     */
    public int getDisabledIconColor() {
        return ThemeColors.resolveSecondaryTextColor(isLightIcon());
    }

    public boolean isLightBackground() {
        return true;
    }

    @Override
    public int getPrimaryIconColor() {
        return ThemeColors.resolvePrimaryTextColor(isLightIcon());
    }

    @Override
    public int getSecondaryIconColor() {
        return ThemeColors.resolveSecondaryTextColor(isLightText());
    }

    @Override
    public boolean isNavigationBarLight() {
        return false;
    }

    @Override
    public Drawable getBackgroundDrawable() {
        return new ColorDrawable(Color.WHITE);
    }
}
