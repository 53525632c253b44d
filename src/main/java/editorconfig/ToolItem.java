package editorconfig;

/**
 * One tool of an editor menu: its id within the menu, its icon (0 for none) and its title.
 */
public class ToolItem {

    private final int id;
    private final int iconRes;
    private final int titleRes;

    public ToolItem(int id, int iconRes, int titleRes) {
        this.id = id;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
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
