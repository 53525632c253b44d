package com.prisario.photoeditor.manager;

import android.os.Parcelable;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import java.util.List;

/**
 * Told the photos picked in the picker, to open the editor the params ask for.
 */
public interface IPhotoSelectCallback extends Parcelable {

    void onPhotosSelected(PhotoSelectActivity activity, List<Photo> selectedPhotoList, PhotoSelectParams params);
}
