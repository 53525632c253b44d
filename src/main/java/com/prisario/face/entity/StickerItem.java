/*
 * Holds one sticker's data as plain fields that the setters fill, and passes it between Android
 * components as a Parcelable. writeToParcel and CREATOR move every field in one fixed order, so
 * the two must be changed together. Equality and hashing use only the id and the local bundle
 * path. Several getters return a field under a different name, so check the returned field rather
 * than the getter's name.
 */
package com.prisario.face.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One AR sticker: a bundle file that is downloaded from its URL to the local path, or ships with
 * the app.
 */
public class StickerItem implements Parcelable {
    private String id;
    private String name;
    private String url;
    private String iconPath;
    private String localPath;
    private String bundle;
    private int type;
    private int subType;
    private int category;
    private int downloadState;
    private int version;
    private int movementFlags;
    private int movementLabel;
    /**
     * Starts at -1, so an item never given a ratio through setScreenRatio places no ratio limit; a
     * parcelled copy keeps the sender's value instead.
     */
    private int ratioIndex = -1;
    private int outlineColor;
    private float outlineWidth;
    private float outlineSpacing;
    private boolean builtIn;
    private boolean localOnly;
    private boolean makeup;
    private long updateTime;
    private long lastModified;

    /**
     * The id of a background sticker is the path of the photo or video it plays.
     */
    public String getSourcePath() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIconPath() {
        return iconPath;
    }

    /**
     * The bundle file: the download path, or the asset path of a built-in sticker.
     */
    public String getBundlePath() {
        return localPath;
    }

    public int getType() {
        return type;
    }

    /**
     * The AI tracking the sticker needs (4 face, 2 human or gesture).
     */
    public int getDisplayMode() {
        return movementFlags;
    }

    /**
     * String resource telling which movement triggers the sticker, 0 for none.
     */
    public int getTip() {
        return movementLabel;
    }

    public String getDescription(Context context) {
        // A label of 0 gives null without touching resources, because 0 is never a valid resource
        // id; any other value is looked up through the given context, which throws if no such
        // string exists.
        return movementLabel == 0 ? null : context.getString(movementLabel);
    }

    /**
     * The only preview ratio the sticker supports, -1 for any.
     */
    public int getRatioIndex() {
        return ratioIndex;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public float getOutlineSpacing() {
        return outlineSpacing;
    }

    public long getLastModified() {
        return lastModified;
    }

    /**
     * Built-in stickers need no download.
     */
    public boolean isLocal() {
        return builtIn;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    public boolean hasMakeup() {
        return makeup;
    }

    public boolean isNone() {
        // Putting the constant first makes a null id return false instead of throwing.
        return "none".equals(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setMovementFlags(int movementFlags) {
        this.movementFlags = movementFlags;
    }

    public void setMovementLabel(int movementLabel) {
        this.movementLabel = movementLabel;
    }

    public void setScreenRatio(int ratioIndex) {
        this.ratioIndex = ratioIndex;
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
    }

    public void setOutlineWidth(float outlineWidth) {
        this.outlineWidth = outlineWidth;
    }

    public void setOutlineSpacing(float outlineSpacing) {
        this.outlineSpacing = outlineSpacing;
    }

    public void setBuiltIn(boolean builtIn) {
        this.builtIn = builtIn;
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    public void setMakeup(boolean makeup) {
        this.makeup = makeup;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Stickers are the same when id and file are; downloaded stickers have no id and differ by
     * file, built-in ones share a file and differ by id.
     */
    @Override
    public boolean equals(Object o) {
        // Identity check first, then an exact class match, so an instance of a subclass never
        // equals a plain StickerItem.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        StickerItem other = (StickerItem) o;
        // Objects.equals treats two null ids as equal, so two stickers without ids are told apart
        // only by path: ids null with paths "a" and "b" are different items, while ids null with
        // path "a" on both are equal.
        return Objects.equals(id, other.id) && Objects.equals(localPath, other.localPath);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal items always hash alike;
        // changing id or localPath while an item sits in a HashSet or HashMap changes its hash,
        // and the item is no longer found there.
        return Objects.hash(id, localPath);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: createFromParcel reads the fields in exactly this
        // sequence, so a field added or moved here must be added or moved at the same position
        // there.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(iconPath);
        dest.writeString(localPath);
        dest.writeString(bundle);
        dest.writeInt(type);
        dest.writeInt(subType);
        dest.writeInt(category);
        dest.writeInt(downloadState);
        dest.writeInt(version);
        dest.writeInt(movementFlags);
        dest.writeInt(movementLabel);
        dest.writeInt(ratioIndex);
        dest.writeInt(outlineColor);
        dest.writeFloat(outlineWidth);
        dest.writeFloat(outlineSpacing);
        // Booleans are written as 1 or 0, matching the reader's test for 1.
        dest.writeInt(builtIn ? 1 : 0);
        dest.writeInt(localOnly ? 1 : 0);
        dest.writeInt(makeup ? 1 : 0);
        dest.writeLong(updateTime);
        dest.writeLong(lastModified);
    }

    public static final Creator<StickerItem> CREATOR = new Creator<StickerItem>() {
        @Override
        public StickerItem createFromParcel(Parcel in) {
            // Uses the no-argument constructor and assigns fields directly, skipping the setters;
            // the -1 default of ratioIndex is overwritten by the value that was written.
            StickerItem item = new StickerItem();
            item.id = in.readString();
            item.name = in.readString();
            item.url = in.readString();
            item.iconPath = in.readString();
            item.localPath = in.readString();
            item.bundle = in.readString();
            item.type = in.readInt();
            item.subType = in.readInt();
            item.category = in.readInt();
            item.downloadState = in.readInt();
            item.version = in.readInt();
            item.movementFlags = in.readInt();
            item.movementLabel = in.readInt();
            item.ratioIndex = in.readInt();
            item.outlineColor = in.readInt();
            item.outlineWidth = in.readFloat();
            item.outlineSpacing = in.readFloat();
            // Any stored value other than 1 reads as false.
            item.builtIn = in.readInt() == 1;
            item.localOnly = in.readInt() == 1;
            item.makeup = in.readInt() == 1;
            item.updateTime = in.readLong();
            item.lastModified = in.readLong();
            return item;
        }

        @Override
        public StickerItem[] newArray(int size) {
            // Used by the platform when it reads typed arrays; every slot starts out null.
            return new StickerItem[size];
        }
    };
}
