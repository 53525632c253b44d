package app.sdk;

import android.os.Build;

/**
 * The Android release the app runs on.
 */
public abstract class SdkVersion {

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /** Android 11 (API 30) or later. */
    public static boolean isAtLeastR() {
        return getSdkInt() >= Build.VERSION_CODES.R;
    }
}
