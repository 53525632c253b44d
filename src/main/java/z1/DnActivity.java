package z1;

/**
 * A screen whose dialogs keep its system bar state (see DnControl).
 */
public interface DnActivity extends NavigationHost {
}
