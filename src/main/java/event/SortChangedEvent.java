package event;

/**
 * Posted when the album grid's sort order changed.
 */
public class SortChangedEvent {

    public static SortChangedEvent create() {
        return new SortChangedEvent();
    }
}
