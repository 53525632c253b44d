/*
 * Read-only set of colors, drawables and light or dark flags that describe how views and system
 * bars are drawn. Providers hand it out, and appliers read it when theming tagged views.
 */
package theme;

import android.graphics.drawable.Drawable;

public interface Theme {
    boolean isStatusBarLight();

    boolean isNavigationBarLight();

    Drawable getBackgroundDrawable();

    int getPrimaryTextColor();

    Drawable getPanelDrawable();

    int getPrimaryIconColor();

    boolean isLightIcon();

    boolean isLightText();

    int getAccentColor();

    int getDividerColor();

    int getSecondaryTextColor();

    int getSecondaryIconColor();

    int getHintTextColor();
}
