/*
 * Answers yes/no questions about the device from the build's maker, the presence of a vendor
 * class, a package-manager feature and a system property. The reflective probes catch their
 * failures and answer false.
 */
package com.lb.library;

import android.os.Build;

import java.lang.reflect.Method;

public class DeviceUtil {

    public static boolean isHuawei() {
        // Compared ignoring case, so "HUAWEI" and "Huawei" both match.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Whether the vendor window flags for the screen notch are present.
     */
    public static boolean supportsHwFlags() {
        try {
            // Only loading the class is tried. Any failure, such as ClassNotFoundException, means
            // the flags are absent.
            Class.forName("com.huawei.android.view.LayoutParamsEx");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isChromeOS() {
        return AppContext.getInstance().getContext().getPackageManager().hasSystemFeature("org.chromium.arc");
    }

    public static boolean isMiui() {
        return getSystemProperty("ro.miui.ui.version.name") != null;
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is reached by reflection, and its static get(String) is invoked
            // with a null receiver.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            // An empty value counts as unset, so isMiui is true only when the property has text.
            return value == null || value.isEmpty() ? null : value;
        } catch (Exception e) {
            return null;
        }
    }
}
