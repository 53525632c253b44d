package value;

/**
 * An adjustable value shown on a progress control.
 */
public interface ValueItem {
}
