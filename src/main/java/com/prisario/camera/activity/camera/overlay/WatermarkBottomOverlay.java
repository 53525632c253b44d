/*
 * Builds the bottom panel for picking a watermark. The panel has a paged, tabbed list of
 * watermarks, a "none" button, a current-location label and an edit-location button. The watermark
 * list arrives asynchronously from WatermarkConfigHelper and is handed to the pager adapter. A
 * selection, or a finished download of the last chosen watermark, inflates that watermark's layout
 * into the camera activity's watermark layout and posts a WatermarkSelectedEvent. The panel is
 * registered on the EventBus between onActivityCreated and onActivityDestroyed to receive location
 * updates, and config tasks are cancelled on destroy.
 */
package com.prisario.camera.activity.camera.overlay;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ImageViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.EditLocationActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.WatermarkItemAdapter;
import com.prisario.camera.activity.camera.adapter.WatermarkPagerAdapter;
import com.prisario.camera.activity.camera.bottom.BaseBottomOverlay;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.watermarks.WatermarkLayoutLoader;
import com.prisario.camera.watermarks.WatermarkSettings;
import com.prisario.camera.watermarks.LocationChangedEvent;
import com.lb.library.ScreenUtil;
import com.lb.library.DensityUtil;
import com.lb.library.ColorUtil;

import db.Subscribe;

import bus.EventBus;

import app.onlineconfig.ConfigValue;
import app.onlineconfig.ConfigListener;

import app.permission.request.DialogPermissionRequester;

import download.WatermarkDownloader;

import event.WatermarkSelectedEvent;

import lifecycle.LocationHelper;

import permission.PermissionHelper;

import app.camera.CameraPrefs;

import app.style.OverlayStyle;

import app.watermark.WatermarkConfigHelper;

import java.util.List;

import photography.sweet.selfie.camera.R;

public class WatermarkBottomOverlay extends BaseBottomOverlay implements WatermarkItemAdapter.WatermarkListener, View.OnClickListener {
    private View mWatermarkNoneView;
    private ViewPager2 mWatermarkViewPager;
    private WatermarkPagerAdapter mWatermarkPagerAdapter;
    private TabLayout mTabLayout;
    private TextView currentLocationTextView;
    /**
     * Only a result with sequence 1 replaces the adapter's list, and its value is used as a raw
     * List.
     */
    private final ConfigListener mOnConfigResultListener = new ConfigListener() {
        @Override
        public void onConfigLoaded(ConfigValue configResult) {
            if (configResult.getSequence() == 1) {
                mWatermarkPagerAdapter.setWatermarkList((List) configResult.getValue());
            }
        }
    };

    public WatermarkBottomOverlay(BaseActivity activity, BottomOverlayManager manager, TakenButton takeButton) {
        super(activity, manager, takeButton);
    }

    @Override
    protected int getOverlayType() {
        return 10;
    }

    @Override
    protected View createRootView() {
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.layout_watermark_control, null);
        View watermarkContainer = rootView.findViewById(R.id.watermark_container);
        ViewGroup.LayoutParams layoutParams = watermarkContainer.getLayoutParams();
        // The container takes 60% of the screen height below the status bar: 2400 minus 100 gives
        // 1380px.
        layoutParams.height = (int) ((ScreenUtil.getScreenHeight(mActivity) - ScreenUtil.getStatusBarHeight(mActivity)) * 0.6f);
        watermarkContainer.setLayoutParams(layoutParams);

        currentLocationTextView = rootView.findViewById(R.id.current_location_text_view);

        View editLocation = rootView.findViewById(R.id.edit_location);
        editLocation.setOnClickListener(this);
        // The adapter also receives the edit-location view, so it can change that view as well as
        // the page callback below.
        mWatermarkPagerAdapter = new WatermarkPagerAdapter(mActivity, this, editLocation);

