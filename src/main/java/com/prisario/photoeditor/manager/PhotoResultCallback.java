/*
 * Returns the picker's selection to the screen that started the picker for a result. The photos
 * are copied into an ArrayList and set as an OK result under KEY_PHOTOS, then the picker finishes.
 * The callback holds no state, so any instance behaves the same and its parcel form is empty.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the picked photos back to the editor that opened the picker, as its result.
 */
public class PhotoResultCallback implements IPhotoSelectCallback {

    /**
     * Extra name under which the caller reads the picked photos back from the result intent.
     */
    public static final String KEY_PHOTOS = "key_photos";

    public PhotoResultCallback() {
    }

    protected PhotoResultCallback(Parcel in) {
    }

    @Override
    public void onPhotosSelected(PhotoSelectActivity activity, List<Photo> selectedPhotoList, PhotoSelectParams params) {
        // Copied into a new ArrayList because putParcelableArrayListExtra takes an ArrayList,
        // whatever List type the picker hands over.
        activity.setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(KEY_PHOTOS,
                new ArrayList<>(selectedPhotoList)));
        activity.finish();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing to write, since the class has no fields; the Parcel constructor likewise reads
     * nothing, so both sides stay in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PhotoResultCallback> CREATOR = new Creator<PhotoResultCallback>() {
        @Override
        public PhotoResultCallback createFromParcel(Parcel source) {
            return new PhotoResultCallback(source);
        }

        @Override
        public PhotoResultCallback[] newArray(int size) {
            return new PhotoResultCallback[size];
        }
    };
}
