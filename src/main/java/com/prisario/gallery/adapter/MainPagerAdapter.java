/*
 * Serves prebuilt PagerItem pages to a ViewPager: each page is attached to the container when
 * instantiated and detached when destroyed. The PagerItem itself is the key the pager keeps,
 * matched to its view through getContentView. titles is read by position, so it must be at least
 * as long as items.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.prisario.gallery.module.home.PagerItem;

import java.util.List;

/**
 * Shows the home pages with their titles in a ViewPager.
 */
public class MainPagerAdapter extends PagerAdapter {
    private final List<PagerItem> items;
    private final List<String> titles;

    public MainPagerAdapter(List<PagerItem> items, List<String> titles) {
        this.items = items;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the PagerItem, so a view belongs to it when it is
        // that item's content view.
        return ((PagerItem) object).getContentView() == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PagerItem item = items.get(position);
        // Pages are reused objects, not inflated here; the same item is attached again each time
        // the pager needs it.
        item.attachToParent(container);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((PagerItem) object).detachFromParent();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
