package theme;

/**
 * Posted on the event bus after the app's theme has changed.
 */
public class ThemeChangedEvent {
}
