package editorconfig;

import com.lb.library.FileNameUtil;

/**
 * Paths of one editor config: its asset name (also the relative path under the storage folder),
 * and for downloadable configs the online URL, the mirror URL it is downloaded from when the
 * online one fails, and the same three for its version file.
 */
public class ResourceConfig {

    private final String assetName;
    private final String onlineUrl;
    private final String downloadUrl;
    private final String versionAssetName;
    private final String versionOnlineUrl;
    private final String versionDownloadUrl;

    public ResourceConfig(String assetName) {
        this(assetName, null, null, null, null, null);
    }

    public ResourceConfig(String assetName, String onlineUrl, String downloadUrl,
                          String versionAssetName, String versionOnlineUrl, String versionDownloadUrl) {
        this.assetName = assetName;
        this.onlineUrl = onlineUrl;
        this.downloadUrl = downloadUrl;
        this.versionAssetName = versionAssetName;
        this.versionOnlineUrl = versionOnlineUrl;
        this.versionDownloadUrl = versionDownloadUrl;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSdcardPath() {
        return FileNameUtil.getStoragePath() + assetName;
    }

    public String getVersionAssetName() {
        return versionAssetName;
    }

    public String getVersionOnlineUrl() {
        return versionOnlineUrl;
    }

    public String getVersionDownloadUrl() {
        return versionDownloadUrl;
    }

    public String getVersionSdcardPath() {
        return FileNameUtil.getStoragePath() + versionAssetName;
    }
}
