package com.prisario.adv.dialog.layout;

import android.app.Activity;

import com.prisario.appwall.GiftEntity;

/**
 * The gift card of the exit confirmation, the same card as in the exit dialog.
 */
public class ExitAppGiftLayout extends ExitGiftLayout {

    public ExitAppGiftLayout(Activity activity, GiftEntity gift) {
        super(activity, gift);
    }
}
