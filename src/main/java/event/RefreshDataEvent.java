package event;

/**
 * Posted when the preview found its folder gone; album screens close.
 */
public class RefreshDataEvent {
}
