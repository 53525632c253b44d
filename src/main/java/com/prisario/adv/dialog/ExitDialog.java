/*
 * Decides at exit time whether to show a bottom dialog holding a loaded native ad, a gift entry,
 * or both, and otherwise runs the exit operation directly. showExitDialog picks the layout, builds
 * the dialog and stores it in a static field. It shows the dialog only when the layout put a view
 * into the container during binding. Pressing the exit button or back always clears the static
 * dialog and runs the exit operation 50 ms later on the main handler. Views are colored by id, and
 * some card views keep day colors in night mode. Each orientation change rebuilds the container
 * and recolors it.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.prisario.adv.dialog.base.BaseAdBottomDialog;
import com.prisario.adv.dialog.layout.ExitAdmobLayout;
import com.prisario.adv.dialog.layout.ExitAdmobWithGiftLayout;
import com.prisario.adv.dialog.layout.ExitGiftLayout;
import com.prisario.adv.dialog.layout.ExitLayout;
import com.prisario.adv.AdvManager;
import com.prisario.adv.AdColors;
import com.prisario.adv.AdDrawables;
import com.prisario.adv.AdIds;
import com.prisario.adv.AdLayouts;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.lb.library.ViewUtil;
import com.lb.library.MainHandler;
import com.lb.library.configuration.ConfigurationFrameLayout;
import com.lb.library.configuration.ConfigurationChangeListener;
import com.lb.library.LayoutUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.LogUtil;

import h6.PlayerEngine;

import adconfig.DialogOptions;

import x5.AdRequestFactory;

public class ExitDialog extends BaseAdBottomDialog implements DialogInterface.OnDismissListener, View.OnClickListener, DialogInterface.OnShowListener, ConfigurationChangeListener {
    /**
     * Holds the most recently created dialog. It is set before show and cleared by dismissAll, by
     * onDismiss, or by dismissDialogInActivity for its own activity.
     */
    private static ExitDialog sExitDialog;
    private final Activity mActivity;
    private final Runnable mExitOperation;
    private final ExitLayout mExitLayout;
    private ConfigurationFrameLayout mContainerView;

    public ExitDialog(Activity activity, DialogOptions exitParams, Runnable exitOperation, ExitLayout exitLayout) {
        super(activity, exitParams);
        this.mExitOperation = exitOperation;
        this.mActivity = activity;
        this.mExitLayout = exitLayout;
        prepareContentView();
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    public static void dismissAll() {
        try {
            if (sExitDialog != null) {
                sExitDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.error("RateDialog", e);
        } finally {
            sExitDialog = null;
        }
    }

    /**
     * Only a dialog owned by the given activity is dismissed; a dialog of another activity stays
     * registered.
     */
    public static void dismissDialogInActivity(Activity activity) {
        try {
            ExitDialog exitDialog = sExitDialog;
            if (exitDialog != null && exitDialog.mActivity == activity) {
                exitDialog.dismiss();
                sExitDialog = null;
            }
        } catch (Exception e) {
            LogUtil.error("RateDialog", e);
        }
    }

    public static void showExitDialog(Activity activity, DialogOptions exitParams, Runnable exitOperation, boolean force) {
        // A finishing or destroyed activity skips the dialog entirely and exits at once.
        if (activity.isFinishing() || activity.isDestroyed()) {
            exitOperation.run();
            return;
        }
        // Fall back to the generic native placement when no exit placement is configured
        String admobPlayerAdAd = "ADMOB_NATIVE_EXIT";
        // With no ADMOB_NATIVE_EXIT entry found, the key becomes ADMOB_NATIVE, and that key is
        // used for the check, the loads and the layouts.
        if (RequestBuilder.find("ADMOB_NATIVE_EXIT") == null) {
            admobPlayerAdAd = "ADMOB_NATIVE";
        }
        boolean canShowAdmob = AdvManager.getInstance().hasLoadedAd(admobPlayerAdAd);
        // An ad that is not loaded yet is requested now, so that a later exit attempt can find it.
        if (!canShowAdmob) {
            AdvManager.getInstance().getAdLoader().load(admobPlayerAdAd);
        }
        GiftEntity giftEntity = (GiftEntity) AppWallManager.getInstance().getDataSource().queryGifts(new PlayerEngine(true));
        // The cases are: ad and gift give ExitAdmobWithGiftLayout, ad alone gives ExitAdmobLayout,
        // and gift alone gives ExitGiftLayout. With neither, the code goes straight to the exit
        // below.
        if (canShowAdmob || giftEntity != null) {
            ExitLayout layout;
            if (canShowAdmob) {
                if (giftEntity != null) {
                    layout = new ExitAdmobWithGiftLayout(activity, admobPlayerAdAd, giftEntity);
                } else {
                    layout = new ExitAdmobLayout(activity, admobPlayerAdAd);
                }
            } else {
                AdvManager.getInstance().getAdLoader().load(admobPlayerAdAd);
                layout = new ExitGiftLayout(activity, giftEntity);
            }
            ExitDialog dialog = new ExitDialog(activity, exitParams, exitOperation, layout);
            // Stored before the check, so that the dismissAll below can dismiss this unshown
            // dialog when it has no content.
            sExitDialog = dialog;
            // hasGift is true only when binding added a child, that is, when the layout returned a
            // non-null view. Otherwise the code falls through and exits.
            if (dialog.hasGift()) {
                dialog.show();
                return;
            }
        }
        // Reached with no ad and no gift, or with a dialog whose layout produced no view; both end
        // in the exit operation.
        dismissAll();
        exitOperation.run();
    }

    public boolean hasGift() {
        // Reflects the state after the last onViewConfigurationChanged, since that method empties
        // and refills the container.
        return mContainerView.getChildCount() > 0;
    }

    @Override
    protected int getLayoutId() {
        return AdLayouts.exitDialog;
    }

    @Override
    protected void onBindContentView(View contentView) {
        mContainerView = (ConfigurationFrameLayout) contentView.findViewById(AdIds.contentContainer);
        mContainerView.setOnConfigurationChangeListener(this);
        applyColor(mRootView, mDialogConfig.isNightMode());
        // Must run after mContainerView is found and its listener set, because it fills that
        // container and hasGift reads its child count.
        onViewConfigurationChanged(mActivity.getResources().getConfiguration());
        contentView.findViewById(AdIds.exitButton).setOnClickListener(this);
    }

    private void applyColor(View view, boolean nightMode) {
        ViewUtil.forEachView(view, (child, depth) -> {
            if (child.getId() != 0) {
                applyColorByTag(child, child.getId(), nightMode);
            }
            return false;
        });
    }

    private void applyColorByTag(View child, int id, boolean nightMode) {
        if (id == AdIds.exitButton) {
            // The exit button text is 0xcc (80%) white at night and 0x8a (about 54%) black by day,
            // and it uses the matching drawable.
            int strokeColor = nightMode ? 0xccffffff : 0x8a000000;
            ((TextView) child).setTextColor(strokeColor);
            child.setBackgroundResource(nightMode ? AdDrawables.exitButtonNight : AdDrawables.exitButtonDay);
        } else if (id == AdIds.backgroundLayer) {
            // At night 0x99 alpha gives about 60% black; by day the color is opaque light gray.
            child.setBackgroundColor(nightMode ? 0x99000000 : 0xfff1f1f1);
        } else if (id == AdIds.titleText || id == AdIds.subtitleText) {
            ((TextView) child).setTextColor(LayoutUtil.getColor(child.getContext(), nightMode ? AdColors.primaryTextNight : AdColors.primaryTextDay));
        } else if (id == AdIds.cardTitleText) {
            ((TextView) child).setTextColor(LayoutUtil.getColor(child.getContext(), AdColors.primaryTextDay));
        } else if (id == AdIds.hintText) {
            ((TextView) child).setTextColor(LayoutUtil.getColor(child.getContext(), nightMode ? AdColors.secondaryTextNight : AdColors.secondaryTextDay));
        } else if (id == AdIds.cardHintText) {
            ((TextView) child).setTextColor(LayoutUtil.getColor(child.getContext(), AdColors.secondaryTextDay));
        } else if (id == AdIds.actionButton) {
            // 40 dp in pixels, for example 120 px at a density of 3.0.
            int round = DensityUtil.dp2px(child.getContext(), 40f);
            Drawable color = DrawableUtil.createRoundSelector(LayoutUtil.getColor(child.getContext(), nightMode ? AdColors.buttonNight : AdColors.buttonDay), 0x26ffffff, round);
            ViewUtil.setBackground(child, color);
        } else if (id == AdIds.cardActionButton) {
            // The card's title, hint and action button, and lightCard, always use day colors, so
            // that card content stays light in both modes.
            int round = DensityUtil.dp2px(child.getContext(), 40f);
            Drawable color = DrawableUtil.createRoundSelector(LayoutUtil.getColor(child.getContext(), AdColors.buttonDay), 0x26ffffff, round);
            ViewUtil.setBackground(child, color);
        } else if (id == AdIds.adCard) {
            ((CardView) child).setCardBackgroundColor(nightMode ? 0xff3a3a42 : 0xffffffff);
        } else if (id == AdIds.lightCard) {
            ((CardView) child).setCardBackgroundColor(0xffffffff);
        } else if (id == AdIds.contentPanel) {
            int round = DensityUtil.dp2px(child.getContext(), 12f);
            GradientDrawable drawable = new GradientDrawable();
            // The eight values are x,y radii clockwise from top-left, so only the top corners are
            // rounded by 12 dp.
            drawable.setCornerRadii(new float[]{round, round, round, round, 0, 0, 0, 0});
            drawable.setColor(nightMode ? 0xff24242c : 0xfff3f4f6);
            child.setBackground(drawable);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (AdIds.exitButton == id) {
            // Clears the dialog first, then posts the exit operation 50 ms later instead of
            // running it inline.
            dismissAll();
            MainHandler.getInstance().postDelayed(mExitOperation, 50);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AdRequestFactory.onDialogDismiss();
        // Clears the static field whichever dialog fired the callback.
        sExitDialog = null;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AdRequestFactory.onDialogShow();
    }

    @Override
    public void onViewConfigurationChanged(Configuration newConfig) {
        mContainerView.removeAllViews();
        // mExitLayout is read without a null check; every path in showExitDialog that builds a
        // dialog passes a non-null layout.
        View view = mExitLayout.getContentView(ScreenUtil.isLandscape(newConfig));
        if (view != null) {
            mContainerView.addView(view, new FrameLayout.LayoutParams(-1, -2));
            applyColor((ViewGroup) mContainerView.getParent(), mDialogConfig.isNightMode());
        }
    }

    @Override
    protected int getNavigationBarColor() {
        // These match the adCard colors: 0xff3a3a42 at night and white by day.
        if (mDialogConfig.isNightMode()) {
            return 0xff3a3a42;
        } else {
            return 0xffffffff;
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call the superclass method. Back is treated exactly like the exit button, so it
        // always leads to the exit operation.
        dismissAll();
        MainHandler.getInstance().postDelayed(mExitOperation, 50);
    }
}
