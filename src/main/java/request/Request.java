package request;

/**
 * A file to fetch: its URL and the local path it is written to.
 */
public class Request {

    private final String url;
    private final String path;

    public Request(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
