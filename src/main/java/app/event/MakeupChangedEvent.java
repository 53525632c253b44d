package app.event;

/**
 * Posted when another makeup module becomes the current one.
 */
public class MakeupChangedEvent {
}
