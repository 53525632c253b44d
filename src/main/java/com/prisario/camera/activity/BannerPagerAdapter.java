/*
 * Feeds a ViewPager2 one fragment page per TemplateGroup in the given list, each built from that
 * group's templates. The list is kept by reference, so the page count follows its current size.
 */
package com.prisario.camera.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.prisario.camera.config.peditor.TemplateGroup;
import com.prisario.camera.view.fragment.TemplatePagerFragment;

import java.util.List;

class BannerPagerAdapter extends FragmentStateAdapter {

    final MainActivity activity;
    final List list;

    BannerPagerAdapter(MainActivity activity, FragmentActivity fragmentActivity, List list) {
        super(fragmentActivity);
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Fragment createFragment(int position) {
        // Elements are cast on demand, so a non-TemplateGroup entry fails only when its page is
        // created.
        TemplateGroup group = (TemplateGroup) list.get(position);
        return TemplatePagerFragment.create(group.getTemplates());
    }
}
