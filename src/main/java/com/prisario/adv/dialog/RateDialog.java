/*
 * Shows a bottom-sheet dialog that asks the user to rate the app on a star row, with an optional
 * gift card below it. Only one dialog is tracked at a time, in a static field that the dismiss
 * helpers and onDismiss clear. A star tap updates the emoji and the button. A tap at or above the
 * configured minimum closes the dialog and opens the rate page straight away. Otherwise the Rate
 * button or the refuse text ends the flow. Each path reports to the caller through
 * OnRateCompleteListener, posted with a delay on the main handler. The layout is rebuilt whenever
 * the orientation seen by the view or the activity changes.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.prisario.adv.AdConfig;
import com.prisario.adv.ColorRes;
import com.prisario.adv.EmojiRes;
import com.prisario.adv.LayoutIds;
import com.prisario.adv.AdvManager;
import com.prisario.adv.ViewIds;
import com.prisario.adv.dialog.base.BaseAdBottomDialog;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.LayoutUtil;
import com.lb.library.LogUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.MainHandler;
import com.lb.library.ToastUtil;
import com.lb.library.ViewUtil;
import com.lb.library.configuration.ConfigurationChangeListener;
import com.lb.library.configuration.ConfigurationLinearLayout;
import com.lb.library.progress.ProgressUtil;

import app.imageloader.BitmapLoader;

import h6.PlayerEngine;

import x5.AdRequestFactory;

import adconfig.DialogOptions;

import z5.StatsHelper;

public class RateDialog extends BaseAdBottomDialog implements DialogInterface.OnDismissListener, View.OnClickListener, DialogInterface.OnShowListener, ConfigurationChangeListener {
    /**
     * Holds the dialog last created by showRateDialog. It is reset to null by dismissAll,
     * dismissDialogInActivity and onDismiss.
     */
    private static RateDialog mRateDialog;
    private TextView mRateButton;
    private RateStarGroup mRateStarGroup;
    private ImageView mEmojiView;
    private ScaleAnimation mScaleAnimation;
    private final Activity mActivity;
    private final boolean mCallFromExit;
    private final OnRateCompleteListener mOnRateCompleteListener;
    private boolean mLandscape;
    private final GiftEntity mGiftEntity;

    /**
     * Emoji drawables indexed by star index 0 to 4. Index 4 is also used when no star is selected.
     */
    private final int[] mEmojiRes = new int[]{EmojiRes.emoji_1, EmojiRes.emoji_2, EmojiRes.emoji_3, EmojiRes.emoji_4, EmojiRes.emoji_5};

    public RateDialog(Activity context, DialogOptions info, boolean needGift, boolean callFromExit, OnRateCompleteListener listener) {
        super(context, info);
        mActivity = context;
        mCallFromExit = callFromExit;
        mOnRateCompleteListener = listener;
        // The gift is queried only when the caller asks for one and the app wall config enables
        // gifts. Otherwise it stays null and no gift view is inflated.
        if (needGift && AppWallManager.getInstance().getConfig().isGiftEnabled()) {
            mGiftEntity = (GiftEntity) AppWallManager.getInstance().getDataSource().queryGifts(new PlayerEngine(true));
        } else {
            mGiftEntity = null;
        }
        // getLayoutId and onBindContentView read mLandscape and mGiftEntity, so both are assigned
        // before prepareContentView.
        mLandscape = ScreenUtil.isLandscape(context.getResources().getConfiguration());
        prepareContentView();
        setOnDismissListener(this);
        setOnShowListener(this);
        AdvManager.getInstance().getRateHandler().init(context.getApplicationContext());
    }

    @Override
    protected void onBindContentView(View contentView) {
        mEmojiView = contentView.findViewById(ViewIds.rate_emoji);

        mRateStarGroup = new RateStarGroup((ViewGroup) findViewById(ViewIds.rate_star_group));
        // rateIndex is -1 when the clicked view has no index tag. In that case emoji 5 is shown
        // and the Rate button stays disabled. Example: with getMinRateStars() returning 4, the
        // threshold index is 3. Tapping the fourth star (index 3) closes the dialog and opens the
        // rate page, and onRateComplete(true, false) follows after 1500 ms.
        mRateStarGroup.setOnRateListener(rateIndex -> {
            int emojiRes = mEmojiRes[4];
            if (rateIndex >= 0) {
                emojiRes = mEmojiRes[rateIndex % mEmojiRes.length];
            }
            mEmojiView.setImageResource(emojiRes);
            mEmojiView.startAnimation(createEmojiAnimation());
            mRateButton.setEnabled(rateIndex >= 0);
            if (rateIndex >= getMinRateStarIndex()) {
                dismissAll();
                // Turns off further rate prompts. The exit-time prompt is turned off as well only
                // when this dialog came from the exit flow.
                AdRequestFactory.setRateEnabled(false);
                if (mCallFromExit) {
                    AdRequestFactory.setExitRateEnabled(false);
                }
                openRate();
                notifyRateComplete(true, false, 1500L);
            }
        });
        mRateButton = contentView.findViewById(ViewIds.rate_button);
        mRateButton.setEnabled(false);
        mRateButton.setOnClickListener(this);

        TextView refuseRateText = contentView.findViewById(ViewIds.rate_refuse);
        // The refuse option exists only in the exit flow. Elsewhere it is hidden, and the back key
        // is the way out.
        if (mCallFromExit) {
            refuseRateText.setOnClickListener(this);
        } else {
            refuseRateText.setVisibility(View.GONE);
        }
        ((ConfigurationLinearLayout) contentView.findViewById(ViewIds.rate_root)).setOnConfigurationChangeListener(this);
        // Checks the current orientation once at bind time. If it differs from mLandscape, the
        // content view is prepared again.
        onViewConfigurationChanged(mActivity.getResources().getConfiguration());

        if (mGiftEntity != null) {
            ViewStub stub = contentView.findViewById(ViewIds.gift_stub);
            // A ViewStub loses its parent once inflated, so this check inflates the gift view at
            // most once per content view.
            if (stub != null && stub.getParent() != null) {
                View giftView = stub.inflate();
                if (giftView != null) {
                    fillGiftToView(mGiftEntity, giftView);
                }
            }
        }

        // Walks the whole tree and restyles every view that has an id, choosing dark or light
        // colors from the dialog config.
        ViewUtil.traverse(mRootView, (v, hasFocus) -> {
            if (v.getId() != 0) {
                applyColorByTag(v, v.getId(), mDialogConfig.isDarkStyle());
            }
            return false;
        });
    }

    /**
     * Converts the configured star count, counted from 1, into the 0-based index used by
     * RateStarGroup.
     */
    private int getMinRateStarIndex() {
        return AdRequestFactory.getRateConfig().getMinRateStars() - 1;
    }

    /**
     * Does nothing when no listener was given. Otherwise the callback runs on the main handler
     * after delay ms, so it fires after the dismiss that precedes every call.
     */
    private void notifyRateComplete(boolean rated, boolean refuse, long delay) {
        if (mOnRateCompleteListener != null) {
            MainHandler.getInstance().postDelayed(() -> mOnRateCompleteListener.onRateComplete(rated, refuse), delay);
        }
    }

    private void fillGiftToView(GiftEntity giftEntity, View giftView) {
        ImageView giftIcon = giftView.findViewById(ViewIds.gift_icon);
        TextView giftName = giftView.findViewById(ViewIds.gift_name);
        TextView giftRich = giftView.findViewById(ViewIds.gift_details);
        BitmapLoader.display(giftIcon, giftEntity.getIconUrl());
        giftName.setText(giftEntity.getTitle());
        giftRich.setText(giftEntity.getDetails());
        giftView.setTag(ViewIds.gift_icon, giftEntity);
        giftView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return mLandscape ? LayoutIds.dialog_rate_landscape : LayoutIds.dialog_rate;
    }

    public interface OnRateCompleteListener {
        void onRateComplete(boolean rated, boolean refuse);
    }

    /**
     * Returns false without creating a dialog if the activity is finishing or destroyed, since
     * showing a window there cannot succeed.
     */
    public static boolean showRateDialog(Activity context, DialogOptions info, boolean needGift, boolean callFromExit, OnRateCompleteListener listener) {
        if (context.isFinishing() || context.isDestroyed()) {
            return false;
        }
        mRateDialog = new RateDialog(context, info, needGift, callFromExit, listener);
        mRateDialog.show();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back counts as a refusal: the listener gets rated=false, refuse=true after 50 ms.
        dismissAll();
        notifyRateComplete(false, true, 50L);
    }

    /**
     * Any exception from dismiss is logged rather than thrown. The finally block clears the static
     * reference even when dismiss fails.
     */
    public static void dismissAll() {
        try {
            if (mRateDialog != null) {
                mRateDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.logError("RateDialog", e);
        } finally {
            mRateDialog = null;
        }
    }

    /**
     * Dismisses only when the tracked dialog belongs to this activity, so a dialog owned by
     * another activity is left alone.
     */
    public static void dismissDialogInActivity(Activity context) {
        try {
            if (mRateDialog != null && mRateDialog.mActivity == context) {
                mRateDialog.dismiss();
                mRateDialog = null;
            }
        } catch (Exception e) {
            LogUtil.logError("RateDialog", e);
        }
    }

    @Override
    public void onClick(View v) {
        if (ViewIds.rate_refuse == v.getId()) {
            // Refusing after a star was already chosen still records the rating and clears the
            // pending flag. The listener is still told refuse=true.
            if (mRateStarGroup.getRateIndex() >= 0) {
                ToastUtil.show(getContext(), AdConfig.rate_toast);
                StatsHelper.setRatePending(false);
                AdRequestFactory.onRated();
            }
            dismissAll();
            notifyRateComplete(false, true, 50L);
            return;
        }
        if (ViewIds.rate_button == v.getId()) {
            // A rating below the threshold goes first to handleLowRate. The toast appears only
            // when that call returns false. Every path through here marks the rating done and
            // reports rated=true.
            if (mRateStarGroup.getRateIndex() < getMinRateStarIndex() && !AdvManager.getInstance().handleLowRate(mActivity)) {
                ToastUtil.show(getContext(), AdConfig.rate_toast);
            }
            StatsHelper.setRatePending(false);
            AdRequestFactory.onRated();
            dismissAll();
            notifyRateComplete(true, false, 50L);
            return;
        }
        // Any other click is the gift view, which carries its GiftEntity under the gift_icon tag
        // key set in fillGiftToView.
        Object tag = v.getTag(ViewIds.gift_icon);
        if (tag instanceof GiftEntity) {
            GiftEntity giftEntity = (GiftEntity) tag;
            AppWallManager.getInstance().openGift(giftEntity);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AdRequestFactory.onRateDialogDismiss();
        mRateDialog = null;
    }

    private void openRate() {
        AdvManager.getInstance().getRateHandler().openRate(mActivity, mCallFromExit);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AdRequestFactory.onRateDialogShow();
    }

    /**
     * colored is the dark-style flag. Each branch matches one view id and picks the dark or the
     * light variant of its color.
     */
    private void applyColorByTag(View view, int viewId, boolean colored) {
        if (viewId == ViewIds.gift_label) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(colored ? 0x1AFFFFFF : Color.LTGRAY);
            int radius = DensityUtil.dp2px(view.getContext(), 10);
            float[] radiusf = new float[8];
            boolean flag = LayoutUtil.isRtl(mActivity);
            // In the GradientDrawable radii array, entries 0-1 are the top-left corner and 2-3 the
            // top-right. Landscape LTR or portrait RTL rounds the top-left corner; the other two
            // cases round the top-right.
            if ((mLandscape && !flag) || (!mLandscape && flag)) {
                radiusf[0] = radius;
                radiusf[1] = radius;
            } else {
                radiusf[2] = radius;
                radiusf[3] = radius;
            }
            drawable.setCornerRadii(radiusf);
            ViewUtil.setBackground(view, drawable);
            ((TextView) view).setTextColor(Color.WHITE);
        } else if (viewId == ViewIds.gift_name) {
            int color = LayoutUtil.getColor(view.getContext(), colored ? ColorRes.gift_name_dark : ColorRes.gift_name_light);
            ((TextView) view).setTextColor(color);
        } else if (viewId == ViewIds.gift_details) {
            int color = LayoutUtil.getColor(view.getContext(), colored ? ColorRes.gift_details_dark : ColorRes.gift_details_light);
            ((TextView) view).setTextColor(color);
        } else if (viewId == ViewIds.gift_button) {
            int radius = DensityUtil.dp2px(view.getContext(), 40);
            int defaultColor = LayoutUtil.getColor(view.getContext(), colored ? ColorRes.gift_button_dark : ColorRes.gift_button_light);
            ViewUtil.setBackground(view, DrawableUtil.createRoundSelector(defaultColor, 0x26FFFFFF, radius));
        } else if (viewId == ViewIds.rate_title) {
            int color = LayoutUtil.getColor(view.getContext(), colored ? ColorRes.gift_name_dark : ColorRes.gift_name_light);
            ((TextView) view).setTextColor(color);
        } else if (viewId == ViewIds.rate_message) {
            int color = LayoutUtil.getColor(view.getContext(), colored ? ColorRes.gift_details_dark : ColorRes.gift_details_light);
            ((TextView) view).setTextColor(color);
        } else if (viewId == ViewIds.rate_button || viewId == ViewIds.rate_refuse) {
            int enableBgColor = colored ? 0x1AFFFFFF : 0xFFEEEEEE;
            int frameColor = colored ? 0x1AFFFFFF : 0x1a000000;
            int radius = DensityUtil.dp2px(mActivity, 8);
            ViewUtil.setBackground(view, DrawableUtil.createRoundSelector(enableBgColor, frameColor, radius));
            if (colored) {
                ((TextView) view).setTextColor(ColorUtil.createColorStateList(0xFFFFFFFF, 0x80FFFFFF));
            } else {
                ((TextView) view).setTextColor(ColorUtil.createColorStateList(0xFF4D4D4D, 0x604D4D4D));
            }
        } else if (viewId == ViewIds.gift_card) {
            ((CardView) view).setCardBackgroundColor(colored ? 0xFF3A3A42 : 0xFFFFFFFF);
        } else if (viewId == ViewIds.dialog_content) {
            int radius = DensityUtil.dp2px(view.getContext(), 16);
            GradientDrawable drawable = new GradientDrawable();
            // Rounds only the two top corners (16dp) and leaves the bottom ones square.
            drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            drawable.setColor(colored ? 0xFF24242C : 0xFFFFFFFF);
            view.setBackground(drawable);
        }
    }

    @Override
    public void onViewConfigurationChanged(Configuration newConfig) {
        boolean landscape = ScreenUtil.isLandscape(newConfig);
        if (LogUtil.DEBUG) {
            Log.e("RateDialog", "onViewConfigurationChanged landscape:" + landscape);
        }
        if (mLandscape != landscape) {
            mLandscape = landscape;
            prepareContentView();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Checks the activity's own orientation on regaining focus, which can differ from the
        // configuration delivered to the dialog view.
        if (hasFocus && mActivity != null) {
            boolean landscape = ScreenUtil.isActivityLandscape(mActivity);
            if (LogUtil.DEBUG) {
                Log.e("RateDialog", "onWindowFocusChanged landscape:" + landscape);
            }
            if (mLandscape != landscape) {
                mLandscape = landscape;
                prepareContentView();
            }
        }
    }

    /**
     * Built once and reused on later star taps. The interpolator evaluates from 1 toward 0.5 over
     * the first half of the input and back from 0.5 to 1 over the second half. So input 0 and 1
     * give full size and input 0.5 gives half size.
     */
    private Animation createEmojiAnimation() {
        if (mScaleAnimation == null) {
            mScaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mScaleAnimation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    if (input < 0.5f) {
                        float p = ProgressUtil.getFraction(0f, 0.5f, input);
                        return ProgressUtil.evaluate(1f, 0.5f, p);
                    } else {
                        float p = ProgressUtil.getFraction(0.5f, 1f, input);
                        return ProgressUtil.evaluate(0.5f, 1f, p);
                    }
                }
            });
            mScaleAnimation.setDuration(300);
        }
        return mScaleAnimation;
    }
}
