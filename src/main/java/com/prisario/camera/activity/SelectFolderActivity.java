/*
 * Lets the user browse readable, non-hidden directories starting from external storage and pick
 * one as the save folder, returning it to the caller as a file Uri. The adapter shows whatever
 * mList holds, and navigation methods refill mList and then notify the adapter. Tapping a row, or
 * a breadcrumb in mDirLayout, pushes the current directory onto oldPaths and saves the scroll
 * position in mListStates under that stack index; back pops both together. bindView must create
 * the adapter before initData and setFirstDir, because those fill the list and breadcrumb.
 */
package com.prisario.camera.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import app.camera.CameraDialogs;

import com.prisario.camera.activity.base.BaseActivity;
import com.lb.library.DensityUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import d8.MediaQueryHelper;

import gallery.database.MediaDatabase;

import executor.BackgroundExecutor;

import photography.sweet.selfie.camera.R;

import storage.FileStorage;
import storage.StoragePaths;

@Deprecated
public class SelectFolderActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private Toolbar toolbar;
    /**
     * Backing list of the adapter; every navigation clears and refills it in place.
     */
    private final ArrayList<File> mList = new ArrayList<>();
    /**
     * Sorted sub-directories of the external storage root, filled by initData and shown by
     * setFirstDir.
     */
    private ArrayList<File> defaultList = new ArrayList<>();
    private LinearLayout mDirLayout;
    private ListView mListView;
    private FileAdapter adapter;
    /**
     * Saved scroll positions, keyed by the oldPaths index of the entry pushed alongside them, so
     * that back restores the position of the list being returned to.
     */
    private SparseArray<ScrollState> mListStates = new SparseArray<>();
    /**
     * Stack of directories to return to on back; empty means back leaves the activity.
     */
    private ArrayList<String> oldPaths = new ArrayList<>();
    /**
     * Cleared on a row tap and set again only after onDirChanged lists a directory, so taps that
     * arrive before that are ignored.
     */
    private boolean isDirLoaded = true;

    /**
     * Position of the first visible row plus its pixel offset from the top, as needed by
     * setSelectionFromTop.
     */
    private static final class ScrollState {
        int topOffset;
        int firstVisiblePosition;
    }

    /**
     * Resets the back stack and rebuilds defaultList; if the root is unreadable or listFiles
     * returns null, defaultList stays empty.
     */
    private void initData() {
        oldPaths.clear();
        defaultList.clear();
        File file = Environment.getExternalStorageDirectory();
        if (file.exists() && file.canRead() && file.isDirectory()) {
            File[] fileList = file.listFiles(filter);
            if (fileList != null) {
                Collections.addAll(defaultList, fileList);
            }
            Collections.sort(defaultList, comparator);
        }
    }

    /**
     * Orders by String.compareTo on the name, which is case-sensitive: "Zeta" sorts before "alpha"
     * because uppercase letters have lower code units.
     */
    private Comparator<File> comparator = new Comparator<File>() {
        public int compareByName(File lhs, File rhs) {
            return lhs.getName().compareTo(rhs.getName());
        }

        @Override
        public int compare(File lhs, File rhs) {
            return compareByName(lhs, rhs);
        }
    };

    /**
     * Admits only existing, readable, non-hidden directories, so plain files never appear in the
     * list.
     */
    private FileFilter filter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            if (pathname.exists() && pathname.canRead() && !pathname.isHidden()) {
                return pathname.isDirectory();
            }
            return false;
        }
    };

    /**
     * Shows the path in the breadcrumb bar and lists its readable sub-directories.
     */
    private void onDirChanged(String dir) {
        setDirLayoutText(dir);
        File path = new File(dir);
        // For a missing or unreadable path only the breadcrumb changes; the list keeps its old
        // contents and isDirLoaded is not set.
        if (path.exists() && path.canRead() && path.isDirectory()) {
            File[] files = path.listFiles(filter);
            mList.clear();
            if (files != null) {
                mList.addAll(Arrays.asList(files));
            }
            Collections.sort(mList, this.comparator);
            this.isDirLoaded = true;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The breadcrumb shows StoragePaths.rootPath while the rows come from defaultList; old scroll
     * states are dropped because the stack restarts here.
     */
    private void setFirstDir() {
        this.mList.clear();
        this.mList.addAll(this.defaultList);
        adapter.notifyDataSetChanged();
        setDirLayoutText(StoragePaths.rootPath);
        mListStates.clear();
    }

    /**
     * The caller receives RESULT_OK with the chosen folder's Uri when a selection is confirmed.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectFolderActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_folder_select;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        StatusBarUtil.setTranslucent(this, true);
        StatusBarUtil.setStatusBarPadding(findViewById(R.id.action_bar_margin_top));
        changeNavigationBarColor(Color.WHITE, true);
        toolbar = (Toolbar) findViewById(R.id.folder_tb);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDirLayout = (LinearLayout) findViewById(R.id.folder_select_dir_layout);
        mListView = (ListView) findViewById(R.id.folder_select_list);
        adapter = new FileAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        initData();
        setFirstDir();
    }

    class FileAdapter extends BaseAdapter {
        @Override
        public File getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.folder_select_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.titleView = (TextView) convertView
                        .findViewById(R.id.folder_select_item_title);
                viewHolder.checkBox = (AppCompatCheckBox)
                        convertView.findViewById(R.id.folder_select_item_box);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final File item = getItem(position);
            viewHolder.titleView.setText(item.getName());
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Reads the path when clicked rather than at bind time, using the position
                    // captured for this bind.
                    final String absolutePath = getItem(position).getAbsolutePath();
                    CommenMaterialDialog.Params dialog = CameraDialogs.createCommonDialog(SelectFolderActivity.this);
                    dialog.message = absolutePath;
                    dialog.negativeText = getString(android.R.string.cancel);
                    dialog.positiveText = getString(android.R.string.ok);
                    dialog.cancelable = false;
                    dialog.canceledOnTouchOutside = false;
                    dialog.positiveListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismisses open dialogs, then marks the folder's media bucket as not
                            // excluded on a background thread while the save path is stored at
                            // once.
                            CommenBaseDialog.dismissAll();
                            BackgroundExecutor.getInstance().execute(() -> MediaDatabase.getInstance().setBucketExcluded(MediaQueryHelper.getBucketId(absolutePath), false));
                            FileStorage.setSavePath(absolutePath);
                            Intent intent = new Intent();
                            intent.setData(Uri.fromFile(getItem(position)));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    };
                    // The click has already ticked the box, so cancelling unticks it.
                    dialog.negativeListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((AppCompatCheckBox) v).setChecked(false);
                        }
                    };
                    CommenMaterialDialog.showCommenDialog(SelectFolderActivity.this, dialog);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            AppCompatCheckBox checkBox;
        }
    }

    @Override
    public void onBackPressed() {
        if (oldPaths.isEmpty()) {
            super.onBackPressed();
            return;
        }
        // The popped path's index is also the key its scroll state was saved under.
        int key = oldPaths.size() - 1;
        String filePath = oldPaths.remove(oldPaths.size() - 1);
        // "/storage" is not listed from disk; it shows the external storage directory as its only
        // row.
        if ("/storage".equals(filePath)) {
            mList.clear();
            mList.add(Environment.getExternalStorageDirectory());
            setDirLayoutText(filePath);
            adapter.notifyDataSetChanged();
        } else {
            onDirChanged(filePath);
        }
        // Restored only after the list is refilled, so the position applies to the new contents.
        ScrollState ss = mListStates.get(key, null);
        mListStates.delete(key);
        if (ss != null) {
            mListView.setSelectionFromTop(ss.firstVisiblePosition,
                    ss.topOffset);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = adapter.getItem(position);
        // A directory row is followed only when the previous listing has finished.
        if (file.isDirectory() && this.isDirLoaded) {
            this.isDirLoaded = false;
            ScrollState ss = new ScrollState();
            ss.firstVisiblePosition = mListView.getFirstVisiblePosition();
            View scrollView = mListView.getChildAt(0);
            // With no rows visible the offset defaults to 0.
            ss.topOffset = (scrollView == null) ? 0 : scrollView.getTop();

            mListStates.put(oldPaths.size(), ss);
            // With a root path set, the parent of the tapped row (the directory now shown) is
            // pushed; otherwise "/storage" is pushed as the back target.
            if (!TextUtils.isEmpty(StoragePaths.rootPath))
                oldPaths.add(file.getParentFile().getAbsolutePath());
            else
                oldPaths.add("/storage");
            onDirChanged(file.getAbsolutePath());
        }
    }

    /**
     * Rebuilds the breadcrumb from scratch, one tappable view per path segment, each tagged with
     * the full path up to that segment.
     */
    public void setDirLayoutText(final String dir) {
        mDirLayout.removeAllViews();
        toolbar.setTitle(dir);
        // An empty path leaves the breadcrumb and the toolbar title empty.
        if (TextUtils.isEmpty(dir)) {
            return;
        }
        // For "/storage/emulated/0" the segments are ["storage","emulated","0"] and dirPaths ends
        // up as ["/storage","/storage/emulated","/storage/emulated/0"].
        String[] tempDirs = dir.substring(1).split("/");
        String[] dirPaths = new String[tempDirs.length];
        dirPaths[tempDirs.length - 1] = dir;
        // Fills dirPaths from the end: each entry is the parent of the one after it, so i=0 sets
        // index 1 from index 2 and i=1 sets index 0 from index 1.
        for (int i = 0; i < tempDirs.length - 1; i++) {
            File path = new File(dirPaths[tempDirs.length - 1 - i]);
            dirPaths[tempDirs.length - 2 - i] = path.getParentFile()
                    .getAbsolutePath();
        }

        for (int i = 0; i < tempDirs.length; i++) {
            TextView textView = new TextView(this);
            // Labels read "/storage ", "/emulated ", "/0 "; width is capped at 120dp on a single
            // line.
            textView.setText("/".concat(tempDirs[i]).concat(" "));
            textView.setTag(dirPaths[i]);
            textView.setMaxWidth(DensityUtil.dp2px(this, 120.0F));
            textView.setSingleLine();
            int px = DensityUtil.dp2px(this, 8.0F);
            textView.setPadding(0, px, 0, px);
            textView.setBackgroundResource(R.drawable.btn_selector1);
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String path = (String) v.getTag();
                    ScrollState ss = new ScrollState();
                    ss.firstVisiblePosition = mListView.getFirstVisiblePosition();
                    View scrollView = mListView.getChildAt(0);
                    ss.topOffset = (scrollView == null) ? 0 : scrollView.getTop();
                    // Unlike a row tap, this pushes the whole displayed path, so back returns to
                    // the directory shown before the breadcrumb tap, and it does not check
                    // isDirLoaded.
                    mListStates.put(oldPaths.size(), ss);
                    oldPaths.add(dir);
                    if ("/storage".equals(path)) {
                        mList.clear();
                        mList.add(Environment.getExternalStorageDirectory());
                        setDirLayoutText(path);
                        adapter.notifyDataSetChanged();
                    } else
                        onDirChanged(path);
                }
            });
            mDirLayout.addView(textView);
        }

    }
}
