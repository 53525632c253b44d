/*
 * Pages through a fixed list of prebuilt views, titling the first "all" and every other page
 * "album". Each page's permission button is wired to a media permission request when the page is
 * attached.
 */
package com.prisario.camera.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.prisario.gallery.dialog.ReadMediaDialog;
import com.lb.library.permission.PermissionUtil;

import java.util.List;

import photography.sweet.selfie.camera.R;

public class SelectPagerAdapter extends PagerAdapter {
    private final List views;
    private final Activity activity;
    private final String allTitle;
    private final String albumTitle;

    public SelectPagerAdapter(Activity activity, List views) {
        this.views = views;
        this.activity = activity;
        allTitle = activity.getString(R.string.photo_all);
        albumTitle = activity.getString(R.string.photo_album);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view by position from the same list, so that list has to keep its order
        // while pages are attached.
        container.removeView((View) views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 gets the album title, so a third page would also read as
        // album.
        return position == 0 ? allTitle : albumTitle;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) views.get(position);
        container.addView(view);
        // Every page view needs a permission_button child; the listener is set again each time the
        // page is instantiated.
        view.findViewById(R.id.permission_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionUtil.requestPermissions(activity, 2000, 3, new ReadMediaDialog());
            }
        });
        // Returns the view itself as the page key, which is what the identity check in
        // isViewFromObject expects.
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
