package app.record;

import java.io.File;

/**
 * Events of {@link VideoRecordHelper}, on its threads.
 */
public interface VideoRecordListener {
    /**
     * The encoder is ready; frames may be written from now on.
     */
    void onPrepared();

    /**
     * Milliseconds recorded so far.
     */
    void onRecordProgress(Long millis);

    void onRecordStopped(File file);
}
