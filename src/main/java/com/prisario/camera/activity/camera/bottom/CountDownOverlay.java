/*
 * A countdown bottom overlay that inflates its layout, fades in and out over 300 ms and cannot be
 * dismissed with back; the manager shows it as type 4.
 */
package com.prisario.camera.activity.camera.bottom;

import app.style.OverlayStyle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.TakenButton;

import photography.sweet.selfie.camera.R;

public class CountDownOverlay extends BaseBottomOverlay {

    public CountDownOverlay(BaseActivity activity, BottomOverlayManager manager, TakenButton button) {
        super(activity, manager, button);
    }

    @Override
    protected View createRootView() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        return inflater.inflate(R.layout.layout_bottom_overlay_count_down, null);
    }

    @Override
    protected Animation getInAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return animation;
    }

    @Override
    protected Animation getOutAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        return animation;
    }

    /**
     * No view in this layout is restyled by the theme.
     */
    @Override
    public void explainTag(OverlayStyle style, Object tag, View view) {

    }

    /**
     * Back presses are consumed while this overlay is shown.
     */
    @Override
    public boolean canBack() {
        return false;
    }

    /**
     * popToRoot removes this overlay instead of stopping at it.
     */
    @Override
    public boolean canStayStackWhenBack() {
        return false;
    }

    @Override
    protected int getOverlayType() {
        return 4;
    }
}
