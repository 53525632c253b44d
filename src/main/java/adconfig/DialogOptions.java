package adconfig;

/**
 * Look of the ad library's dialogs. A light status bar goes with a light page, so the dialog is
 * drawn in its light style; otherwise in its dark style.
 */
public class DialogOptions {

    private boolean statusBarLight = true;

    public DialogOptions setStatusBarLight(boolean statusBarLight) {
        this.statusBarLight = statusBarLight;
        return this;
    }

    public boolean isStatusBarLight() {
        return statusBarLight;
    }

    public boolean isDarkStyle() {
        return !statusBarLight;
    }

    public boolean isNightMode() {
        return isDarkStyle();
    }

    /**
     * The colour of the confirming button: the app's theme colour.
     */
    public int getAccentColor() {
        return 0xFFFF5C8D;
    }
}
