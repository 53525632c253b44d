/*
 * Carries the picker's settings as a Parcelable. Each field is written and read back in the same
 * order: type, maxCount, selectMode, then groupName. The setters return this, so a caller can
 * build the params in one chain.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the picker is for: the editor type (0 single editor, 1 grid collage, 2 freestyle, 3 stitch,
 * 4 multi-fit, 10 beauty editor, -1 the group editor), how many photos may be picked, and the
 * select mode (1 picks within the album named groupName, 0 within all albums).
 */
public class PhotoSelectParams implements Parcelable {

    private int type;
    /**
     * Defaults to 1, so params built without setMaxCount let only one photo be picked. Type and
     * selectMode default to 0, which means the single editor and all albums.
     */
    private int maxCount = 1;
    private int selectMode;
    /**
     * Needed only when selectMode is 1 and may stay null otherwise; writeString and readString
     * carry null through.
     */
    private String groupName;

    public PhotoSelectParams() {
    }

    protected PhotoSelectParams(Parcel in) {
        type = in.readInt();
        maxCount = in.readInt();
        selectMode = in.readInt();
        groupName = in.readString();
    }

    public int getType() {
        return type;
    }

    public PhotoSelectParams setType(int type) {
        this.type = type;
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * No range check is made, so the value is passed to the picker as given.
     */
    public PhotoSelectParams setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public PhotoSelectParams setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        return this;
    }

    public String getGroupName() {
        return groupName;
    }

    public PhotoSelectParams setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(maxCount);
        dest.writeInt(selectMode);
        dest.writeString(groupName);
    }

    public static final Creator<PhotoSelectParams> CREATOR = new Creator<PhotoSelectParams>() {
        @Override
        public PhotoSelectParams createFromParcel(Parcel source) {
            return new PhotoSelectParams(source);
        }

        @Override
        public PhotoSelectParams[] newArray(int size) {
            return new PhotoSelectParams[size];
        }
    };
}
