/*
 * Draws the camera preview on a GL surface, turns touch gestures into camera requests and sizes
 * the view for a capture mode. Every touch goes first to a tap and fling detector and then to a
 * pinch detector. A tap becomes a focus request at the touch point, a pinch becomes a zoom delta,
 * and a long vertical fling becomes a camera switch; each goes to the single CameraGestureListener
 * if one is set. The isScaling flag is set when a pinch begins and cleared on a single-pointer up,
 * so the release of a pinch does not count as a fling. setSurfaceViewSize rewrites the view's
 * ConstraintLayout constraints from the capture mode and the screen's height-to-width ratio, and
 * returns an OverlayStyle that records which controls overlap the preview.
 */
package com.prisario.camera.model.ui;


import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisario.camera.activity.base.App;
import com.lb.library.DensityUtil;
import com.lb.library.DebugConfig;
import com.lb.library.ScreenUtil;
import com.welmerix.common.view.gesture.ScaleGestureDetector;

import executor.BackgroundExecutor;

import photography.sweet.selfie.camera.R;

import app.style.OverlayStyle;

public class CameraSurfaceView extends GLSurfaceView implements GestureDetector.OnGestureListener,
        ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Starts true, so flings are ignored until the first single-pointer up. onScaleBegin sets it
     * and onTouchEvent clears it.
     */
    private boolean isScaling = true;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private CameraGestureListener mOnCameraGestureListener;
    /**
     * Horizontal drift, in pixels, that a camera-switch fling must stay under (72 dp).
     */
    private final int mMaxXMoveDistance;
    /**
     * Vertical travel, in pixels, that a camera-switch fling must exceed (144 dp).
     */
    private final int mMaxYMoveDistance;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, this);
        scaleGestureDetector = new ScaleGestureDetector(context, this);
        scaleGestureDetector.setQuickScaleEnabled(false);
        scaleGestureDetector.setSpanSlop(5);
        scaleGestureDetector.setMinSpan(5);
        mMaxXMoveDistance = DensityUtil.dp2px(context, 72.0F);
        mMaxYMoveDistance = DensityUtil.dp2px(context, 144.0F);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The tap coordinates are in this view's space and are passed on unchanged as the focus
        // point. The tap is consumed even when no listener is set.
        if (mOnCameraGestureListener != null) {
            mOnCameraGestureListener.requestCameraFocus(e.getX(), e.getY());
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling that ends a pinch is dropped, because onTouchEvent hands the up event to the
        // gesture detector before it clears this flag.
        if (isScaling) {
            return false;
        }
        // Either event can be null, so the method returns before reading any coordinates.
        if (e1 == null || e2 == null) {
            return false;
        }
        // Fast leftward flings without a strong vertical speed are rejected here. For example,
        // velocityX -500 with velocityY 1000 returns false.
        if (velocityX < -300 && Math.abs(velocityY) < 2000) {
            return false;
        }
        // Example at 3x density, where 72 dp is 216 px and 144 dp is 432 px: a fling 100 px across
        // and 600 px down switches the camera, while one 250 px across or only 400 px down does
        // not.
        float xDistance = Math.abs(e2.getX() - e1.getX());
        float yDistance = Math.abs(e2.getY() - e1.getY());
        // Only a mostly vertical swipe switches the camera
        if (xDistance >= mMaxXMoveDistance || yDistance <= mMaxYMoveDistance) {
            return false;
        }
        if (mOnCameraGestureListener != null) {
            mOnCameraGestureListener.requestCameraSwitch();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, the gesture detector first. Returning true always means
        // this view claims every touch stream.
        mGestureDetector.onTouchEvent(event);
        scaleGestureDetector.onTouchEvent(event);
        // Only the last finger lifting resets the pinch flag. While other fingers remain, the up
        // arrives as a pointer-up action and does not match.
        if (event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_UP) {
            isScaling = false;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleValue = detector.getScaleFactor();
        if (mOnCameraGestureListener != null) {
            // The listener gets half of the factor's excess over 1. For example, 1.10 gives 0.05
            // and 0.90 gives -0.05.
            mOnCameraGestureListener.requestCameraZoom((scaleValue - 1) / 2f);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        isScaling = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    public void setAlphaDelay(final float v, int time) {
        // Sets the alpha after time milliseconds through the view's message queue. Earlier pending
        // calls are not removed, so whichever runs last wins.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setAlpha(v);
            }
        }, time);
    }

    public interface CameraGestureListener {
        void requestCameraFocus(float x, float y);

        void requestCameraZoom(float scaleFactor);

        void requestCameraSwitch();
    }

    public void setOnCameraGestureListener(CameraGestureListener onCameraGestureListener) {
        // There is a single listener slot: a later call replaces the earlier listener, and null
        // stops all gesture callbacks.
        mOnCameraGestureListener = onCameraGestureListener;
    }

    // captureMode: 0 = full screen, 3 = 16:9, 1 = 4:3, anything else = 1:1
    public OverlayStyle setSurfaceViewSize(int captureMode) {
        // The style starts with the mode stored as its preview ratio. Each branch below sets the
        // flags for which controls overlap the preview and whether a blank area remains.
        OverlayStyle overlayStyle = new OverlayStyle(true);
        overlayStyle.setPreviewRatio(captureMode);
        // Screen height over width, for example 2400 / 1080 ≈ 2.22. It selects the band in the
        // 16:9 and 4:3 branches.
        float ratio = (float) App.screenHeight / (float) App.screenWidth;
        // The cast requires the parent to be a ConstraintLayout. The params are edited in place
        // and applied at the end.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
        if (captureMode == 0) {
            // Full screen: no fixed ratio, top and bottom pinned to the parent, and every control
            // drawn over the preview.
            layoutParams.dimensionRatio = null;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.width = 0;
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            overlayStyle.setTopOverlay(true);
            overlayStyle.setBottomPanelOverlay(true);
            overlayStyle.setBottomSwitchOverlay(true);
            overlayStyle.setPanelTranslucent(true);
            overlayStyle.setHasBlankArea(false);
        } else if (captureMode == 3) {
            // Width follows the constraints and height follows 16:9, pinned to the parent top by
            // default. The bands below change the anchors and margins.
            layoutParams.dimensionRatio = "w,16:9";
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.width = 0;
            overlayStyle.setTopOverlay(true);
            overlayStyle.setBottomPanelOverlay(true);
            overlayStyle.setBottomSwitchOverlay(true);
            overlayStyle.setPanelTranslucent(true);
            overlayStyle.setHasBlankArea(true);

            // Preview height at full width, for example 1080 px wide gives 1920 px tall.
            int previewHeight = (int) (App.screenWidth * (16f / 9f));
            float ratio2 = ratio;
            if (ratio2 > (13f / 6f)) {
                // Tallest screens: 1080 x 2400 has ratio 2.22 and a base margin of 2400 - 1920 =
                // 480 px. That margin is then reduced by the navigation bar and bottom switch
                // heights.
                int topMargin = App.screenHeight - previewHeight;
                int bottomSwitchHeight = getContext().getResources().getDimensionPixelSize(R.dimen.main_bottom_module_switch_height);
                layoutParams.topMargin = topMargin - ScreenUtil.getNavigationBarHeight(getContext()) - bottomSwitchHeight;
                layoutParams.bottomMargin = 0;
                overlayStyle.setTopOverlay(false);
                overlayStyle.setBottomSwitchOverlay(false);
            } else if (ratio2 > 2.1296296F) {
                // Next band: anchored to the parent bottom above the navigation bar instead of the
                // top.
                layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = ScreenUtil.getNavigationBarHeight(getContext());
                overlayStyle.setTopOverlay(false);
                overlayStyle.setBottomSwitchOverlay(true);
            } else if (ratio2 >= 2f) {
                layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                // Ratio from 2 up to the band above: the preview is placed directly under
                // camera_top_margin_view.
                layoutParams.topToBottom = R.id.camera_top_margin_view;
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;
                overlayStyle.setTopOverlay(true);
                overlayStyle.setBottomSwitchOverlay(false);
            } else if (ratio2 > 9f / 5f) {
                // Between 9:5 and 2, the preview is pushed down so it ends at the screen bottom.
                // For example, 1080 x 2100 gives a margin of 2100 - 1920 = 180 px.
                int topMargin = App.screenHeight - previewHeight;
                overlayStyle.setTopOverlay(false);
                layoutParams.topMargin = topMargin;
                layoutParams.bottomMargin = 0;
            } else {
                // At a ratio of 9:5 or less, such as a 16:9 screen at 1.78, the preview fills the
                // height, so no blank area is reported.
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;
                overlayStyle.setHasBlankArea(false);
            }
        } else if (captureMode == 1) {
            // 4:3 by width. The vertical anchors are cleared so the bands below can set them.
            layoutParams.dimensionRatio = "w,4:3";
            layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.width = 0;
            layoutParams.bottomMargin = 0;
            // On screens taller than 9:5, the preview sits under camera_top_view. The panel stays
            // translucent only below a ratio of 2.05, so 2160 / 1080 = 2.0 stays translucent.
            if (ratio > 9f / 5f) {
                layoutParams.topToBottom = R.id.camera_top_view;
                overlayStyle.setTopOverlay(false);
                overlayStyle.setBottomPanelOverlay(false);
                overlayStyle.setBottomSwitchOverlay(false);
                overlayStyle.setPanelTranslucent(ratio < 41 / 20f);
                overlayStyle.setHasBlankArea(true);
            } else {
                overlayStyle.setPanelTranslucent(true);
                // Space left below the preview minus the room needed by the bottom controls
                float offset = (App.screenHeight - (App.screenWidth * 4)
                        / 3f) - (DensityUtil.dp2px(getContext(), 137.0F) + ScreenUtil.getNavigationBarHeight(getContext()));
                // Up to 8 dp of overlap is tolerated. At 3x density with no navigation bar, 1080 x
                // 1920 leaves 1920 - 1440 - 411 = 69 px, so this branch is taken.
                if (offset >= -DensityUtil.dp2px(getContext(), 8.0F)) {
                    overlayStyle.setTopOverlay(true);
                    overlayStyle.setBottomPanelOverlay(false);
                    overlayStyle.setBottomSwitchOverlay(false);
                    overlayStyle.setHasBlankArea(true);
                } else {
                    // Screens no taller than 4:3 drop the ratio and fill the parent, with all
                    // controls overlaid.
                    if (ratio <= 4f / 3f) {
                        layoutParams.dimensionRatio = null;
                        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                        layoutParams.topMargin = 0;
                        layoutParams.bottomMargin = 0;
                        overlayStyle.setTopOverlay(true);
                        overlayStyle.setBottomPanelOverlay(true);
                        overlayStyle.setBottomSwitchOverlay(true);
                    } else {
                        // Otherwise the preview sits on the parent bottom, lifted by the
                        // navigation bar height plus 36 dp.
                        layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.bottomMargin = ScreenUtil.getNavigationBarHeight(getContext()) + DensityUtil
                                .dp2px(getContext(), 36.0F);
                        overlayStyle.setTopOverlay(false);
                        overlayStyle.setBottomPanelOverlay(true);
                        overlayStyle.setBottomSwitchOverlay(false);
                    }
                    overlayStyle.setHasBlankArea(false);
                }
            }
            // This runs after every 4:3 band, so the top margin is always zero in this mode.
            layoutParams.topMargin = 0;
        } else {
            // Any other mode is square and hangs under camera_top_view.
            layoutParams.dimensionRatio = "w,1:1";
            layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.topToBottom = R.id.camera_top_view;
            if ((float) App.screenHeight / (float) App.screenWidth <= 16f / 9f) {
                // Up to 16:9, the preview is lowered by 5% of the leftover height, for example
                // (1920 - 1080) * 0.05 = 42 px.
                int topMargin = (int) ((App.screenHeight - App.screenWidth) * 0.05f);
                layoutParams.width = 0;
                layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.topMargin = topMargin;
            } else {
                // Taller screens fix the width to the screen and bind the bottom to space_view.
                layoutParams.width = App.screenWidth;
                layoutParams.bottomToTop = R.id.space_view;
                layoutParams.topMargin = 0;
            }
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.bottomMargin = 0;
            overlayStyle.setTopOverlay(false);
            overlayStyle.setBottomPanelOverlay(false);
            overlayStyle.setBottomSwitchOverlay(false);
            overlayStyle.setPanelTranslucent(false);
            overlayStyle.setHasBlankArea(true);
        }
        // Setting the edited params requests a new layout with these constraints.
        setLayoutParams(layoutParams);
        return overlayStyle;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (DebugConfig.enabled) Log.e("CameraSurfaceView", "surfaceCreated :");
        super.surfaceCreated(holder);
    }

    /**
     * Returns only after the superclass teardown has finished, so the GL thread has let go of the
     * surface before it is destroyed.
     */
    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        if (DebugConfig.enabled) Log.e("CameraSurfaceView", "surfaceDestroyed :");
        // The GL teardown completes before this callback returns
        super.surfaceDestroyed(holder);
    }
}
