/*
 * Provides a bottom dialog that subclasses fill in. prepareContentView inflates the subclass
 * layout, sets it as content, and makes the window transparent, full width, wrap height and
 * bottom-aligned. It also colours the navigation bar for the dark or light style, then passes the
 * root to onBindContentView. Subclasses call prepareContentView themselves, again whenever the
 * content must be rebuilt.
 */
package com.prisario.adv.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import adconfig.DialogOptions;

/**
 * A dialog spanning the bottom edge of the screen. Subclasses give the layout and bind it; the
 * content can be rebuilt with prepareContentView, e.g. after a rotation.
 */
public abstract class BaseAdBottomDialog extends Dialog {

    protected final DialogOptions mDialogConfig;
    protected View mRootView;

    public BaseAdBottomDialog(Activity activity, DialogOptions dialogConfig) {
        super(activity, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        // A null options argument falls back to defaults, so mDialogConfig is never null.
        mDialogConfig = dialogConfig != null ? dialogConfig : new DialogOptions();
    }

    protected abstract int getLayoutId();

    protected abstract void onBindContentView(View contentView);

    protected int getNavigationBarColor() {
        // Dark style gets an opaque dark grey bar, matching a dark sheet; otherwise the bar is
        // white.
        return mDialogConfig.isDarkStyle() ? 0xFF24242C : Color.WHITE;
    }

    protected void prepareContentView() {
        // Each call inflates a fresh root and replaces the previous content, dropping any state in
        // the old views.
        mRootView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(mRootView);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Width fills the screen while height follows the content, so the sheet spans the bottom
        // edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setNavigationBarColor(getNavigationBarColor());
        // Binding comes last, after the window is set up, and runs on every rebuild, so subclasses
        // must bind a freshly inflated root each time.
        onBindContentView(mRootView);
    }
}
