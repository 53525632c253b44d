package z7;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs file operation tasks one after another, so two batches never touch the same files at once.
 */
public class FileOperationExecutor {
    private static final FileOperationExecutor INSTANCE = new FileOperationExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static FileOperationExecutor getInstance() {
        return INSTANCE;
    }

    public void submit(Runnable task) {
        executor.execute(task);
    }
}
