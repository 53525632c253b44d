/*
 * Mutable appearance settings for an overlay: several boolean flags plus a fixed background color,
 * from which it derives text, icon and scrim colors and a background drawable based on isDark and
 * focus. StyleFactory builds and adjusts instances. equals and hashCode compare only the layout
 * flags and the background color.
 */
package app.style;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.prisario.camera.activity.camera.bottom.VerticalGradientDrawable;
import com.lb.library.AppContext;
import com.lb.library.DensityUtil;

/**
 * OverlayStyle实例用于配置视图的外观样式。
 */
public class OverlayStyle {
    private int marker;
    private boolean fullscreen;
    private int backgroundColor;
    private boolean highlighted;
    private boolean isDark;
    private boolean compact;
    private boolean visible;
    private boolean showBorder;

    /**
     * Visibility starts as the inverse of compact, so compact styles stay hidden until
     * setHasBlankArea(true).
     */
    public OverlayStyle(boolean fullscreen, boolean showBorder, boolean compact, boolean isDark) {
        this.fullscreen = fullscreen;
        this.showBorder = showBorder;
        this.compact = compact;
        this.visible = !compact;
        this.isDark = isDark;
        this.backgroundColor = 0xffff75a0;
    }

    /**
     * Leaves every boolean false, so unlike the other constructor the style starts hidden whatever
     * compact is.
     */
    public OverlayStyle(boolean isDark) {
        this.isDark = isDark;
        this.backgroundColor = 0xffff75a0;
    }

    public int getVisibilityFlag() {
        return isVisible() ? -1 : 0;
    }

    public Drawable createBackground(int alpha) {
        // alpha 2 picks the first drawable unless the style is both dark and bordered; e.g. alpha
        // 2, dark and bordered falls through to the 48 dp gradient, and any other alpha is decided
        // by isDark and showBorder alone.
        if (alpha == 2 && (!isDark || !showBorder)) {
            return new ColorDrawable(0x66000000);
        } else {
            if (isDark) {
                if (showBorder) {
                    return new VerticalGradientDrawable(DensityUtil.dp2px(AppContext.getInstance().getApplication(), 48.0F));
                } else {
                    return new ColorDrawable(0xffffffff);
                }
            } else {
                return new ColorDrawable(0x4d000000);
            }
        }
    }

    public int getScrimColor(boolean isFocusFront) {
        // Only a dark style with focus in front gets the first color.
        if (isDark && isFocusFront) {
            return 0x1a000000;
        } else {
            return 0x1affffff;
        }
    }

    public int getTextColor(boolean isFocusFront) {
        // Only a dark style without front focus gets the non-white text color.
        if (!isDark) {
            return 0xffffffff;
        } else {
            if (isFocusFront) {
                return 0xffffffff;
            } else {
                return 0xff3a404e;
            }
        }
    }

    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        OverlayStyle other = (OverlayStyle) o;
        // Styles differing only in isDark, highlighted or marker compare equal, consistent with
        // hashCode.
        if (!(backgroundColor == other.backgroundColor && fullscreen == other.fullscreen && compact == other.compact && visible == other.visible)) {
            return false;
        } else if (!(showBorder == other.showBorder)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = backgroundColor;
        result = 31 * result + (fullscreen ? 1 : 0);
        result = 31 * result + (compact ? 1 : 0);
        result = 31 * result + (visible ? 1 : 0);
        result = 31 * result + (showBorder ? 1 : 0);
        return result;
    }

    public int getIconColor(boolean isFocusFront) {
        // Same split as getTextColor: only dark without front focus gets the second color.
        if (isDark) {
            if (isFocusFront) {
                return 0xb3ffffff;
            } else {
                return 0x8a000000;
            }
        } else {
            return 0xb3ffffff;
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isCompact() {
        return compact;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Setters write to differently named fields: setPanelTranslucent sets highlighted,
     * setHasBlankArea visible, setBottomPanelOverlay showBorder, setBottomSwitchOverlay compact,
     * setTopOverlay fullscreen, setPreviewRatio marker.
     */
    public void setPanelTranslucent(boolean flag) {
        highlighted = flag;
    }

    public void setHasBlankArea(boolean flag) {
        visible = flag;
    }

    public void setPreviewRatio(int i) {
        marker = i;
    }

    public void setBottomPanelOverlay(boolean flag) {
        showBorder = flag;
    }

    public void setBottomSwitchOverlay(boolean flag) {
        compact = flag;
    }

    public void setTopOverlay(boolean flag) {
        fullscreen = flag;
    }

}
