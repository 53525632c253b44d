/*
 * The builder writes straight into the fields of a single CustomPopWindow, and create() builds the
 * PopupWindow from them. View, size, focusability and clipping are read only in create(), but the
 * dimming flag and alpha are read again at each show and dismiss. Dimming lowers the alpha of the
 * host activity's window before showing, and a dismiss listener sets it back to 1.
 */
package com.prisario.ffmpegtrimlib.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow made through PopupWindowBuilder. It can dim the activity behind it while shown
 * and, without the status bar, cover the whole screen.
 */
public class CustomPopWindow {
    private final Context mContext;
    private PopupWindow mPopupWindow;
    private View mContentView;
    private int mWidth;
    private int mHeight;
    private boolean mFocusable = true;
    private boolean mBackgroundDark;
    /**
     * Dim level used when setBgDarkAlpha is never called; it only takes effect when dimming is
     * enabled.
     */
    private float mBgDarkAlpha = 0.7f;
    private boolean mShowStatusBar = true;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    private CustomPopWindow build() {
        // Width and height are used as given; without a size() call both stay 0.
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight, mFocusable);
        // Without clipping the window may reach over the status bar.
        mPopupWindow.setClippingEnabled(mShowStatusBar);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The listener runs on every dismissal, not only through dismiss(), so the
                // activity is always brought back to full opacity.
                setActivityAlpha(1f);
            }
        });
        return this;
    }

    private void setActivityAlpha(float alpha) {
        // A context that is not an Activity, such as the application context, means dimming never
        // happens.
        if (mBackgroundDark && mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        // create() must have been called first, because mPopupWindow is set only in build().
        setActivityAlpha(mBgDarkAlpha);
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public static class PopupWindowBuilder {
        /**
         * Every setter writes into this one instance, so each call to create() builds a new
         * PopupWindow on the same CustomPopWindow.
         */
        private final CustomPopWindow mWindow;

        public PopupWindowBuilder(Context context) {
            mWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            mWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mWindow.mWidth = width;
            mWindow.mHeight = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mWindow.mFocusable = focusable;
            return this;
        }

        /** Dims the activity while the window shows. */
        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            mWindow.mBackgroundDark = dark;
            return this;
        }

        /** Alpha of the dimmed activity, from 0 to 1. */
        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            mWindow.mBgDarkAlpha = alpha;
            return this;
        }

        public PopupWindowBuilder setShowStatusBar(boolean show) {
            mWindow.mShowStatusBar = show;
            return this;
        }

        public CustomPopWindow create() {
            return mWindow.build();
        }
    }
}