        mWatermarkViewPager = rootView.findViewById(R.id.watermark_view_pager);
        mWatermarkViewPager.setAdapter(mWatermarkPagerAdapter);
        // Edit-location shows only when the selected page is the adapter's current page and that
        // page's watermark is enabled. Otherwise it goes INVISIBLE and keeps its space.
        mWatermarkViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (position == mWatermarkPagerAdapter.getCurrentPage()) {
                    WatermarkSettings watermark = mWatermarkPagerAdapter.getCurrentWatermark();
                    if (watermark != null && watermark.isEnabled()) {
                        editLocation.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                editLocation.setVisibility(View.INVISIBLE);
            }
        });
        mTabLayout = rootView.findViewById(R.id.watermark_tab_layout);

        // Must run after mTabLayout and the adapter are set, because updateStrings does nothing
        // while the tab layout is null.
        updateStrings();

        mWatermarkNoneView = rootView.findViewById(R.id.watermark_none);
        mWatermarkNoneView.setOnClickListener(this);
        // Starts disabled; onWatermarkItemSelected enables it once a non-null watermark is chosen.
        mWatermarkNoneView.setEnabled(false);

        // Without a take button, its spacer is removed.
        if (mTakeButton == null) {
            rootView.findViewById(R.id.take_button_space).setVisibility(View.GONE);
        }

        // Loading starts only after the adapter exists, because the listener writes into it.
        WatermarkConfigHelper.loadConfig(mActivity, mOnConfigResultListener);
        return rootView;
    }

    @Override
    public void explainTag(OverlayStyle style, Object tag, View view) {
        super.explainTag(style, tag, view);
        // Each styled child is matched by its tag string, and any tag not listed gets only the
        // base handling.
        if ("bottomBackground".equals(tag)) {
            view.setBackgroundColor(style.getBackgroundColor());
        } else if ("effectNoneView".equals(tag)) {
            ColorStateList tint = ColorUtil.createEnabledColorStateList(Color.WHITE, 0x4fffffff);
            ImageViewCompat.setImageTintList((ImageView) view, tint);
        } else if ("effectTabLayout".equals(tag)) {
            ColorStateList tint = ColorUtil.createSelectedColorStateList(Color.WHITE, style.getBackgroundColor());
            TabLayout tabLayout = (TabLayout) view;
            tabLayout.setTabIconTint(tint);
            tabLayout.setTabTextColors(Color.WHITE, style.getBackgroundColor());
        } else if ("expandedBackground".equals(tag)) {
            view.setBackgroundColor(0x66000000);
        }else if ("dividerView".equals(tag)) {
            view.setBackgroundColor(0x1affffff);
        }
    }

    @Override
    public int[] getTakeButtonLocation() {
        int[] merge = new int[4];
        // The first two entries are both 48dp, and the third adds 8dp to the navigation bar
        // height.
        merge[1] = merge[0] = DensityUtil.dipToPx(mActivity, 48.0F);
        merge[2] = DensityUtil.dipToPx(mActivity, 8.0F) + mNavigationHeight;
        merge[3] = 0xff;
        return merge;
    }

    public ViewPager2 getWatermarkViewPager() {
        return mWatermarkViewPager;
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        // Registration here is paired with the unregister in onActivityDestroyed.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onActivityDestroyed() {
        super.onActivityDestroyed();
        EventBus.getInstance().unregister(this);
        WatermarkConfigHelper.cancelTasks(mActivity);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // "None" clears the adapter's choice and empties the watermark layout through the null
        // selection, which also disables this button. It then refreshes the highlight on the
        // current page.
        if (id == R.id.watermark_none) {
            mWatermarkPagerAdapter.setCurrentWatermark(null);
            onWatermarkItemSelected(null);
            mWatermarkPagerAdapter.refreshSelection(mWatermarkPagerAdapter.getCurrentPage());
        } else if (id == R.id.edit_location) {
            // Without location permission, a dialog-based request is made and its result is
            // ignored, so the user taps again after granting.
            if (!PermissionHelper.hasPermissions(mActivity, LocationHelper.REQUIRED_PERMISSIONS)) {
                PermissionHelper.with(mActivity)
                        .permissions(LocationHelper.REQUIRED_PERMISSIONS)
                        .requester(new DialogPermissionRequester(6))
                        .request((list, list1) -> {
                        });
            } else {
                // With permission but every provider off, the system location settings open
                // instead. If no activity can handle that intent, the exception is only printed.
                boolean locationEnabled = LocationHelper.isAnyProviderEnabled((LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE));
                if (locationEnabled) {
                    Intent intent = new Intent(mActivity, EditLocationActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    try {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        mActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Subscribe
    public void onDataChanged(LocationChangedEvent event) {
        if (currentLocationTextView != null) {
            String editLocation = CameraPrefs.getInstance().getString("EDIT_LOCATION", null);
            if (TextUtils.isEmpty(editLocation)) {
                String location = LocationHelper.getInstance().getAddress();
                if (location == null) {
                    currentLocationTextView.setText(mActivity.getString(R.string.current_location));
                    return;
                }
                currentLocationTextView.setText(mActivity.getString(R.string.current_location) + location);
            } else {
                currentLocationTextView.setText(mActivity.getString(R.string.current_location) + editLocation);
            }
        }
    }

    @Override
    public void onWatermarkItemSelected(WatermarkSettings settings) {
        mWatermarkNoneView.setEnabled(settings != null);
        // The host activity must be an ActivityFuCamera, or this cast throws.
        WatermarkLayoutLoader.inflateLayout(settings, ((ActivityFuCamera) mActivity).getWaterMarkLayout());
        EventBus.getInstance().post(new WatermarkSelectedEvent());
    }

    @Override
    public void unziped(String watermarkName, int page) {
        WatermarkSettings last = mWatermarkPagerAdapter.getLastSelectedWatermark();
        if (watermarkName.equals(WatermarkDownloader.getFileName(last))) {
            mWatermarkPagerAdapter.setCurrentWatermark(last);
            mWatermarkPagerAdapter.setCurrentPage(last.getPage());
            onWatermarkItemSelected(last);
            if (last.getPage() != page)
                mWatermarkPagerAdapter.refreshSelection(last.getPage());
            mWatermarkPagerAdapter.refreshSelection(page);
        }
    }

    @Override
    public void updateStrings() {
        // Before createRootView the tab layout is null and nothing happens. Each call attaches a
        // new TabLayoutMediator and reloads the location label.
        if (mTabLayout != null) {
            mWatermarkPagerAdapter.notifyDataSetChanged();
            new TabLayoutMediator(mTabLayout, mWatermarkViewPager, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                    tab.setText(mWatermarkPagerAdapter.getPageTitle(position));
                }
            }).attach();
            onDataChanged(null);
        }
    }
}
