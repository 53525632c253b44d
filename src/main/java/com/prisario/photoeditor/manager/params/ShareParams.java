/*
 * Carries the share page's inputs: the saved file paths and the home action. They are written to a
 * Parcel in that order and read back the same way.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.GoHomeDelegate;

import java.util.ArrayList;

/**
 * Params of the share page: the saved files (when null, the page waits for the running save task
 * and shows its files) and the home action.
 */
public class ShareParams implements Parcelable {

    /**
     * Stays null unless set. writeStringList and createStringArrayList carry null across, so the
     * null case the share page relies on survives the trip.
     */
    private ArrayList<String> pathList;
    private GoHomeDelegate homeDelegate;

    public ShareParams() {
    }

    protected ShareParams(Parcel in) {
        pathList = in.createStringArrayList();
        homeDelegate = in.readParcelable(GoHomeDelegate.class.getClassLoader());
    }

    public ArrayList<String> getPathList() {
        return pathList;
    }

    public ShareParams setPathList(ArrayList<String> pathList) {
        // Keeps the caller's list itself rather than a copy, unlike PhotoListParams.setPhotos, so
        // later changes to that list show through until the params are parcelled.
        this.pathList = pathList;
        return this;
    }

    public GoHomeDelegate getHomeDelegate() {
        return homeDelegate;
    }

    public ShareParams setHomeDelegate(GoHomeDelegate homeDelegate) {
        this.homeDelegate = homeDelegate;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(pathList);
        dest.writeParcelable(homeDelegate, flags);
    }

    public static final Creator<ShareParams> CREATOR = new Creator<ShareParams>() {
        @Override
        public ShareParams createFromParcel(Parcel source) {
            return new ShareParams(source);
        }

        @Override
        public ShareParams[] newArray(int size) {
            return new ShareParams[size];
        }
    };
}
