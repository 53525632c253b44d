package g8;

/**
 * Album ordering.
 */
public class SortOptions {

    /**
     * The sort position of a new album: after every album given a position (as GroupEntity's
     * default of 9999).
     */
    public static int getDefaultSort() {
        return 9999;
    }
}
