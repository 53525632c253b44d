package event;

/**
 * Posted when full media access was granted; screens drop their permission hints and reload.
 */
public class PermissionAccessEvent {
}
