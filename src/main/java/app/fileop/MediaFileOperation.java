/*
 * Same transfer as LegacyFileOperation, but passes true as the copy flag. Its Android 11 branch
 * works through MediaStore: it resolves a content Uri and falls back to File.renameTo when none is
 * found. Without all-files access, hidden paths are sent to performFileOp; other files are moved
 * with FileOpHelper.moveMedia.
 */
package app.fileop;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import app.filedata.MediaFileSource;
import app.fileutil.DocumentFileUtils;
import app.fileutil.FileCopyUtils;
import app.fileutil.FileOpHelper;

import z7.MediaStoreUtils;

import com.lb.library.FileNameUtil;
import com.lb.library.LogUtil;

import java.io.File;

public class MediaFileOperation extends BaseFileOperation {

    public MediaFileOperation(MediaFileSource data) {
        super(data);
    }

    @Override
    protected boolean performMediaOp(Context context, OperationListener operator) {
        File dir = new File(((MediaFileSource) data).getPath());
        File dest = new File(((MediaFileSource) data).getDestPath());
        // Without an existing source the fallback reports failure before checking cancellation.
        if (!dir.exists()) {
            return false;
        }
        if (OperationListener.isCanceled(operator)) {
            return false;
        }
        return !TextUtils.isEmpty(FileCopyUtils.copyFile(context, dir, dest, true, operator));
    }

    @Override
    protected boolean performFileOp(Context context, OperationListener operator) {
        File dir = new File(((MediaFileSource) data).getPath());
        File dest = new File(((MediaFileSource) data).getDestPath());
        // The destination path is prepared before the existence test, and both files must exist
        // for the copy to run.
        FileNameUtil.createPath(((MediaFileSource) data).getDestPath(), false);

        if (!dir.exists() || !dest.exists()) {
            return false;
        }
        if (OperationListener.isCanceled(operator)) {
            return false;
        }
        return !TextUtils.isEmpty(DocumentFileUtils.copyFile(context, dir, dest, true, operator));
    }

    @Override
    protected boolean performRename(Context context, OperationListener operator) {
        // The Uri held by the source is tried first; otherwise it is looked up from the path.
        Uri uri = ((MediaFileSource) data).getUri(3);
        if (uri == null) {
            uri = MediaStoreUtils.findFilesUri(context, ((MediaFileSource) data).getPath());
        }
        // With no Uri, the result is simply the boolean from File.renameTo.
        if (uri == null) {
            if (LogUtil.debug) {
                Log.e("FileOperation", "Can't find Media Uri for file:" + ((MediaFileSource) data).getPath());
            }
            // try to rename by legacy calling
            return new File(((MediaFileSource) data).getPath()).renameTo(new File(((MediaFileSource) data).getDestPath()));
        }
        // without all-files access, such paths go through the plain file operation
        if (!Environment.isExternalStorageManager()
                && FileNameUtil.isHidden(((MediaFileSource) data).getPath())) {
            return performFileOp(context, operator);
        }
        // Moves the MediaStore entry behind the Uri to the destination path.
        return FileOpHelper.moveMedia(context, uri, ((MediaFileSource) data).getDestPath());
    }

    @Override
    protected boolean isUnderPath(String path) {
        return ((MediaFileSource) data).getPath().startsWith(path) || ((MediaFileSource) data).getDestPath().contains(path);
    }

}
