/*
 * Lets the user pick a photo or video. A two-page ViewPager shows every matching item in a grid
 * and a list of albums, and tapping an album opens an overlay grid of that album's items. The
 * "type" extra decides both which database queries run and what a pick does: TYPE_ALL returns the
 * chosen path as the activity result, and TYPE_VIDEO opens the video editor. Queries run on
 * BackgroundExecutor and their results are applied on the UI thread. Bus events trigger reloads or
 * hide the permission tips, and Back closes the album overlay before leaving.
 */
package com.prisario.camera.activity;

import app.camera.CameraDialogs;
import app.camera.ImageLoadUtils;
import app.camera.VideoFileUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.camera.adapter.SelectPagerAdapter;
import com.prisario.camera.adapter.VideoAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.entity.Album;
import com.lb.library.ActivityThemeUtil;
import com.lb.library.DensityUtil;
import com.lb.library.ToastUtil;
import com.lb.library.permission.PermissionSettingsDialog;
import com.lb.library.permission.PermissionTipUtil;
import com.lb.library.permission.PermissionManager;

import executor.BackgroundExecutor;

import gallery.database.MediaDatabase;
import gallery.database.SourceSyncManager;

import db.Subscribe;

import decoration.GridSpacingDecoration;

import event.GalleryChangedEvent;
import event.ImageChangeEvent;
import event.PermissionAccessEvent;

import photography.sweet.selfie.camera.R;

import permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoSelectActivity extends BaseActivity implements PermissionManager.PermissionCallbacks {

    /**
     * Mode that lists photos and videos together and returns the picked path to the caller.
     */
    public static final int TYPE_ALL = 0;
    /**
     * Mode that lists only videos and opens the editor on a pick; also the fallback when the
     * "type" extra is missing.
     */
    public static final int TYPE_VIDEO = 1;

    /**
     * Request code under which open() starts this activity, so the caller can match the returned
     * select_path.
     */
    public static final int REQUEST_SELECT = 49;

    /**
     * Package-visible, like type, mAlbumVideoAdapter and mAlbumVideoRecyclerView, so AlbumLoader
     * can update it from its UI-thread callback.
     */
    Toolbar mToolBar;
    /**
     * Holds TYPE_ALL or TYPE_VIDEO, read once in bindView. The loaders read it later from
     * background threads.
     */
    int type;

    private ViewPager mSelectViewPager;
    private RecyclerView mAllAlbumRecyclerView;
    private View mAllVideoPermissionTipLayout;
    private RecyclerView mAllVideoRecyclerView;
    private GridLayoutManager mAllVideoLayoutManager;

    private VideoAdapter mAllVideoAdapter;
    VideoAdapter mAlbumVideoAdapter;
    private AlbumAdapter mAllAlbumAdapter;
    RecyclerView mAlbumVideoRecyclerView;

    private View mAllAlbumPermissionTipLayout;
    private GridLayoutManager mAlbumVideoLayoutManager;

    private View albumEmptyView;
    private View videoEmptyView;

    /**
     * Last album passed to show(); onDataChanged reloads it while the album overlay is on screen.
     */
    private Album album;
    private SelectPagerAdapter mPagerAdapter;

    /**
     * Starts the picker for a result. bindView reads the type back, falling back to TYPE_VIDEO
     * when it is missing.
     */
    public static void open(Activity activity, int type) {
        Intent intent = new Intent(activity, VideoSelectActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, REQUEST_SELECT);
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        type = getIntent().getIntExtra("type", TYPE_VIDEO);
        changeNavigationBarColor(Color.WHITE, true);
        mToolBar = findViewById(com.prisario.ffmpegtrimlib.R.id.toolbar);
        mToolBar.setNavigationOnClickListener(v -> onBackPressed());
        mToolBar.setTitle(type == TYPE_VIDEO ? R.string.select_videos_title : R.string.select_photo);

        //全部视频
        int spanCount = getResources().getInteger(R.integer.grid_span_count);
        // Gap of 2dp converted to pixels and shared by both grids, so the all-items page and the
        // album overlay are spaced alike.
        int space = DensityUtil.dp2px(this, 2);
        // Inflated without a parent because the pager adapter hosts it as a page. The same layout
        // is inflated again for the album page below.
        View allVideoView = getLayoutInflater().inflate(R.layout.recycler_view, null);
        videoEmptyView = allVideoView.findViewById(R.id.empty_view);
        mAllVideoRecyclerView = allVideoView.findViewById(R.id.recycler_view);
        mAllVideoPermissionTipLayout = allVideoView.findViewById(R.id.permission_tip_layout);
        mAllVideoLayoutManager = new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false);
        mAllVideoRecyclerView.setLayoutManager(mAllVideoLayoutManager);
        mAllVideoRecyclerView.addItemDecoration(new GridSpacingDecoration(space, true, true));
        mAllVideoAdapter = new VideoAdapter(this);
        mAllVideoRecyclerView.setAdapter(mAllVideoAdapter);

        //相册列表
        View allAlbumView = getLayoutInflater().inflate(R.layout.recycler_view, null);
        albumEmptyView = allAlbumView.findViewById(R.id.empty_view);
        mAllAlbumRecyclerView = allAlbumView.findViewById(R.id.recycler_view);
        mAllAlbumPermissionTipLayout = allAlbumView.findViewById(R.id.permission_tip_layout);
        // The album page is a single-column list. GridLayoutManager.VERTICAL is the orientation
        // constant inherited from LinearLayoutManager.
        mAllAlbumRecyclerView.setLayoutManager(new LinearLayoutManager(this, GridLayoutManager.VERTICAL, false));
        mAllAlbumAdapter = new AlbumAdapter();
        mAllAlbumRecyclerView.setAdapter(mAllAlbumAdapter);

        //加载数据
        BackgroundExecutor.getExecutor().execute(loadDataRunnable);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        mSelectViewPager = findViewById(R.id.select_pager);
        // The tab layout follows the pager. The order pages are added to pagers (all items first,
        // albums second) decides the tab order.
        tabLayout.setupWithViewPager(mSelectViewPager);
        List<View> pagers = new ArrayList<>();
        pagers.add(allVideoView);
        pagers.add(allAlbumView);
        mPagerAdapter = new SelectPagerAdapter(this, pagers);
        mSelectViewPager.setAdapter(mPagerAdapter);


        //相册详情中的视频
        mAlbumVideoRecyclerView = findViewById(R.id.album_photo_list);
        // The album overlay grid is in the activity layout rather than in the pager. AlbumLoader
        // makes it visible and onBackPressed hides it again.
        mAlbumVideoLayoutManager = new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false);
        mAlbumVideoRecyclerView.setLayoutManager(mAlbumVideoLayoutManager);
        mAlbumVideoRecyclerView.addItemDecoration(new GridSpacingDecoration(space, true, true));
        mAlbumVideoAdapter = new VideoAdapter(this);
        mAlbumVideoRecyclerView.setAdapter(mAlbumVideoAdapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_select;
    }

    @Override
    protected boolean isBusNeeded() {
        // Returns true, asking the base activity for event-bus use, which the @Subscribe handlers
        // below rely on.
        return true;
    }

    @Override
    public boolean needCheckAllFilePermission() {
        return true;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // The theme is applied before the content view is set, since a theme applied afterwards
        // would not style views already inflated.
        ActivityThemeUtil.apply(this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    /**
     * Handles a picked item. In TYPE_ALL mode an image is always accepted, but a video must pass
     * isMp4Compatible, otherwise a toast is shown and the picker stays open. An accepted item's
     * select path goes back to the caller with RESULT_OK and the activity finishes. In TYPE_VIDEO
     * mode the item is passed to the video editor and this activity does not finish.
     */
    public void notifyAddPath(ImageEntity photo) {
        if (type == TYPE_ALL) {
            if (!photo.isImage() && !VideoFileUtils.isMp4Compatible(photo.getPath())) {
                ToastUtil.show(this, R.string.video_edit_format_tips);
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("select_path", photo.getSelectPath());
            setResult(RESULT_OK, intent);
            finish();
        } else if (type == TYPE_VIDEO) {
            FUVideoEditActivity.start(this, photo, 32);
        }
    }

    /**
     * Carries both query results from the background thread to the UI-thread runnable through one
     * final reference.
     */
    private final class LoadedData {
        List videos;
        List albums;
    }

    /**
     * Shared by bindView and every onDataChanged call. Each run repeats the two queries for the
     * current type and replaces the contents of both pages.
     */
    private final Runnable loadDataRunnable = new Runnable() {
        @Override
        public void run() {
            final LoadedData loaded = new LoadedData();
            if (type == TYPE_ALL) {
                loaded.videos = MediaDatabase.getInstance().queryAllMedia();
                loaded.albums = MediaDatabase.getInstance().queryAlbums(0);
            } else {
                loaded.videos = MediaDatabase.getInstance().queryVideosByBucket(true, 0L);
                loaded.albums = MediaDatabase.getInstance().queryAlbums(3);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both empty views follow only the item list. When it is null or empty, the
                    // album page shows its empty view too, even if albums were returned.
                    if (loaded.videos == null || loaded.videos.isEmpty()) {
                        videoEmptyView.setVisibility(View.VISIBLE);
                        albumEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        videoEmptyView.setVisibility(View.GONE);
                        albumEmptyView.setVisibility(View.GONE);
                    }
                    // Lists are passed as returned, null included. AlbumAdapter counts a null list
                    // as zero rows.
                    mAllVideoAdapter.setItems(loaded.videos);
                    mAllAlbumAdapter.setAlbums(loaded.albums);
                    // Both tip banners are set together on every reload. A tip hidden by
                    // onPermissionAccess shows again if this check still asks for it.
                    if (PermissionTipUtil.needShowPermissionTip(VideoSelectActivity.this, 3)) {
                        mAllVideoPermissionTipLayout.setVisibility(View.VISIBLE);
                        mAllAlbumPermissionTipLayout.setVisibility(View.VISIBLE);
                    } else {
                        mAllVideoPermissionTipLayout.setVisibility(View.GONE);
                        mAllAlbumPermissionTipLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    @Subscribe
    public void onDataChanged(ImageChangeEvent event) {
        // Delegates to onDataChanged(), which reloads both pages and, if the overlay is showing,
        // the open album as well.
        onDataChanged();
    }

    @Subscribe
    public void onPermissionAccess(PermissionAccessEvent event) {
        // Hides the tips without reloading. The lists refresh only through onDataChanged.
        mAllVideoPermissionTipLayout.setVisibility(View.GONE);
        mAllAlbumPermissionTipLayout.setVisibility(View.GONE);
    }


    /**
     * Raw-typed adapter for the album page. Rows are created as AlbumHolder and bound by casting
     * each list element to Album.
     */
    private class AlbumAdapter extends RecyclerView.Adapter {

        private List albums;

        @Override
        public int getItemCount() {
            return albums == null ? 0 : albums.size();
        }

        public void bindAlbum(AlbumHolder holder, int index) {
            Album item = (Album) albums.get(index);
            holder.bind(item);
        }

        @Override
        public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AlbumHolder(LayoutInflater.from(VideoSelectActivity.this).inflate(R.layout.album_item, parent, false));
        }

        /**
         * Replaces the whole list and redraws every row. loadDataRunnable calls it on the UI
         * thread.
         */
        public void setAlbums(List albums) {
            this.albums = albums;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
            bindAlbum((AlbumHolder) holder, index);
        }
    }

    private class AlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView mAlbumThumb;
        private final TextView mAlumName;
        private final TextView mAlbumCount;

        public AlbumHolder(View itemView) {
            super(itemView);
            mAlbumThumb = itemView.findViewById(R.id.album_thumb);
            mAlumName = itemView.findViewById(R.id.album_name);
            mAlbumCount = itemView.findViewById(R.id.album_count);
            itemView.setOnClickListener(this);
        }

        public void bind(Album album) {
            // The thumbnail is loaded from the album's bucket path into the row's image view.
            ImageLoadUtils.loadPuzzleImage(getApplicationContext(), album.getBucketPath(), mAlbumThumb);
            mAlumName.setText(album.getBucketDisplayName());
            // The count is shown as a plain decimal number, e.g. 42 becomes "42".
            mAlbumCount.setText(Integer.toString(album.getCount()));
        }

        @Override
        public void onClick(View v) {
            // The position can be -1 (NO_POSITION) or stale while the list is being replaced. The
            // range check against the current list prevents indexing out of bounds.
            int position = getAdapterPosition();
            List albums = mAllAlbumAdapter.albums;
            if (albums == null || position < 0 || position >= albums.size()) {
                return;
            }
            // true marks a user tap, so AlbumLoader also shows the overlay, sets the title and
            // scrolls to the top.
            show((Album) albums.get(position), true);
        }
    }

    /**
     * Remembers item as the current album and loads its contents off the main thread.
     * shouldChangeGrid true also reveals the overlay; false only refreshes items in an overlay
     * already on screen. A null item is ignored and leaves the current album unchanged.
     */
    public void show(Album item, boolean shouldChangeGrid) {
        if(item == null) {
            return;
        }

        album = item;
        BackgroundExecutor.getExecutor().execute(new AlbumLoader(this, item, shouldChangeGrid));
    }

    @Subscribe
    public void onDataChanged(GalleryChangedEvent event) {
        onDataChanged();
    }

    /**
     * Reloads both pages. When the overlay is visible, it also reloads the open album without
     * changing its visibility, title or scroll position.
     */
    public void onDataChanged() {
        BackgroundExecutor.getExecutor().execute(loadDataRunnable);
        if (mAlbumVideoRecyclerView.isShown()) {
            show(album, false);
        }
    }

    /**
     * Acts only on request code 2000. On UPSIDE_DOWN_CAKE and later, either partial visual access
     * or READ_MEDIA_VIDEO plus ACCESS_MEDIA_LOCATION is enough to start the media sync. Otherwise
     * every STORAGE_PERMISSIONS entry must be held; if one is missing, the denial path runs
     * instead.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 2000) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (PermissionManager.hasPermissions(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) ||
                        PermissionManager.hasPermissions(this, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.ACCESS_MEDIA_LOCATION)) {
                    SourceSyncManager.getInstance().startSync();
                    return;
                }
            }
            if (!PermissionHelper.hasPermissions(this, STORAGE_PERMISSIONS)) {
                onPermissionsDenied(requestCode, perms);
                return;
            }
            SourceSyncManager.getInstance().startSync();
        }
    }

    /**
     * A denial still starts the sync when the same partial or video access checked in
     * onPermissionsGranted is held on UPSIDE_DOWN_CAKE and later. Only without it does the
     * settings dialog appear, carrying the same request code.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 2000) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (PermissionManager.hasPermissions(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) ||
                        PermissionManager.hasPermissions(this, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.ACCESS_MEDIA_LOCATION)) {
                    SourceSyncManager.getInstance().startSync();
                    return;
                }
            }
            new PermissionSettingsDialog.Builder(this).setDialogParams(CameraDialogs.createCommonDialog(this)).setRequestCode(requestCode).build().show();
        }
    }

    /**
     * On return under request code 2000, the picker closes unless hasSelectedPermission() is true
     * or both READ_MEDIA_VIDEO and ACCESS_MEDIA_LOCATION are held.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000) {
            if (!hasSelectedPermission()) {
                if (!PermissionManager.hasPermissions(this, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.ACCESS_MEDIA_LOCATION)) {
                    finish();
                    return;
                }
            }
        }
    }

    /**
     * Back first closes the album overlay and restores the mode's title. Only when the overlay is
     * hidden does it leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (mAlbumVideoRecyclerView.isShown()) {
            mAlbumVideoRecyclerView.setVisibility(View.GONE);
            mToolBar.setTitle(type == TYPE_VIDEO ? R.string.select_videos_title : R.string.select_photo);
        } else {
            super.onBackPressed();
        }
    }
}
