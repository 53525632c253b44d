/*
 * Screen for picking one video to compress or cut: a two-tab pager lists all videos and the
 * albums, and tapping an album opens a grid of that album's videos over the pager. Loading is
 * split between background and UI threads; loadDataRunnable fills both pages, and show hands album
 * loads to AlbumLoadTask, which posts ShowAlbumTask to write into the package-visible album-grid
 * fields. Bus events for gallery or image changes rerun both loads, and permission callbacks for
 * request code 2000 start a media sync when enough access is held. Picking a video routes by
 * operationType, read from the launch intent.
 */
package com.prisario.camera.activity;

import app.camera.CameraDialogs;
import app.camera.ImageLoadUtils;

import android.app.Activity;
import android.content.Intent;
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
import com.prisario.gallery.activity.VideoCutActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.entity.Album;
import com.prisario.videocompress.activity.CompressActivityEx;
import com.prisario.videocompress.adapter.CompressVideoAdapter;
import com.lb.library.ActivityThemeUtil;
import com.lb.library.DensityUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.permission.PermissionManager;
import com.lb.library.permission.PermissionTipUtil;

import db.Subscribe;

import decoration.GridSpacingDecoration;

import event.GalleryChangedEvent;
import event.ImageChangeEvent;
import event.PermissionAccessEvent;

import executor.BackgroundExecutor;

import gallery.database.MediaDatabase;
import gallery.database.SourceSyncManager;

import permission.PermissionHelper;

import photography.sweet.selfie.camera.R;

import java.util.ArrayList;
import java.util.List;

public class VideoEditSelectActivity extends BaseActivity implements PermissionManager.PermissionCallbacks {

