/*
 * Supplies the three locations of the sticker list XML: the bundled asset, the online address and
 * the copy on storage. The test flag picks the test server and the fu_config_test/ folder instead
 * of fu_config/.
 */
package sticker;

import app.onlineconfig.OnlineConfigLoader;

import com.lb.library.FileNameUtil;

public abstract class StickerConfig extends OnlineConfigLoader {
    @Override
    protected String assetName() {
        return "camera/camera_sweet_ar_config_v3.xml";
    }

    @Override
    protected String onlineUrl(boolean test) {
        return test ? "http://203.0.113.10:9090/files/camera_fu/sticker/camera_sweet_ar_config_v3.xml" : "https://config.example/camera_sweet_ar_config_v3.xml";
    }

    @Override
    protected String sdcardPath(boolean test) {
        return FileNameUtil.getStoragePath() + (test ? "fu_config_test/" : "fu_config/") + "camera_sweet_ar_config_v3.xml";
    }
}
