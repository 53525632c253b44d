package com.prisario.gallery.base;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

/**
 * A gallery screen that shows media: it can hide the system bars and has an optional banner
 * space, which stays hidden while no banner is available.
 */
public abstract class BasePreviewActivity extends BaseGalleryActivity {

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        if (isBannerEnable()) {
            setDNViewVisibility(View.GONE);
        }
    }

    public boolean isBannerEnable() {
        return false;
    }

    /**
     * Shows or hides the banner space.
     */
    public void setDNViewVisibility(int visibility) {
    }

    /**
     * Shows or hides the screen's bars; a tap on the shown item asks for it.
     */
    public void changeViewShowHide() {
    }

    public void hideNavigationBar() {
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void hideStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
