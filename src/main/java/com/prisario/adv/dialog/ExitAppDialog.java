/*
 * Shows an exit bottom dialog that offers a gift entry when the app wall data source returns one,
 * and keeps at most one instance in a static field. show() falls back to onAdClosed when the
 * activity is already finishing or destroyed. Otherwise it dismisses any earlier dialog, builds
 * the gift layout and shows the new dialog. Binding colors the whole view tree by view id. Each
 * configuration change rebuilds the container for the current orientation and recolors it. The ad
 * flag is hidden whenever no content view was produced. Clicking confirm dismisses the dialog and
 * calls onAdClosed; clicking cancel only dismisses it.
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
import com.prisario.adv.dialog.layout.ExitAppGiftLayout;
import com.prisario.adv.dialog.layout.ExitLayout;
import com.prisario.adv.AdColors;
import com.prisario.adv.AdIds;
import com.prisario.adv.AdLayouts;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.AppWallManager;
import com.lb.library.ViewUtil;
import com.lb.library.configuration.ConfigurationFrameLayout;
import com.lb.library.configuration.ConfigurationChangeListener;
import com.lb.library.LayoutUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.view.ViewOutlineUtil;
import com.lb.library.LogUtil;

import x5.AdRequestFactory;

import h6.PlayerEngine;

import adrequest.ExitAdRequest;

public class ExitAppDialog extends BaseAdBottomDialog implements DialogInterface.OnDismissListener, View.OnClickListener, DialogInterface.OnShowListener, ConfigurationChangeListener {
    /**
     * Holds the currently shown dialog. It is cleared by dismissAll and, when it still points at
     * this instance, by onDismiss.
     */
    private static ExitAppDialog sExitAppDialog;
    private Activity mActivity;
    private ExitLayout mExitLayout;
    private View mAdFlagView;
    private ExitAdRequest mExitParams;
    private ConfigurationFrameLayout mContainerView;

    /**
     * The fields are assigned before prepareContentView runs, because the binding and
     * configuration overrides read mActivity and mExitLayout.
     */
    public ExitAppDialog(Activity activity, ExitAdRequest exitParams, ExitLayout exitLayout) {
        super(activity, exitParams.getDialogOptions());
        this.mActivity = activity;
        this.mExitParams = exitParams;
        this.mExitLayout = exitLayout;
        prepareContentView();
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    /**
     * The static field is cleared in finally, so a dismiss that throws still leaves no stale
     * reference.
     */
    public static void dismissAll() {
        try {
            if (sExitAppDialog != null) {
                sExitAppDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.error("RateDialog", e);
        } finally {
            sExitAppDialog = null;
        }
    }

    /**
     * For a finishing or destroyed activity no dialog is created, and the request is closed at
     * once through onAdClosed.
     */
    public static void show(Activity activity, ExitAdRequest exitParams) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            exitParams.onAdClosed();
            return;
        }
        dismissAll();
        GiftEntity giftEntity = (GiftEntity) AppWallManager.getInstance().getDataSource().queryGifts(new PlayerEngine(true));
        // With no gift, the layout stays null and the dialog still shows.
        // onViewConfigurationChanged then adds nothing and hides the ad flag.
        ExitAppGiftLayout layout = null;
        if (giftEntity != null) {
            layout = new ExitAppGiftLayout(activity, giftEntity);
        }
        ExitAppDialog dialog = new ExitAppDialog(activity, exitParams, layout);
        sExitAppDialog = dialog;
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return AdLayouts.exitAppDialog;
    }

    @Override
    protected void onBindContentView(View contentView) {
        mAdFlagView = contentView.findViewById(AdIds.adFlag);

        mContainerView = contentView.findViewById(AdIds.contentContainer);
        mContainerView.setOnConfigurationChangeListener(this);
        findViewById(AdIds.confirmButton).setOnClickListener(this);
        findViewById(AdIds.cancelButton).setOnClickListener(this);
        // Colors are applied once to the whole root here. Views added later by a configuration
        // change are recolored separately.
        applyColor(mRootView, mDialogConfig.isNightMode());

        // Runs the orientation logic once at bind time, so the container is filled before the
        // first show.
        onViewConfigurationChanged(mActivity.getResources().getConfiguration());
    }

    private void applyColor(View view, boolean nightMode) {
        // Each view with a non-zero id is dispatched to applyColorByTag. The callback returns
        // false for every child.
        ViewUtil.forEachView(view, (child, depth) -> {
            if (child.getId() != 0) {
                applyColorByTag(child, child.getId(), nightMode);
            }
            return false;
        });
    }

    private void applyColorByTag(View child, int id, boolean nightMode) {
        if (id == AdIds.confirmButton) {
            // A radius of 1000 px exceeds half of any normal button height, which gives the
            // confirm button pill-shaped ends in the accent color.
            Drawable drawable = DrawableUtil.createRoundSelector(mDialogConfig.getAccentColor(), 0x33ffffff, 1000);
            child.setBackground(drawable);
        } else if (id == AdIds.cancelButton) {
            ((TextView) child).setTextColor(mDialogConfig.isNightMode() ? 0x99ffffff : 0x8a000000);
            ViewUtil.setBackground(child, DrawableUtil.createRoundSelector(mDialogConfig.isNightMode() ? 0x0dffffff : 0x0d000000, mDialogConfig.isNightMode() ? 0x33ffffff : 0x26000000, 1000));
        } else if (id == AdIds.backgroundLayer) {
            // In night mode this is a scrim of 0x99 alpha, which is 153/255, about 60% black.
            child.setBackgroundColor(nightMode ? 0x99000000 : 0xfff1f1f1);
        } else if (id == AdIds.titleText || id == AdIds.subtitleText || id == AdIds.nameText || id == AdIds.cardTitleText || id == AdIds.messageText) {
            int mainTextColor = LayoutUtil.getColor(child.getContext(), nightMode ? AdColors.primaryTextNight : AdColors.primaryTextDay);
            ((TextView) child).setTextColor(mainTextColor);
        } else if (id == AdIds.hintText || id == AdIds.cardHintText || id == AdIds.descriptionText) {
            int hintColor = LayoutUtil.getColor(child.getContext(), nightMode ? AdColors.secondaryTextNight : AdColors.secondaryTextDay);
            ((TextView) child).setTextColor(hintColor);
        } else if (id == AdIds.actionButton || id == AdIds.cardActionButton) {
            // 40 dp converted to pixels; at a density of 2.0 this is 80 px, which rounds the
            // button fully.
            int round = DensityUtil.dp2px(child.getContext(), 40f);
            Drawable color = DrawableUtil.createRoundSelector(LayoutUtil.getColor(child.getContext(), nightMode ? AdColors.buttonNight : AdColors.buttonDay), 0x26ffffff, round);
            ViewUtil.setBackground(child, color);
        } else if (id == AdIds.appCard) {
            ((CardView) child).setCardBackgroundColor(nightMode ? 0xff3a3a42 : 0xffffffff);
        } else if (id == AdIds.placeholderView) {
            // Invisible rather than gone, so the placeholder keeps its space in the layout.
            child.setVisibility(View.INVISIBLE);
        } else if (id == AdIds.contentPanel) {
            int round = DensityUtil.dp2px(child.getContext(), 12f);
            GradientDrawable drawable = new GradientDrawable();
            // GradientDrawable reads radii as x,y pairs clockwise from top-left, so only the top
            // two corners are rounded. At a density of 2.0 they are 24 px.
            drawable.setCornerRadii(new float[]{round, round, round, round, 0, 0, 0, 0});
            drawable.setColor(nightMode ? 0xff24242c : 0xffffffff);
            child.setBackground(drawable);
        } else if (id == AdIds.adFlag) {
            ViewOutlineUtil.clipRoundRect(child, DensityUtil.dp2px(child.getContext(), 12f));
        }
    }

    @Override
    public void onClick(View v) {
        // Every click closes the dialog first; only the confirm button goes on to close the ad
        // request.
        dismissAll();
        final int id = v.getId();
        if (id == AdIds.confirmButton) {
            mExitParams.onAdClosed();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AdRequestFactory.onDialogDismiss();
        // The dismiss callback may arrive after show() has stored a newer dialog, so only a
        // matching reference is cleared.
        if (sExitAppDialog == this) {
            sExitAppDialog = null;
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AdRequestFactory.onDialogShow();
    }

    @Override
    public void onViewConfigurationChanged(Configuration newConfig) {
        // The container is emptied first, so a rotation never stacks the portrait and landscape
        // views.
        mContainerView.removeAllViews();
        View view = null;
        if (mExitLayout != null) {
            view = mExitLayout.getContentView(ScreenUtil.isLandscape(newConfig));
        }
        if (view != null) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            mContainerView.addView(view, new FrameLayout.LayoutParams(-1, -2));
            // Freshly inflated views carry default colors, so the parent subtree is recolored
            // after each add.
            applyColor((ViewGroup) mContainerView.getParent(), mDialogConfig.isNightMode());
        }
        // The ad flag shows only while content is present.
        ViewUtil.setGone(mAdFlagView, view == null);
    }
}
