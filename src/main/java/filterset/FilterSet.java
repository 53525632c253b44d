package filterset;

/**
 * A named group of filters shown in the filter bar: its title, the letter shown on its filters,
 * its thumbnail and its colour.
 */
public class FilterSet {

    private final int titleRes;
    private final String letter;
    private final int thumbRes;
    private final int color;

    public FilterSet(int titleRes, String letter, int thumbRes, int color) {
        this.titleRes = titleRes;
        this.letter = letter;
        this.thumbRes = thumbRes;
        this.color = color;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public String getLetter() {
        return letter;
    }

    public int getColor() {
        return color;
    }
}
