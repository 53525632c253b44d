/*
 * Shows every image as a grid timeline whose header rows span the full width, and drives select
 * mode, the options menus and a permission tip around it. loadInBackground builds a PageData from
 * MediaDatabase, which onLoadEnded casts back and pushes into the adapter, the expand layout and
 * the MainActivity image count. Menu choices write GalleryState and GallerySettings and post
 * EventBus events, which the @Subscribe methods turn into reloads or layout changes while the item
 * is attached. Selection lives in the adapter's select model; this class listens to it to update
 * the title bar.
 */
package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.gallery.activity.DetailActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.ShareActivity;
import com.prisario.gallery.adapter.ImageTimelineAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.dialog.ReadMediaDialog;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.ClickUtil;
import com.prisario.gallery.util.GalleryState;
import com.prisario.gallery.util.GallerySettings;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.view.expainview.ExpainLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.GridSpacingItemDecoration;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.prisario.gallery.view.recyclerview.StickyHeaderDecoration;
import com.lb.library.DensityUtil;
import com.lb.library.ToastUtil;
import com.lb.library.permission.PermissionUtil;

import db.Subscribe;

import g8.MediaTypeUtil;
import selector.PictureSelector;

import gallery.database.MediaDatabase;

import bus.EventBus;

import i8.ColumnsChangeEvent;
import i8.ConfigurationChangedEvent;
import i8.DateViewChangeEvent;
import event.GalleryChangedEvent;
import event.ImageChangeEvent;
import event.PermissionAccessEvent;
import i8.ReloadEvent;
import i8.SlideModeChangeEvent;

import java.util.ArrayList;
import java.util.List;

import photography.sweet.selfie.camera.R;

import popup.PopupItem;
import popup.PopupItems;
import u8.SelectMenuPopup;
import u8.ViewOptionsPopup;

public class PicturePageItem extends BaseCustomPagerItem implements PictureSelector.OnSelectChangeListener{
    private TextView mSelectCount;
    private ColorImageView mSelectAll;
    private GalleryRecyclerView mRecyclerView;
    private ImageTimelineAdapter mAdapter;
    /**
     * Set by the constructor and by date-view, slide-mode and reload events; the next onLoadEnded
     * scrolls to the last item when slideReverse is on, otherwise to position 0, then clears it.
     */
    private boolean isScrollToBottom;
    private ExpainLayout mExpandLayout;
    private View mEmptyView;
    /**
     * Cached from the select model on each selection-size change; picks the collection label and
     * the direction of the collection toggle.
     */
    private boolean isAllFavorite;
    private LottieAnimationView mAnimationView;
    private View mPermissionLayout;
    private GridLayoutManager mLayoutManager;
    private SlidingSelectLayout mSlidingSelectLayout;

    public PicturePageItem(BaseGalleryActivity activity) {
        super(activity);
        isScrollToBottom=true;
        // initView must run first because initData uses mAnimationView, mRecyclerView and
        // mSlidingSelectLayout.
        initView();
        initData();
    }

