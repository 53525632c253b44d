/*
 * Carries the single-photo editor's settings between screens as a Parcelable. The builder-style
 * setters each return this, so a caller can build the params in one chain. The Parcel constructor
 * reads the fields back in exactly the order writeToParcel writes them, and a delegate left null
 * goes through the round trip and comes back null.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.GoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.ISaveDelegate;

/**
 * Params of the single-photo editor: the image, the editor mode, and the optional delegates that
 * replace saving, the share page and the home action.
 */
public class EditorParams implements Parcelable {

    private String imagePath;
    private int mode;
    private ISaveDelegate saveDelegate;
    private IGoShareDelegate shareDelegate;
    private GoHomeDelegate goHomeDelegate;

    public EditorParams() {
    }

    /**
     * Read order must match writeToParcel: path, mode, then the save, share and home delegates.
     * Reordering either side shifts every later field.
     */
    protected EditorParams(Parcel in) {
        imagePath = in.readString();
        mode = in.readInt();
        // writeParcelable records each delegate's concrete class, so a host's own implementation
        // or subclass is rebuilt here. That class must be loadable through this class's loader.
        saveDelegate = in.readParcelable(getClass().getClassLoader());
        shareDelegate = in.readParcelable(getClass().getClassLoader());
        goHomeDelegate = in.readParcelable(getClass().getClassLoader());
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * No check is made on the path; null is written and read back as null.
     */
    public EditorParams setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public int getMode() {
        return mode;
    }

    public EditorParams setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public ISaveDelegate getSaveDelegate() {
        return saveDelegate;
    }

    public EditorParams setSaveDelegate(ISaveDelegate saveDelegate) {
        this.saveDelegate = saveDelegate;
        return this;
    }

    public IGoShareDelegate getShareDelegate() {
        return shareDelegate;
    }

    public EditorParams setShareDelegate(IGoShareDelegate shareDelegate) {
        this.shareDelegate = shareDelegate;
        return this;
    }

    public GoHomeDelegate getGoHomeDelegate() {
        return goHomeDelegate;
    }

    public EditorParams setGoHomeDelegate(GoHomeDelegate goHomeDelegate) {
        this.goHomeDelegate = goHomeDelegate;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeInt(mode);
        // The flags are passed on unchanged to each nested delegate's own writeToParcel.
        dest.writeParcelable(saveDelegate, flags);
        dest.writeParcelable(shareDelegate, flags);
        dest.writeParcelable(goHomeDelegate, flags);
    }

    public static final Creator<EditorParams> CREATOR = new Creator<EditorParams>() {
        @Override
        public EditorParams createFromParcel(Parcel source) {
            return new EditorParams(source);
        }

        @Override
        public EditorParams[] newArray(int size) {
            return new EditorParams[size];
        }
    };
}
