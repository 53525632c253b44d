package com.lb.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * A CoordinatorLayout whose own touch intercepting (the drag of a bottom sheet) can be switched off.
 */
public class InterceptTouchCoordinatorLayout extends CoordinatorLayout {

    private boolean interceptDisabled;

    public InterceptTouchCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With true the layout and its behaviors never intercept touches; they all go to the children.
     */
    public void setInterceptTouchEvent(boolean disabled) {
        this.interceptDisabled = disabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !interceptDisabled && super.onInterceptTouchEvent(ev);
    }
}
