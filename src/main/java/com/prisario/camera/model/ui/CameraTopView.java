/*
 * Hosts the top controls and keeps a bound spacer view as tall as the status bar inset, while
 * adjusting the insets this layout fits itself to. bindView supplies the spacer; on every inset
 * dispatch, its height is reset when it differs from the status bar's top inset. fitSystemWindows
 * drops the bottom inset and can replace the top inset on notched devices. onFinishInflate makes a
 * one-time top margin adjustment when DeviceUtil.isChromeOS() is true.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.lb.library.DeviceUtil;
import com.lb.library.ScreenUtil;

import java.lang.reflect.Method;

public class CameraTopView extends ConstraintLayout {
    private View marginView;
    private boolean mAdjustChromeOS = true;

    public CameraTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindView(View view) {
        this.marginView = view;
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        if (marginView != null) {
            Insets inset = WindowInsetsCompat.toWindowInsetsCompat(insets).getInsets(WindowInsetsCompat.Type.statusBars());
            // The height is compared first, so a new layout is requested only when the inset
            // actually changed.
            if (inset.top != marginView.getHeight()) {
                ViewGroup.LayoutParams layoutParams = marginView.getLayoutParams();
                layoutParams.height = inset.top;
                marginView.setLayoutParams(layoutParams);
            }
        }
        return super.dispatchApplyWindowInsets(insets);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // The bottom inset is zeroed so no bottom padding is applied from system windows.
        insets.bottom = 0;
        // On API 26 and later, when the vendor device check passes and the notch query reports a
        // notch, the top inset becomes the status bar height.
        if (Build.VERSION.SDK_INT >= 26 && DeviceUtil.isHuawei()) {
            if (hasNotchInScreen(getContext())) {
                insets.top = ScreenUtil.getStatusBarHeight(getContext());
            }
        }
        return super.fitSystemWindows(insets);
    }

    // Queries the vendor notch API via reflection; false when it is not available
    public boolean hasNotchInScreen(Context context) {
        try {
            // The class is loaded by name through the context's class loader. Any failure lands in
            // the catch, including a null result that fails to unbox.
            Class HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (Boolean) method.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The flag limits this adjustment to one run per instance.
        if (mAdjustChromeOS) {
            mAdjustChromeOS = false;
            if (DeviceUtil.isChromeOS()) {
                LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.topMargin = ScreenUtil.getStatusBarHeight(getContext());
                    setLayoutParams(layoutParams);
                }
                // The spacer copies the new top margin, but only if bindView has already been
                // called.
                if (marginView != null) {
                    ViewGroup.LayoutParams params = marginView.getLayoutParams();
                    params.height = layoutParams.topMargin;
                    marginView.setLayoutParams(params);
                }
            }
        }
    }

}
