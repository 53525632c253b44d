package app.filedata;

import android.net.Uri;

/**
 * A media file with a destination (for copy, move and rename) and its MediaStore uri: type 2 the
 * image or video collection, type 3 the files collection; null when it has no MediaStore id.
 */
public interface MediaFileSource extends FileSource {
    String getDestPath();

    Uri getUri(int type);
}
