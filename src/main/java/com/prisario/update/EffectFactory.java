/*
 * Looks up the app's own package info once and exposes its version name and last install or update
 * time; a failed lookup gives an unset instance.
 */
package com.prisario.update;

import android.app.Activity;
import android.content.pm.PackageInfo;

/**
 * The installed version of the app and when it was installed.
 */
class EffectFactory {

    private final PackageInfo packageInfo;

    private EffectFactory(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    static EffectFactory from(Activity activity) {
        try {
            return new EffectFactory(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0));
        } catch (Exception e) {
            return new EffectFactory(null);
        }
    }

    boolean isSet() {
        return packageInfo != null;
    }

    /**
     * Epoch milliseconds; throws NullPointerException when isSet is false, as does getVersionName.
     */
    long getTimestamp() {
        return packageInfo.lastUpdateTime;
    }

    String getVersionName() {
        return packageInfo.versionName;
    }

    @Override
    public String toString() {
        // Version 2.0 at time 1500 prints "2.0@1500".
        return isSet() ? getVersionName() + "@" + getTimestamp() : "unknown";
    }
}
