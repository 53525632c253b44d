/*
 * Gives TabLayout a tab-strip style API, forwarding each call to the matching TabLayout method.
 */
package com.prisario.gallery.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * The page titles of a ViewPager as tabs with an indicator.
 */
public class PagerSlidingTabStrip extends TabLayout {

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        // TabLayout builds one tab per page from the adapter's page titles and keeps the selected
        // tab in step with the pager.
        setupWithViewPager(viewPager);
    }

    public void setTabTextColor(int selectedColor, int normalColor) {
        // TabLayout takes the normal colour first, so the two arguments are swapped on the way
        // through.
        setTabTextColors(normalColor, selectedColor);
    }

    public void setIndicatorColor(int color) {
        setSelectedTabIndicatorColor(color);
    }
}
