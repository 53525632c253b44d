package i8;

/**
 * Posted when the timeline column count changed.
 */
public class ColumnsChangeEvent {
}
