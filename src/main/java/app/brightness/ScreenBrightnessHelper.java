/*
 * Sets the activity window either to full brightness or back to the system-chosen brightness,
 * based on a camera preference and a keep-bright request. setKeepBright applies the requested
 * state unless a one-shot skip or ignore flag was set first; in that case the call only records
 * the state.
 */
package app.brightness;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import app.camera.CameraPrefs;

public class ScreenBrightnessHelper {

    private final Activity activity;
    private boolean systemBrightnessEnabled;
    private boolean keepBright;
    private boolean ignoreNext;
    private boolean skipNext;

    public ScreenBrightnessHelper(Activity activity) {
        this.activity = activity;
        // When this is true, resetBrightness and setFullBrightness do nothing. refreshBrightness
        // and setKeepBright brighten only when it is true.
        systemBrightnessEnabled = CameraPrefs.getInstance().isEnableHdPreview();
    }

    private void applyBrightness(boolean isBright) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (isBright) {
            params.screenBrightness = 1.0f;
        } else {
            // A value of -1 means no override, so the window goes back to the user or system
            // brightness.
            params.screenBrightness = -1.0f;
        }
        // Changes to the params object only take effect once it is set back on the window.
        window.setAttributes(params);
    }

    public void resetBrightness() {
        if (!systemBrightnessEnabled) {
            applyBrightness(false);
        }
    }

    public void setFullBrightness() {
        if (!systemBrightnessEnabled) {
            applyBrightness(true);
        }
    }

    public void refreshBrightness() {
        // Re-reads the preference so a changed setting takes effect. For example, keepBright true
        // with the preference off still gives -1.
        systemBrightnessEnabled = CameraPrefs.getInstance().isEnableHdPreview();
        applyBrightness(keepBright && systemBrightnessEnabled);
    }

    public void setKeepBright(boolean flag) {
        // The flag is stored even when the update below is swallowed, so a later refreshBrightness
        // still honours it.
        keepBright = flag;
        // A pending skip flag swallows this one update and is then cleared
        if (skipNext || ignoreNext) {
            skipNext = false;
            ignoreNext = false;
            return;
        }
        applyBrightness(flag && systemBrightnessEnabled);
    }

    public void setIgnoreNext(boolean ignoreNext) {
        this.ignoreNext = ignoreNext;
    }

    public void setSkipNext(boolean skipNext) {
        this.skipNext = skipNext;
    }
}
