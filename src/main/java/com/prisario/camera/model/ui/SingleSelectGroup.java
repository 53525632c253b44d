/*
 * Keeps one selected index and marks only the child at that index as selected. Children present
 * when inflation ends get this group as their click listener. A tap first asks the listener
 * whether to intercept, then selects the child and reports it. Setting the index in code updates
 * the children without a callback.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Row of tabs of which one child is selected; a tap selects that child.
 */
public class SingleSelectGroup extends LinearLayout implements View.OnClickListener {
    /**
     * Starts at 0, so the first child is selected after inflation unless an index was set earlier.
     */
    private int selectIndex;
    private OnSingleSelectListener listener;

    public SingleSelectGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present at inflation are wired; views added later do not select on tap.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
        setSelectIndex(selectIndex);
    }

    /**
     * Selects without telling the listener.
     */
    public void setSelectIndex(int index) {
        selectIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            // An index outside the children deselects them all.
            getChildAt(i).setSelected(i == index);
        }
    }

    public void setOnSingleSelectListener(OnSingleSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChild(v);
        // When the listener intercepts, nothing changes and onSingleSelect is not called.
        if (listener != null && listener.onInterceptSelect(this, v, index)) {
            return;
        }
        setSelectIndex(index);
        if (listener != null) {
            // Also called when the already selected child is tapped again.
            listener.onSingleSelect(this, v, index);
        }
    }

    public interface OnSingleSelectListener {
        /**
         * True keeps the current selection.
         */
        default boolean onInterceptSelect(ViewGroup group, View child, int index) {
            return false;
        }

        void onSingleSelect(ViewGroup group, View child, int index);
    }
}
