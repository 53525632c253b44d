package com.prisario.photoeditor.manager;

import android.app.Activity;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Shows and hides the host app's loading animation in an editor screen's container.
 */
public interface LoadingViewHandler {

    void showLoading(Activity activity, ConstraintLayout container);

    void hideLoading(Activity activity, ConstraintLayout container);
}
