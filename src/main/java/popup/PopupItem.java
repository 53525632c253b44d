package popup;

/**
 * One entry of a popup menu. titleRes is a string resource, or a plain number shown as itself
 * (the column counts). A checked entry shows a check mark, a sub entry opens further choices.
 */
public class PopupItem {
    private final int titleRes;
    private final boolean checked;
    private final boolean sub;

    private PopupItem(int titleRes, boolean checked, boolean sub) {
        this.titleRes = titleRes;
        this.checked = checked;
        this.sub = sub;
    }

    public static PopupItem of(int titleRes) {
        return new PopupItem(titleRes, false, false);
    }

    public static PopupItem create(int titleRes) {
        return of(titleRes);
    }

    public static PopupItem ofChecked(int titleRes) {
        return new PopupItem(titleRes, true, false);
    }

    public static PopupItem ofSub(int titleRes) {
        return new PopupItem(titleRes, false, true);
    }

    public static PopupItem createSub(int titleRes) {
        return ofSub(titleRes);
    }

    public static PopupItem createSubmenu(int titleRes) {
        return ofSub(titleRes);
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getTitleResId() {
        return titleRes;
    }

    public int getId() {
        return titleRes;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSub() {
        return sub;
    }
}
