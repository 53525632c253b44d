package event;

/**
 * Posted when the gallery home came back to the front.
 */
public class ResumeEvent {
    public static ResumeEvent create() {
        return new ResumeEvent();
    }
}
