/*
 * Drives the row of star bars in the rate dialog. The constructor finds each direct child's view
 * tagged "rate", records its position as an index tag, and starts a staggered intro pulse on each.
 * The last bar's pulse ends by starting an endless pulse on the dot view. The first click sets
 * mUserClicked, which stops any intro animation not yet run or finished. Each click selects the
 * bars up to the clicked index and reports that index to the listener.
 */
package com.prisario.adv.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.prisario.adv.ViewIds;
import com.lb.library.DrawableUtil;
import com.lb.library.SimpleAnimationListener;
import com.lb.library.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class RateStarGroup implements View.OnClickListener {

    /**
     * Stays -1 until a bar is clicked.
     */
    private int mRateIndex = -1;
    private boolean mUserClicked;
    private View mDotView;
    private final List<View> mRateBars = new ArrayList<>(5);
    private OnRateListener mOnRateListener;

    public RateStarGroup(ViewGroup rateBox) {
        mDotView = rateBox.findViewById(ViewIds.rate_dot);
        int delay = 0;
        for (int i = 0; i < rateBox.getChildCount(); i++) {
            View child = rateBox.getChildAt(i);
            // Only the first descendant tagged "rate" of each direct child counts. Children
            // without one are skipped and do not add to the stagger delay.
            View rateBar = child.findViewWithTag("rate");
            if (rateBar != null) {
                ViewUtil.setBackground(rateBar, DrawableUtil.createSelector(0, 0x1a000000));
                int index = mRateBars.size();
                rateBar.setTag(ViewIds.rate_index, index);
                rateBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                rateBar.setSelected(false);
                rateBar.setOnClickListener(this);
                mRateBars.add(rateBar);
                // Pulses are staggered 100 ms apart: bar 0 starts at 0 ms and bar 4 at 400 ms. The
                // dot gets a pulse with the same delay as bar 4.
                startAnimation(rateBar, 500, delay);
                if (index == 4) {
                    startAnimation(mDotView, 500, delay);
                }
                delay += 100;
            }
        }
    }

    private Animation createDotAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.8f, 1, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Repeats forever, reversing each time, so the dot keeps shrinking to 0.8 and growing back
        // until the animation is cleared.
        scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        scaleAnimation.setDuration(300);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        return scaleAnimation;
    }

    /**
     * Returns -1 for a view without an Integer index tag, which the dialog treats as no rating.
     */
    private int findRateIndex(View view) {
        Object tag = view.getTag(ViewIds.rate_index);
        if (tag instanceof Integer) {
            return (int) tag;
        }
        return -1;
    }

    private void startAnimation(View rateBar, int duration, int delay) {
        rateBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable is posted with a delay, so a click that happens before it runs
                // cancels the pulse here.
                if (mUserClicked) {
                    return;
                }
                Animation animation = new ScaleAnimation(1, 1.5f, 1, 1.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setInterpolator(new CustomInterpolator());
                animation.setDuration(duration);
                animation.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (!mUserClicked) {
                            rateBar.setSelected(true);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (!mUserClicked) {
                            rateBar.setSelected(false);
                            // Only the bar at index 4 hands off to the dot pulse, and only if the
                            // user has not clicked yet.
                            if (findRateIndex(rateBar) == 4) {
                                mDotView.startAnimation(createDotAnimation());
                            }
                        }
                    }
                });
                rateBar.startAnimation(animation);
            }
        }, delay);
    }


    @Override
    public void onClick(View v) {
        if (!mUserClicked) {
            mUserClicked = true;
        }
        int rateIndex = findRateIndex(v);
        // Selects every bar with an index up to and including the clicked one. Example: a click on
        // index 2 selects bars 0, 1 and 2. An index of -1 deselects every bar.
        for (int i = 0; i < mRateBars.size(); i++) {
            View rateBar = mRateBars.get(i);
            rateBar.clearAnimation();
            rateBar.setSelected(i <= rateIndex);
        }
        if (mOnRateListener != null) {
            // The listener runs before mRateIndex is updated, so getRateIndex still returns the
            // previous value inside the callback.
            mOnRateListener.onRate(rateIndex);
        }
        mRateIndex = rateIndex;
    }

    public void setOnRateListener(OnRateListener listener) {
        mOnRateListener = listener;
    }

    public int getRateIndex() {
        return mRateIndex;
    }

    public interface OnRateListener {
        void onRate(int rateIndex);
    }

}
