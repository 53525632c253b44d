package popup;

import com.prisario.gallery.base.BaseActivity;

/**
 * The title "more" menu of a gallery screen: the screen's main entries.
 */
public class MainPopupMenu extends PopupMenu {

    public MainPopupMenu(BaseActivity activity, TitleMenuListener listener) {
        super(activity, listener, activity.getMainPopupItem());
    }
}
