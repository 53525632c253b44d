package editordata;

import android.content.Context;

import app.editor.config.EditorConfigProvider;
import app.onlineconfig.ConfigManager;
import app.onlineconfig.ConfigRequest;

import com.lb.library.DebugConfig;

import editorapi.ConfigEntry;
import editorapi.ConfigProvider;
import editorstyle.StyleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import onlineconfig.ConfigCache;

/**
 * The photo editor's materials, read from its configs. Each downloadable config (frames,
 * backgrounds, templates, decorations, fonts, stickers) is loaded at once through the online
 * configs, from its server or mirror, else storage, else the assets; a bundled one is read from the
 * assets when first asked for. A list is empty until its config has loaded.
 */
public class EditorRepository {
    private final ConfigProvider provider = new EditorConfigProvider();
    private final Map<String, List> items = new ConcurrentHashMap<>();

    public EditorRepository(Context context) {
        boolean test = DebugConfig.testMode;
        for (ConfigEntry entry : new ConfigEntry[]{provider.getFrameEditorConfig(test), provider.getBgEditorConfig(test),
                provider.getTemplateConfig(test), provider.getDecorateConfig(test), provider.getFontEditorConfig(test),
                provider.getStickerConfig(test)}) {
            ConfigManager.getInstance().register(new ConfigRequest.Builder().setKey("editor:" + entry.getAssetName())
                    .setLoader(new EditorConfigLoader(entry)).setVersionParser(new EditorVersionLoader(entry))
                    .setCache(new ConfigCache(325))
                    .setListener(result -> items.put(entry.getAssetName(), (List) result.getValue())).build());
        }
    }

    private List get(ConfigEntry entry) {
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
        return get(provider.getFrameEditorConfig(DebugConfig.testMode));
    }

    public List getBgItems() {
        return get(provider.getBgEditorConfig(DebugConfig.testMode));
    }

    public List getTemplateItems() {
        return get(provider.getTemplateConfig(DebugConfig.testMode));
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
        return get(provider.getFontEditorConfig(DebugConfig.testMode));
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
