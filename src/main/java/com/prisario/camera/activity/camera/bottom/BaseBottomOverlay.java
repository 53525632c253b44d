/*
 * Base for the panels shown along the bottom of the camera, save and edit screens; each subclass
 * supplies its root view through createRootView and its kind through getOverlayType. The root view
 * is built lazily on the first attachToWindow, added to the bottom of a FrameLayout and optionally
 * slid in. detachFromWindow slides it out and removes it when the animation ends. Attaching also
 * moves the take button to the position from getTakeButtonLocation. Themes reach the view through
 * StyleFactory.explainTags with this object as the TagExplainer, and a theme set before the view
 * exists is applied when the view is built.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.activity.FUSaveActivity;
import com.prisario.camera.activity.FUVideoEditActivity;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.DensityUtil;
import com.lb.library.LogUtil;
import com.lb.library.ObjectUtils2;
import com.lb.library.SimpleAnimationListener;

import app.style.OverlayStyle;
import app.style.StyleFactory;
import app.style.TagExplainer;
import com.lb.library.ScreenUtil;

public abstract class BaseBottomOverlay implements TagExplainer {
    /**
     * Milliseconds used by both the slide-in and slide-out animations.
     */
    public static final int ANIMATION_DURATION = 300;
    /**
     * Type codes for getOverlayType; equals compares overlays by that code alone.
     */
    public static final int OVERLAY_BEAUTY = 1;
    public static final int OVERLAY_CONTINUOUS_SHOOTING = 9;
    public static final int OVERLAY_COUNT_DOWN = 4;
    public static final int OVERLAY_EDIT = 7;
    public static final int OVERLAY_FILTER = 3;
    public static final int OVERLAY_MAIN = 0;
    public static final int OVERLAY_MAKEUP = 8;
    public static final int OVERLAY_NONE = -1;
    public static final int OVERLAY_SAVE = 6;
    public static final int OVERLAY_STICKER = 2;
    public static final int OVERLAY_STYLE = 11;
    public static final int OVERLAY_VIDEO_RECORD = 5;
    public static final int OVERLAY_WATERMARK = 10;
    protected BaseActivity mActivity;
    protected BottomOverlayManager mCameraBottomController;
    // 0: camera page, 1: save page, 2: photo or video edit page
    protected int mDataForPage;
    /**
     * Stays 0 when no take button is given, so no bottom padding or extra margin is added in that
     * case.
     */
    protected int mNavigationHeight;
    protected View mRootView;
    protected TakenButton mTakeButton;
    protected OverlayStyle mTheme;

    public BaseBottomOverlay(BaseActivity activity, BottomOverlayManager bottomOverlayManager,TakenButton takenButton) {
        mActivity = activity;
        mCameraBottomController = bottomOverlayManager;
        mTakeButton = takenButton;
        if (takenButton != null) {
            mNavigationHeight = ScreenUtil.getNavigationBarHeight(activity);
        }
        // Any other activity type leaves mDataForPage at its default 0, the same as the camera
        // page.
        if (activity instanceof ActivityFuCamera) {
            mDataForPage = 0;
        } else if (activity instanceof FUSaveActivity) {
            mDataForPage = 1;
        } else if ((activity instanceof FUEditActivity) || (activity instanceof FUVideoEditActivity)) {
            mDataForPage = 2;
        }
    }

    protected void addRootViewToParent(FrameLayout frameLayout, boolean animate) {
        // Width and height default to MATCH_PARENT (-1) and WRAP_CONTENT (-2) unless a subclass
        // overrides getWidth or getHeight; gravity 80 is Gravity.BOTTOM.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getWidth(), getHeight());
        layoutParams.gravity = 80;
        // Appending at the current child count places the overlay above every existing child.
        frameLayout.addView(this.mRootView, frameLayout.getChildCount(), layoutParams);
        if (animate) {
            clearAnimation(this.mRootView);
            Animation inAnimation = getInAnimation();
            if (inAnimation != null) {
                this.mRootView.startAnimation(inAnimation);
            }
        }
    }

    public void attachToWindow(FrameLayout frameLayout, boolean animate) {
        // This setup runs once per root view, and later attaches reuse it.
        if (this.mRootView == null) {
            this.mRootView = createRootView();
            if (this.mTakeButton != null) {
                // Pads the bottom by the navigation bar height so content sits above the bar;
                // getExpendedView lets a subclass pad an inner view instead of the root.
                getExpendedView().setPadding(0, 0, 0, this.mNavigationHeight);
            }
            OverlayStyle overlayStyle = this.mTheme;
            // setTheme skips onThemeChanged while mRootView is null, so a theme stored earlier is
            // applied here.
            if (overlayStyle != null) {
                onThemeChanged();
            }
            if (interceptTouchEvent()) {
                // Consuming every touch keeps taps from reaching the views beneath the overlay.
                this.mRootView.setOnTouchListener((view, motionEvent) -> true);
            }
        }
        // Cancels a running slide-out; because clearAnimation drops its listener first, the
        // removal queued by detachFromWindow never fires, and the still-parented view is not added
        // again.
        clearAnimation(this.mRootView);
        if (this.mRootView.getParent() == null) {
            addRootViewToParent(frameLayout, animate);
            if (LogUtil.DEBUG) {
                boolean noTakeButton = false;
                StringBuilder sb = new StringBuilder();
                sb.append("attachToWindow: mTakeButton ");
                if (this.mTakeButton == null) {
                    noTakeButton = true;
                }
                sb.append(noTakeButton);
                Log.e("BaseBottomOverlay", sb.toString());
            }
            TakenButton takenButton = this.mTakeButton;
            // The countdown overlay leaves the button where it is, and a button without layout
            // params is not moved.
            if (takenButton != null && !(this instanceof CountDownOverlay) && takenButton.getLayoutParams() != null) {
                this.mTakeButton.setLocation(getTakeButtonLocation(), animate);
            }
        }
    }

    public boolean canBack() {
        return true;
    }

    public boolean canStayStackWhenBack() {
        return true;
    }

    protected void clearAnimation(View view) {
        Animation animation;
        if (view != null && (animation = view.getAnimation()) != null) {
            // The listener must be dropped before cancel, because cancelling a started animation
            // fires its onAnimationEnd.
            animation.setAnimationListener(null);
            animation.cancel();
            this.mRootView.clearAnimation();
        }
    }

    protected abstract View createRootView();

    /**
     * Returns the slide-out animation so a caller can follow its end; it returns null when nothing
     * is attached or there is no out animation, and in that last case the view is removed at once.
     */
    public Animation detachFromWindow() {
        if (isAttached()) {
            clearAnimation(this.mRootView);
            Animation outAnimation = getOutAnimation();
            if (outAnimation != null) {
                outAnimation.setAnimationListener(new SimpleAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The parent is read again at the end because the view may already have
                        // been removed in the meantime.
                        ViewGroup viewGroup = (ViewGroup) BaseBottomOverlay.this.mRootView.getParent();
                        if (viewGroup != null) {
                            viewGroup.removeView(BaseBottomOverlay.this.mRootView);
                        }
                    }
                });
                this.mRootView.startAnimation(outAnimation);
                return outAnimation;
            }
            ViewGroup viewGroup = (ViewGroup) this.mRootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(this.mRootView);
                return outAnimation;
            }
            return outAnimation;
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        // Two overlays are equal when they have the same class and report the same overlay type;
        // no fields are compared.
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return getOverlayType() == ((BaseBottomOverlay) obj).getOverlayType();
    }

    @Override
    public void explainTag(OverlayStyle overlayStyle, Object obj, View view) {
    }

    protected View getExpendedView() {
        return this.mRootView;
    }

    protected int getHeight() {
        return -2;
    }

    protected Animation getInAnimation() {
        // Values are relative to the view itself (type 1): it starts one full own height below and
        // ends in place, so the panel slides up from the bottom edge.
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        translateAnimation.setDuration(ANIMATION_DURATION);
        return translateAnimation;
    }

    protected abstract int getOverlayType();

    protected Animation getOutAnimation() {
        // Mirror of the in animation: it moves from its place down by one own height.
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
        translateAnimation.setDuration(ANIMATION_DURATION);
        return translateAnimation;
    }

    // Returns width, height, bottom margin and alpha of the take button for this overlay.
    public int[] getTakeButtonLocation() {
        BaseActivity baseActivity = mActivity;
        int size = DensityUtil.dp2px(baseActivity, 80.0f) ;
        // Square 80dp button at full alpha 255; only the bottom margin varies.
        int[] iArr = new int[]{size,size,0,255};
        // For example, 1080 by 1950 gives about 1.806 and takes the 57dp branch, while 1080 by
        // 1940 gives about 1.796 and takes 50dp; the navigation bar height is added in both cases.
        float ratio = (float) App.screenHeight / (float) App.screenWidth;
        if (ratio <= 1.8f && ratio >= 1.7777778f) {
            iArr[2] = DensityUtil.dp2px(this.mActivity, 50.0f) + this.mNavigationHeight;
        } else {
            iArr[2] = DensityUtil.dp2px(this.mActivity, 57.0f) + this.mNavigationHeight;
        }
        return iArr;
    }

    protected int getWidth() {
        return -1;
    }

    protected boolean interceptTouchEvent() {
        return false;
    }

    public boolean isAttached() {
        View view = this.mRootView;
        // Also true while a slide-out is still running, since the view keeps its parent until the
        // animation ends.
        return view != null && view.getParent() != null;
    }

    public void onActivityCreated() {
    }

    public void onActivityDestroyed() {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    protected void onThemeChanged() {
        StyleFactory.explainTags(this.mRootView, this.mTheme, this);
    }

    public void reset() {
    }

    public void setTheme(OverlayStyle overlayStyle) {
        // Null and unchanged themes are ignored, so repeated calls do not walk the view tree
        // again.
        if (overlayStyle != null && !ObjectUtils2.isEqual(overlayStyle, this.mTheme)) {
            this.mTheme = overlayStyle;
            if (this.mRootView != null) {
                onThemeChanged();
            }
        }
    }

    public void updateStrings() {
    }
}
