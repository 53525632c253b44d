package editorconfig;

/**
 * Where the grid collage's layout list is bundled: an XML file in the assets.
 */
public class LayoutConfig {

    private final String assetPath;

    public LayoutConfig(String assetPath) {
        this.assetPath = assetPath;
    }

    public String getAssetPath() {
        return assetPath;
    }
}
