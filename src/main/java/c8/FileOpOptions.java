package c8;

/**
 * Options of a FileOperationTask. A task without options runs silently.
 */
public class FileOpOptions {
    public boolean showProgress = true;
}
