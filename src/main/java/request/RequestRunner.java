package request;

import app.onlineconfig.FileDownloader;

public final class RequestRunner {

    private RequestRunner() {
    }

    /**
     * Downloads the request on the calling thread; Boolean.TRUE when the file was written.
     */
    public static Object execute(Request request) {
        return FileDownloader.download(request.getUrl(), request.getPath(), () -> false);
    }
}
