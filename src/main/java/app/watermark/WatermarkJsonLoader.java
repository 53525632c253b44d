/*
 * Gives the locations of the watermark version file (passed to ConfigRequest as the version
 * parser): an asset name, a test or production URL, and a test or production path under the
 * storage root. It uses the same base name as the XML loader's file, with a .json extension.
 */
package app.watermark;

import com.lb.library.FileNameUtil;

import onlineconfig.ConfigParser;

public class WatermarkJsonLoader extends ConfigParser {

    @Override
    protected String assetName() {
        return "watermark/camera_sweet_ar_version_v1.json";
    }

    @Override
    protected String onlineUrl(boolean isTest) {
        return isTest ? "http://192.168.1.172:9090/files/camera_watermark/camera_sweet_ar_version_v1.json"
                : "https://res.example/watermark/camera_sweet_ar_version_v1.json";
    }

    @Override
    protected String sdcardPath(boolean isTest) {
        // Test mode uses a separate "watermark_test" folder, so test and production copies on
        // storage never overwrite each other.
        return isTest ? FileNameUtil.getRootPath() + "watermark_test/camera_sweet_ar_version_v1.json"
                : FileNameUtil.getRootPath() + "watermark/camera_sweet_ar_version_v1.json";
    }
}
