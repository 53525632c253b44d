/*
 * Produces a DownloadStep on request through its single method, createTask.
 */
package app.download.core;

public interface TaskFactory {

    DownloadStep createTask();
}
