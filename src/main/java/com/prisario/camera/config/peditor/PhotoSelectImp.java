/*
 * Sends photos picked in PhotoSelectActivity to an editing screen chosen by the selection mode,
 * and is itself a Parcelable with no state. onPhotosSelected reads the mode from params and makes
 * one launch call, passing either the whole list or its first photo, plus a new GoHomeDelegate.
 * The parcel methods write and read nothing, so an unparceled copy behaves the same as the
 * original.
 */
package com.prisario.camera.config.peditor;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.camera.activity.FUEditActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.ImageEntityUtil;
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

import z7.MediaStoreUtils;

/**
 * 配置-选图
 */
public class PhotoSelectImp implements IPhotoSelectCallback {

    public PhotoSelectImp() {
    }

    /**
     * Dispatches on params.getType(): 0 opens the single editor, 1 collage, 2 freestyle, 3 stitch,
     * 4 multi-fit and 10 FUEditActivity. Any other mode does nothing. The launchers get distinct
     * ints 17 to 21.
     */
    @Override
    public void onPhotosSelected(PhotoSelectActivity activity, List<Photo> selectedPhotoList,
                                 PhotoSelectParams params) {
        final int mode = params.getType();
        // Built on every call but used only as the save path in the collage and freestyle
        // branches.
        String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Pictures";
        if (mode == 0) {
            // Only the first photo is used here. An empty list makes get(0) throw
            // IndexOutOfBoundsException, and the same applies in mode 10.
            EditorLauncher.openEditor(activity, 17,
                    new EditorParams().setImagePath(selectedPhotoList.get(0).getData())
                            .setGoHomeDelegate(new GoHomeDelegate()));
            // Each branch returns, so at most one screen opens. Mode 10 is the last branch and
            // needs no return.
            return;
        }
        if (mode == 1) {
            EditorLauncher.openCollage(activity, 18,
                    new CollageParams().setSavePath(basePath).setPhotos(selectedPhotoList)
                            .setGoHomeDelegate(new GoHomeDelegate()));
            return;
        }
        if (mode == 2) {
            EditorLauncher.openFreestyle(activity, 19,
                    new FreestyleParams().setSavePath(basePath).setPhotos(selectedPhotoList)
                            .setGoHomeDelegate(new GoHomeDelegate()));
            return;
        }
        if (mode == 3) {
            EditorLauncher.openStitch(activity, 20,
                    new StitchParams().setPhotos(selectedPhotoList).setGoHomeDelegate(new GoHomeDelegate()));
            return;
        }
        if (mode == 4) {
            EditorLauncher.openMultiFit(activity, 21,
                    new MultiFitParams().setPhotos(selectedPhotoList).setGoHomeDelegate(new GoHomeDelegate()));
            return;
        }
        if (mode == 10) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decode: decodeFile returns no bitmap and only fills outWidth and
            // outHeight, which are then passed to the entity.
            options.inJustDecodeBounds = true;
            String path = selectedPhotoList.get(0).getData();
            BitmapFactory.decodeFile(path, options);
            ImageEntity entity = ImageEntityUtil.createImageEntity(path, 1, options.outWidth, options.outHeight, 0L);
            // The media id is found by path with a separate MediaStore query after the entity is
            // built.
            entity.setMediaId(MediaStoreUtils.queryMediaId(activity, path));
            FUEditActivity.start(activity, entity);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing because the class has no fields. Any field added later must be written here
     * and read back in the same order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected PhotoSelectImp(Parcel in) {
    }

    /**
     * Required by Parcelable. createFromParcel returns a new instance and reads no data from the
     * parcel.
     */
    public static final Parcelable.Creator<PhotoSelectImp> CREATOR = new Parcelable.Creator<PhotoSelectImp>() {
        @Override
        public PhotoSelectImp createFromParcel(Parcel source) {
            return new PhotoSelectImp(source);
        }

        @Override
        public PhotoSelectImp[] newArray(int size) {
            return new PhotoSelectImp[size];
        }
    };
}
