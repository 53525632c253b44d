/*
 * Holds a photo's file path and capture time, and lets it travel in Bundles and Intents as a
 * Parcelable.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo offered to the editor: its file path and the time it was taken.
 */
public class Photo implements Parcelable {

    private final String data;
    private final long dateTaken;

    public Photo(String data, long dateTaken) {
        this.data = data;
        this.dateTaken = dateTaken;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other mixes up the values.
     */
    protected Photo(Parcel in) {
        data = in.readString();
        dateTaken = in.readLong();
    }

    public String getData() {
        return data;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
        dest.writeLong(dateTaken);
    }

    /**
     * Android finds this field by name to rebuild Photo objects and arrays from a Parcel.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
