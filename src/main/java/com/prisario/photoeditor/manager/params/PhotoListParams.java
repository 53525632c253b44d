/*
 * Shared base for the multi-photo editors' params: it holds the photo list, save folder and home
 * action, and writes them to a Parcel in that order. Each subclass supplies a CREATOR that calls
 * the protected Parcel constructor. The setters return this for chaining, but typed as
 * PhotoListParams, so a chain loses the subclass type.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.GoHomeDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Params of the editors that work on several photos: the photos, the folder the result is saved
 * in (the editor's default when null) and the home action.
 */
public abstract class PhotoListParams implements Parcelable {

    /**
     * Starts as an empty list, so getPhotos on params built with the default constructor never
     * returns null.
     */
    private ArrayList<Photo> photos = new ArrayList<>();
    private String savePath;
    private GoHomeDelegate goHomeDelegate;

    protected PhotoListParams() {
    }

    protected PhotoListParams(Parcel in) {
        photos = in.createTypedArrayList(Photo.CREATOR);
        savePath = in.readString();
        goHomeDelegate = in.readParcelable(GoHomeDelegate.class.getClassLoader());
    }

    /**
     * Returns the held list itself, so edits made through it change the params.
     */
    public List<Photo> getPhotos() {
        return photos;
    }

    public PhotoListParams setPhotos(List<Photo> photos) {
        // Copies the list, so later changes to the caller's list do not reach the params; a null
        // argument throws.
        this.photos = new ArrayList<>(photos);
        return this;
    }

    public String getSavePath() {
        return savePath;
    }

    public PhotoListParams setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public GoHomeDelegate getGoHomeDelegate() {
        return goHomeDelegate;
    }

    public PhotoListParams setGoHomeDelegate(GoHomeDelegate goHomeDelegate) {
        this.goHomeDelegate = goHomeDelegate;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(photos);
        dest.writeString(savePath);
        dest.writeParcelable(goHomeDelegate, flags);
    }
}
