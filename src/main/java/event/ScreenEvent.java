package event;

/**
 * Posted when album pins or the screen layout changed; album pages reload.
 */
public class ScreenEvent {
    public static ScreenEvent create() {
        return new ScreenEvent();
    }
}
