package template;

import com.prisario.photoeditor.manager.EditorLauncher;

import onlineconfig.ConfigParser;

/**
 * Version file of the home template list, at the paths the editor's path config gives for it.
 */
public class TemplateHandler extends ConfigParser {

    @Override
    protected String assetName() {
        return EditorLauncher.getInstance().getPathConfig().getTemplateConfig(false).getVersionAssetName();
    }

    @Override
    protected String onlineUrl(boolean test) {
        return EditorLauncher.getInstance().getPathConfig().getTemplateConfig(test).getVersionOnlineUrl();
    }

    @Override
    protected String sdcardPath(boolean test) {
        return EditorLauncher.getInstance().getPathConfig().getTemplateConfig(test).getVersionSdcardPath();
    }
}
