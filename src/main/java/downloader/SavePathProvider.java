package downloader;

import app.download.Effect;

/**
 * Gives the local file a URL is downloaded to.
 */
public interface SavePathProvider extends Effect {

    String getSavePath(String url);

    @Override
    default String resolvePath(String url) {
        return getSavePath(url);
    }
}
