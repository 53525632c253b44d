package event;

/**
 * Posted when the album page switched between grid and list view.
 */
public class ViewAsChangeEvent {
}
