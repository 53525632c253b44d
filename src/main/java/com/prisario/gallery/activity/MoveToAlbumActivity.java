/*
 * The items travel through MemoryDataCache rather than the intent, and the copy flag picks the
 * title, dialog text and whether ImageOperations copies or moves. Picking an existing album shares
 * one completion listener that sets RESULT_OK and closes only on success, so a failure leaves the
 * screen open for another choice. The album list is an AlbumListPageItem attached to a container
 * in bindView and detached in onDestroy.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lb.library.MemoryDataCache;
import com.lb.library.dialog.CommenMaterialDialog;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.dialog.DialogStyles;
import com.prisario.gallery.dialog.NewAlbumDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.home.AlbumListPageItem;
import com.prisario.gallery.util.ImageOperations;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photography.sweet.selfie.camera.R;

/**
 * Lists the albums to copy or move the given items into; picking one asks to confirm, then runs
 * the copy or move and closes the screen once something succeeded. A new album is named in
 * NewAlbumDialog, and AddToDialog then asks whether to copy or move into it.
 */
public class MoveToAlbumActivity extends BaseGalleryActivity {
    /**
     * A missing extra means copy in bindView.
     */
    private static final String KEY_COPY = "copy";
    /**
     * MemoryDataCache key for the items, kept out of the intent.
     */
    private static final String KEY_IMAGES = "move_images";
    private AlbumListPageItem albums;

    public static void openMoveActivity(Activity activity, List<ImageEntity> list, boolean copy) {
        MemoryDataCache.put(KEY_IMAGES, new ArrayList<>(list));
        // The caller gets RESULT_OK with REQUEST_CODE_ADD_TO after a successful copy or move into
        // an existing album.
        activity.startActivityForResult(new Intent(activity, MoveToAlbumActivity.class).putExtra(KEY_COPY, copy), REQUEST_CODE_ADD_TO);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_move_to_album;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        boolean copy = getIntent().getBooleanExtra(KEY_COPY, true);
        // With nothing cached under the key the screen closes at once, since there is nothing to
        // copy or move.
        List<ImageEntity> images = (List<ImageEntity>) MemoryDataCache.get(KEY_IMAGES, true);
        if (images == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title_text)).setText(copy ? R.string.copy_to : R.string.move_to);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        // Shared by copy and move; a false result keeps the screen so another album can be chosen.
        ImageOperations.OnCompleteListener done = succeed -> {
            if (succeed) {
                setResult(RESULT_OK);
                finish();
            }
        };
        // The anonymous subclass supplies the click behaviour; it is attached to its container at
        // the end of bindView.
        albums = new AlbumListPageItem(this) {
            @Override
            protected void onAlbumClick(GroupEntity group) {
                CommenMaterialDialog.Params params = DialogStyles.buildStyledDialog(MoveToAlbumActivity.this);
                // The title counts the items, e.g. 3 items fill the copy or move string with 3;
                // the message names the target album.
                params.title = getString(copy ? R.string.copy_pictures_to : R.string.move_pictures_to, images.size());
                params.message = getString(R.string.add_to_album_name, group.getBucketName());
                params.positiveText = getString(R.string.ok);
                params.negativeText = getString(R.string.cancel);
                // The work starts only on the positive button; no negative listener is set.
                params.positiveListener = (dialog, which) -> {
                    if (copy) {
                        ImageOperations.copyToAlbum(MoveToAlbumActivity.this, images, group, done);
                    } else {
                        ImageOperations.moveToAlbum(MoveToAlbumActivity.this, images, group, done);
                    }
                };
                CommenMaterialDialog.showCommenDialog(MoveToAlbumActivity.this, params);
            }
        };
        findViewById(R.id.new_album).setOnClickListener(v -> new NewAlbumDialog(this, new NewAlbumDialog.NewAlbumCompleteListener() {
            @Override
            public void onEditReady(EditText editText) {
            }

            @Override
            public void onComplete(Dialog dialog, String path) {
                dialog.dismiss();
                // The group is built with OTHER_ID, the last path segment as its name and the full
                // path as its album path.
                GroupEntity group = new GroupEntity(GroupEntity.OTHER_ID, new File(path).getName());
                group.setAlbumPath(path);
                // This path goes through showAddToDialog, not the done listener, so it does not
                // set RESULT_OK or finish here.
                ImageOperations.showAddToDialog(MoveToAlbumActivity.this, images, group, true);
            }
        }).show());
        albums.attachToParent((ViewGroup) findViewById(R.id.album_container));
    }

    @Override
    protected void onDestroy() {
        // albums is still null when bindView closed early for missing items, hence the check.
        if (albums != null) {
            albums.detachFromParent();
        }
        super.onDestroy();
    }
}
