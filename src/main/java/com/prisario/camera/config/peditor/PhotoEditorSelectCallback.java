/*
 * Routes a finished photo selection to one of five editors according to the type in the select
 * params. Type 0 opens the single-photo editor, 1 collage, 2 freestyle, 3 stitch and 4 multi-fit.
 * Each launch uses its own request code and gets a new GoHomeDelegate, and any other type value
 * launches nothing. The class keeps no state, so its Parcelable support writes and reads nothing.
 */
package com.prisario.camera.config.peditor;

import android.os.Environment;
import android.os.Parcel;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.manager.GoHomeDelegate;
import com.prisario.photoeditor.manager.IPhotoSelectCallback;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.StitchParams;

import java.util.List;

public class PhotoEditorSelectCallback implements IPhotoSelectCallback {

    @Override
    public void onPhotosSelected(PhotoSelectActivity activity, List selectPhotos, PhotoSelectParams photoSelectParams) {
        // Built on every call, but only the collage and freestyle branches pass it as the save
        // path; it points to DCIM/Pictures under the external storage root.
        String homePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Pictures";
        int type = photoSelectParams.getType();
        if (type == 0) {
            // Only the first selected photo is used, so selectPhotos must hold at least one Photo
            // for type 0, and any extra photos are ignored.
            EditorLauncher.openEditor(activity, 17,
                    new EditorParams().setImagePath(((Photo) selectPhotos.get(0)).getData()).setGoHomeDelegate(new GoHomeDelegate()));
        } else if (type == 1) {
            // Collage and freestyle receive the whole selection list along with the save path,
            // while stitch and multi-fit receive the list without one.
            EditorLauncher.openCollage(activity, 18,
                    new CollageParams().setSavePath(homePath).setPhotos(selectPhotos).setGoHomeDelegate(new GoHomeDelegate()));
        } else if (type == 2) {
            EditorLauncher.openFreestyle(activity, 19,
                    new FreestyleParams().setSavePath(homePath).setPhotos(selectPhotos).setGoHomeDelegate(new GoHomeDelegate()));
        } else if (type == 3) {
            EditorLauncher.openStitch(activity, 20,
                    new StitchParams().setPhotos(selectPhotos).setGoHomeDelegate(new GoHomeDelegate()));
        } else if (type == 4) {
            EditorLauncher.openMultiFit(activity, 21,
                    new MultiFitParams().setPhotos(selectPhotos).setGoHomeDelegate(new GoHomeDelegate()));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public PhotoEditorSelectCallback() {
    }

    /**
     * Ignores the parcel, matching the empty writeToParcel.
     */
    protected PhotoEditorSelectCallback(Parcel in) {
    }

    public static final Creator<PhotoEditorSelectCallback> CREATOR = new Creator<PhotoEditorSelectCallback>() {
        @Override
        public PhotoEditorSelectCallback createFromParcel(Parcel source) {
            return new PhotoEditorSelectCallback(source);
        }

        @Override
        public PhotoEditorSelectCallback[] newArray(int size) {
            return new PhotoEditorSelectCallback[size];
        }
    };

}
