package event;

/**
 * Posted when the user picked a watermark.
 */
public class WatermarkSelectedEvent {
}
