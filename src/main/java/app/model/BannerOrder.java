package app.model;

import java.util.List;

/**
 * The home banner rotation: the order of banner slots and the position of the one showing.
 */
public class BannerOrder {

    private int index;
    private List<Integer> order;

    public BannerOrder(int index, List<Integer> order) {
        this.index = index;
        this.order = order;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<Integer> getOrder() {
        return order;
    }

    public void setOrder(List<Integer> order) {
        this.order = order;
    }
}
