package app.fileop;

/**
 * Lets a running file operation see that the user cancelled it.
 */
public interface OperationListener {
    boolean isCanceled();

    static boolean isCanceled(OperationListener listener) {
        return listener != null && listener.isCanceled();
    }
}
