package app.download.core;

import com.lb.library.Cancellable;

/**
 * One way of downloading a file: 0 done, 1 failed, 2 the file needs a newer app, 3 cancelled.
 */
public interface DownloadStep {

    int execute(EffectFactory request, Cancellable cancelToken, DownloadCallback callback);
}
