/*
 * Supplies a new BasicDownloadTask for every createTask call.
 */
package app.download.core;

public class BasicDownloadTaskFactory implements TaskFactory {
    @Override
    public DownloadStep createTask() {
        return new BasicDownloadTask();
    }
}
