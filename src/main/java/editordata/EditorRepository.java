package editordata;

import android.content.Context;

import app.onlineconfig.ConfigManager;
import app.onlineconfig.ConfigRequest;

import com.lb.library.DebugConfig;

import com.prisario.photoeditor.manager.EditorLauncher;

import editorconfig.ResourceConfig;
import editorconfig.ResourceConfigProvider;
import editorstyle.StyleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import onlineconfig.ConfigCache;

/**
 * The photo editor's materials, read from the configs of the editor's path config. Each
 * downloadable material config (frames, backgrounds, decorations, fonts, stickers) is loaded at
 * once through the online configs, from its server or mirror, else storage, else the assets; a
 * bundled one is read from the assets when first asked for. A list is empty until its config has
 * loaded. The template list is the home screen's request; its stored copy is read, else the
 * assets.
 */
public class EditorRepository {
    private final ResourceConfigProvider provider = EditorLauncher.getInstance().getPathConfig();
    private final Map<String, List> items = new ConcurrentHashMap<>();

    public EditorRepository(Context context) {
        boolean test = DebugConfig.testMode;
        for (ResourceConfig entry : new ResourceConfig[]{provider.getFrameConfig(test), provider.getBackgroundConfig(test),
                provider.getDecorateConfig(test), provider.getFontConfig(test), provider.getStickerConfig(test)}) {
            ConfigManager.getInstance().register(new ConfigRequest.Builder().setKey("editor:" + entry.getAssetName())
                    .setLoader(new EditorConfigLoader(entry)).setVersionParser(new EditorVersionLoader(entry))
                    .setCache(new ConfigCache(325))
                    .setListener(result -> items.put(entry.getAssetName(), (List) result.getValue())).build());
        }
    }

    private List get(ResourceConfig entry) {
        List list = items.get(entry.getAssetName());
        if (list == null && entry.getOnlineUrl() == null) {
            list = (List) new EditorConfigLoader(entry).loadFromAssets();
            items.put(entry.getAssetName(), list == null ? new ArrayList() : list);
        }
        return list == null ? Collections.emptyList() : list;
    }

    /**
     * The stickers: the bundled ones, then the downloadable ones.
     */
    public List getItems(Context context) {
        List stickers = new ArrayList(get(provider.getLocalStickerConfig()));
        stickers.addAll(get(provider.getStickerConfig(DebugConfig.testMode)));
        return stickers;
    }

    /**
     * Types as the data source numbers them: 1 collage, 2 fit border, 3 template, 4 draw, 5
     * decorate, 6 font, 7 frame, 8 mosaic, 9 cutout, 10 background, any other mirror.
     */
    public int getCountByType(int type) {
        List[] lists = {getCollageItems(), getFitBorderItems(), getTemplateItems(), getDrawItems(), getDecorateItems(),
                getFontItems(), getFrameItems(), getMosaicItems(), getCutoutItems(), getBgItems()};
        return (type >= 1 && type <= 10 ? lists[type - 1] : getMirrorItems()).size();
    }

    public StyleInfo getStyleInfo() {
        return new StyleInfo(get(provider.getColorsConfig()), get(provider.getFreestyleConfig()));
    }

    public List getFrameItems() {
        return get(provider.getFrameConfig(DebugConfig.testMode));
    }

    public List getBgItems() {
        return get(provider.getBackgroundConfig(DebugConfig.testMode));
    }

    public List getTemplateItems() {
        EditorConfigLoader loader = new EditorConfigLoader(provider.getTemplateConfig(DebugConfig.testMode));
        Object list = loader.loadFromSdcard();
        list = list == null ? loader.loadFromAssets() : list;
        return list == null ? Collections.emptyList() : (List) list;
    }

    public List getCutoutItems() {
        return get(provider.getCutoutBgConfig());
    }

    public List getMirrorItems() {
        return get(provider.getMirrorConfig());
    }

    public List getDecorateItems() {
        return get(provider.getDecorateConfig(DebugConfig.testMode));
    }

    public List getFontItems() {
        return get(provider.getFontConfig(DebugConfig.testMode));
    }

    public List getDrawItems() {
        return get(provider.getDrawConfig());
    }

    public List getFitBorderItems() {
        return get(provider.getFitBorderConfig());
    }

    public List getCollageItems() {
        return get(provider.getCollageConfig());
    }

    public List getMosaicItems() {
        return get(provider.getMosaicConfig());
    }
}
