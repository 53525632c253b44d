/*
 * Callbacks for a download's start and its finish, the finish one also carrying a success flag.
 */
package app.callback;

import app.fileop.FileOperator;

import android.content.Context;

public interface DownloadListener {

    public void onStarted(Context context, FileOperator fileOperator);

    public void onFinished(Context context, FileOperator fileOperator, boolean isSuccess);

}
