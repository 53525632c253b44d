/*
 * Lays children out in a row and scrolls so that a chosen child is centred. A Scroller drives the
 * horizontal scroll, and computeScroll applies it frame by frame. update caches each child's
 * bounds in ChildHolder objects, which are used to map an x position to an item. A tap selects the
 * touched item, and a drag scrolls within clamped limits. On release, the item near the centre,
 * shifted by fling speed, becomes current. Every selection ends in setCurrentItem, which scrolls,
 * updates selected states and notifies the listener.
 */
package com.prisario.camera.model.ui.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.lb.library.CollectionUtil;
import com.lb.library.DensityUtil;

import math.MathHelper;

import java.util.ArrayList;
import java.util.List;

public class AutoCenterLayout extends LinearLayout {
    private final List<ChildHolder> mChildHolders;
    /**
     * Index of the centred item; mLastItem holds the previous one and changes only when this does.
     */
    private int mCurrentItem;
    private int mLastItem;
    private int mMaximumVelocity;
    private int mMinimumVelocity;
    private OnCenterIndexChangedListener mOnCenterIndexChangedListener;
    private Scroller mScroller;
    private int mTouchSlop;
    private boolean mTouchMoved;
    /**
     * Item under the finger at touch down, or a negative value when the gesture began outside all
     * items; onTouchEvent then ignores the gesture.
     */
    private int mTouchedItem;
    private float mTouchedScrollX;
    private float mTouchedX;
    private VelocityTracker mVelocityTracker;

    public AutoCenterLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Forces a left-to-right horizontal row, matching the left-based bounds computed in
        // update.
        setLayoutDirection(0);
        setOrientation(0);
        this.mScroller = new Scroller(context, new LinearInterpolator());
        this.mChildHolders = new ArrayList<>();
        this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        this.mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public int getCurrentItem() {
        return this.mCurrentItem;
    }

    public int getLastItem() {
        return this.mLastItem;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Runs after the children have been measured, so update can read their measured widths.
        update();
    }

    public void setCurrentItem(int i) {
        setCurrentItem(i, false);
    }

    public void setOnCenterIndexChangedListener(OnCenterIndexChangedListener onCenterIndexChangedListener) {
        this.mOnCenterIndexChangedListener = onCenterIndexChangedListener;
    }

    private void scrollToX(float x, boolean z) {
        this.mScroller.abortAnimation();
        // After abortAnimation the scroller's final x is the previous target, so each new scroll
        // starts from where the last one was heading.
        int finalX = this.mScroller.getFinalX();
        int i = (int) (x - finalX);
        if (z) {
            this.mScroller.startScroll(finalX, 0, i, 0, 200);
        } else {
            // A zero duration still goes through computeScroll, so the jump lands on the next
            // frame.
            this.mScroller.startScroll(finalX, 0, i, 0, 0);
        }
        postInvalidate();
    }

