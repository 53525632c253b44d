package app.fileop;

import android.content.Context;

import app.filedata.FileSource;

/**
 * One file operation. execute returns 0 on success, 1 on failure and 2 when it needs access to the
 * SD card folder first.
 */
public interface FileOperator {
    int execute(Context context, boolean tryOp, OperationListener operator);

    FileSource getData();

    String getPath2();
}
