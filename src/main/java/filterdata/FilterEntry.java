package filterdata;

/**
 * One editor filter: its filter type and its number within the type. Type 0 number 0 is "no
 * filter".
 */
public class FilterEntry {

    private final int type;
    private final int index;

    public FilterEntry(int type, int index) {
        this.type = type;
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }
}
