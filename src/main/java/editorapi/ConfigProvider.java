package editorapi;

/**
 * Where each of the photo editor's configs is bundled and, for the downloadable ones, served; the
 * flag selects the test servers.
 */
public interface ConfigProvider {

    ConfigEntry getCollageConfig();

    ConfigEntry getColorsConfig();

    ConfigEntry getLocalStickerConfig();

    ConfigEntry getFreestyleConfig();

    ConfigEntry getMosaicConfig();

    ConfigEntry getFrameEditorConfig(boolean isTest);

    ConfigEntry getBgEditorConfig(boolean isTest);

    ConfigEntry getTemplateConfig(boolean isTest);

    ConfigEntry getCutoutBgConfig();

    ConfigEntry getMirrorConfig();

    ConfigEntry getDecorateConfig(boolean isTest);

    ConfigEntry getFontEditorConfig(boolean isTest);

    ConfigEntry getDrawConfig();

    ConfigEntry getFitBorderConfig();

    ConfigEntry getStickerConfig(boolean isTest);
}
