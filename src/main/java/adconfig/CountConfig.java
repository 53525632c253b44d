package adconfig;

/**
 * How often a feature interstitial is offered: on every count-th feature request.
 */
public class CountConfig {

    private int count = 1;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
