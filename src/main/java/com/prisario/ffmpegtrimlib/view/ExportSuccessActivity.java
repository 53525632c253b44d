/*
 * Result screen shown after an export, with a thumbnail, the duration, size and path of the
 * produced file, and a four-column grid of share targets. open passes the file path and duration
 * as extras. onCreate reads them, builds the share items from getFileMimeType and sends item
 * clicks either to a targeted share through ShareUtils or to a generic system chooser. play and
 * goHome have empty bodies, so the preview, trim-button and home clicks do nothing unless a
 * subclass overrides them.
 */
package com.prisario.ffmpegtrimlib.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.ffmpegtrimlib.R;
import com.prisario.ffmpegtrimlib.util.TimeUtils;
import com.prisario.ffmpegtrimlib.util.Utils;
import com.lb.library.ClickUtil;
import com.lb.library.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExportSuccessActivity extends AppCompatActivity implements View.OnClickListener {
    protected final List<EditItem> mEditItems = new ArrayList<>();
    protected String mFilePath;
    protected ImageView mVideoPreview;

    public static void open(Context context, String filePath, long duration) {
        Intent intent = new Intent(context, ExportSuccessActivity.class);
        intent.putExtra("FilePath", filePath);
        intent.putExtra("FileDuration", duration);
        context.startActivity(intent);
    }

    protected String getFileMimeType() {
        return "video/*";
    }

    /**
     * An audio mime type gets a fixed four-entry list; otherwise titles come from the share_name
     * array, which must not have more entries than the eight icons, because titles and icons are
     * paired by index.
     */
    protected void loadEditItems() {
        String[] editItemTitles;
        int[] editItemIcons;
        if (getFileMimeType().contains("audio")) {
            editItemTitles = new String[]{"Share", "Whatsapp", "Messenger", "Gmail"};
            editItemIcons = new int[]{R.drawable.vt_share, R.drawable.vt_whatsapp, R.drawable.vt_messenger, R.drawable.vt_gmail};
        } else {
            editItemTitles = getResources().getStringArray(R.array.share_name);
            editItemIcons = new int[]{R.drawable.vt_share, R.drawable.vt_youtube, R.drawable.vt_whatsapp, R.drawable.vt_facebook, R.drawable.vt_twitter, R.drawable.vt_instagram, R.drawable.vt_messenger, R.drawable.vt_gmail};
        }
        for (int i = 0; i < editItemTitles.length; i++) {
            // The "Share" entry is shown with a localized label instead of the raw title.
            if ("Share".equals(editItemTitles[i])) {
                this.mEditItems.add(new EditItem(getResources().getString(R.string.vt_share), editItemIcons[i]));
            } else {
                this.mEditItems.add(new EditItem(editItemTitles[i], editItemIcons[i]));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.go_home) {
            goHome();
        } else if (id == R.id.rl_video) {
            play();
        } else if (id == R.id.trim_btn) {
            play();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusNavigationBarBlack();
        setContentView(R.layout.vt_activity_export_success);

        CustomToolbarLayout view = this.findViewById(R.id.custom_toolbar_layout);
        // The title bar gets the back icon, whose click triggers onBackPressed through
        // CustomToolbarLayout.
        view.attachToActivity(this, getResources().getString(R.string.vt_successfully), R.drawable.vt_vector_back);

        this.mFilePath = getIntent().getStringExtra("FilePath");
        // A missing duration defaults to 0 and is shown through the mm:ss.S format.
        long duration = getIntent().getLongExtra("FileDuration", 0);

        findViewById(R.id.rl_video).setOnClickListener(this);
        findViewById(R.id.trim_btn).setOnClickListener(this);
        findViewById(R.id.go_home).setOnClickListener(this);
        mVideoPreview = this.findViewById(R.id.murge_video_preview);
        // Using the application context ties the Glide request to the app instead of this
        // activity's lifecycle.
        Glide
                .with(getApplicationContext())
                .load(mFilePath)
                .override(200, 200)
                .into(this.mVideoPreview);
        TextView video_size = this.findViewById(R.id.video_size);
        // The text reads as the duration followed by the file size in parentheses.
        video_size.setText(TimeUtils.format(duration, "mm:ss.S") + "(" + Utils.getAutoFileOrFilesSize(mFilePath) + ")");
        TextView video_path = this.findViewById(R.id.video_path);
        video_path.setText(mFilePath);
        loadEditItems();
        RecyclerView recyclerView = this.findViewById(R.id.share_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);

        recyclerView.setLayoutManager(layoutManager);
        ShareAdapter shareAdapter = new ShareAdapter(this, mEditItems);
        recyclerView.setAdapter(shareAdapter);

        shareAdapter.setOnItemClickListener(new ShareAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position, EditItem info) {
                // Clicks are ignored when no file path was passed or when ClickUtil.isClickable
                // returns false.
                if (!TextUtils.isEmpty(mFilePath) && ClickUtil.isClickable()) {
                    // A title with no mapped package, such as the localized share label, gives an
                    // empty name and opens the chooser instead of a specific app.
                    String name = getSharePackageName(info.getTitle());
                    if (TextUtils.isEmpty(name)) {
                        shareMore();
                    } else {
                        ShareUtils.shareToThird(ExportSuccessActivity.this, getFileMimeType(), name, mFilePath);
                    }
                }
            }
        });
    }

    /**
     * Matches exact English titles only; any other title, including translated ones from
     * share_name, returns an empty string.
     */
    protected String getSharePackageName(String title) {
        switch (title) {
            case "Messenger":
                return "com.facebook.orca";
            case "Youtube":
                return "com.google.android.youtube";
            case "Whatsapp":
                return "com.whatsapp";
            case "Facebook":
                return "com.facebook.katana";
            case "Twitter":
                return "com.twitter.android";
            case "Instagram":
                return "com.instagram.android";
            case "Gmail":
                return "com.google.android.gm";
            default:
                return "";
        }
    }

    public void play() {

    }

    public void goHome() {

    }

    public void setStatusNavigationBarBlack() {
        StatusBarUtil.setStatusBarColor(this, false, 0xFF161616);
        StatusBarUtil.setNavigationBarColor(this, 0xFF161616, false);
    }

    protected void shareMore() {
        File file = new File(mFilePath);
        Uri uri;
        // From API 24 a FileProvider content URI is needed to share a file; the authority is the
        // package name plus ".authorities.fileprovider" and must match a provider declared for
        // this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, this.getPackageName() + ".authorities.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(getFileMimeType());
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.vt_share_to));
        intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.vt_share_to));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser wraps the send intent so the user picks the receiving app, and its title is
        // the vt_share_to string just put in EXTRA_TITLE.
        startActivity(Intent.createChooser(intent, intent.getStringExtra(Intent.EXTRA_TITLE)));
    }
}
