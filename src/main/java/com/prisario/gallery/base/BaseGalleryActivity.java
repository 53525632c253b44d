package com.prisario.gallery.base;

import android.content.Intent;
import android.net.Uri;

import app.fileop.FileOperationTask;
import app.fileutil.PathUtils;
import z1.DnActivity;

/**
 * A gallery screen: its dialogs follow its system bars (DnActivity), and it keeps the SD card
 * folder the user grants for file operations.
 */
public abstract class BaseGalleryActivity extends BaseActivity implements DnActivity {

    @Override
    public boolean isNavigationHide() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FileOperationTask.REQUEST_TREE_ACCESS && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri tree = data.getData();
            getContentResolver().takePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            PathUtils.getInstance().setTreeUri(tree.toString());
        }
    }
}
