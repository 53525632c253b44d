package d8;

import android.webkit.MimeTypeMap;

import com.lb.library.FileNameUtil;

import java.io.File;

/**
 * Path helpers of the media table. A bucket id is, as in MediaStore, the hash of the lower-cased
 * absolute folder path.
 */
public class MediaQueryHelper {

    public static int getBucketId(String dirPath) {
        return new File(dirPath).getAbsolutePath().toLowerCase().hashCode();
    }

    public static String getMimeType(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension == null ? null : extension.toLowerCase());
    }

    /**
     * The path of the file renamed to newName in the same folder, keeping its extension.
     */
    public static String buildRenamedPath(String path, String newName) {
        return new File(path).getParent() + File.separator + newName + FileNameUtil.getExtension(path, true);
    }

    /**
     * Where the file lands in targetDir; a number is added to the name while that path is taken,
     * e.g. "a.jpg", "a(1).jpg", "a(2).jpg".
     */
    public static String resolveMoveTarget(String path, String targetDir) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        File target = new File(targetDir, name);
        for (int i = 1; target.exists(); i++) {
            target = new File(targetDir, base + "(" + i + ")" + extension);
        }
        return target.getAbsolutePath();
    }

    /**
     * The file name without extension, or null for an empty one.
     */
    public static String getShortcutName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        name = dot > 0 ? name.substring(0, dot) : name;
        return name.isEmpty() ? null : name;
    }
}
