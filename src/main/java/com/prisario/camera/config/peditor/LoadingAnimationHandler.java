/*
 * Shows and hides a Lottie loading animation inside a ConstraintLayout. The view is kept as a tag
 * on the container under R.id.load_anim_view, so showLoading creates it on its first call for a
 * container and reuses it afterwards instead of adding another.
 */
package com.prisario.camera.config.peditor;

import android.app.Activity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.photoeditor.manager.LoadingViewHandler;

import photography.sweet.selfie.camera.R;

public class LoadingAnimationHandler implements LoadingViewHandler {

    @Override
    public void hideLoading(Activity activity, ConstraintLayout container) {
        LottieAnimationView animView = (LottieAnimationView) container.getTag(R.id.load_anim_view);
        // Does nothing if showLoading was never called for this container, since no tag has been
        // set yet.
        if (animView != null) {
            animView.pauseAnimation();
            animView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading(Activity activity, ConstraintLayout container) {
        LottieAnimationView animView = (LottieAnimationView) container.getTag(R.id.load_anim_view);
        if (animView == null) {
            // Inflated with attachToRoot false so it can be added below with its own layout
            // params.
            animView = (LottieAnimationView) activity.getLayoutInflater().inflate(R.layout.layout_loading_anim, container, false);
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // Constraining all four edges to the parent centres the wrap-content view in the
            // container.
            lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            container.addView(animView, lp);
            container.setTag(R.id.load_anim_view, animView);
        }
        animView.setVisibility(View.VISIBLE);
        animView.playAnimation();
    }

}
