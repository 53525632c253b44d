/*
 * Holds one string value, set at construction and exposed read-only.
 */
package app.model;

public class StringHolder {
    private String value;

    public StringHolder(String s) {
        this.value = s;
    }

    public String getValue() {
        return value;
    }
}
