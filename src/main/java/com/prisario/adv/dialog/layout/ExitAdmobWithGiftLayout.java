/*
 * Puts the inherited ad card and a gift card in one linear layout, side by side in landscape and
 * stacked in portrait; the gift card is shown even when the ad is gone.
 */
package com.prisario.adv.dialog.layout;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.prisario.appwall.GiftEntity;

/**
 * The native ad card with a gift card below it.
 */
public class ExitAdmobWithGiftLayout extends ExitAdmobLayout {

    private final ExitGiftLayout giftLayout;

    public ExitAdmobWithGiftLayout(Activity activity, String adKey, GiftEntity gift) {
        super(activity, adKey);
        giftLayout = new ExitGiftLayout(activity, gift);
    }

    @Override
    public View getContentView(boolean landscape) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(landscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        View ad = super.getContentView(landscape);
        if (ad != null) {
            // A width of 0 with weight 1 shares a landscape row equally; in portrait -1 fills the
            // width and -2 wraps the height.
            layout.addView(ad, new LinearLayout.LayoutParams(landscape ? 0 : -1, -2, 1));
        }
        layout.addView(giftLayout.getContentView(landscape), new LinearLayout.LayoutParams(landscape ? 0 : -1, -2, 1));
        return layout;
    }
}
