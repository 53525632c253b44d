/*
 * Changes how touches reach the group's children so that a tap on a child that is disabled or not
 * clickable is handed to the group itself. dispatchTouchEvent remembers on press which child lies
 * under the touch and decides on release where the event goes.
 */
package com.prisario.videocompress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

public class DisableClickListenerRadioGroup extends RadioGroup {

    /**
     * Index of the child under the press when that child can't take it, or -1.
     */
    private int downDisableViewIndex = -1;

    public DisableClickListenerRadioGroup(Context context) {
        super(context);
    }

    public DisableClickListenerRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downDisableViewIndex = -1;
                for (int i = 0; i < getChildCount(); i++) {
                    View childView = getChildAt(i);
                    // Only the vertical position is compared, so children are matched as stacked
                    // rows.
                    if (childView.getTop() <= ev.getY() && ev.getY() < childView.getBottom()) {
                        downDisableViewIndex = i;
                        break;
                    }
                }
                // A pressable child clears the index and gets normal dispatch; otherwise the index
                // stays and the press still goes through normal dispatch below.
                if (downDisableViewIndex != -1) {
                    View childView = getChildAt(downDisableViewIndex);
                    if (childView.isEnabled() && childView.isClickable()) {
                        downDisableViewIndex = -1;
                        return super.dispatchTouchEvent(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (downDisableViewIndex != -1) {
                    for (int i = 0; i < getChildCount(); i++) {
                        View childView = getChildAt(i);
                        if (childView.getTop() <= ev.getY() && ev.getY() < childView.getBottom()) {
                            // Releasing on the same child sends the event to the group's own
                            // onTouchEvent; releasing on another child returns false.
                            if (i == downDisableViewIndex) {
                                downDisableViewIndex = -1;
                                return onTouchEvent(ev);
                            } else {
                                downDisableViewIndex = -1;
                                return false;
                            }
                        }
                    }
                }
                // A release outside every child, or with no stored index, resets the index and
                // dispatches normally.
                downDisableViewIndex = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
