/*
 * Hosts a single swappable child page inside a FrameLayout and forwards menus, the title view,
 * back presses, edit state and scrolling to whichever child is current. replaceChildPageItem
 * detaches the old child before attaching the new one, so the frame holds one child at a time. The
 * popup getters, onMenuItemClick, getOperationTitleView and stopSelectModel call the child without
 * a null check, so a child must be set first.
 */
package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import popup.PopupItem;

public class ContentPageItem extends BaseCustomPagerItem{
    /**
     * The same FrameLayout as mContentView; children attach their views here.
     */
    private final ViewGroup mParent;
    private BaseCustomPagerItem mChildItem;

    public ContentPageItem(BaseGalleryActivity activity) {
        super(activity);
        // The content view doubles as the parent, so whatever child is attached fills this page.
        mContentView = mParent=new FrameLayout(activity);
    }

    @Override
    public void detachFromParent() {
        // The child is detached first so its own teardown runs before this container leaves its
        // parent.
        if(mChildItem!=null){
            mChildItem.detachFromParent();
        }
        super.detachFromParent();
    }

    public BaseCustomPagerItem getChildItem(){
        return mChildItem;
    }

    @Override
    public List<PopupItem> getFirstSubPopupItem() {
        return mChildItem.getFirstSubPopupItem();
    }

    @Override
    public List<PopupItem> getForthSubPopupItem() {
        return mChildItem.getForthSubPopupItem();
    }

    @Override
    public List<PopupItem> getMainPopupItem() {
        return mChildItem.getMainPopupItem();
    }

    @Override
    public View getOperationTitleView() {
        return mChildItem.getOperationTitleView();
    }

    @Override
    public List<PopupItem> getSecondSubPopupItem() {
        return mChildItem.getSecondSubPopupItem();
    }

    @Override
    public List<PopupItem> getThirdSubPopupItem() {
        return mChildItem.getThirdSubPopupItem();
    }

    @Override
    public List<PopupItem> getTopMorePopupItem() {
        return mChildItem.getTopMorePopupItem();
    }

    @Override
    public List<PopupItem> getTopSubPopupItem() {
        return mChildItem.getTopSubPopupItem();
    }

    @Override
    public boolean isInEdit() {
        // With no child this reports not editing.
        return mChildItem!=null&&mChildItem.isInEdit();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onBackPressed() {
        // With no child this returns false, so the back press is not consumed.
        if(mChildItem!=null){
            return mChildItem.onBackPressed();
        }
        return false;
    }

    @Override
    public void onMenuItemClick(PopupItem popupItem, View v) {
        mChildItem.onMenuItemClick(popupItem,v);
    }

    /**
     * Passing null throws at attachToParent after the old child is already detached; passing the
     * current child detaches and reattaches it.
     */
    public void replaceChildPageItem(BaseCustomPagerItem item){
        if(mChildItem!=null){
            mChildItem.detachFromParent();
        }
        this.mChildItem=item;
        item.attachToParent(mParent);
    }

    @Override
    public int scrollToItem(ImageEntity e) {
        if(mChildItem!=null){
            return mChildItem.scrollToItem(e);
        }
        // Returns 0 when there is no child.
        return 0;
    }

    @Override
    public void stopSelectModel() {
        mChildItem.stopSelectModel();
    }
}
