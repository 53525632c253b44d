/*
 * Builds the shared bottom panel for overlays that pair a beauty seek bar with an expanded view
 * supplied by the subclass. createRootView inflates the layout, makes this class the seek bar's
 * listener and inserts the result of createExpendedView into the expanded container, so a subclass
 * must be able to build that view when the root is created. setSeekBarVisible records the wanted
 * state and then either hides the bar at once or leaves placement to resetSeekBarLayoutPosition.
 * That method runs after layout and sizes a spacer so that, for some resize settings, the bar sits
 * below the camera preview. Holding the compare button disables the activity's renderer while it
 * is pressed.
 */
package com.prisario.camera.activity.camera.bottom;

import app.camera.CameraPrefs;
import app.render.BaseFURenderer;
import app.style.OverlayStyle;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.TouchStateImageView;
import com.prisario.camera.model.ui.seekbar.BeautySeekBar;
import com.lb.library.DebugConfig;
import com.lb.library.ViewUtil;

import photography.sweet.selfie.camera.R;

public abstract class SeekBarBottomOverlay extends BaseBottomOverlay implements BeautySeekBar.SeekBarChangeListener,
        TouchStateImageView.TouchStateListener {

    public static final String TAG = "BottomOverlay";
    private BeautySeekBar mSeekBar;
    private View mSeekBarLayout;
    private View mSpaceView;
    private boolean mSeekBarVisible;
    protected FrameLayout mHeaderView;
    private FrameLayout mExpendedView;

    public SeekBarBottomOverlay(BaseActivity activity, BottomOverlayManager bottomOverlayManager, TakenButton takenButton) {
        super(activity, bottomOverlayManager, takenButton);
    }

    @Override
    protected final View createRootView() {
        // Inflated without a parent, so the layout's root params are not applied until the view is
        // added to a parent.
        LinearLayout view = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.layout_base_seekbar_control, null);
        mSeekBarLayout = view.findViewById(R.id.fu_seek_bar_layout);
        mSeekBar = view.findViewById(R.id.fu_seek_bar);
        mSeekBar.setOnSeekBarChangeListener(this);
        mSpaceView = view.findViewById(R.id.fu_seek_bar_space);
        TouchStateImageView compare = view.findViewById(R.id.fu_compare);
        // The compare button is only offered on the camera page for overlay types 1 and 8
        if (mDataForPage == 0 && (getOverlayType() == 1 || getOverlayType() == 8)) {
            compare.setVisibility(View.VISIBLE);
            compare.setOnTouchStateChangedListener(this);
        } else {
            compare.setVisibility(View.GONE);
        }
        mHeaderView = view.findViewById(R.id.header_view);
        mExpendedView = view.findViewById(R.id.expended_view);
        // The expanded view gets MATCH_PARENT width (-1) and WRAP_CONTENT height (-2).
        mExpendedView.addView(createExpendedView(), new LinearLayout.LayoutParams(-1, -2));
        return view;
    }

    @Override
    public Animation detachFromWindow() {
        // The bar is marked invisible before detaching, so a resetSeekBarLayoutPosition still
        // queued on the root view returns early instead of showing it.
        setSeekBarVisible(false);
        return super.detachFromWindow();
    }

    @Override
    public void onStartTrackingTouch(BeautySeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(BeautySeekBar seekBar) {

    }

    @Override
    public void explainTag(OverlayStyle style, Object tag, View view) {
        if ("expandedBackground".equals(tag)) {
            ViewUtil.setBackground(view, style.createBackground(getOverlayType()));
        }
    }

    @Override
    public void onTouchStateChanged(boolean isDown) {
        if (mActivity instanceof ActivityFuCamera) {
            BaseFURenderer cameraRenderer = ((ActivityFuCamera) mActivity).getCameraRenderer();
            if (cameraRenderer != null) {
                cameraRenderer.setEnabled(!isDown);
            }
        }
    }

    @Override
    protected final int getHeight() {
        return super.getHeight();
    }

    @Override
    protected final int getWidth() {

        return super.getWidth();
    }


    protected abstract View createExpendedView();

    @Override
    public FrameLayout getExpendedView() {
        return mExpendedView;
    }

    /**
     * Posted to the root view's queue so it runs after layout, when the preview and expanded view
     * have real heights. The flag is checked again inside because setSeekBarVisible(false) may
     * have run in between. For any other resize value, a non-camera activity or a missing surface
     * view, the spacer collapses to 0.
     */
    protected void resetSeekBarLayoutPosition() {
        if (mRootView != null) {
            mRootView.post(() -> {
                if (!mSeekBarVisible) return;
                if (mActivity instanceof ActivityFuCamera) {
                    ActivityFuCamera activityFuCamera = (ActivityFuCamera) mActivity;
                    int resizeIndex = CameraPrefs.getInstance().getInt("resize", 0);
                    if (DebugConfig.DEBUG) Log.e(TAG, "resetSeekBarLayoutPosition resizeIndex: " + resizeIndex);
                    if (resizeIndex == 2 || resizeIndex == 1) {
                        View cameraSurfaceView = activityFuCamera.getCameraSurfaceView();
                        if (cameraSurfaceView != null) {
                            if (DebugConfig.DEBUG) Log.e(TAG, "resetSeekBarLayoutPosition : 1:1");
                            if (DebugConfig.DEBUG) {
                                Log.e(TAG, "CameraSurfaceView l:" + cameraSurfaceView.getLeft() +
                                        " t:" + cameraSurfaceView.getTop() +
                                        " r:" + cameraSurfaceView.getRight() +
                                        " b:" + cameraSurfaceView.getBottom());
                            }
                            // Place the seek bar in the free space below the camera preview
                            int top = ((View) (cameraSurfaceView.getParent())).getHeight() - cameraSurfaceView.getBottom() - mExpendedView.getHeight();
                            // Example: a parent 2000 px high, a preview bottom of 1500 and a 300
                            // px expanded view leave 200 px of space; a preview bottom of 1800
                            // gives -100, which is clamped to 0.
                            setSpaceHeight(top >= 0 ? top : 0);
                            // Because of the early return mSeekBarVisible is true here, so this
                            // line and the one after the debug log below both show the bar layout.
                            boolean visible = !mSeekBarVisible;
                            ViewUtil.setHidden(mSeekBarLayout, visible);
                            return;
                        }
                    }
                }

                if (DebugConfig.DEBUG) Log.e(TAG, "resetSeekBarLayoutPosition : other");
                setSpaceHeight(0);
                boolean visible = !mSeekBarVisible;
                ViewUtil.setHidden(mSeekBarLayout, visible);

            });
        }
    }

    /**
     * Changes the spacer's existing params in place; calling setLayoutParams again is what
     * requests the new layout pass.
     */
    private void setSpaceHeight(int height) {
        ViewGroup.LayoutParams layoutParams = mSpaceView.getLayoutParams();
        layoutParams.height = height;
        mSpaceView.setLayoutParams(layoutParams);
    }

    protected void setSeekBarProgress(float progress) {
        mSeekBar.setProgressF(progress);
    }

    protected void setSeekBarRange(int min, int max) {
        mSeekBar.setMinAndMax(min, max);
    }

    protected void setSeekBarPresetValue(float value) {
        mSeekBar.setPresetValueF(value);
    }

    /**
     * Hiding happens immediately, while showing waits for the posted placement, so a newly shown
     * bar appears only after its spacer has been sized.
     */
    protected void setSeekBarVisible(boolean visible) {
        mSeekBarVisible = visible;
        if (visible) {
            resetSeekBarLayoutPosition();
        } else {
            ViewUtil.setHidden(mSeekBarLayout, true);
        }
    }

    @Override
    public void setTheme(OverlayStyle theme) {
        super.setTheme(theme);
        if (mSeekBarVisible) {
            resetSeekBarLayoutPosition();
        }
    }
}
