package i8;

/**
 * Posted when the timeline switched between day and month grouping.
 */
public class DateViewChangeEvent {
}
