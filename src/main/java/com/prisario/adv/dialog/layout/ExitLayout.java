package com.prisario.adv.dialog.layout;

import android.app.Activity;
import android.view.View;

/**
 * The content of an exit dialog, built for the screen's orientation; null when there is nothing
 * to show.
 */
public abstract class ExitLayout {

    protected final Activity activity;

    protected ExitLayout(Activity activity) {
        this.activity = activity;
    }

    public abstract View getContentView(boolean landscape);
}
