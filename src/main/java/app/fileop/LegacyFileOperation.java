/*
 * Copies the source file to its destination, passing false as the copy flag. The direct step uses
 * DocumentFileUtils, the fallback uses FileCopyUtils, and the Android 11 branch moves the file
 * with FileOpHelper.moveFile. isUnderPath also looks at the destination, so a destination on the
 * SD card allows the fallback.
 */
package app.fileop;

import android.content.Context;
import android.text.TextUtils;

import app.filedata.MediaFileSource;
import app.fileutil.DocumentFileUtils;
import app.fileutil.FileCopyUtils;
import app.fileutil.FileOpHelper;

import com.lb.library.FileNameUtil;

import java.io.File;

public class LegacyFileOperation extends BaseFileOperation {

    public LegacyFileOperation(MediaFileSource data) {
        super(data);
    }

    @Override
    protected boolean performMediaOp(Context context, OperationListener operator) {
        // dir is the source file, not a directory.
        File dir = new File(((MediaFileSource) data).getPath());
        File dest = new File(((MediaFileSource) data).getDestPath());
        if (!dir.exists()) {
            return false;
        }
        // Cancellation is checked once before copying; after that the listener is handed to the
        // copy routine.
        if (OperationListener.isCanceled(operator)) {
            return false;
        }
        // Success means the copy routine returned a non-empty string.
        return !TextUtils.isEmpty(FileCopyUtils.copyFile(context, dir, dest, false, operator));
    }

    @Override
    protected boolean performFileOp(Context context, OperationListener operator) {
        File dir = new File(((MediaFileSource) data).getPath());
        File dest = new File(((MediaFileSource) data).getDestPath());
        // The destination path is prepared first. Both source and destination must then exist, or
        // the method returns false without copying.
        FileNameUtil.createPath(((MediaFileSource) data).getDestPath(), false);
        if (!dir.exists() || !dest.exists()) {
            return false;
        }
        if (OperationListener.isCanceled(operator)) {
            return false;
        }
        return !TextUtils.isEmpty(DocumentFileUtils.copyFile(context, dir, dest, false, operator));
    }

    @Override
    protected boolean performRename(Context context, OperationListener operator) {
        return FileOpHelper.moveFile(context, ((MediaFileSource) getData()).getPath(), ((MediaFileSource) getData()).getDestPath());
    }

    @Override
    protected boolean isUnderPath(String path) {
        // True when the source starts with the path or the destination contains it anywhere.
        return ((MediaFileSource) data).getPath().startsWith(path) || ((MediaFileSource) data).getDestPath().contains(path);
    }

}
