package app.fileop;

import android.app.Activity;
import android.content.Context;

import com.lb.library.MainHandler;
import com.prisario.file.dialog.ActivityAccredit;
import com.prisario.gallery.module.video.cut.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import app.callback.DownloadListener;
import c8.FileOpOptions;

/**
 * Runs a batch of file operations on FileOperationExecutor, reporting each one to the listener
 * and the batch to the result callback on the main thread. With options a progress dialog shows
 * the batch and cancels it when dismissed. When operations need access to the SD card, the user
 * is asked to pick its folder (unless confirmation is skipped); the batch can then be run again.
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
    private ProgressDialog progressDialog;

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
            MainHandler.getInstance().post(() -> {
                progressDialog = new ProgressDialog((Activity) context);
                if (navigationHidden && progressDialog.getWindow() != null) {
                    progressDialog.getWindow().getDecorView().setSystemUiVisibility(
                            ((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
                }
                progressDialog.setOnDismissListener(dialog -> canceled = true);
                progressDialog.show();
            });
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
            final float progress = (i + 1f) / operations.size();
            if (showProgress) {
                MainHandler.getInstance().post(() -> {
                    if (progressDialog != null) progressDialog.setProgress(progress);
                });
            }
        }
        final boolean askAccess = needAccess && !skipConfirm && context instanceof Activity;
        MainHandler.getInstance().post(() -> {
            if (progressDialog != null) {
                progressDialog.setOnDismissListener(null);
                progressDialog.dismiss();
            }
            if (resultCallback != null) {
                resultCallback.onResult(succeeded, succeeded.size());
            }
            if (askAccess) {
                ActivityAccredit.open((Activity) context, REQUEST_TREE_ACCESS);
            }
        });
    }
}
