package popup;

import com.prisario.gallery.base.BaseActivity;

/**
 * The preview's "more" menu: the screen's entries for the shown item.
 */
public class ImageMoreMenu extends PopupMenu {

    public ImageMoreMenu(BaseActivity activity, TitleMenuListener listener) {
        super(activity, listener, activity.getMainPopupItem());
    }
}
