/*
 * Base for single-file operations: execute chooses among performRename, performFileOp and
 * performMediaOp by platform level, storage permission and volume, and returns 0 for success, 1
 * for failure or 2 for not yet possible. Subclasses supply the direct-path and document/media
 * steps and may widen isUnderPath.
 */
package app.fileop;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.filedata.FileSource;
import app.fileutil.FileOpHelper;
import app.fileutil.PathUtils;
import app.fileutil.StorageUtils;

import java.util.List;

public abstract class BaseFileOperation implements FileOperator {

    /**
     * The source whose path getPath2 reads on every call.
     */
    protected FileSource data;

    public BaseFileOperation(FileSource data) {
        this.data = data;
    }

    /**
     * Order of attempts: empty path gives 1. On Android 11 and later without storage-manager
     * access, only performRename runs. Otherwise performFileOp runs first. The fallback
     * performMediaOp runs only when at least two volume paths exist, the file is under the SD card
     * path and a tree Uri is stored. With tryOp set, a failed fallback returns 2 instead of 1.
     */
    @Override
    public int execute(Context context, boolean tryOp, OperationListener operator) {
        if (TextUtils.isEmpty(getPath2())) {
            return 1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !FileOpHelper.isStorageManager()) {
            return performRename(context, operator) ? 0 : 1;
        }
        if (performFileOp(context, operator)) {
            return 0;
        }
        List volumes = StorageUtils.getVolumePaths(context);
        // Fewer than two volume paths means there is no second volume to fall back on, so the
        // result is 1.
        if (volumes.isEmpty() || volumes.size() < 2) {
            return 1;
        }
        if (!isUnderPath(StorageUtils.getSdCardPath(context))) {
            return 1;
        }
        // 2 tells the caller that the operation can't be done yet
        if (TextUtils.isEmpty(PathUtils.getInstance().getTreeUri())) {
            return 2;
        }
        boolean res = performMediaOp(context, operator);
        if (!res && tryOp) {
            return 2;
        }
        return res ? 0 : 1;
    }

    protected abstract boolean performMediaOp(Context context, OperationListener operator);

    protected abstract boolean performFileOp(Context context, OperationListener operator);

    /**
     * Subclasses that do not override this fail on the Android 11 branch of execute.
     */
    protected boolean performRename(Context context, OperationListener operator) {
        return false;
    }

    @Override
    public String getPath2() {
        return data.getPath();
    }

    protected boolean isUnderPath(String path) {
        return getPath2().startsWith(path);
    }

    @Override
    public FileSource getData() {
        return data;
    }

}
