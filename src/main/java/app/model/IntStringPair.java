/*
 * Pairs an int index with a string label, both set at construction and exposed without setters.
 */
package app.model;

public class IntStringPair {
    private int index;
    private String label;

    public IntStringPair(int index, String label) {
        this.index = index;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }
}
