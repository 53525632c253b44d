package popup;

import com.prisario.gallery.base.BaseActivity;

/**
 * The actions for the items selected on a screen.
 */
public class SelectionPopupMenu extends PopupMenu {

    public SelectionPopupMenu(BaseActivity activity, TitleMenuListener listener) {
        super(activity, listener, activity.getTopMorePopupItem());
    }
}
