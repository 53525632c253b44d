/*
 * One download of one URL, run as a Runnable on the request's executor and also handed to the
 * download step as its cancel token. run picks the basic step from the shared factory and wraps it
 * in the version gate when the request has a check URL. It then reports the start, executes the
 * step with the engine as the progress callback, and reports the end with the step's result code.
 */
package app.download.core;

import com.lb.library.Cancellable;

/**
 * Downloads one URL on the request's executor, telling the engine of its start, progress and end.
 * A file with a version check is fetched through the gate.
 */
class DownloadTask implements Runnable, Cancellable {
    private static final TaskFactory FACTORY = new BasicDownloadTaskFactory();
    private final DownloadEngine engine;
    private final EffectFactory effect;
    private volatile boolean cancelled;
    private volatile boolean done;
    private boolean scheduled;

    private DownloadTask(DownloadEngine engine, EffectFactory effect) {
        this.engine = engine;
        this.effect = effect;
    }

    static DownloadTask create(DownloadEngine engine, EffectFactory effect) {
        return new DownloadTask(engine, effect);
    }

    @Override
    public void run() {
        String url = effect.getUrl();
        DownloadStep step = FACTORY.createTask();
        if (effect.getCheckUrl() != null) {
            step = new GatedDownloadTask(step, effect.getVersionCode(), effect.getCheckUrl());
        }
        engine.onDownloadStart(url);
        int result = step.execute(effect, this, engine);
        // done is set before the end is reported, so the engine already sees the task as finished
        // while it handles the end.
        done = true;
        engine.onDownloadEnd(url, result);
    }

    void cancel() {
        // Only sets the flag; the running step sees it through isCancelled and stops on its own.
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    boolean isDone() {
        return done;
    }

    boolean isScheduled() {
        return scheduled;
    }

    /**
     * Written by the engine; unlike the other flags it is not volatile, so it should only be set
     * and read from one thread.
     */
    void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }
}
