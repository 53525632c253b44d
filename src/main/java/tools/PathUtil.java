package tools;

public final class PathUtil {

    private PathUtil() {
    }

    /**
     * The last segment of a URL or path, e.g. "a.zip" for ".../a.zip", or "a" without the
     * extension.
     */
    public static String toFileName(String url, boolean withExtension) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return withExtension || dot < 0 ? name : name.substring(0, dot);
    }
}
