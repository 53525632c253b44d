package app.entity;

/**
 * One grid collage layout as the layout asset describes it: its type (0 flat, 1 tilted cells),
 * name and photo count; the grid is made of up to four lines (rows for orientation 0, columns for
 * 1) holding one, two, three and four cells; rotate is the tilt of each cell in degrees. The
 * thumbnail and overlay are asset paths, empty when the layout has none.
 */
public class LayoutInfo {

    private int type;
    private String name;
    private int number;
    private int orientation;
    private float rotate;
    private int one;
    private int two;
    private int three;
    private int four;
    private String thumbPath;
    private String overPath;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setOne(int one) {
        this.one = one;
    }

    public void setTwo(int two) {
        this.two = two;
    }

    public void setThree(int three) {
        this.three = three;
    }

    public void setFour(int four) {
        this.four = four;
    }

    /**
     * The cell counts of the grid's lines, in order, without the empty ones.
     */
    public int[] getLines() {
        int count = (one > 0 ? 1 : 0) + (two > 0 ? 1 : 0) + (three > 0 ? 1 : 0) + (four > 0 ? 1 : 0);
        int[] lines = new int[count];
        int i = 0;
        for (int line : new int[]{one, two, three, four}) {
            if (line > 0) {
                lines[i++] = line;
            }
        }
        return lines;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setOverPath(String overPath) {
        this.overPath = overPath;
    }
}
