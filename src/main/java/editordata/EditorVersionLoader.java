/*
 * Loads the version file of one editor config, giving the base parser the version asset name,
 * version storage path and version URL. If the online load returns null, it retries once with the
 * version mirror URL by setting a flag that onlineUrl reads, then clears the flag.
 */
package editordata;

import com.lb.library.Cancellable;

import editorconfig.ResourceConfig;

import onlineconfig.ConfigParser;

/**
 * The version file of an editor config, from its online URL, else its mirror, else storage, else
 * the assets.
 */
class EditorVersionLoader extends ConfigParser {
    private final ResourceConfig entry;
    private boolean mirror;

    EditorVersionLoader(ResourceConfig entry) {
        this.entry = entry;
    }

    @Override
    public Object loadOnline(Cancellable cancel, boolean temp) {
        Object value = super.loadOnline(cancel, temp);
        if (value == null) {
            mirror = true;
            value = super.loadOnline(cancel, temp);
            mirror = false;
        }
        return value;
    }

    @Override
    protected String assetName() {
        return entry.getVersionAssetName();
    }

    @Override
    protected String onlineUrl(boolean test) {
        return mirror ? entry.getVersionDownloadUrl() : entry.getVersionOnlineUrl();
    }

    @Override
    protected String sdcardPath(boolean test) {
        return entry.getVersionSdcardPath();
    }
}
