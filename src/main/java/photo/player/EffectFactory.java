package photo.player;

/**
 * The effects the player knows; the default shows the item as it is.
 */
public abstract class EffectFactory {
    private static final Effect NONE = new Effect() {
    };

    public static Effect getDefault() {
        return NONE;
    }
}
