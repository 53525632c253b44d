/*
 * A collapsing toolbar layout that cross-fades its toolbar against the children of a banner
 * background as the app bar's offset changes. The toolbar height is read again on every layout,
 * because at inflate time the child has not been measured yet. Below the scrim trigger, the fade
 * level comes from how much of the layout is still showing.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prisario.ffmpegtrimlib.R;

public class CollapsingLayout extends CollapsingToolbarLayout implements AppBarLayout.OnOffsetChangedListener {
    private int toolbarHeight;
    private View toolBar;
    private ViewGroup bannerBgLayout;

    public CollapsingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        toolBar = findViewById(R.id.toolbar);
        bannerBgLayout = findViewById(photography.sweet.selfie.camera.R.id.banner_bg_layout);
        toolbarHeight = toolBar.getHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        toolbarHeight = toolBar.getHeight();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int scrim = getScrimVisibleHeightTrigger();
        if (getHeight() + i < scrim) {
            // getHeight() + i is the visible height, and percent runs from 0 at toolbar height up
            // to 1 at the scrim trigger. For example, with a trigger of 300, a toolbar of 100 and
            // 200 visible, percent is 0.5, so the toolbar and the banner are both half
            // transparent.
            float percent = (float) (getHeight() - toolbarHeight + i) / (float) (scrim - toolbarHeight);
            toolBar.setAlpha(1 - percent);
            for (int j = 0, count = bannerBgLayout.getChildCount(); j < count; j++) {
                bannerBgLayout.getChildAt(j).setAlpha(percent);
            }
            toolBar.setVisibility(View.VISIBLE);
        } else {
            // Above the trigger the toolbar is hidden and the banner children are fully opaque.
            toolBar.setAlpha(0f);
            for (int j = 0, count = bannerBgLayout.getChildCount(); j < count; j++) {
                bannerBgLayout.getChildAt(j).setAlpha(1f);
            }
            toolBar.setVisibility(View.INVISIBLE);
        }
    }
}
