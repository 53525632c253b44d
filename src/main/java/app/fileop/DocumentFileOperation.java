/*
 * Delete operation: the direct step deletes by path through DocumentFileUtils, and the fallback
 * deletes through FileCopyUtils; it keeps the base performRename, which returns false.
 */
package app.fileop;

import android.content.Context;

import app.filedata.FileSource;
import app.fileutil.DocumentFileUtils;
import app.fileutil.FileCopyUtils;

public class DocumentFileOperation extends BaseFileOperation {

    public DocumentFileOperation(FileSource data) {
        super(data);
    }

    @Override
    protected boolean performMediaOp(Context context, OperationListener operator) {
        return FileCopyUtils.deleteFile(context, getPath2(), operator);
    }

    @Override
    protected boolean performFileOp(Context context, OperationListener operator) {
        return DocumentFileUtils.deleteFile(getPath2(), operator);
    }

}
