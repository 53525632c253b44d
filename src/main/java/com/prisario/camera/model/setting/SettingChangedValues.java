/*
 * Parcelable record of seven flags, one for each camera setting that may have changed. It is
 * written to a Parcel one byte per flag and rebuilt from it in the same field order.
 */
package com.prisario.camera.model.setting;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingChangedValues implements Parcelable {
    public boolean resolutionChanged;
    public boolean flashChanged;
    public boolean focusChanged;
    public boolean colorChanged;
    public boolean lensChanged;
    public boolean gridChanged;
    public boolean soundChanged;

    /**
     * Every flag starts false.
     */
    public SettingChangedValues() {}

    /**
     * Used by the platform to rebuild single instances and arrays from a Parcel. Single instances
     * go through the protected Parcel constructor.
     */
    public static final Creator<SettingChangedValues> CREATOR = new Creator<SettingChangedValues>() {
        @Override
        public SettingChangedValues createFromParcel(Parcel in) {
            return new SettingChangedValues(in);
        }

        @Override
        public SettingChangedValues[] newArray(int size) {
            return new SettingChangedValues[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag becomes one byte, 1 or 0, in a fixed order. The Parcel constructor must read
        // in exactly this order, so a new flag has to be added at the same position in both
        // methods.
        dest.writeByte((byte) (this.resolutionChanged ? 1 : 0));
        dest.writeByte((byte) (this.flashChanged ? 1 : 0));
        dest.writeByte((byte) (this.focusChanged ? 1 : 0));
        dest.writeByte((byte) (this.colorChanged ? 1 : 0));
        dest.writeByte((byte) (this.lensChanged ? 1 : 0));
        dest.writeByte((byte) (this.gridChanged ? 1 : 0));
        dest.writeByte((byte) (this.soundChanged ? 1 : 0));
    }

    protected SettingChangedValues(Parcel in) {
        // Any nonzero byte reads as true. Reads mirror the write order field by field.
        this.resolutionChanged = in.readByte() != 0;
        this.flashChanged = in.readByte() != 0;
        this.focusChanged = in.readByte() != 0;
        this.colorChanged = in.readByte() != 0;
        this.lensChanged = in.readByte() != 0;
        this.gridChanged = in.readByte() != 0;
        this.soundChanged = in.readByte() != 0;
    }
}
