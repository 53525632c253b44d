package app.event;

/**
 * Posted when the selected makeup look or style changes.
 */
public class RefreshEvent {
}
