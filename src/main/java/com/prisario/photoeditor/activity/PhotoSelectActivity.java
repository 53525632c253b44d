/*
 * Loads albums and their photos off the UI thread through the configured photo provider and shows
 * them in a three-column grid. Tapping a photo toggles it in an ordered selection capped at the
 * params' maximum count. onResume rechecks the read permission and reloads the current album every
 * time. Done hands the picks to the callback or, without one, opens the collage with request code
 * 18. The folder button returns RESULT_OK with that folder, and any RESULT_OK coming back from a
 * started page is passed on to this page's caller.
 */
package com.prisario.photoeditor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.manager.IPhotoSelectCallback;
import com.prisario.photoeditor.manager.LoadingViewHandler;
import com.prisario.photoeditor.manager.PhotoProvider;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import editorconfig.EditorConfig;
import executor.BackgroundExecutor;
import photography.sweet.selfie.camera.R;

/**
 * The editor's photo picker: photos of one album at a time, up to the params' count. Done hands
 * the picked photos to the callback, or without one opens the grid collage. An editor result of
 * RESULT_OK is passed back to the caller.
 */
public class PhotoSelectActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY_CALLBACK = "key_callback";
    private static final String KEY_PARAMS = "key_params";

    /**
     * Read from the intent; when null, done opens the collage instead.
     */
    private IPhotoSelectCallback callback;
    private PhotoSelectParams params;
    /**
     * Picked photos in tap order; index + 1 is the number shown on a cell.
     */
    private final List<Photo> selected = new ArrayList<>();
    private List<Album> albums = new ArrayList<>();
    private List<Photo> photos = new ArrayList<>();
    /**
     * -1 until the first load, which then looks up the starting album; after that it holds the
     * album last shown.
     */
    private int albumIndex = -1;
    private RecyclerView.Adapter<PhotoHolder> adapter;
    private TextView albumView;
    private TextView doneView;
    private TextView groupView;
    private LinearLayout tipContainer;
    private ConstraintLayout content;

    public static void openActivity(Activity activity, int requestCode, IPhotoSelectCallback callback, PhotoSelectParams params) {
        activity.startActivityForResult(new Intent(activity, PhotoSelectActivity.class)
                .putExtra(KEY_CALLBACK, callback).putExtra(KEY_PARAMS, params), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_select);
        callback = getIntent().getParcelableExtra(KEY_CALLBACK);
        params = getIntent().getParcelableExtra(KEY_PARAMS);
        findViewById(R.id.photo_select_back).setOnClickListener(this);
        albumView = findViewById(R.id.photo_select_album);
        albumView.setOnClickListener(this);
        doneView = findViewById(R.id.photo_select_done);
        doneView.setOnClickListener(this);
        groupView = findViewById(R.id.photo_select_group);
        groupView.setOnClickListener(this);
        tipContainer = findViewById(R.id.photo_select_tip);
        content = findViewById(R.id.photo_select_content);
        RecyclerView recyclerView = findViewById(R.id.photo_select_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoAdapter();
        recyclerView.setAdapter(adapter);
        // Shows zero picked and disables done before anything is picked.
        updateDone();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so a permission granted from the tip or the settings shows
        // up.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            tipContainer.removeAllViews();
            tipContainer.setVisibility(View.GONE);
        } else {
            tipContainer.setVisibility(View.VISIBLE);
            EditorLauncher.getInstance().getConfig().getUIConfig().showPermissionTip(this, tipContainer);
        }
        // Reloads the album last shown, or on the first resume resolves the starting album inside
        // load.
        load(albumIndex);
    }

    /**
     * Loads the albums and the photos of album index, or of the album params.getGroupName() names
     * (select mode 1) on the first load.
     */
    private void load(int index) {
        EditorConfig config = EditorLauncher.getInstance().getConfig();
        PhotoProvider provider = config.getPhotoProvider();
        LoadingViewHandler loading = config.getLoadingHandler();
        loading.showLoading(this, content);
        BackgroundExecutor.getExecutor().execute(() -> {
            List<Album> list = provider.getAlbums();
            int i = index;
            // With no album chosen yet, select mode 1 takes the last album whose cover file's
            // parent folder equals the group name; otherwise album 0. String.valueOf turns a null
            // path or parent into text instead of throwing.
            if (i < 0) {
                i = 0;
                for (int k = 0; params.getSelectMode() == 1 && k < list.size(); k++) {
                    File cover = new File(String.valueOf(list.get(k).getBucketPath()));
                    if (String.valueOf(cover.getParent()).equals(params.getGroupName())) {
                        i = k;
                    }
                }
            }
            // Clamps to the album list: with 5 albums, index 7 becomes 4, and an empty list gives
            // 0.
            final int albumPosition = Math.min(i, Math.max(0, list.size() - 1));
            // With no albums, all photos from the provider are shown under the all-photos title.
            List<Photo> result = list.isEmpty() ? provider.getAllPhotos() : provider.getAlbumPhotos(list.get(albumPosition));
            runOnUiThread(() -> {
                // The page may have closed during the background load; no views are touched then.
                if (isDestroyed()) {
                    return;
                }
                loading.hideLoading(this, content);
                albums = list;
                albumIndex = albumPosition;
                photos = result;
                albumView.setText(list.isEmpty() ? getString(R.string.all_photos) : list.get(albumPosition).getBucketDisplayName());
                // Album 0 is all photos; a folder can be handed back whole to the caller.
                groupView.setVisibility(albumPosition > 0 && params.getSelectMode() != 1 ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            });
        });
    }

    private void updateDone() {
        doneView.setText(getString(R.string.p_done_count, selected.size(), params.getMaxCount()));
        doneView.setEnabled(!selected.isEmpty());
    }

    private void toggle(Photo photo) {
        int index = indexOf(photo);
        // Tapping a picked photo removes it and renumbers the later ones. With a maximum of 1, a
        // new tap replaces the pick. Otherwise taps beyond the maximum are ignored.
        if (index >= 0) {
            selected.remove(index);
        } else if (params.getMaxCount() == 1) {
            selected.clear();
            selected.add(photo);
        } else if (selected.size() < params.getMaxCount()) {
            selected.add(photo);
        }
        updateDone();
        // The whole grid refreshes because removing one pick changes the numbers on the others.
        adapter.notifyDataSetChanged();
        // Single-pick mode finishes at once, without the done button.
        if (params.getMaxCount() == 1 && !selected.isEmpty()) {
            done();
        }
    }

    private int indexOf(Photo photo) {
        for (int i = 0; i < selected.size(); i++) {
            // Matches by data path, so a photo stays marked when the same file comes back in
            // another load.
            if (selected.get(i).getData().equals(photo.getData())) {
                return i;
            }
        }
        return -1;
    }

    private void done() {
        if (callback != null) {
            // Passes a copy, so later toggles do not change the list the callback received.
            callback.onPhotosSelected(this, new ArrayList<>(selected), params);
        } else {
            // A RESULT_OK from the collage reaches onActivityResult and closes this page too.
            EditorLauncher.openCollage(this, 18, new CollageParams().setPhotos(selected));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.photo_select_back) {
            finish();
        } else if (id == R.id.photo_select_done) {
            done();
        } else if (id == R.id.photo_select_group) {
            // The caller opens the group editor on this folder.
            setResult(RESULT_OK, new Intent().putExtra("key_use_group",
                    new File(albums.get(albumIndex).getBucketPath()).getParent()));
            finish();
        } else if (id == R.id.photo_select_album && !albums.isEmpty()) {
            String[] names = new String[albums.size()];
            for (int i = 0; i < names.length; i++) {
                // Each album is listed with its photo count; choosing one reloads at that index.
                names[i] = albums.get(i).getBucketDisplayName() + " (" + albums.get(i).getCount() + ")";
            }
            new AlertDialog.Builder(this).setTitle(R.string.albums)
                    .setItems(names, (dialog, which) -> load(which)).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts: a success result from the editor or collage goes straight back
        // to this page's caller.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_photo_select, parent, false);
            // Cells are square, a third of the grid's width, matching the three columns.
            view.getLayoutParams().height = parent.getWidth() / 3;
            return new PhotoHolder(view);
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            Photo photo = photos.get(position);
            Glide.with(PhotoSelectActivity.this).load(new File(photo.getData())).centerCrop()
                    .placeholder(R.drawable.image_placeholder).error(R.drawable.image_error).into(holder.image);
            int index = indexOf(photo);
            holder.number.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            // index + 1 gives the 1-based pick order; the number is hidden when the photo is not
            // picked.
            holder.number.setText(String.valueOf(index + 1));
            holder.image.setOnClickListener(v -> toggle(photo));
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }

    private static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView number;

        PhotoHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.photo_select_image);
            number = itemView.findViewById(R.id.photo_select_number);
        }
    }
}
