package com.prisario.photoeditor.model.download;

import com.lb.library.IoUtil;
import com.prisario.photoeditor.entity.MaterialGroup;
import com.prisario.photoeditor.manager.EditorLauncher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.onlineconfig.OnlineConfigLoader;
import editorconfig.ResourceConfig;
import editorconfig.ResourceConfigProvider;

/**
 * The downloadable groups of one kind of editor material, from the editor resource config:
 * {"groups": [{"name": ..., "preview": ..., "zip": ...}]}.
 */
public class MaterialListParser extends OnlineConfigLoader {

    /**
     * The kinds the store offers, by index: their folder names.
     */
    public static final String[] KINDS = {"sticker", "background", "frame"};

    private final int kind;

    public MaterialListParser(int kind) {
        this.kind = kind;
    }

    static ResourceConfig config(int kind, boolean debug) {
        ResourceConfigProvider paths = EditorLauncher.getInstance().getPathConfig();
        return kind == 0 ? paths.getStickerConfig(debug) : kind == 1 ? paths.getBackgroundConfig(debug)
                : paths.getFrameConfig(debug);
    }

    @Override
    protected String assetName() {
        return config(kind, false).getAssetName();
    }

    @Override
    protected String onlineUrl(boolean debug) {
        return config(kind, debug).getOnlineUrl();
    }

    @Override
    protected String sdcardPath(boolean debug) {
        return config(kind, debug).getSdcardPath();
    }

    @Override
    protected List<MaterialGroup> parse(InputStream inputStream) throws JSONException {
        JSONArray list = new JSONObject(IoUtil.readString(inputStream)).getJSONArray("groups");
        List<MaterialGroup> groups = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject group = list.getJSONObject(i);
            groups.add(new MaterialGroup(KINDS[kind], group.getString("name"), group.getString("preview"),
                    group.getString("zip")));
        }
        return groups;
    }
}
