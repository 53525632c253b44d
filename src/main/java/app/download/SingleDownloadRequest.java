package app.download;

import downloader.DownloadRequest;

/**
 * A download of one URL under its tag.
 */
public class SingleDownloadRequest extends DownloadRequest {
}
