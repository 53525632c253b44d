/*
 * Writes, copies and deletes files on the removable volume with DocumentsContract calls against
 * the tree uri stored in PathUtils. Every operation maps a plain path to a document uri with
 * getDocumentUri. makeDirs builds missing parent folders recursively before copyFile creates or
 * reuses the target document, and copyStream moves the bytes while polling the cancel listener.
 * Failures and exceptions end as null or false instead of propagating.
 */
package app.fileutil;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.fileop.OperationListener;

/**
 * File operations on the SD card through the document tree the user granted (PathUtils). A
 * path's document id is the tree's root id followed by the path below the card's root.
 */
public class FileCopyUtils {

    /**
     * Copies in 64 KB chunks and checks for cancel before each write, returning false on cancel;
     * the output may then hold a partial copy, which callers delete. Reaching end of input returns
     * true, so an empty source copies as success.
     */
    static boolean copyStream(InputStream in, OutputStream out, OperationListener listener) throws java.io.IOException {
        byte[] buffer = new byte[64 * 1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            if (OperationListener.isCanceled(listener)) {
                return false;
            }
            out.write(buffer, 0, read);
        }
        return true;
    }

    /**
     * The document uri of path under the granted tree, or null when there is no grant or the path
     * is not on the SD card.
     */
    public static String getDocumentUri(Context context, String path) {
        String tree = PathUtils.getInstance().getTreeUri();
        String root = StorageUtils.getSdCardPath(context);
        if (TextUtils.isEmpty(tree) || root == null || !path.startsWith(root)) {
            return null;
        }
        Uri treeUri = Uri.parse(tree);
        String rootId = DocumentsContract.getTreeDocumentId(treeUri);
        // volume keeps the tree root id up to and including its colon, and is empty when there is
        // no colon; e.g. root id "X:" with root "/storage/X" and path "/storage/X/DCIM/a.jpg"
        // gives the document id "X:DCIM/a.jpg".
        String volume = rootId.substring(0, rootId.indexOf(':') + 1);
        // Leading slashes are stripped so the relative part joins the volume prefix directly.
        String relative = path.substring(root.length()).replaceAll("^/+", "");
        return DocumentsContract.buildDocumentUriUsingTree(treeUri, volume + relative).toString();
    }

    /**
     * Creates the missing folders of path, one level at a time.
     */
    public static boolean makeDirs(Context context, String path) {
        File dir = new File(path);
        if (dir.exists()) {
            return true;
        }
        // Recurses up to the nearest existing ancestor first, so folders are created from the
        // outside in; reaching the filesystem root without finding one ends in false.
        if (dir.getParentFile() == null || !makeDirs(context, dir.getParent())) {
            return false;
        }
        try {
            // Each new folder is created as a child document of its parent's uri; with no grant or
            // a path off the card, parent is null and the result is false.
            String parent = getDocumentUri(context, dir.getParent());
            return parent != null && DocumentsContract.createDocument(context.getContentResolver(), Uri.parse(parent),
                    DocumentsContract.Document.MIME_TYPE_DIR, dir.getName()) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static String copyFile(Context context, File src, File dest, boolean deleteSource, OperationListener listener) {
        ContentResolver resolver = context.getContentResolver();
        try {
            if (!makeDirs(context, dest.getParent())) {
                return null;
            }
            // An existing dest with a resolvable uri is overwritten in place; otherwise a new
            // octet-stream document named after dest is created in its parent folder.
            String existing = getDocumentUri(context, dest.getAbsolutePath());
            Uri target = dest.exists() && existing != null ? Uri.parse(existing)
                    : DocumentsContract.createDocument(resolver, Uri.parse(getDocumentUri(context, dest.getParent())), "application/octet-stream", dest.getName());
            if (target == null) {
                return null;
            }
            boolean done;
            try (InputStream in = new FileInputStream(src); OutputStream out = resolver.openOutputStream(target)) {
                done = copyStream(in, out, listener);
            } catch (java.io.IOException e) {
                done = false;
            }
            if (!done) {
                // A cancelled or failed copy deletes the target document and reports null.
                DocumentsContract.deleteDocument(resolver, target);
                return null;
            }
            // For a move, the source is deleted directly first and, if that fails, through its
            // document uri; the destination path is returned either way.
            if (deleteSource && !src.delete()) {
                deleteFile(context, src.getAbsolutePath(), null);
            }
            return dest.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean deleteFile(Context context, String path, OperationListener listener) {
        if (OperationListener.isCanceled(listener)) {
            return false;
        }
        try {
            // Needs the tree grant: without it, or for a path off the card, the uri is null and
            // the method returns false.
            String uri = getDocumentUri(context, path);
            return uri != null && DocumentsContract.deleteDocument(context.getContentResolver(), Uri.parse(uri));
        } catch (Exception e) {
            return false;
        }
    }
}
