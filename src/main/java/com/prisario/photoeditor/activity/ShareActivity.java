/*
 * Shows the result of a save. The files are either the path list in the params or, without one,
 * the paths of SaveManager's current task once it reports its end, with progress text shown
 * meanwhile. The share button stays disabled until a non-empty path list arrives, then sends all
 * paths through the file provider in one intent. Home uses the params' delegate or a default one
 * and then closes the page. onDestroy clears the task's listener.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.manager.GoHomeDelegate;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveManager;
import com.prisario.photoeditor.manager.save.SaveTask;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

import photography.sweet.selfie.camera.R;

/**
 * The page after saving: the saved file, a share button and the home action. Without a path
 * list it follows the running save task of SaveManager and shows its files when it ends.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener, SaveTask.Listener {

    private static final String KEY_PARAMS = "key_params";

    private ShareParams params;
    private SaveTask task;
    /**
     * Null until show runs; share reads it, which is why the button is only enabled from show.
     */
    private ArrayList<String> paths;
    private TextView statusView;
    private View shareView;

    public static void openActivity(Activity activity, ShareParams params) {
        activity.startActivity(new Intent(activity, ShareActivity.class).putExtra(KEY_PARAMS, params));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        params = getIntent().getParcelableExtra(KEY_PARAMS);
        statusView = findViewById(R.id.share_status);
        shareView = findViewById(R.id.share_button);
        shareView.setOnClickListener(this);
        // Stays disabled until show has a non-empty path list.
        shareView.setEnabled(false);
        findViewById(R.id.share_back).setOnClickListener(this);
        findViewById(R.id.share_home).setOnClickListener(this);
        if (params.getPathList() != null) {
            show(params.getPathList());
        } else {
            task = SaveManager.getInstance().getTask();
            task.setListener(this);
            // The task may have ended before this page listened.
            if (task.getProgress() >= 100 && task.getPaths() != null) {
                onSaveTaskEnd();
            }
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        statusView.setText(getString(R.string.p_saving_progress, progress));
    }

    @Override
    public void onSaveTaskEnd() {
        show(task.getPaths());
    }

    private void show(ArrayList<String> list) {
        paths = list;
        statusView.setText(R.string.p_saved);
        // An empty list leaves the button off and no preview; otherwise the first file is
        // previewed.
        shareView.setEnabled(!list.isEmpty());
        if (!list.isEmpty()) {
            Glide.with(this).load(new File(list.get(0))).into((ImageView) findViewById(R.id.share_preview));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_back) {
            finish();
        } else if (id == R.id.share_home) {
            GoHomeDelegate home = params.getHomeDelegate();
            (home != null ? home : new GoHomeDelegate()).goHome(this);
            finish();
        } else if (id == R.id.share_button) {
            share();
        }
    }

    private void share() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            // Files are exposed as content URIs under the package name plus a fixed suffix, which
            // must match the FileProvider authority the app declares.
            uris.add(FileProvider.getUriForFile(this, getPackageName() + ".authorities.fileprovider", new File(path)));
        }
        String type = URLConnection.guessContentTypeFromName(paths.get(0));
        // One file uses ACTION_SEND with a single stream, and more files use ACTION_SEND_MULTIPLE
        // with a list. The read grant lets the chosen app open the URIs.
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE)
                .setType(type != null ? type : "*/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task != null) {
            // Clears the listener so the task's callbacks stop reaching this closed page.
            task.setListener(null);
        }
    }
}
