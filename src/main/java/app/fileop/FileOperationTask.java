package app.fileop;

import android.app.Activity;
import android.content.Context;

import com.lb.library.MainHandler;
import com.prisario.file.dialog.ActivityAccredit;
import com.prisario.file.dialog.DialogProgress;

import java.util.ArrayList;
import java.util.List;

import app.callback.DownloadListener;
import app.dialog.ProgressDialogView;
import c8.FileOpOptions;

/**
 * Runs a batch of file operations on FileOperationExecutor, reporting each one to the listener
 * and the batch to the result callback on the main thread. With options the progress screen
 * DialogProgress shows the batch and cancels it when left. When operations need access to the SD
 * card, that screen asks to confirm and ActivityAccredit lets the user pick its folder (unless
 * confirmation is skipped); the batch can then be run again.
 */
public class FileOperationTask implements Runnable, OperationListener {
    public static final int REQUEST_TREE_ACCESS = 3001;

    public interface ResultCallback {
        void onResult(List results, int succeedSize);
    }

    private final Context context;
    private final List<FileOperator> operations;
    private FileOpOptions options;
    private DownloadListener downloadListener;
    private ResultCallback resultCallback;
    private boolean skipConfirm;
    private boolean navigationHidden;
    private volatile boolean canceled;

    public FileOperationTask(Context context, List<FileOperator> operations) {
        this.context = context;
        this.operations = operations;
    }

    public FileOperationTask withOptions(FileOpOptions options) {
        this.options = options;
        return this;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setSkipConfirm(boolean skipConfirm) {
        this.skipConfirm = skipConfirm;
    }

    /**
     * Keeps the system navigation bar hidden while the progress dialog shows.
     */
    public void setNavigationHidden(boolean navigationHidden) {
        this.navigationHidden = navigationHidden;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void run() {
        boolean showProgress = options != null && options.showProgress && context instanceof Activity;
        if (showProgress) {
            Activity activity = (Activity) context;
            MainHandler.getInstance().post(() -> DialogProgress.show(activity, new ProgressDialogView(), navigationHidden,
                    () -> ActivityAccredit.open(activity, REQUEST_TREE_ACCESS),
                    () -> canceled = true));
        }
        List<FileOperator> succeeded = new ArrayList<>();
        boolean needAccess = false;
        for (int i = 0; i < operations.size() && !canceled; i++) {
            FileOperator operation = operations.get(i);
            if (downloadListener != null) {
                downloadListener.onStarted(context, operation);
            }
            int code = operation.execute(context, !skipConfirm, this);
            needAccess |= code == 2;
            if (code == 0) {
                succeeded.add(operation);
            }
            if (downloadListener != null) {
                downloadListener.onFinished(context, operation, code == 0);
            }
            // The last step is not shown: reaching the end would close the screen before it can ask
            // for access.
            final int done = i + 1;
            if (showProgress && done < operations.size()) {
                MainHandler.getInstance().post(() -> DialogProgress.update(done, operations.size()));
            }
        }
        final boolean askAccess = needAccess && !skipConfirm && showProgress;
        MainHandler.getInstance().post(() -> {
            if (askAccess) {
                DialogProgress.showConfirm();
            } else if (showProgress) {
                DialogProgress.update(-1, -1);
            }
            if (resultCallback != null) {
                resultCallback.onResult(succeeded, succeeded.size());
            }
        });
    }
}
