package filedialog;

import android.view.View;

import com.prisario.file.dialog.DialogProgress;

/**
 * The content of the file library's progress screen: builds its view and shows the progress of a
 * file operation batch, or the confirmation the batch waits for.
 */
public interface ProgressDialog2 {

    /**
     * progress and max both -1 mean the batch has ended.
     */
    void updateProgress(DialogProgress dialog, int progress, int max);

    void setDialogWidth(DialogProgress dialog, boolean needResize);

    void showConfirmLayout();

    View createView(DialogProgress dialog, Runnable confirmRunnable, Runnable cancelRunnable);

    void showProgressLayout();

    void hideSystemUi(DialogProgress dialog, boolean portrait);
}
