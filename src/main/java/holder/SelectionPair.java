package holder;

/**
 * A fixed number of values returned together.
 */
public class SelectionPair {
    private final Object[] values;

    public SelectionPair(int size) {
        values = new Object[size];
    }

    public Object get(int index) {
        return values[index];
    }

    public void set(int index, Object value) {
        values[index] = value;
    }
}
