/*
 * Shows burst progress as "taken / limit" and, between shots, runs a countdown whose callback
 * starts the next burst. The manager passes packed counts to updateCount. The text is cached so
 * that a root view built later shows the latest value. Every detach cancels the countdown.
 */
package com.prisario.camera.activity.camera.bottom;

import app.camera.ShootingLimits;
import app.camera.taken.BaseTaken;
import app.camera.taken.ContinuousTaken;
import app.style.OverlayStyle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.CountDownView;
import com.prisario.camera.model.ui.TakenButton;

import photography.sweet.selfie.camera.R;

public class ContinuousShootOverlay extends BaseBottomOverlay {

    private TextView countView;
    private String countText = "";

    private CountDownView countDownView;
    /**
     * Read again from ShootingLimits on each attach.
     */
    private int countDownSeconds;

    public ContinuousShootOverlay(BaseActivity activity, BottomOverlayManager manager, TakenButton button) {
        super(activity, manager, button);
    }

    @Override
    public void attachToWindow(FrameLayout parent, boolean animation) {
        super.attachToWindow(parent, animation);
        countDownSeconds = ShootingLimits.getContinuousShootingTime();
    }

    public void updateCount(BaseTaken taken, long count) {
        // count holds the shot index in its low 32 bits and the limit in its high 32 bits, so (10L
        // << 32) | 3 gives index 3, max 10 and the text "3 / 10".
        int index = (int) count;
        int max = (int) (count >> 32);
        if (index == 0) {
            countText = "";
        } else if (max == Integer.MAX_VALUE) {
            countText = index + " / " + mActivity.getString(R.string.burst_number_unlimited);
        } else {
            countText = index + " / " + max;
        }
        if (countView != null) {
            countView.setText(countText);
        }

        // A countdown starts only between shots: after shot 3 of 10 it starts, after shot 10 it
        // does not, and with no limit it starts after every shot. The taken object must be a
        // ContinuousTaken for the callback's cast to succeed.
        if (index > 0 && index < max) {
            if (countDownView == null) {
                // The countdown view is part of the activity layout, not this overlay's root, so
                // it is looked up through the activity.
                countDownView = mActivity.findViewById(R.id.camera_continuous_shoot_count_down);
            }
            countDownView.countDown(countDownSeconds, () -> {
                ((ContinuousTaken) taken).startBurst();
            });
        }
    }

    @Override
    protected View createRootView() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_bottom_overlay_continuous_shooting, null);
        countView = view.findViewById(R.id.camera_count_view);
        countView.setText(countText);

        countDownView = mActivity.findViewById(R.id.camera_continuous_shoot_count_down);
        return view;
    }

    @Override
    public Animation detachFromWindow() {
        if (countDownView != null) {
            countDownView.cancel();
        }
        return super.detachFromWindow();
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

    @Override
    public void explainTag(OverlayStyle style, Object tag, View view) {
        // Only views tagged "recordText" are recolored, following the style's border setting.
        if ("recordText".equals(tag)) {
            ((TextView) view).setTextColor(style.getTextColor(style.isShowBorder()));
        }
    }

    @Override
    public boolean canBack() {
        // With false, the manager consumes back presses and never pops this overlay through back.
        return false;
    }

    @Override
    public boolean canStayStackWhenBack() {
        // popToRoot pops this overlay instead of stopping at it.
        return false;
    }

    @Override
    protected int getOverlayType() {
        return 9;
    }
}
