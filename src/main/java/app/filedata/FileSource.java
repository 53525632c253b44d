package app.filedata;

/**
 * A file a FileOperator works on.
 */
public interface FileSource {
    String getPath();
}
