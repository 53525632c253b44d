/*
 * Renames or moves a file to its destination with one strategy per branch of execute. The direct
 * step uses File.renameTo after creating missing parent folders. The fallback works through
 * DocumentsContract, moving between parent documents first when they differ and then renaming. The
 * Android 11 branch uses a MediaStore Uri with FileOpHelper.renameMedia, and falls back to
 * renameTo when no Uri is found. The first two report success only if the destination path exists
 * afterwards.
 */
package app.fileop;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.util.Log;

import app.filedata.MediaFileSource;
import app.fileutil.FileCopyUtils;
import app.fileutil.FileOpHelper;

import z7.MediaStoreUtils;

import com.lb.library.LogUtil;

import java.io.File;

public class RenameFileOperation extends BaseFileOperation {

    public RenameFileOperation(MediaFileSource source) {
        super(source);
    }

    @Override
    protected boolean performMediaOp(Context context, OperationListener operator) {
        // Any exception raised here, including from the document provider, is printed and turns
        // into false.
        try {
            String oldPath = ((MediaFileSource) data).getPath();
            String path = ((MediaFileSource) data).getDestPath();
            File oldFile = new File(oldPath);
            if (!oldFile.exists()) {
                return false;
            }

            File destFile = new File(path);
            String newName = destFile.getName();

            if (OperationListener.isCanceled(operator)) {
                return false;
            }

            File parent = destFile.getParentFile();
            if (!parent.exists()) {
                // Missing folders are created through FileCopyUtils rather than File.mkdirs, since
                // this branch runs after the direct path failed.
                FileCopyUtils.makeDirs(context, destFile.getParent());
            }

            ContentResolver contentResolver = context.getContentResolver();
            // Document Uris for the file, its current parent and the destination parent; a move is
            // needed only when the two parents differ.
            Uri uri = Uri.parse(FileCopyUtils.getDocumentUri(context, oldPath));
            Uri oldParentUri = Uri.parse(FileCopyUtils.getDocumentUri(context, oldFile.getParent()));
            Uri parentUri = Uri.parse(FileCopyUtils.getDocumentUri(context, destFile.getParent()));
            // moveDocument exists only from Android 7. Below that, a file with a different target
            // folder is only renamed in place, so the final existence check on the destination
            // returns false.
            if (!oldParentUri.equals(parentUri) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The move returns the document's new Uri, which the rename must use because the
                // old Uri no longer points at the file.
                uri = DocumentsContract.moveDocument(contentResolver, uri, oldParentUri, parentUri);
            }
            // rename to new dest name
            DocumentsContract.renameDocument(contentResolver, uri, newName);

            // Success is judged by the destination existing on disk, not by the Uri that
            // renameDocument returns.
            return new File(path).exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected boolean performFileOp(Context context, OperationListener operator) {
        File file = new File(getPath2());
        if (!file.exists()) {
            return false;
        }
        String dest = ((MediaFileSource) data).getDestPath();
        if (OperationListener.isCanceled(operator)) {
            return false;
        }
        File destFile = new File(dest);
        File parent = destFile.getParentFile();
        // mkdirs' result is not checked; if the folders are missing, renameTo returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Returns false when renameTo fails, and otherwise checks that the destination really
        // exists.
        if (!file.renameTo(new File(dest))) {
            return false;
        }
        // check if exists
        return new File(dest).exists();
    }

    @Override
    protected boolean performRename(Context context, OperationListener operator) {
        // The Uri held by the source is tried first, then a media lookup by path;
        // MediaFileOperation does its lookup with findFilesUri instead.
        Uri uri = ((MediaFileSource) data).getUri(2);
        if (uri == null) {
            uri = MediaStoreUtils.findMediaUri(context, ((MediaFileSource) data).getPath());
        }
        if (uri == null) {
            if (LogUtil.debug) {
                Log.e("FileOperation", "Can't find Media Uri for file:" + ((MediaFileSource) data).getPath());
            }
            // try to rename by legacy calling
            return new File(((MediaFileSource) data).getPath()).renameTo(new File(((MediaFileSource) data).getDestPath()));
        }
        // Receives the whole source so the helper can read the destination from it.
        return FileOpHelper.renameMedia(context, uri, (MediaFileSource) data);
    }

    @Override
    protected boolean isUnderPath(String path) {
        // The destination counts as well, so a rename into the SD card path also qualifies for the
        // document fallback.
        return ((MediaFileSource) data).getPath().startsWith(path) || ((MediaFileSource) data).getDestPath().contains(path);
    }

}
