package app.download;

/**
 * Where the file of a URL is saved.
 */
public interface Effect {

    String resolvePath(String url);
}