    public void setScale(float f) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Height is f times 60dp in pixels; for example, f = 1.5 gives 90dp.
        layoutParams.height = (int) (f * DensityUtil.dip2px(getContext(), 60.0f));
        setLayoutParams(layoutParams);
    }

    public void update() {
        ChildHolder child;
        int end = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Holders are reused by index and only appended, so repeated calls refresh bounds in
            // place.
            if (i < this.mChildHolders.size()) {
                child = this.mChildHolders.get(i);
            } else {
                child = new ChildHolder(view);
                this.mChildHolders.add(child);
            }
            child.setStart(end);
            // Bounds are cumulative: widths 100 and 150 give [0,100] and [100,250].
            child.setEnd(end + view.getMeasuredWidth());
            end = child.getEnd();
        }
        // Re-centres the current item at once, since new sizes move where it sits.
        scrollToPosition(this.mCurrentItem, false);
        updateSelectState();
    }

    private void updateSelectState() {
        for (int i = 0; i < this.mChildHolders.size(); i++) {
            this.mChildHolders.get(i).getView().setSelected(i == this.mCurrentItem);
        }
    }

    public void setCurrentItem(int index, boolean fromUser) {
        // The scroll and the listener call run even when the index is unchanged. An out-of-range
        // index skips the scroll but is still stored and reported.
        scrollToPosition(index, true);
        if (this.mCurrentItem != index) {
            this.mLastItem = this.mCurrentItem;
            this.mCurrentItem = index;
            updateSelectState();
        }
        if (this.mOnCenterIndexChangedListener != null) {
            this.mOnCenterIndexChangedListener.onCenterIndexChanged(index, fromUser);
        }
    }

    private int getMinScrollX() {
        if (this.mChildHolders.isEmpty()) {
            return 0;
        }
        // Uses the same formula as scrollToPosition, so a drag stops where the first item's target
        // would be; with no children both limits are 0.
        return -((getWidth() / 2) - this.mChildHolders.get(0).getWidth());
    }

    private int getMaxScrollX() {
        if (this.mChildHolders.isEmpty()) {
            return 0;
        }
        List<ChildHolder> list = this.mChildHolders;
        return -((getWidth() / 2) - list.get(list.size() - 1).getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        float velocityX;
        // A fully transparent layout returns false and does not consume touches.
        if (getAlpha() == 0.0f) {
            return false;
        }
        int action = motionEvent.getAction();
        // Action codes: 0 down, 1 up, 2 move, 3 cancel.
        if (action != 0) {
            float y = 0.0f;
            if (action != 1) {
                if (action == 2) {
                    if (this.mTouchedItem >= 0) {
                        float x = motionEvent.getX() - this.mTouchedX;
                        // mTouchedX is reset after each applied step, so every step, not only the
                        // first, must reach the touch slop. Smaller moves are dropped, and only
                        // accepted moves feed the velocity tracker.
                        if (Math.abs(x) >= this.mTouchSlop) {
                            this.mTouchMoved = true;
                            this.mTouchedX = motionEvent.getX();
                            float f = this.mTouchedScrollX;
                            // Example: a scroll of 0 and a finger moving 30 px right give a target
                            // of -30, which is then clamped between the two limits.
                            float fClamp = MathHelper.clamp(f - x, getMinScrollX(), getMaxScrollX());
                            this.mTouchedScrollX = fClamp;
                            scrollToX(fClamp, true);
                            VelocityTracker velocityTracker = this.mVelocityTracker;
                            if (velocityTracker != null) {
                                velocityTracker.addMovement(motionEvent);
                            }
                        }
                    }
                } else if (action == 3 && this.mTouchedItem >= 0) {
                    VelocityTracker velocityTracker2 = this.mVelocityTracker;
                    if (velocityTracker2 != null) {
                        velocityTracker2.recycle();
                        this.mVelocityTracker = null;
                    }
                    // A cancelled drag settles on the item at the centre, with no fling offset.
                    scrollToCenter(0.0f);
                }
            } else if (this.mTouchedItem >= 0) {
                // A release with no accepted move counts as a tap on the item under the finger.
                if (!this.mTouchMoved) {
                    setCurrentItem(this.mTouchedItem, true);
                } else {
                    VelocityTracker velocityTracker3 = this.mVelocityTracker;
                    if (velocityTracker3 != null) {
                        velocityTracker3.addMovement(motionEvent);
                        // Velocity is in pixels per second, capped at the maximum fling speed;
                        // anything below the minimum fling speed counts as no fling.
                        this.mVelocityTracker.computeCurrentVelocity(1000, this.mMaximumVelocity);
                        velocityX = this.mVelocityTracker.getXVelocity();
                        if (!(Math.abs(velocityX) < this.mMinimumVelocity)) {
                            y = velocityX;
                        }
                    }
                    scrollToCenter(y);
                }
                VelocityTracker velocityTracker4 = this.mVelocityTracker;
                if (velocityTracker4 != null) {
                    velocityTracker4.recycle();
                    this.mVelocityTracker = null;
                }
            }
        } else {
            int iFindPositionByX = findPositionByX((int) motionEvent.getX());
            this.mTouchedItem = iFindPositionByX;
            if (iFindPositionByX >= 0) {
                this.mTouchedScrollX = getScrollX();
                this.mTouchedX = motionEvent.getX();
                this.mTouchMoved = false;
                if (this.mVelocityTracker == null) {
                    this.mVelocityTracker = VelocityTracker.obtain();
                }
                this.mVelocityTracker.addMovement(motionEvent);
            }
        }
        // The down event is consumed only when it hit an item, which keeps the rest of that
        // gesture here.
        return this.mTouchedItem >= 0;
    }

    @Override
    public void computeScroll() {
        if (this.mScroller.computeScrollOffset()) {
            // Applies one scroller frame and requests another until the scroll finishes.
            scrollTo(this.mScroller.getCurrX(), this.mScroller.getCurrY());
            postInvalidate();
        }
    }

    // Centers the item at the middle, shifted by the fling velocity
    private void scrollToCenter(float f) {
        // Example: a width of 1000 and a velocity of 2000 px/s to the right pick the item under x
        // = 500 - 100 = 400, so a rightward fling lands on an earlier item.
        int iFindPositionByX = findPositionByX((int) ((getWidth() / 2) - (f / 20.0f)));
        if (iFindPositionByX == -1) {
            // Positions before the first item snap to it, and positions past the last snap to the
            // last item.
            iFindPositionByX = 0;
        } else if (iFindPositionByX == -2) {
            iFindPositionByX = this.mChildHolders.size() - 1;
        }
        setCurrentItem(iFindPositionByX, true);
    }

    private void scrollToPosition(int i, boolean z) {
        if (CollectionUtil.isIndexOutOfRange(this.mChildHolders, i)) {
            return;
        }
        this.mScroller.abortAnimation();
        ChildHolder childHolder = this.mChildHolders.get(i);
        int finalX = this.mScroller.getFinalX();
        // The target comes from half the width and the holder's getWidth(); for example, 1000 and
        // 300 give -200. The delta is taken from the scroller's final x, so a running animation is
        // replaced.
        int width = (-((getWidth() / 2) - childHolder.getWidth())) - finalX;
        if (z) {
            this.mScroller.startScroll(finalX, 0, width, 0, 200);
        } else {
            this.mScroller.startScroll(finalX, 0, width, 0, 0);
        }
        postInvalidate();
    }

    // Returns -1 before the first item, -2 past the last one
    private int findPositionByX(int x) {
        // Turns a view coordinate into a content coordinate; an x equal to an item's end belongs
        // to that item, not the next.
        int scrollX = x + getScrollX();
        for (int index = 0; index < this.mChildHolders.size(); index++) {
            ChildHolder childHolder = this.mChildHolders.get(index);
            if (index == 0 && scrollX < childHolder.getStart()) {
                return -1;
            }
            if (scrollX <= childHolder.getEnd()) {
                return index;
            }
        }
        return -2;
    }

    private int findPositionByView(View view) {
        for (int i = 0; i < this.mChildHolders.size(); i++) {
            // Matches views by identity; an unknown view gets the same -2 that findPositionByX
            // uses for past the end.
            if (view == this.mChildHolders.get(i).getView()) {
                return i;
            }
        }
        return -2;
    }
}