    /**
     * Single reusable task, run at bind time and on every data change: queries all videos (bucket
     * id 0) and the album list on the executor, then applies both on the UI thread.
     */
    private final Runnable loadDataRunnable = new Runnable() {
        @Override
        public void run() {
            // Results are gathered in a holder object so the UI-thread runnable can read them
            // after both queries finish.
            AlbumData albumData = new AlbumData();
            albumData.videos = MediaDatabase.getInstance().queryVideosByBucket(true, 0L);

            albumData.albums = MediaDatabase.getInstance().queryAlbums(3);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both empty views follow the video list only, and null and empty are treated
                    // alike; both branches still hand the lists to the adapters, so an emptied
                    // gallery replaces the old items.
                    if (albumData.videos == null || albumData.videos.isEmpty()) {
                        videoEmptyView.setVisibility(View.VISIBLE);
                        albumEmptyView.setVisibility(View.VISIBLE);
                        mAllVideoAdapter.setImageList(albumData.videos);
                        mAllAlbumAdapter.setAlbums(albumData.albums);
                    } else {
                        videoEmptyView.setVisibility(View.GONE);
                        albumEmptyView.setVisibility(View.GONE);
                        mAllVideoAdapter.setImageList(albumData.videos);
                        mAllAlbumAdapter.setAlbums(albumData.albums);
                    }
                    // the permission tip is shown on both pages or on neither
                    if (PermissionTipUtil.needShowPermissionTip(VideoEditSelectActivity.this, 3)) {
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
    /**
     * Plain holder for one load's results; a new instance is made on each run, so each UI update
     * sees only its own run's lists.
     */
    private final class AlbumData {
        List videos;
        List albums;

    }
    private ViewPager mSelectViewPager;
    private SelectPagerAdapter mPagerAdapter;
    /**
     * Package-visible, as are mToolBar and mAlbumVideoRecyclerView, because ShowAlbumTask writes
     * to them directly.
     */
    CompressVideoAdapter mAlbumVideoAdapter;
    Toolbar mToolBar;
    private RecyclerView mAllAlbumRecyclerView;
    private View mAllAlbumPermissionTipLayout;
    private AlbumAdapter mAllAlbumAdapter;
    RecyclerView mAlbumVideoRecyclerView;
    private View mAllVideoPermissionTipLayout;
    private RecyclerView mAllVideoRecyclerView;
    private CompressVideoAdapter mAllVideoAdapter;
    private GridLayoutManager mAllVideoLayoutManager;
    /**
     * Chooses what notifyAddPath opens; bindView overwrites it from the launch intent.
     */
    public int operationType = COMPRESS_TYPE;
    public static String OPERATION_TYPE = "OPERATION_TYPE";
    private View albumEmptyView;
    private View videoEmptyView;
    private GridLayoutManager mAlbumVideoLayoutManager;

    /**
     * Starts this screen with the operation stored under OPERATION_TYPE; pass COMPRESS_TYPE or
     * CUT_TYPE.
     */
    public static void open(Activity activity, int operationType) {
        Intent intent = new Intent(activity, VideoEditSelectActivity.class);
        intent.putExtra(OPERATION_TYPE, operationType);
        activity.startActivity(intent);
    }

    public static int COMPRESS_TYPE = 1;
    public static int CUT_TYPE = 2;
    /**
     * Last album passed to show, kept so onDataChanged can reload the open album grid; null until
     * an album is tapped.
     */
    private Album album;

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        // A launch without the extra gets COMPRESS_TYPE.
        operationType = getIntent().getIntExtra(OPERATION_TYPE, COMPRESS_TYPE);
        StatusBarUtil.setLightStatusBar(this, true);
        changeNavigationBarColor(-1, true);
        mToolBar = (Toolbar) findViewById(com.prisario.ffmpegtrimlib.R.id.toolbar);
        mToolBar.setNavigationOnClickListener(v -> onBackPressed());

        // Both video grids share this column count and a 2 dp gap converted to pixels.
        int cols = this.getResources().getInteger(R.integer.grid_span_count);
        int spacing = DensityUtil.dp2px(this, 2.0f);
        // page listing all videos
        View videoLayout = getLayoutInflater().inflate(R.layout.recycler_view, null);
        videoEmptyView = videoLayout.findViewById(R.id.empty_view);
        mAllVideoRecyclerView = videoLayout.findViewById(R.id.recycler_view);
        mAllVideoPermissionTipLayout = videoLayout.findViewById(R.id.permission_tip_layout);
        mAllVideoLayoutManager = new GridLayoutManager(this, cols, RecyclerView.VERTICAL, false);
        mAllVideoRecyclerView.setLayoutManager(mAllVideoLayoutManager);
        mAllVideoRecyclerView.addItemDecoration(new GridSpacingDecoration(spacing, true, true));
        mAllVideoAdapter = new CompressVideoAdapter(this);
        mAllVideoRecyclerView.setAdapter(mAllVideoAdapter);

        // page listing the albums
        View albumLayout = getLayoutInflater().inflate(R.layout.recycler_view, null);
        albumEmptyView = albumLayout.findViewById(R.id.empty_view);
        mAllAlbumRecyclerView = albumLayout.findViewById(R.id.recycler_view);
        mAllAlbumPermissionTipLayout = albumLayout.findViewById(R.id.permission_tip_layout);
        mAllAlbumRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAllAlbumAdapter = new AlbumAdapter();
        mAllAlbumRecyclerView.setAdapter(mAllAlbumAdapter);
        // Started only after every view and adapter that the runnable's UI step touches has been
        // assigned above; that step runs later on the UI thread.
        BackgroundExecutor.getExecutor().execute(loadDataRunnable);

        //tab layout
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        mSelectViewPager = findViewById(R.id.select_pager);

        tabLayout.setupWithViewPager(mSelectViewPager);
        // Index 0 is the all-videos page and index 1 the album page.
        List list = new ArrayList();
        list.add(videoLayout);
        list.add(albumLayout);
        mPagerAdapter = new SelectPagerAdapter(this, list);
        mSelectViewPager.setAdapter(mPagerAdapter);

        // videos of the selected album
        mAlbumVideoRecyclerView = findViewById(R.id.album_photo_list);
        mAlbumVideoLayoutManager = new GridLayoutManager(this, cols, RecyclerView.VERTICAL, false);
        mAlbumVideoRecyclerView.setLayoutManager(mAlbumVideoLayoutManager);
        mAlbumVideoRecyclerView.addItemDecoration(new GridSpacingDecoration(spacing, true, true));
        mAlbumVideoAdapter = new CompressVideoAdapter(this);
        mAlbumVideoRecyclerView.setAdapter(mAlbumVideoAdapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_edit_select;
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // The theme is applied before the content view is created so the inflated layout picks it
        // up.
        ActivityThemeUtil.apply(this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }


    /**
     * Called with the chosen video: CUT_TYPE opens VideoCutActivity, any other operationType value
     * opens CompressActivityEx.
     */
    public void notifyAddPath(ImageEntity image) {
        if (operationType == CUT_TYPE) {
            VideoCutActivity.open(this, image, 1);
        } else {
            CompressActivityEx.openCompress(this, image);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from a screen started with request code 2000, such as the settings dialog in
        // onPermissionsDenied: without selected access or full video and media-location access,
        // the screen closes.
        if (requestCode == 2000) {
            if (!hasSelectedPermission() && !PermissionManager.hasPermissions(this, "android.permission.READ_MEDIA_VIDEO", "android.permission.ACCESS_MEDIA_LOCATION")) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the album grid and restores the default title; only a second press
        // leaves the activity.
        if (mAlbumVideoRecyclerView.isShown()) {
            mAlbumVideoRecyclerView.setVisibility(View.GONE);
            mToolBar.setTitle(R.string.select_videos_title);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Backs the album page; the list is swapped whole by setAlbums and a null list shows no rows.
     */
    private class AlbumAdapter extends RecyclerView.Adapter {

        private List albums;

        AlbumAdapter() {
        }

        public void setAlbums(List albums) {
            this.albums = albums;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if (this.albums == null) {
                return 0;
            }
            return this.albums.size();
        }

        @Override
        public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AlbumHolder(LayoutInflater.from(VideoEditSelectActivity.this).inflate(R.layout.album_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindAlbum((AlbumHolder) holder, position);
        }


        /**
         * Entries are cast to Album, so a list holding anything else fails here with
         * ClassCastException.
         */
        public void bindAlbum(AlbumHolder holder, int position) {
            holder.bind((Album) this.albums.get(position));
        }

    }

    /**
     * Row for one album: thumbnail, name and count; the whole row is the click target.
     */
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
            ImageLoadUtils.loadPuzzleImage(VideoEditSelectActivity.this.getApplicationContext(), album.getBucketPath(), mAlbumThumb);
            mAlumName.setText(album.getBucketDisplayName());
            mAlbumCount.setText(album.getCount() + "");
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 (NO_POSITION) while the adapter is being updated, and
            // the list may have been replaced since binding, so both bounds are checked before
            // opening the album.
            int position = getAdapterPosition();
            List albums = mAllAlbumAdapter.albums;
            if (albums == null || position < 0 || position >= albums.size()) {
                return;
            }
            show((Album) albums.get(position), true);
        }
    }


    /**
     * Records the album for later reloads and loads its videos on the executor; the grid appears
     * once ShowAlbumTask runs on the UI thread. A null album is ignored.
     */
    public void show(Album album, boolean scrollToTop) {
        if (album == null) {
            return;
        }
        this.album = album;
        BackgroundExecutor.getExecutor().execute(new AlbumLoadTask(this, album, scrollToTop));
    }

    /**
     * Image and gallery change events both trigger the same full reload.
     */
    @Subscribe
    public void onDataChanged(ImageChangeEvent event) {
        onDataChanged();
    }

    @Subscribe
    public void onDataChanged(GalleryChangedEvent event) {
        onDataChanged();
    }


    /**
     * Reloads both pages and, if the album grid is on screen, reloads that album with scrollToTop
     * false so the user's scroll position stays.
     */
    public void onDataChanged() {
        BackgroundExecutor.getExecutor().execute(loadDataRunnable);
        if (mAlbumVideoRecyclerView.isShown()) {
            show(album, false);
        }
    }

    @Subscribe
    public void onPermissionAccess(PermissionAccessEvent event) {
        mAllVideoPermissionTipLayout.setVisibility(View.GONE);
        mAllAlbumPermissionTipLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean needCheckAllFilePermission() {
        return true;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request code 2000 is handled. On API 34 and above, partial access to user-selected
        // media or full video plus media-location access is enough to start the sync; otherwise
        // the inherited STORAGE_PERMISSIONS check decides, and a failure falls through to the
        // denied handling.
        if (requestCode == 2000) {
            if (Build.VERSION.SDK_INT >= 34) {
                if (PermissionManager.hasPermissions(this, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
                        || PermissionManager.hasPermissions(this, "android.permission.READ_MEDIA_VIDEO", "android.permission.ACCESS_MEDIA_LOCATION")) {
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

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 2000) {
            // A denial can still leave partial or full media access on API 34 and above, which is
            // treated as success; only when neither is held does the settings dialog open, with
            // the same request code that onActivityResult checks.
            if (Build.VERSION.SDK_INT >= 34) {
                if (PermissionManager.hasPermissions(this, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
                        || PermissionManager.hasPermissions(this, "android.permission.READ_MEDIA_VIDEO", "android.permission.ACCESS_MEDIA_LOCATION")) {
                    SourceSyncManager.getInstance().startSync();
                    return;
                }
            }
            new com.lb.library.permission.PermissionSettingsDialog.Builder(this).setDialogParams(CameraDialogs.createCommonDialog(this)).setRequestCode(requestCode).build().show();
        }
    }
}
