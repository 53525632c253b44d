package u8;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.module.home.BaseCustomPagerItem;

import popup.PopupMenu;

/**
 * The view choices of a page: type 1 its first, 2 its second, 3 its third submenu.
 */
public class ViewOptionsPopup extends PopupMenu {

    public ViewOptionsPopup(BaseActivity activity, int type, BaseCustomPagerItem page) {
        super(activity, page, type == 1 ? page.getFirstSubPopupItem() : type == 2 ? page.getSecondSubPopupItem() : page.getThirdSubPopupItem());
    }
}
