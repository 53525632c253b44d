package popup;

import com.prisario.gallery.base.BaseActivity;

/**
 * The view choices of an album screen: type 1 view as (its first submenu), 2 sort order (its
 * fourth), 3 columns (its second), 4 date view (its third).
 */
public class OptionsPopupMenu extends PopupMenu {

    public OptionsPopupMenu(BaseActivity activity, int type, TitleMenuListener listener) {
        super(activity, listener, type == 1 ? activity.getFirstSubPopupItem() : type == 2 ? activity.getFourthSubPopupItem()
                : type == 3 ? activity.getSecondSubPopupItem() : activity.getThirdSubPopupItem());
    }
}
