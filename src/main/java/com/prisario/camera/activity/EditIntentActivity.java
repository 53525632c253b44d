/*
 * Handles an incoming intent that points at an image or video: on a background thread it resolves
 * the intent to a file path and turns that path into an ImageEntity. The entity is taken from the
 * media database when the database knows the path, and otherwise it is built from the file's name,
 * extension, modification time, size and location. When loading finishes, a non-video entity opens
 * the editor, a null result shows an "open failed" toast, and the activity ends in every case. A
 * new intent replaces mRequestIntent, so a result for an older intent is dropped.
 */
package com.prisario.camera.activity;

import app.camera.AdManager;
import app.location.LocationFiller;
import d8.MediaQueryHelper;
import resolver.ImageIntentResolver;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.ActivityThemeUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.DebugConfig;
import com.lb.library.FileNameUtil;
import com.lb.library.SettingsManager;
import com.lb.library.ToastUtil;

import gallery.database.MediaDatabase;

import java.io.File;

import photography.sweet.selfie.camera.R;

public class EditIntentActivity extends BaseActivity {
    public static final String TAG = "EditIntentActivity";

    /**
     * Holds the intent whose result is still wanted; onDataLoaded compares against it by identity.
     */
    private Intent mRequestIntent;

    @Override
    protected boolean isFirstActivity() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 instead of a layout resource; the work of this activity happens in the loading
        // callbacks.
        return 0;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        loadData(mRequestIntent = getIntent());
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {

        // The flag kept in SettingsManager means ad setup runs only when the flag is found unset,
        // and the flag is set right after.
        if (!SettingsManager.getInstance().isAdInitialized()) {
            AdManager.initAds(getApplicationContext());
            SettingsManager.getInstance().setAdInitialized(true);
        }

        ActivityThemeUtil.apply(this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected Object loadDataInBackgroundThread(Object param) {
        ImageIntentResolver.Options options = new ImageIntentResolver.Options().setSource(ImageIntentResolver.defaultSource()).setCopy(false);
        ImageIntentResolver.Result intentResult = ImageIntentResolver.resolve(this.getApplicationContext(), (Intent) param, options);
        if (intentResult.isValid()) {
            ImageEntity imageEntity;

            imageEntity = MediaDatabase.getInstance().getImageByPath(intentResult.getPath());
            // A database entry for the same path is returned as it is, without being rebuilt from
            // the file.
            if (imageEntity != null) return imageEntity;

            imageEntity = new ImageEntity();
            imageEntity.setPath(intentResult.getPath());
            // Media type is 3 for MIME types starting with "video" and 1 otherwise; for example,
            // video/mp4 gives 3 and image/jpeg gives 1.
            imageEntity.setMediaType(intentResult.getMimeType().startsWith("video") ? 3 : 1);

            File file = new File(intentResult.getPath());
            imageEntity.setDisplayName(FileNameUtil.getFileName(intentResult.getPath()));
            imageEntity.setMimeType(MediaQueryHelper.getMimeType(FileNameUtil.getExtension(intentResult.getPath())));
            imageEntity.setDateModified(file.lastModified());
            imageEntity.setSize(file.length());
            LocationFiller.fillLocation(imageEntity);
            return imageEntity;
        }
        return null;
    }

    @Override
    protected void onDataLoaded(Object param, Object data) {
        // If onNewIntent swapped in another intent while this one was loading, the stale result is
        // ignored here.
        if (this.mRequestIntent != param) return;
        ImageEntity imageEntity = (ImageEntity) data;
        if (DebugConfig.DEBUG) {
            Log.e(EditIntentActivity.TAG, "onDataLoaded result:" + imageEntity);
        }
        if (imageEntity != null) {
            // Only entities whose media type is not 3 (the video value above) are opened in the
            // editor.
            if (imageEntity.getMediaType() != 3) {
                FUEditActivity.start(this, imageEntity);
            }
        } else {
            ToastUtil.show(this, R.string.open_failed);
        }
        // Reached on both success and failure, so this activity never stays open after a load.
        AndroidUtil.end(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.mRequestIntent = intent;
        loadData(intent);
    }
}
