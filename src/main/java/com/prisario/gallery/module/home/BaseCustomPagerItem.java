package com.prisario.gallery.module.home;

import android.view.View;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import popup.PopupHost;
import popup.PopupItem;

/**
 * A home page with its own title menus, a selection title bar (mOperationTitleView) and back
 * handling. The menu lists are null and the actions do nothing unless a page overrides them.
 */
public abstract class BaseCustomPagerItem extends PagerItem implements View.OnClickListener, PopupHost.TitleMenuListener {
    protected View mOperationTitleView;

    protected BaseCustomPagerItem(BaseActivity activity) {
        super(activity);
    }

    public View getOperationTitleView() {
        return mOperationTitleView;
    }

    public List<PopupItem> getMainPopupItem() {
        return null;
    }

    public List<PopupItem> getFirstSubPopupItem() {
        return null;
    }

    public List<PopupItem> getSecondSubPopupItem() {
        return null;
    }

    public List<PopupItem> getThirdSubPopupItem() {
        return null;
    }

    public List<PopupItem> getForthSubPopupItem() {
        return null;
    }

    public List<PopupItem> getTopMorePopupItem() {
        return null;
    }

    public List<PopupItem> getTopSubPopupItem() {
        return null;
    }

    public boolean isInEdit() {
        return false;
    }

    /**
     * Returns true when the page consumed the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onMenuItemClick(PopupItem popupItem, View anchor) {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Scrolls to the item and returns its position.
     */
    public int scrollToItem(ImageEntity entity) {
        return 0;
    }

    public void stopSelectModel() {
    }
}
