package app.fileop;

import app.filedata.MediaFileSource;

/**
 * Renames a file within its folder; the steps of RenameFileOperation cover it.
 */
public class PlainFileOperation extends RenameFileOperation {

    public PlainFileOperation(MediaFileSource source) {
        super(source);
    }
}
