/*
 * Stand-in for the Pangle ad SDK (com.pangle.global:ads-sdk, not on Maven Central): the cache
 * folders of the SDK, one per ad type.
 */
package com.bytedance.sdk.openadsdk;

import com.lb.library.AppContext;

import java.io.File;

public final class CacheDirFactory {

    private CacheDirFactory() {
    }

    public static CacheDir getICacheDir(int adType) {
        return new CacheDir(new File(AppContext.getInstance().getContext().getCacheDir(), "pangle/" + adType));
    }

    public static final class CacheDir {

        private final File dir;

        CacheDir(File dir) {
            this.dir = dir;
        }

        /** The folder's path, created when missing. */
        public String Hmc() {
            dir.mkdirs();
            return dir.getPath();
        }
    }
}
