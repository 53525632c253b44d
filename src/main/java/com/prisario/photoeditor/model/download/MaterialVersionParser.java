package com.prisario.photoeditor.model.download;

import onlineconfig.ConfigParser;

/**
 * The version file of one kind of editor material.
 */
public class MaterialVersionParser extends ConfigParser {

    private final int kind;

    public MaterialVersionParser(int kind) {
        this.kind = kind;
    }

    @Override
    protected String assetName() {
        return MaterialListParser.config(kind, false).getVersionAssetName();
    }

    @Override
    protected String onlineUrl(boolean debug) {
        return MaterialListParser.config(kind, debug).getVersionOnlineUrl();
    }

    @Override
    protected String sdcardPath(boolean debug) {
        return MaterialListParser.config(kind, debug).getVersionSdcardPath();
    }
}
