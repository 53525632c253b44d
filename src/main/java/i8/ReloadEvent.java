package i8;

/**
 * Posted by RefreshManager: the timeline reloads its items.
 */
public class ReloadEvent {
}
