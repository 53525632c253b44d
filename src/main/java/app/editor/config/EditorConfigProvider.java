/*
 * Supplies the editor with a ConfigEntry for each kind of resource. Most entries get only an asset
 * path. The frame, background, template, decorate, font and sticker entries also get a primary URL
 * and a mirror URL for that path, plus a version file that is resolved to its own primary and
 * mirror URLs. Primary URLs are built on getConfigBaseUrl and mirror URLs on getLibraryBaseUrl.
 * The isTest flag the caller passes picks the base for both.
 */
package app.editor.config;

import com.prisario.photoeditor.model.download.DownloadUrls;
import com.lb.library.FileNameUtil;

import editorapi.ConfigEntry;
import editorapi.ConfigProvider;

public class EditorConfigProvider implements ConfigProvider {

    @Override
    public ConfigEntry getCollageConfig() {
        // The single-argument form gives the entry only a relative asset path, with no online URL
        // and no version file; the other plain getters here follow the same pattern.
        return new ConfigEntry("config/collage.json");
    }

    @Override
    public ConfigEntry getColorsConfig() {
        return new ConfigEntry("config/colors.xml");
    }

    @Override
    public ConfigEntry getLocalStickerConfig() {
        return new ConfigEntry("config/local_sticker.json");
    }

    @Override
    public ConfigEntry getFreestyleConfig() {
        return new ConfigEntry("config/freestyle.json");
    }

    @Override
    public ConfigEntry getMosaicConfig() {
        return new ConfigEntry("config/mosaic.xml");
    }

    @Override
    public ConfigEntry getFrameEditorConfig(boolean isTest) {
        String assetName = "config/frame_editor.json";
        // With isTest true, this is the server URL followed by "test/config/frame_editor.json";
        // with isTest false, "test/" is left out.
        String onlineUrl = getConfigBaseUrl(isTest) + assetName;
        String onlineMirrorUrl = getLibraryBaseUrl(isTest) + assetName;

        // The version file is a separate relative path and is resolved against the same two bases
        // as the data file.
        String versionUrl = "config/frame_version_editor.json";
        String onlineVersionUrl = getConfigBaseUrl(isTest) + versionUrl;
        String onlineVersionMirrorUrl = getLibraryBaseUrl(isTest) + versionUrl;
        // Argument order is asset, primary, mirror, then version asset, version primary, version
        // mirror. The five isTest getters below pass their arguments in the same order.
        return new ConfigEntry(assetName, onlineUrl, onlineMirrorUrl, versionUrl, onlineVersionUrl, onlineVersionMirrorUrl);
    }

    @Override
    public ConfigEntry getBgEditorConfig(boolean isTest) {
        String assetName = "config/bg_editor.json";
        String onlineUrl = getConfigBaseUrl(isTest) + assetName;
        String onlineMirrorUrl = getLibraryBaseUrl(isTest) + assetName;

        String versionUrl = "config/bg_version_editor.json";
        String onlineVersionUrl = getConfigBaseUrl(isTest) + versionUrl;
        String onlineVersionMirrorUrl = getLibraryBaseUrl(isTest) + versionUrl;
        return new ConfigEntry(assetName, onlineUrl, onlineMirrorUrl, versionUrl, onlineVersionUrl, onlineVersionMirrorUrl);
    }

    @Override
    public ConfigEntry getTemplateConfig(boolean isTest) {
        String assetName = "config/template_new_editor.json";
        String onlineUrl = getConfigBaseUrl(isTest) + assetName;
        String onlineMirrorUrl = getLibraryBaseUrl(isTest) + assetName;

        String versionUrl = "config/template_new_version_editor.json";
        String onlineVersionUrl = getConfigBaseUrl(isTest) + versionUrl;
        String onlineVersionMirrorUrl = getLibraryBaseUrl(isTest) + versionUrl;
        return new ConfigEntry(assetName, onlineUrl, onlineMirrorUrl, versionUrl, onlineVersionUrl, onlineVersionMirrorUrl);
    }

    @Override
    public ConfigEntry getCutoutBgConfig() {
        return new ConfigEntry("config/cutout_bg.xml");
    }

    @Override
    public ConfigEntry getMirrorConfig() {
        return new ConfigEntry("config/mirror.xml");
    }

    @Override
    public ConfigEntry getDecorateConfig(boolean isTest) {
        String assetName = "config/decorate.json";
        String onlineUrl = getConfigBaseUrl(isTest) + assetName;
        String onlineMirrorUrl = getLibraryBaseUrl(isTest) + assetName;

        // This version file name has no "_editor" suffix, unlike the other version files here, so
        // it cannot be built from the data file name by a shared rule.
        String versionUrl = "config/decorate_version.json";
        String onlineVersionUrl = getConfigBaseUrl(isTest) + versionUrl;
        String onlineVersionMirrorUrl = getLibraryBaseUrl(isTest) + versionUrl;
        return new ConfigEntry(assetName, onlineUrl, onlineMirrorUrl, versionUrl, onlineVersionUrl, onlineVersionMirrorUrl);
    }

    @Override
    public ConfigEntry getFontEditorConfig(boolean isTest) {
        String assetName = "config/font_editor.json";
        String onlineUrl = getConfigBaseUrl(isTest) + assetName;
        String onlineMirrorUrl = getLibraryBaseUrl(isTest) + assetName;

        String versionUrl = "config/font_version_editor.json";
        String onlineVersionUrl = getConfigBaseUrl(isTest) + versionUrl;
        String onlineVersionMirrorUrl = getLibraryBaseUrl(isTest) + versionUrl;
        return new ConfigEntry(assetName, onlineUrl, onlineMirrorUrl, versionUrl, onlineVersionUrl, onlineVersionMirrorUrl);
    }

    @Override
    public ConfigEntry getDrawConfig() {
        return new ConfigEntry("config/draw.xml");
    }

    @Override
    public ConfigEntry getFitBorderConfig() {
        return new ConfigEntry("config/fit_border.xml");
    }

    @Override
    public ConfigEntry getStickerConfig(boolean isTest) {
        String assetName = "config/sticker_editor.json";
        String onlineUrl = getConfigBaseUrl(isTest) + assetName;
        String onlineMirrorUrl = getLibraryBaseUrl(isTest) + assetName;

        String versionUrl = "config/sticker_version_editor.json";
        String onlineVersionUrl = getConfigBaseUrl(isTest) + versionUrl;
        String onlineVersionMirrorUrl = getLibraryBaseUrl(isTest) + versionUrl;
        return new ConfigEntry(assetName, onlineUrl, onlineMirrorUrl, versionUrl, onlineVersionUrl, onlineVersionMirrorUrl);
    }

    /**
     * This is the mirror base. For example, the sticker mirror URL becomes the download base for
     * the mode, then "photoeditorprolib/", then "config/sticker_editor.json".
     */
    protected String getLibraryBaseUrl(boolean isTest) {
        return DownloadUrls.getBaseUrl(isTest).concat("photoeditorprolib/");
    }

    /**
     * Primary base, the config server. Test mode only appends "test/" to it, which keeps test
     * files in a sibling directory.
     */
    protected String getConfigBaseUrl(boolean isTest) {
        return isTest ? FileNameUtil.getServerUrl().concat("test/") : FileNameUtil.getServerUrl();
    }
}
