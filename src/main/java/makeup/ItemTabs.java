package makeup;

/**
 * Text and icon of the makeup switch: the first pair while it is not selected (the sub items are
 * listed), the second pair while it is selected (the options are listed).
 */
public class ItemTabs {
    private final int text;
    private final int selectedText;
    private final int icon;
    private final int selectedIcon;

    public ItemTabs(int text, int selectedText, int icon, int selectedIcon) {
        this.text = text;
        this.selectedText = selectedText;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
    }

    public int getText(boolean selected) {
        return selected ? selectedText : text;
    }

    public int getIcon(boolean selected) {
        return selected ? selectedIcon : icon;
    }
}
