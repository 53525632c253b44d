package u8;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.module.home.BaseCustomPagerItem;

import popup.PopupMenu;

/**
 * The actions for the items selected on a page.
 */
public class SelectMenuPopup extends PopupMenu {

    public SelectMenuPopup(BaseActivity activity, BaseCustomPagerItem page) {
        super(activity, page, page.getTopMorePopupItem());
    }
}
