package editorapi;

import editorconfig.ResourceConfig;

/**
 * An editor config as the editor's own provider names it: asset, online, mirror and version paths.
 */
public class ConfigEntry extends ResourceConfig {

    public ConfigEntry(String assetName) {
        super(assetName);
    }

    public ConfigEntry(String assetName, String onlineUrl, String onlineMirrorUrl,
                       String versionAssetName, String onlineVersionUrl, String onlineVersionMirrorUrl) {
        super(assetName, onlineUrl, onlineMirrorUrl, versionAssetName, onlineVersionUrl, onlineVersionMirrorUrl);
    }
}
