/*
 * Builds a new gift card view on each call, filling its icon, title and details from the gift. A
 * tap hands the gift to the app wall manager, which starts the app when installed and otherwise
 * opens its store link.
 */
package com.prisario.adv.dialog.layout;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdIds;
import com.prisario.adv.AdLayouts;
import com.prisario.adv.ViewIds;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;

import app.imageloader.BitmapLoader;

/**
 * A card promoting one app of the app wall; tapping it opens the app or its store page.
 */
public class ExitGiftLayout extends ExitLayout {

    private final GiftEntity gift;

    public ExitGiftLayout(Activity activity, GiftEntity gift) {
        super(activity);
        this.gift = gift;
    }

    /**
     * The landscape flag is not used, so both orientations get the same card.
     */
    @Override
    public View getContentView(boolean landscape) {
        View view = activity.getLayoutInflater().inflate(AdLayouts.exitGift, null);
        BitmapLoader.display((ImageView) view.findViewById(ViewIds.gift_icon), gift.getIconUrl());
        ((TextView) view.findViewById(AdIds.nameText)).setText(gift.getTitle());
        ((TextView) view.findViewById(AdIds.descriptionText)).setText(gift.getDetails());
        // The listener keeps this card's gift, so a tap opens the app the card was built with.
        view.setOnClickListener(v -> AppWallManager.getInstance().openGift(gift));
        return view;
    }
}
