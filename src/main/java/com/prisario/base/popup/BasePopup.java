/*
 * Each show inflates a new content view, binds it through the subclass, wraps it in a new
 * PopupWindow with a transparent background and shows it below the anchor. A static list holds the
 * popups that are showing: show adds each one and the dismiss listener removes it, so
 * releasePopupWindow can dismiss every popup still open.
 */
package com.prisario.base.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup window built from a layout on each show. Touching outside dismisses it.
 */
public abstract class BasePopup {
    /**
     * All subclasses share this list, and it keeps a reference to each popup until that popup is
     * dismissed.
     */
    private static final List<BasePopup> sShowingPopups = new ArrayList<>();
    protected final Activity mActivity;
    private final boolean mFocusable;
    protected View mContentView;
    protected PopupWindow mPopupWindow;

    public BasePopup(Activity activity, boolean focusable) {
        mActivity = activity;
        mFocusable = focusable;
    }

    protected abstract int getLayoutId();

    protected abstract int getWidth();

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * A PopupWindow animation style; -1 is the platform default.
     */
    protected abstract int getAnimationStyle();

    protected abstract void onBindView(View contentView);

    public void show(View anchor) {
        mContentView = LayoutInflater.from(mActivity).inflate(getLayoutId(), null);
        onBindView(mContentView);
        // A focusable popup also takes key events such as back, and the transparent background set
        // next lets touches outside it dismiss it.
        mPopupWindow = new PopupWindow(mContentView, getWidth(), getHeight(), mFocusable);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(getAnimationStyle());
        mPopupWindow.setOnDismissListener(this::onPopupDismiss);
        sShowingPopups.add(this);
        showPopupWindow(anchor);
    }

    protected void showPopupWindow(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }

    protected void onPopupDismiss() {
        sShowingPopups.remove(this);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Dismisses the popups still showing, e.g. when their activity goes away.
     */
    public static void releasePopupWindow() {
        // The loop walks a copy because each dismiss runs onPopupDismiss, which removes that popup
        // from the list.
        for (BasePopup popup : new ArrayList<>(sShowingPopups)) {
            popup.dismiss();
        }
    }
}
