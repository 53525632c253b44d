package editorconfig;

/**
 * One tool of an editor menu: its id within the menu, its icon (0 for none) and its title; a tool
 * of the editor's tool list also has an initial and a color.
 */
public class ToolItem {

    private final int id;
    private final int iconRes;
    private final int titleRes;
    private String initial;
    private int color;

    public ToolItem(int id, int iconRes, int titleRes) {
        this.id = id;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public ToolItem(int titleRes, String initial, int iconRes, int color) {
        this(0, iconRes, titleRes);
        this.initial = initial;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
