/*
 * Shows photo groups keyed by address as a grid, with a selection mode and popup menus on top.
 * Loading is the same each time: bindView and both change-event handlers hand this activity, as a
 * Runnable, to BackgroundExecutor. run() then reads getAddressGroups from MediaDatabase and posts
 * onLoadEnded through runOnUiThread, which fills the adapter, the count label and the empty view.
 * Selection state is held by the adapter's SelectManager, whose two callbacks here keep the title
 * bar, the counter, select-all and the selection menu button in step. The menus get this activity
 * as their host, and it answers clicks in onMenuItemClick.
 */
package com.prisario.gallery.activity;

import app.camera.AdManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.adapter.AddressAdapter;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.ClickUtil;
import com.prisario.gallery.util.GalleryState;
import com.prisario.gallery.view.AutoRefreshLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;

import gallery.database.MediaDatabase;
import gallery.database.SourceSyncManager;

import event.GalleryChangedEvent;
import event.ImageChangeEvent;

import executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photography.sweet.selfie.camera.R;

import popup.PopupHost;
import popup.MainPopupMenu;
import popup.PopupItem;
import popup.SelectionPopupMenu;

import selection.SelectManager;

public class AddressAlbumActivity extends BasePreviewActivity implements PopupHost.TitleMenuListener, View.OnClickListener, Runnable,
        SelectManager.SelectListener {

    private GalleryRecyclerView mRecyclerView;
    private AddressAdapter mAlbumAdapter;
    private View mEmptyView;
    private ImageView mMainMorePop;

    /**
     * Refresh spinner bound to the grid; it is switched into select mode while groups are being
     * chosen and is stopped once a load finishes.
     */
    private AutoRefreshLayout mRefreshLayout;

    private ImageView mBack;
    private TextView mAlbumCount;

    /**
     * Title bar with two children: child 0 is the normal title with back and more buttons, and
     * child 1 is the selection bar with counter, select-all and menu.
     */
    private ViewFlipper mTitleViewFlipper;
    private TextView mSelectCount;
    private ColorImageView mSelectAll;
    private ImageView mSelectMenu;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_album;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // The views are looked up here, so every later callback that touches the fields must run
        // after this method.
        super.bindView(view, savedInstanceState);
        mTitleViewFlipper = findViewById(R.id.title_switcher);
        mBack = findViewById(R.id.back);
        TextView mPhotoName = findViewById(R.id.photo_name);
        mPhotoName.setText(getString(R.string.address));
        mAlbumCount = findViewById(R.id.pic_count);
        mMainMorePop = findViewById(R.id.image_main_iv_function_pup);

        mSelectAll = findViewById(R.id.select_all);
        mSelectAll.setBackgroundView(findViewById(R.id.select_all_bg));
        mSelectCount = findViewById(R.id.select_count);
        View selectDelete = findViewById(R.id.select_delete);
        // This screen offers no delete from the selection bar, so the button is hidden rather than
        // wired up.
        selectDelete.setVisibility(View.GONE);
        mSelectMenu = findViewById(R.id.select_menu);

        mRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = findViewById(R.id.recyclerview);
        mRefreshLayout.bindWithRecyclerView(mRecyclerView);
        mRecyclerView.setHasFixedSize(false);
        // The 2dp padding on the grid works together with the 4-unit item spacing decoration to
        // set the gaps at the edges and between cards.
        int padding = DensityUtil.dp2px(this, 2f);
        mRecyclerView.setPadding(padding, padding, padding, padding);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(4));
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, getGridColumns()));

        mEmptyView = findViewById(R.id.empty_view);
        ClickUtil.setEmptyView(mEmptyView, new GroupEntity(6, getString(R.string.address)));
        mAlbumAdapter = new AddressAdapter(this);
        mAlbumAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAlbumAdapter);
        // The selection listener is registered before the first load starts, so the selection
        // callbacks are attached before any data is shown.
        mAlbumAdapter.getSelectManager().addListener(this);
        // Starts the first load; the groups arrive later in onLoadEnded on the UI thread.
        BackgroundExecutor.getInstance().execute(this);
        initListener();
    }

    /**
     * Picks one to three columns by screen size and orientation, for example three on a large
     * landscape screen and one on a normal portrait phone.
     */
    private int getGridColumns() {
        if (ScreenUtil.isLargeScreen(this)) {
            return ScreenUtil.isLandscape(this) ? 3 : 2;
        }
        return ScreenUtil.isLandscape(this) ? 2 : 1;
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mMainMorePop.setOnClickListener(this);
        mSelectMenu.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
    }

    /**
     * Runs on the UI thread with the list loaded in run(). The empty view is attached only after
     * data is set, and the refresh spinner is stopped so that a pull-to-refresh ends when the
     * reload lands.
     */
    private void onLoadEnded(List<GroupEntity> groupEntityList) {
        mAlbumAdapter.setData(groupEntityList);
        mRecyclerView.setEmptyView(mEmptyView);
        mAlbumCount.setText(getString(R.string.brackets_format, groupEntityList.size()));
        if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
    }

    @Override
    public List<PopupItem> getMainPopupItem() {
        List<PopupItem> popupItems = new ArrayList<>();
        popupItems.add(PopupItem.create(R.string.select));
        popupItems.add(PopupItem.create(R.string.play_slide_show));
        popupItems.add(PopupItem.create(R.string.setting));
        return popupItems;
    }

    @Override
    public List<PopupItem> getTopMorePopupItem() {
        List<PopupItem> popupItems = new ArrayList<>();
        popupItems.add(PopupItem.create(R.string.main_exif));
        return popupItems;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 starts a recent-media sync; any other result just goes to the base
        // class.
        if (requestCode == 1) {
            SourceSyncManager.getInstance().startRecentSync();
        }
    }

    @Override
    public void onBackPressed() {
        // While selecting, Back only leaves select mode and keeps the screen open.
        if (mAlbumAdapter.getSelectManager().isSelectMode()) {
            mAlbumAdapter.exitSelectMode();
            return;
        }
        // Relaunch the app when this is the last activity left
        if (com.lb.library.PlayerEngine.getInstance().getActivityCount() <= 1) {
            try {
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                startActivity(intent);
            } catch (Exception e) {
                // Any failure in finding or starting the launch intent is printed and ignored, so
                // the activity is still closed below.
                e.printStackTrace();
            }
        }

        AndroidUtil.end(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_main_iv_function_pup) {
            MainPopupMenu menu = new MainPopupMenu(this, this);
            menu.show(v);
        } else if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.select_all) {
            // The button's current selected state is flipped, so one tap selects all groups and
            // the next clears them.
            mAlbumAdapter.selectAll(!v.isSelected());
        } else if (id == R.id.select_menu) {
            // The selection menu acts on a chosen group, so with nothing chosen a toast is shown
            // and no menu opens.
            if (mAlbumAdapter.getSelectManager().getSelectedList().isEmpty()) {
                ToastUtil.show(this, R.string.selected_bucket);
                return;
            }
            SelectionPopupMenu popupMenu = new SelectionPopupMenu(this, this);
            popupMenu.show(v);
        }
    }

    @db.Subscribe
    public void onDataChange(GalleryChangedEvent event) {
        // Any gallery change reloads the whole group list in the background.
        BackgroundExecutor.getInstance().execute(this);
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    public void onMenuItemClick(PopupItem popupItem, View v) {
        if (popupItem.getTitleRes() == R.string.select) {
            // Select mode is refused when there are no groups to choose from.
            if (mAlbumAdapter.getData().isEmpty()) {
                ToastUtil.show(this, R.string.not_play_slide);
                return;
            }
            mAlbumAdapter.enterSelectMode();
        } else if (popupItem.getTitleRes() == R.string.play_slide_show) {
            // The slideshow covers all images that have an address, read straight from the
            // database on this thread rather than from the adapter's groups.
            List list = MediaDatabase.getInstance().getImagesWithAddress();
            if (list.size() == 0) {
                ToastUtil.show(this, R.string.not_play_slide);
                return;
            }
            // Reverses the slideshow list when GalleryState.slideReverse is set.
            if (GalleryState.slideReverse) {
                Collections.reverse(list);
            }
            PhotoPreviewActivity.openSlideActivity(this, list, null);
        } else if (popupItem.getTitleRes() == R.string.setting) {
            SettingActivity.openSetting(this);
        } else if (popupItem.getTitleRes() == R.string.main_exif) {
            List list = mAlbumAdapter.getSelectManager().getSelectedList();
            // Opens details only for the first selected group. The menu leading here is enabled
            // only while at most one group is selected, and it is reached only when the selection
            // is not empty.
            DetailAlbumActivity.openDetailAlbumActivity(this, (GroupEntity) list.get(0), false);
        }
    }

    @Override
    public void onSelectSizeChanged(int selectSize) {
        mSelectCount.setText(getString(R.string.selected_count, selectSize));
        // Select-all shows as checked only when every group is chosen; with 5 groups, 5 selected
        // checks it and 4 clears it.
        boolean selected = selectSize == mAlbumAdapter.getDataCount();
        mSelectAll.setSelected(selected);
        // With two or more groups chosen the menu is dimmed to 30% and disabled, since its detail
        // action handles one group; 0 or 1 keeps it active.
        if (selectSize > 1) {
            mSelectMenu.setAlpha(0.3f);
            mSelectMenu.setEnabled(false);
        } else {
            mSelectMenu.setAlpha(1f);
            mSelectMenu.setEnabled(true);
        }
    }

    @Override
    public void onSelectStateChanged(boolean selectMode) {
        // Entering or leaving select mode always starts from a clean state: the counter reads 0,
        // select-all is cleared and the menu is enabled again.
        mRefreshLayout.setSelectModel(selectMode);
        if (selectMode) {
            mTitleViewFlipper.setDisplayedChild(1);
        } else {
            mTitleViewFlipper.setDisplayedChild(0);
        }
        mSelectCount.setText(getString(R.string.selected_count, 0));
        mSelectAll.setSelected(false);
        mSelectMenu.setAlpha(1f);
        mSelectMenu.setEnabled(true);
    }

    @Override
    public void run() {
        // Runs on whatever thread the executor uses, so it touches no views; the result is passed
        // back through runOnUiThread.
        List<GroupEntity> groups = MediaDatabase.getInstance().getAddressGroups();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadEnded(groups);
            }
        });
    }

    @db.Subscribe
    public void onDataChange(ImageChangeEvent event) {
        BackgroundExecutor.getInstance().execute(this);
    }

    public static void openAddress(final Activity activity) {
        // The activity is started only inside the callback given to showFeaturesAd, so navigation
        // waits until the ad step calls back.
        AdManager.showFeaturesAd(activity, 1, new Runnable() {
            @Override
            public void run() {
                AndroidUtil.start(activity, AddressAlbumActivity.class);
            }
        });
    }
}
