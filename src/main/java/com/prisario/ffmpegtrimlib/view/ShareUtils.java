/*
 * Helpers that look up or register media files in the MediaStore and hand a file to one chosen app
 * through an ACTION_SEND intent. The id lookups query the external audio or video table by file
 * path. The queryUriFor methods turn a found id into a content Uri and return null when no id is
 * found. The insert methods add a row for a path through the application's ContentResolver,
 * obtained from PlayerEngine. shareToThird resolves a target activity in the given package, shows
 * a store dialog when the package has none, and otherwise sends the file through a chooser.
 */
package com.prisario.ffmpegtrimlib.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.prisario.ffmpegtrimlib.R;
import com.lb.library.PlayerEngine;

import java.io.File;
import java.util.List;

public class ShareUtils {

    /**
     * Returns the _ID of the row whose _data column equals the file's absolute path, or -1 if the
     * query yields no cursor or no rows. When several rows match, the loop keeps overwriting the
     * result, so the last row's id wins. The cursor comes from managedQuery, which ties its
     * lifecycle to the activity.
     */
    public static int getAudioId(Activity activity, File file) {
        String[] proj = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.MIME_TYPE,
                MediaStore.Audio.Media.DISPLAY_NAME};
        Cursor cursor = activity.managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, "_data=?", new String[]{file.getAbsolutePath()}, null);
        if (cursor == null) {
            return -1;
        }
        int idIndex = -1;
        if (cursor.moveToFirst()) {
            do {
                idIndex = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            } while (cursor.moveToNext());
        }
        return idIndex;
    }

    /**
     * Same lookup as getAudioId, run against the video table: it returns -1 for no cursor or no
     * match, and otherwise the id of the last matching row.
     */
    public static int getVideoId(Activity activity, File file) {
        String[] proj = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME};
        Cursor cursor = activity.managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, "_data=?", new String[]{file.getAbsolutePath()}, null);
        if (cursor == null) {
            return -1;
        }
        int idIndex = -1;
        if (cursor.moveToFirst()) {
            do {
                idIndex = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            } while (cursor.moveToNext());
        }
        return idIndex;
    }

    public static Uri insertAudio(String filePath) {
        ContentValues values = new ContentValues(4);
        // DATE_ADDED is stored in seconds, so the milliseconds are divided by 1000; for example,
        // 5500 ms becomes 5.
        values.put(MediaStore.Audio.AudioColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.AudioColumns.DATA, filePath);
        // Returns whatever Uri the resolver's insert gives for the new row.
        return PlayerEngine.getInstance().getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static Uri insertVideo(String filePath) {
        ContentValues values = new ContentValues(4);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/*");
        values.put(MediaStore.Video.VideoColumns.DATA, filePath);
        return PlayerEngine.getInstance().getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static Uri queryUriForAudio(Activity activity, File file) {
        int audioId = getAudioId(activity, file);
        // -1 is getAudioId's not-found marker; any other id is appended to the table Uri, so id 42
        // gives the external audio content Uri ending in /42.
        return audioId == -1 ? null : Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(audioId));
    }

    public static Uri queryUriForVideo(Activity activity, File file) {
        int videoId = getVideoId(activity, file);
        // Mirrors queryUriForAudio for the video table.
        return videoId == -1 ? null : Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(videoId));
    }

    public static void shareToThird(final Activity activity, String mimeType, final String packageName, String videoPath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(mimeType);
        PackageManager packageManager = PlayerEngine.getInstance().getApplication().getPackageManager();
        // First pass: find an activity in packageName that accepts ACTION_SEND for this MIME type,
        // keeping the first match.
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(shareIntent, 0);
        ResolveInfo selectedInfo = null;
        for (ResolveInfo info : resInfo) {
            if (packageName.equals(info.activityInfo.packageName)) {
                selectedInfo = info;
                break;
            }
        }
        // Second pass, run only when no share target was found: take the package's launcher
        // activity instead.
        if (selectedInfo == null) {
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resInfo = packageManager.queryIntentActivities(launchIntent, 0);
            for (ResolveInfo info : resInfo) {
                if (packageName.equals(info.activityInfo.packageName)) {
                    selectedInfo = info;
                    break;
                }
            }
        }
        // When neither pass matched, nothing is shared. Instead, the dialog's install button opens
        // the store page for packageName, and the other button only dismisses the dialog.
        if (selectedInfo == null) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Dialog_Alert).create();
            alertDialog.setMessage(activity.getString(R.string.vt_redirect_market));
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.vt_install), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.vt_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
            return;
        }
        Intent directIntent = new Intent(Intent.ACTION_SEND);
        directIntent.setType(mimeType);
        File file = new File(videoPath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                    activity,
                    activity.getPackageName() + ".authorities.fileprovider",
                    file);
        } else {
            uri = Uri.fromFile(file);
        }
        directIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // setClassName pins the intent to the activity chosen above before the intent is wrapped
        // in a chooser.
        directIntent.setClassName(packageName, selectedInfo.activityInfo.name);
        activity.startActivity(Intent.createChooser(directIntent, "share to"));
    }
}
