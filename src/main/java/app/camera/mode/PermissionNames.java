/*
 * Static getters that each hand back one runtime permission object from the permission library's
 * PermissionLists, plus two methods that wrap a single permission in a list for calls that take
 * several at once. No state is kept, so each call asks PermissionLists again.
 */
package app.camera.mode;

import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.Collections;
import java.util.List;

/**
 * The runtime permissions the app asks for.
 */
public abstract class PermissionNames {

    public static IPermission getImagesPermission() {
        return PermissionLists.getReadMediaImagesPermission();
    }

    public static IPermission getVideoPermission() {
        return PermissionLists.getReadMediaVideoPermission();
    }

    /**
     * Partial access (API 34+): only the photos and videos the user picked.
     */
    public static IPermission getUserSelectedPermission() {
        return PermissionLists.getReadMediaVisualUserSelectedPermission();
    }

    /**
     * Android's media location permission lets the app read the location saved in a photo's
     * metadata, separately from reading the photo itself.
     */
    public static IPermission getMediaLocationPermission() {
        return PermissionLists.getAccessMediaLocationPermission();
    }

    public static IPermission getReadStoragePermission() {
        return PermissionLists.getReadExternalStoragePermission();
    }

    public static IPermission getWriteStoragePermission() {
        return PermissionLists.getWriteExternalStoragePermission();
    }

    /**
     * A one-element list that cannot be changed, for requests made with a list of permissions.
     */
    public static List<IPermission> getSelectedMediaPermissions() {
        return Collections.singletonList(getUserSelectedPermission());
    }

    public static IPermission getCameraPermission() {
        return PermissionLists.getCameraPermission();
    }

    public static IPermission getRecordAudioPermission() {
        return PermissionLists.getRecordAudioPermission();
    }

    /**
     * Like the selected-media list, an unchangeable list with only the audio permission.
     */
    public static List<IPermission> getRecordPermissions() {
        return Collections.singletonList(getRecordAudioPermission());
    }

    /**
     * Fine location is the precise position; coarse location, below, is the approximate one.
     */
    public static IPermission getFineLocation() {
        return PermissionLists.getAccessFineLocationPermission();
    }

    public static IPermission getCoarseLocation() {
        return PermissionLists.getAccessCoarseLocationPermission();
    }
}
