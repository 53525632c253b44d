/*
 * Base for the gallery's alert dialogs. onCreate styles the window from the hook methods, installs
 * the subclass's content view and, if its root_layout is a ConfigurationLinearLayout, resizes the
 * window when the configuration changes. When the host context is a DnActivity, a DnControl
 * receives the window after creation and again on each show.
 */
package com.prisario.gallery.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.prisario.gallery.dialog.DialogConstants;
import com.lb.library.ScreenUtil;
import com.lb.library.configuration.ConfigurationLinearLayout;
import com.lb.library.configuration.ConfigurationChangeListener;

import theme.ThemeManager;

import photography.sweet.selfie.camera.R;

import z1.DnControl;
import z1.DnActivity;

public abstract class BaseDialog extends AlertDialog {
    protected View mContentView;
    protected Context mContext;
    protected DnControl dnControl;

    /**
     * A DnActivity context is cast to BaseGalleryActivity, so such a context must be both. The
     * two-argument constructor never creates a DnControl.
     */
    protected BaseDialog(Context context) {
        super(context);
        this.mContext = context;
        // getGravity is called here from the constructor, so a subclass override of isBottom runs
        // before the subclass's own fields are initialized.
        if (context instanceof DnActivity) {
            dnControl = new DnControl((BaseGalleryActivity) context, getGravity());
        }
    }

    private boolean isCanceledOnTouchOutside() {
        // Always true, and passed to setCancelable in onCreate.
        return true;
    }

    @Override
    public void dismiss() {
        // Any exception from the framework's dismiss is printed and swallowed instead of thrown.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract View getContentView();

    protected float getDimAmount() {
        return 0.2f;
    }

    public int getGravity() {
        if (isBottom()) {
            return Gravity.BOTTOM;
        } else {
            return Gravity.CENTER;
        }
    }

    protected int getWindowAnimations() {
        if (isBottom()) {
            return R.style.dialog_bottom_anim_style;
        } else {
            return R.style.libfile_dialog_anim_scale_style;
        }
    }

    protected boolean isBottom() {
        return false;
    }

    protected boolean isMatchWidth() {
        return false;
    }

    protected boolean isShowSoftInput() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Full-width dialogs get a plain ColorDrawable; all others get the theme's panel
            // drawable.
            Drawable background = isMatchWidth() ? new ColorDrawable(-1) : ThemeManager.getInstance().getTheme().getPanelDrawable();
            window.setBackgroundDrawable(background);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Dialogs that are not bottom ones take DialogConstants.gravity, not the CENTER that
            // getGravity reports.
            attributes.gravity = isBottom() ? Gravity.BOTTOM : DialogConstants.gravity;
            attributes.dimAmount = getDimAmount();
            attributes.windowAnimations = getWindowAnimations();
            if (isMatchWidth()) {
                attributes.width = -1;
            }
            if (isShowSoftInput()) {
                attributes.softInputMode = 4;
            }
            window.setAttributes(attributes);
            window.clearFlags(131072);
        }
        setCancelable(isCanceledOnTouchOutside());
        // Subclasses must return a non-null view, because it is searched right away.
        View contentView = getContentView();
        this.mContentView = contentView;
        View findViewById = contentView.findViewById(R.id.root_layout);
        if (findViewById instanceof ConfigurationLinearLayout) {
            ((ConfigurationLinearLayout) findViewById).setOnConfigurationChangeListener(new ConfigurationChangeListener() {
                @Override
                public void onViewConfigurationChanged(Configuration configuration) {
                    // The width is the one onCreate uses for isMatchWidth, or else the shorter of
                    // screen width and height, so the width is the same in portrait and landscape.
                    BaseDialog.this.setWidthAndHeight(BaseDialog.this.isMatchWidth() ? -1 : Math.min(ScreenUtil.getScreenWidth(BaseDialog.this.mContext), ScreenUtil.getScreenHeight(BaseDialog.this.mContext)), -2);
                }
            });
        }
        setContentView(this.mContentView);
        // The window is handed over only after setContentView has installed the content.
        if (this.dnControl != null) {
            this.dnControl.attachWindow(getWindow());
        }

    }

    /**
     * Changes only width and height, and does nothing while the dialog has no window.
     */
    public void setWidthAndHeight(int width, int height) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = width;
            attributes.height = height;
            window.setAttributes(attributes);
        }
    }

    @Override
    public void show() {
        super.show();
        if (this.dnControl != null) {
            this.dnControl.onShow(getWindow());
        }
    }

    protected BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }
}