    private void initData() {
        // The loading animation keeps playing until onLoadEnded receives data or sees
        // GalleryState.loaded.
        mAnimationView.setVisibility(View.VISIBLE);
        mAnimationView.playAnimation();
        // The span count starts from GalleryState.columns; onColumnsChange updates it later.
        mRecyclerView.setLayoutManager(mLayoutManager = new GridLayoutManager(mActivity, GalleryState.columns));
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows take the full width of the grid
                return mAdapter.isHeader(position) ? mLayoutManager.getSpanCount() : 1;
            }
        });

        // The adapter is created once, and registering this as select listener routes selection
        // changes to the OnSelectChangeListener methods below.
        if (mAdapter == null) {
            mAdapter = new ImageTimelineAdapter(mActivity, null);
            mAdapter.setupSlidingSelect(mSlidingSelectLayout, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.getSelectModel().addSelectListener(this);
        }
        // Added after the adapter exists because the sticky header decoration is built from it.
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(mActivity, mAdapter));
    }

    private void initView() {
        // Title bar for select mode, which MainActivity.changeTitleView swaps in; its buttons
        // route to onClick.
        mOperationTitleView = mActivity.getLayoutInflater().inflate(R.layout.layout_image_title_operation, null);
        mSelectAll = mOperationTitleView.findViewById(R.id.select_all);
        mSelectAll.setBackgroundView(mOperationTitleView.findViewById(R.id.select_all_bg));
        mSelectAll.setOnClickListener(this);
        mSelectCount = mOperationTitleView.findViewById(R.id.select_count);
        ((TextView) mOperationTitleView.findViewById(R.id.select_delete)).setOnClickListener(this);
        ((TextView) mOperationTitleView.findViewById(R.id.select_share)).setOnClickListener(this);
        ((ImageView) mOperationTitleView.findViewById(R.id.select_menu)).setOnClickListener(this);


        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_picture_page_item, null);
        mSlidingSelectLayout = mContentView.findViewById(R.id.sliding_select_layout);
        mAnimationView = mContentView.findViewById(R.id.load_anim_view);
        mRecyclerView = mContentView.findViewById(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(mActivity, 16.0F)));
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView = mContentView.findViewById(R.id.empty_view);
        mPermissionLayout = mContentView.findViewById(R.id.permission_tip_layout);
        mContentView.findViewById(R.id.permission_button).setOnClickListener(this);

        mExpandLayout = mContentView.findViewById(R.id.photo_expain_view);
        // The expand layout wraps the recycler and is fed dates and counts in onLoadEnded.
        mExpandLayout.setChildView(mRecyclerView);
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        // Paired with EventBus.getDefault().unregister(this) in detachFromParent, so keep the attach and detach calls
        // symmetric.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachFromParent() {
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    @Override
    public List<PopupItem> getFirstSubPopupItem() {
        ArrayList<PopupItem> items = new ArrayList<>();
        // Exactly one of the two slide items is checked, chosen by GalleryState.slideReverse.
        items.add(GalleryState.slideReverse ? PopupItem.of(R.string.picture_slide_normal) : PopupItem.ofChecked(R.string.picture_slide_normal));
        items.add(GalleryState.slideReverse ? PopupItem.ofChecked(R.string.picture_slide_reverse) : PopupItem.of(R.string.picture_slide_reverse));
        return items;
    }

    @Override
    public List<PopupItem> getMainPopupItem() {
        ArrayList<PopupItem> items = new ArrayList<>();
        items.add(PopupItem.of(R.string.select));
        items.add(PopupItem.of(R.string.collage));
        // Submenu entries open a ViewOptionsPopup from onMenuItemClick.
        items.add(PopupItem.ofSub(R.string.view_as));
        items.add(PopupItem.ofSub(R.string.display_columns));
        items.add(PopupItem.ofSub(R.string.date_view));
        items.add(PopupItem.of(R.string.create_video));
        items.add(PopupItem.of(R.string.play_slide_show));
        items.add(PopupItem.of(R.string.setting));
        return items;
    }

    @Override
    public List<PopupItem> getSecondSubPopupItem() {
        return PopupItems.secondSubItems();
    }

    @Override
    public List<PopupItem> getThirdSubPopupItem() {
        return PopupItems.thirdSubItems();
    }


    @Override
    public List<PopupItem> getTopMorePopupItem() {
        // Built from the current selection: collage is dropped if any item is a video, and
        // set_up_photos appears only for exactly one non-GIF item. For example, one selected still
        // photo yields copy, move, collection, collage, set_up_photos and exif, six entries.
        List<ImageEntity> data = mAdapter.getSelectModel().getSelectedItems();
        List<PopupItem> items = new ArrayList<>();
        items.add(PopupItem.of(R.string.copy_to));
        items.add(PopupItem.of(R.string.move_to));
        items.add(PopupItem.of(isAllFavorite ? R.string.remove_collection : R.string.collection));
        if (!MediaTypeUtil.containsVideo(data)) {
            items.add(PopupItem.of(R.string.collage));
        }
        if (data.size() == 1 && !MediaTypeUtil.isGif(data)) {
            items.add(PopupItem.of(R.string.set_up_photos));
        }
        items.add(PopupItem.of(R.string.main_exif));
        return items;
    }

    @Override
    public boolean isInEdit() {
        // False until the adapter and its select model exist.
        return mAdapter != null && mAdapter.getSelectModel() != null && mAdapter.getSelectModel().isSelecting();
    }

    @Override
    protected Object loadInBackground() {
        PageData data = new PageData();
        data.items = MediaDatabase.getInstance().getAllImageGroups();
        return data;
    }

    @Override
    public boolean onBackPressed() {
        // In select mode the back press only clears the selection and is consumed; otherwise false
        // leaves it to the caller.
        if (mAdapter.getSelectModel().isSelecting()) {
            mAdapter.clearSelection();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the fast-click window are ignored.
        if (ClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.select_all) {
            // Passes the inverse of the button's selected state so each tap toggles; the button
            // itself is updated through onSelectSizeChanged.
            mAdapter.selectAll(!v.isSelected());
        } else if (id == R.id.select_delete) {
            // Copied so the deletion works on a snapshot independent of later selection changes.
            List<ImageEntity> data = new ArrayList<>(mAdapter.getSelectModel().getSelectedItems());
            if (data.isEmpty()) {
                ToastUtil.show(mActivity, R.string.selected_picture);
                return;
            }
            ImageOperations.deleteImages(mActivity, data, new ImageOperations.OnCompleteListener() {
                @Override
                public void onComplete(boolean success) {
                    // The selection is cleared only on success, so a failed delete keeps the items
                    // selected.
                    if (success) {
                        mAdapter.clearSelection();
                    }
                }
            });
        } else if (id == R.id.select_share) {
            if (mAdapter.getSelectModel().getSelectedItems().isEmpty()) {
                ToastUtil.show(mActivity, R.string.selected_picture);
                return;
            }
            // Sharing receives every adapter image together with the select model.
            ShareActivity.share(mActivity, mAdapter.getImages(), mAdapter.getSelectModel());
        }else if(id== R.id.select_menu) {
            if (mAdapter.getSelectModel().getSelectedItems().isEmpty()) {
                ToastUtil.show(mActivity, R.string.selected_picture);
                return;
            }
            new SelectMenuPopup(mActivity,this).show(v);
        } else if (id == R.id.permission_button) {
            PermissionUtil.requestPermissions(mActivity, 2000, 3, new ReadMediaDialog());
        }
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangeEvent e) {
        // Applies the new span count, then refreshLayout, so header rows span the new width
        // through getSpanSize.
        if (mLayoutManager != null) {
            mLayoutManager.setSpanCount(GalleryState.columns);
            mAdapter.refreshLayout();
        }
    }

    @Subscribe
    public void onConfigChange(ConfigurationChangedEvent e) {
        mExpandLayout.regainView();
    }

    /**
     * Reloads without setting isScrollToBottom, so the scroll position is not reset.
     */
    @Subscribe
    public void onDataChange(GalleryChangedEvent e) {
        load();
    }

    @Subscribe
    public void onDateViewChange(DateViewChangeEvent e) {
        isScrollToBottom = true;
        load();
    }

    @Override
    protected void onLoadEnded(Object result) {
        List<Object> items = ((PageData) result).items;
        mAdapter.setItems(items);
        // An empty first result while GalleryState.loaded is false keeps the animation running and
        // installs no empty view.
        if (GalleryState.loaded || !items.isEmpty()) {
            mAnimationView.pauseAnimation();
            mAnimationView.setVisibility(View.GONE);
            mRecyclerView.setEmptyView(mEmptyView);
        }
        if (isScrollToBottom) {
            // Posted so the scroll runs after the new items are laid out; with slideReverse on and
            // 120 items it scrolls to position 119.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(GalleryState.slideReverse ? mAdapter.getItemCount() - 1 : 0);
                    isScrollToBottom = false;
                }
            });
        }
        mExpandLayout.refreshData(mAdapter.getDates(), mAdapter.getCounts());
        // The expand layout is anchored to the bottom when slideReverse is on.
        mExpandLayout.showBottom(GalleryState.slideReverse);
        ((MainActivity) mActivity).changeAllImageCount(items.size());
        // The permission tip is re-evaluated after every load.
        if (!PermissionUtil.hasPermission(mActivity, 3)) {
            mPermissionLayout.setVisibility(View.VISIBLE);
        } else {
            mPermissionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMenuItemClick(PopupItem popupItem, View anchor) {
        if (popupItem.getTitleRes() == R.string.select) {
            // Entering select mode with no images shows a toast instead.
            if (mAdapter.getImages().isEmpty()) {
                ToastUtil.show(mActivity, R.string.not_play_slide);
                return;
            }
            mAdapter.startSelectMode();
        } else if (popupItem.getTitleRes() == R.string.view_as) {
            new ViewOptionsPopup(mActivity, 1, this).show(anchor);
        } else if (popupItem.getTitleRes() == R.string.picture_slide_normal) {
            // The slide mode is saved, mirrored in GalleryState and broadcast only when it
            // actually changes; onSlideModeChange then reloads and scrolls.
            if (GalleryState.slideReverse) {
                GallerySettings.getInstance().setSlideReverse(false);
                GalleryState.slideReverse=false;
                EventBus.getDefault().post(SlideModeChangeEvent.create());
            }
        } else if (popupItem.getTitleRes() == R.string.picture_slide_reverse) {
            if (!GalleryState.slideReverse) {
                GallerySettings.getInstance().setSlideReverse(true);
                GalleryState.slideReverse=true;
                EventBus.getDefault().post(SlideModeChangeEvent.create());
            }
        } else if (popupItem.getTitleRes() == R.string.display_columns) {
            new ViewOptionsPopup(mActivity, 2, this).show(anchor);
        } else if (popupItem.getTitleRes() == 2) {
            if (GalleryState.columns != 2) {
                GallerySettings.getInstance().setColumns(2);
                EventBus.getDefault().post(new ColumnsChangeEvent());
            }
        } else if (popupItem.getTitleRes() == 3) {
            if (GalleryState.columns != 3) {
                GallerySettings.getInstance().setColumns(3);
                EventBus.getDefault().post(new ColumnsChangeEvent());
            }
        } else if (popupItem.getTitleRes() == 4) {
            if (GalleryState.columns != 4) {
                GallerySettings.getInstance().setColumns(4);
                EventBus.getDefault().post(new ColumnsChangeEvent());
            }
        } else if (popupItem.getTitleRes() == 5) {
            if (GalleryState.columns != 5) {
                GallerySettings.getInstance().setColumns(5);
                EventBus.getDefault().post(new ColumnsChangeEvent());
            }
        } else if (popupItem.getTitleRes() == R.string.date_view) {
            new ViewOptionsPopup(mActivity, 3, this).show(anchor);
        } else if (popupItem.getTitleRes() == R.string.date_view_day) {
            // Switching to day mode saves the mode, posts DateViewChangeEvent to reload and
            // scroll, takes the column count stored for the view mode, stores date view type 0 and
            // posts ColumnsChangeEvent.
            if (GalleryState.viewMode != GalleryState.dayMode) {
                GalleryState.viewMode = GalleryState.dayMode;
                GallerySettings.getInstance().setViewMode(GalleryState.viewMode);
                EventBus.getDefault().post(new DateViewChangeEvent());
                GalleryState.columns=GallerySettings.getInstance().getColumnsForViewMode();
                GallerySettings.getInstance().setDateViewType(0);
                EventBus.getDefault().post(new ColumnsChangeEvent());
            }
        } else if (popupItem.getTitleRes() == R.string.date_view_month) {
            // Month mode instead fixes the columns at 5 and stores date view type 5.
            if (GalleryState.viewMode != GalleryState.monthMode) {
                GalleryState.viewMode = GalleryState.monthMode;
                GallerySettings.getInstance().setViewMode(GalleryState.viewMode);
                EventBus.getDefault().post(new DateViewChangeEvent());
                GalleryState.columns=5;
                GallerySettings.getInstance().setDateViewType(5);
                EventBus.getDefault().post(new ColumnsChangeEvent());
            }
        } else if (popupItem.getTitleRes() == R.string.play_slide_show) {
            // The slideshow runs over every adapter image, not just the selection.
            if (mAdapter.getImages().isEmpty()) {
                ToastUtil.show(mActivity, R.string.not_play_slide);
                return;
            }
            PhotoPreviewActivity.openSlideActivity(mActivity, mAdapter.getImages(), null);
        } else {
            // Any other item is treated as a selection menu action.
            omSelectMenuClick(popupItem);
        }
    }

    private void omSelectMenuClick(PopupItem popupItem) {
        // Snapshot of the selection, shared by all actions below.
        List<ImageEntity> data = new ArrayList(mAdapter.getSelectModel().getSelectedItems());
        if (popupItem.getTitleRes() == R.string.copy_to) {
            // The boolean chooses copying (true) or moving (false).
            MoveToAlbumActivity.openMoveActivity(mActivity, data, true);
        } else if (popupItem.getTitleRes() == R.string.move_to) {
            MoveToAlbumActivity.openMoveActivity(mActivity, data, false);
        } else if (popupItem.getTitleRes() == R.string.remove_collection||popupItem.getTitleRes()==R.string.collection) {
            // Adds when not every selected item is a favorite and removes otherwise; the selection
            // is cleared only when the call returns true.
            if(ImageOperations.toggleCollection(mActivity, data, !isAllFavorite)){
                mAdapter.clearSelection();
            }
        } else if (popupItem.getTitleRes() == R.string.collage) {
            ImageOperations.showCollageDialog(mActivity, data);
        } else if (popupItem.getTitleRes() == R.string.set_up_photos) {
            // Only the first item is used; the menu offers this action only when exactly one item
            // is selected.
            ImageOperations.setAsWallpaper(mActivity, data.get(0));
        } else if (popupItem.getTitleRes() == R.string.main_exif) {
            DetailActivity.openDetailActivity(mActivity, data);
        }
    }

    @Subscribe
    public void onPermissionAccess(PermissionAccessEvent e) {
        mPermissionLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSelectItemChange() {
        // Redraws the check state of the items after the selection changes.
        mAdapter.updateSelectState();
    }

    @Override
    public void onSelectSizeChanged(int size) {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, size));
        // The select-all button shows as selected only when every item is selected, for example 10
        // of 10 but not 9 of 10.
        refreshAllSelectState(size == mAdapter.getTotalCount());
        isAllFavorite = mAdapter.getSelectModel().isAllFavorite();
    }

    private void refreshAllSelectState(boolean selectAll) {
        mSelectAll.setSelected(selectAll);
    }

    @Override
    public void onSelectStateChanged(boolean selecting) {
        ((MainActivity) mActivity).changeTitleView(selecting);
        resetTitleState();
        mExpandLayout.setExpainEnabled(!selecting);
    }

    private void resetTitleState() {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, 0));
        mSelectAll.setSelected(false);
    }

    @Subscribe
    public void onSlideModeChange(SlideModeChangeEvent e) {
        // A new slide direction reloads and scrolls to the matching end.
        isScrollToBottom = true;
        load();
    }

    @Override
    public int scrollToItem(ImageEntity imageEntity) {
        // Scrolls only for a non-negative index but returns the index as found; returns 0 before
        // the adapter or recycler exist.
        if (mAdapter != null && mRecyclerView != null) {
            int index = mAdapter.indexOf(imageEntity);
            if (index >= 0) {
                mRecyclerView.scrollToPosition(index);
            }
            return index;
        }
        return 0;
    }

    @Subscribe
    public void onDataChange(ImageChangeEvent e) {
        load();
    }

    @Subscribe
    public void onDataChange(ReloadEvent e) {
        // Unlike ImageChangeEvent and GalleryChangedEvent, a reload request also resets the scroll
        // position.
        isScrollToBottom=true;
        load();
    }

    /**
     * Carries the loaded list from loadInBackground to onLoadEnded.
     */
    static class PageData {
        List<Object> items;
    }
}
