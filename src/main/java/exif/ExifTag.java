package exif;

/**
 * One EXIF attribute made by {@link ExifWriter#createTag}.
 */
public final class ExifTag {
    final String name;
    final String value;

    ExifTag(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
