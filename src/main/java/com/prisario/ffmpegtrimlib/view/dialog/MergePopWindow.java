/*
 * Shows a full-screen progress overlay for a trim operation: a popup with a wave view and
 * percentage text, plus five images that repeatedly slide and fade across the screen in three
 * staggered rows. The animations start as soon as the object is built and loop while mAnimating is
 * true. dismiss cancels them and the next showAtLocation restarts them, so one instance can be
 * shown and hidden more than once. The back button opens a confirm dialog; its OK path notifies
 * the OnOperationListener and then dismisses the overlay. While the overlay is shown, the status
 * and navigation bars are recolored, and dismiss hands them back to the activity.
 */
package com.prisario.ffmpegtrimlib.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.ffmpegtrimlib.R;
import com.prisario.ffmpegtrimlib.view.DynamicWave;
import com.prisario.ffmpegtrimlib.view.TrimActivity;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class MergePopWindow {
    private final CustomPopWindow mMergePopWindow;
    private final TrimActivity mActivity;
    /**
     * Half the screen width and height in pixels, filled by initView; only the width half is used,
     * as the base for the side images' horizontal travel.
     */
    private final int[] waveLocation = new int[2];
    private DynamicWave mDynamicWave;
    private TextView mProgressText;
    private OnOperationListener mOnOperationListener;
    private AlertDialog mCancelDialog;
    private final List<AnimatorSet> mAnimatorSets = new ArrayList<>();
    /**
     * Starts true because initView launches the animations from the constructor; setting it false
     * stops the restart loop in handleAnimate.
     */
    private boolean mAnimating = true;

    @SuppressLint("InflateParams")
    public MergePopWindow(TrimActivity activity) {
        this.mActivity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.vt_murge_video_aimation_layout, null);
        initView(contentView);
        AppCompatImageView mergeBackImg = contentView.findViewById(R.id.murge_back);
        mergeBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackDialog();
            }
        });
        mMergePopWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(contentView)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setFocusable(false) //是否获取焦点
                .setBgDarkAlpha(0.5f).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setShowStatusBar(false)
                .create();
    }

    /**
     * Runs one 800 ms cycle in which x moves linearly from 0 to toX, y accelerates from 0 to toY,
     * and alpha rises to 0.98 and falls back to 0. The set is recorded in mAnimatorSets so that
     * dismiss and showAtLocation can cancel or restart it.
     */
    private void handleAnimate(View one, int toX, int toY, long delayTime) {
        ObjectAnimator xObjectAnimator = ObjectAnimator.ofFloat(one, "translationX", 0, toX);
        xObjectAnimator.setDuration(800);
        xObjectAnimator.setInterpolator(new LinearInterpolator());
        ObjectAnimator yObjectAnimator = ObjectAnimator.ofFloat(one, "translationY", 0, toY);
        yObjectAnimator.setDuration(800);
        yObjectAnimator.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(one, "alpha", 0f, 0.98f, 0);
        alphaObjectAnimator.setDuration(800);
        alphaObjectAnimator.setInterpolator(new LinearInterpolator());

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSets.add(mAnimatorSet);
        mAnimatorSet.play(xObjectAnimator).with(yObjectAnimator).with(alphaObjectAnimator);
        mAnimatorSet.setStartDelay(delayTime);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end callback also fires on cancel, so this check keeps a cancelled set from
                // restarting itself; otherwise the set restarts after the same delay and repeats
                // indefinitely.
                if (!mAnimating)
                    return;
                mAnimatorSet.setStartDelay(delayTime);
                mAnimatorSet.start();
            }
        });
        mAnimatorSet.start();
    }

    private void initView(View contentView) {
        mDynamicWave = contentView.findViewById(R.id.wave_view);
        mProgressText = (TextView) contentView.findViewById(R.id.txt_progress);
        AppCompatImageView imgOneLeft = contentView.findViewById(R.id.img_one_left);
        AppCompatImageView imgOneRight = contentView.findViewById(R.id.img_one_right);
        AppCompatImageView imgTwoLeft = contentView.findViewById(R.id.img_two_left);
        AppCompatImageView imgTwoRight = contentView.findViewById(R.id.img_two_right);
        AppCompatImageView imgThreeCenter = contentView.findViewById(R.id.img_three_center);

        waveLocation[0] = ScreenUtil.getScreenWidth(mActivity) / 2;
        waveLocation[1] = ScreenUtil.getScreenHeight(mActivity) / 2;
        // Each left image moves right by half the width minus an inset. At 1080 px wide, if 78 dp
        // converts to 234 px, it moves 540 - 234 = 306 px, and the right images use the negated
        // offset. Delays of 0, 1000 and 2000 ms stagger the three rows.
        handleAnimate(imgOneLeft, waveLocation[0] - DensityUtil.dpToPx(mActivity,78), DensityUtil.dpToPx(mActivity,172), 0);
        handleAnimate(imgOneRight, -waveLocation[0] + DensityUtil.dpToPx(mActivity,78), DensityUtil.dpToPx(mActivity,172), 0);
        handleAnimate(imgTwoLeft, waveLocation[0] - DensityUtil.dpToPx(mActivity,94), DensityUtil.dpToPx(mActivity,223), 1000);
        handleAnimate(imgTwoRight, -waveLocation[0] + DensityUtil.dpToPx(mActivity,94), DensityUtil.dpToPx(mActivity,223), 1000);
        handleAnimate(imgThreeCenter, 0, DensityUtil.dpToPx(mActivity,274), 2000);
    }

    /**
     * mAnimating is cleared before the cancel loop so that the end callbacks triggered by cancel
     * do not restart the sets. An open back confirmation is closed as well.
     */
    public void dismiss() {
        mActivity.setStatusNavigationBarBlack();
        mMergePopWindow.dismiss();
        mAnimating = false;
        for (AnimatorSet animatorSet : mAnimatorSets)
            animatorSet.cancel();
        if (mCancelDialog!=null&&mCancelDialog.isShowing())
            mCancelDialog.dismiss();
    }

    public boolean isShowing() {
        return mMergePopWindow != null && mMergePopWindow.getPopupWindow().isShowing();
    }

    public void setOnCancelMergeListener(OnOperationListener onOperationListener) {
        this.mOnOperationListener = onOperationListener;
    }

    @SuppressLint("SetTextI18n")
    public void setProgress(int progress) {
        // Shows the raw value followed by a percent sign and passes the same value to the wave
        // view.
        mProgressText.setText(progress + "%");
        mDynamicWave.updateProgress(progress);
    }

    public void showAtLocation(View view) {
        // Both bars get the same fixed color while the overlay is visible.
        StatusBarUtil.setStatusBarColor(mActivity, false, -14869219);
        StatusBarUtil.setNavigationBarColor(mActivity, -14869219, false);

        // After a dismiss the sets were cancelled, so they are started again here; on the first
        // show they are already running from the constructor.
        if (!mAnimating) {
            mAnimating = true;
            for (AnimatorSet animatorSet : mAnimatorSets)
                animatorSet.start();
        }
        // Anchored at the bottom, with the y offset set to minus the navigation bar height.
        mMergePopWindow.showAtLocation(view, Gravity.BOTTOM, 0, -ScreenUtil.getNavigationBarHeight(mActivity));
    }


    /**
     * Builds a new dialog on every call and stores it in mCancelDialog, which dismiss closes if it
     * is still showing. Confirm notifies the listener before closing the dialog and the overlay,
     * while cancel only closes the dialog without calling the listener.
     */
    public void showBackDialog(){
        View dialogView = LayoutInflater.from(mActivity).inflate(
                R.layout.vt_dialog_save_draft_layout, null);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity,R.style.Theme_AppCompat_Dialog_Alert);
        TextView confirm = dialogView.findViewById(R.id.ok);
        TextView cancel = dialogView.findViewById(R.id.cancel);
        TextView message = dialogView.findViewById(R.id.message);
        message.setText(mActivity.getResources().getString(R.string.vt_export_stop));

        mBuilder.setView(dialogView);
        mCancelDialog = mBuilder.create();
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOperationListener!=null)
                    mOnOperationListener.onCancelOperation();
                mCancelDialog.dismiss();
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCancelDialog.dismiss();
            }
        });
        mCancelDialog.show();
    }

    /**
     * Called when the user confirms stopping from the back dialog.
     */
    public interface OnOperationListener {
        void onCancelOperation();
    }
}
