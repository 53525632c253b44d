/*
 * Points the version check at its own JSON file, in the same three places as the sticker list XML:
 * bundled asset, online address and the fu_config or fu_config_test folder on storage.
 */
package sticker;

import com.lb.library.FileNameUtil;

import onlineconfig.ConfigParser;

public class StickerVersionConfig extends ConfigParser {
    @Override
    protected String assetName() {
        return "camera/camera_sweet_ar_version_v3.json";
    }

    @Override
    protected String onlineUrl(boolean test) {
        return test ? "http://203.0.113.10:9090/files/camera_fu/sticker/camera_sweet_ar_version_v3.json" : "https://config.example/camera_sweet_ar_version_v3.json";
    }

    @Override
    protected String sdcardPath(boolean test) {
        return FileNameUtil.getStoragePath() + (test ? "fu_config_test/" : "fu_config/") + "camera_sweet_ar_version_v3.json";
    }
}
