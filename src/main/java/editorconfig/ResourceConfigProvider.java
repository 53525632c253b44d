package editorconfig;

/**
 * Where each editor config is bundled, stored and downloaded from. The flag selects the test
 * servers.
 */
public interface ResourceConfigProvider {

    ResourceConfig getCollageConfig();

    ResourceConfig getColorsConfig();

    ResourceConfig getLocalStickerConfig();

    ResourceConfig getFreestyleConfig();

    ResourceConfig getMosaicConfig();

    ResourceConfig getFrameConfig(boolean debug);

    ResourceConfig getBackgroundConfig(boolean debug);

    ResourceConfig getTemplateConfig(boolean debug);

    ResourceConfig getCutoutBgConfig();

    ResourceConfig getMirrorConfig();

    ResourceConfig getDecorateConfig(boolean debug);

    ResourceConfig getFontConfig(boolean debug);

    ResourceConfig getDrawConfig();

    ResourceConfig getFitBorderConfig();

    ResourceConfig getStickerConfig(boolean debug);
}
