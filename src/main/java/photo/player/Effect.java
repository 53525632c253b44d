package photo.player;

/**
 * An effect the player shows its item with.
 */
public interface Effect {
}
