package downloader;

/**
 * Gives the local file a URL is downloaded to.
 */
public interface SavePathProvider {

    String getSavePath(String url);
}
