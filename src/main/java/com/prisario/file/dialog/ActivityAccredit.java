package com.prisario.file.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.ScreenUtil;

import filedialog.AccreditDialog;

/**
 * Asks for access to the SD card: a guide explains what to pick, then the system's folder picker
 * opens. The picked folder goes back to the caller as the result's data; cancelling at either step
 * gives RESULT_CANCELED.
 */
public class ActivityAccredit extends AppCompatActivity {

    private static final int REQUEST_TREE = 1;
    private static AccreditDialog sAccreditDialog;

    /**
     * The app's look of the guide; it must be set before the screen is opened.
     */
    public static void setAccreditDialog(AccreditDialog accreditDialog) {
        sAccreditDialog = accreditDialog;
    }

    public static void open(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ActivityAccredit.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean portrait = !ScreenUtil.isLandscape(getResources().getConfiguration());
        sAccreditDialog.setupWindow(this, portrait);
        setContentView(sAccreditDialog.createView(this,
                () -> startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_TREE),
                this::finish));
        sAccreditDialog.setFullWidth(this, !portrait);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sAccreditDialog.setFullWidth(this, ScreenUtil.isLandscape(newConfig));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TREE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            setResult(RESULT_OK, new Intent().setData(data.getData()));
            finish();
        }
    }
}
