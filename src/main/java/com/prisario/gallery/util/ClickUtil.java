package com.prisario.gallery.util;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lb.library.DensityUtil;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.view.viewpager.PagerSlidingTabStrip;

import photography.sweet.selfie.camera.R;
import theme.ThemeManager;

/**
 * Guards the gallery's buttons against double taps.
 */
public class ClickUtil {
    private static long lastClickTime;

    /**
     * True for a click within 500 ms of the previous accepted one.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Enables or disables every tab of the strip.
     */
    public static void setEnabled(PagerSlidingTabStrip strip, boolean enabled) {
        strip.setEnabled(enabled);
        for (int i = 0; i < strip.getTabCount(); i++) {
            strip.getTabAt(i).view.setEnabled(enabled);
        }
    }

    /**
     * Words the empty view of an album's list after the kind of album.
     */
    public static void setEmptyView(View emptyView, GroupEntity group) {
        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(group.getId() == GroupEntity.LOCATION_ID ? R.string.address_empty : R.string.gallery_empty);
        }
    }

    /**
     * A rounded progress bar drawable: the theme's divider colour as track, its accent as progress.
     */
    public static Drawable createProgressDrawable(Context context) {
        float radius = DensityUtil.dp2px(context, 4);
        GradientDrawable track = new GradientDrawable();
        track.setCornerRadius(radius);
        track.setColor(0x33808080);
        GradientDrawable bar = new GradientDrawable();
        bar.setCornerRadius(radius);
        bar.setColor(ThemeManager.getInstance().getTheme().getAccentColor());
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{track, new ClipDrawable(bar, Gravity.START, ClipDrawable.HORIZONTAL)});
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        return drawable;
    }
}
