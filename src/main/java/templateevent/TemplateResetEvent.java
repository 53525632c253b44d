package templateevent;

/**
 * Posted when the app comes back to the foreground and the editor's template state was reset.
 */
public class TemplateResetEvent {
}
