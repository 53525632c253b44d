package com.prisario.adv;

/**
 * Layouts of the exit dialogs and of the cards they show.
 */
public abstract class AdLayouts {

    public static final int exitAppDialog = R.layout.dialog_exit_app;
    public static final int exitDialog = R.layout.dialog_exit;
    public static final int exitGift = R.layout.exit_gift_card;
    public static final int exitAd = R.layout.exit_ad_card;
}
