/*
 * Passes the list the activity returns as its first submenu entries on to PopupMenu.
 */
package popup;

import com.prisario.gallery.base.BaseActivity;

/**
 * The preview's rotation choices.
 */
public class ImageRotateMenu extends PopupMenu {

    public ImageRotateMenu(BaseActivity activity, TitleMenuListener listener) {
        super(activity, listener, activity.getFirstSubPopupItem());
    }
}
