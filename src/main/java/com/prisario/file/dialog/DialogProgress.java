package com.prisario.file.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import filedialog.ProgressDialog2;

/**
 * The file library's progress screen: a dialog-styled activity showing the file operation batch
 * that runs now through its ProgressDialog2 view. The batch reports to it through the static
 * calls, whether or not the screen is up yet; leaving the screen cancels the batch.
 */
public class DialogProgress extends Activity {
    private static ProgressDialog2 content;
    private static Runnable confirmAction;
    private static Runnable cancelAction;
    private static boolean hideNavigation;
    private static DialogProgress shown;
    private static int progress;
    private static int max;
    private static boolean confirming;

    /**
     * Opens the screen for a new batch. confirm runs when the user accepts the confirmation the
     * batch asks for, cancel when the user leaves.
     */
    public static void show(Activity activity, ProgressDialog2 view, boolean navigationHidden, Runnable confirm, Runnable cancel) {
        content = view;
        confirmAction = confirm;
        cancelAction = cancel;
        hideNavigation = navigationHidden;
        progress = 0;
        max = 0;
        confirming = false;
        activity.startActivity(new Intent(activity, DialogProgress.class));
        activity.overridePendingTransition(0, 0);
    }

    public static void update(int done, int total) {
        progress = done;
        max = total;
        if (shown != null) {
            content.updateProgress(shown, done, total);
        }
    }

    /**
     * Turns the screen into the confirmation the ended batch waits for.
     */
    public static void showConfirm() {
        confirming = true;
        if (shown != null) {
            content.showConfirmLayout();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (content == null) {
            finish();
            return;
        }
        shown = this;
        setFinishOnTouchOutside(false);
        setContentView(content.createView(this, () -> {
            finish();
            confirmAction.run();
        }, this::onBackPressed));
        content.setDialogWidth(this, false);
        content.hideSystemUi(this, hideNavigation && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        if (confirming) {
            content.showConfirmLayout();
        } else {
            content.showProgressLayout();
            content.updateProgress(this, progress, max);
        }
    }

    @Override
    public void onBackPressed() {
        if (!confirming && cancelAction != null) {
            cancelAction.run();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (shown == this) {
            shown = null;
        }
        super.onDestroy();
    }
}
