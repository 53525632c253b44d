/*
 * Adds no fields to PhotoListParams, so it uses that class's parcel layout unchanged; its own
 * CREATOR is what rebuilds a CollageParams rather than another list params type.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;

/**
 * Params of the grid collage.
 */
public class CollageParams extends PhotoListParams {

    public CollageParams() {
    }

    protected CollageParams(Parcel in) {
        super(in);
    }

    public static final Creator<CollageParams> CREATOR = new Creator<CollageParams>() {
        @Override
        public CollageParams createFromParcel(Parcel source) {
            return new CollageParams(source);
        }

        @Override
        public CollageParams[] newArray(int size) {
            return new CollageParams[size];
        }
    };
}
