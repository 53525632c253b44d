/*
 * Holds one media item's MediaStore columns (id, size, dimensions, dates, bucket) together with
 * the gallery's own state (address, bookmark, favorite flag, trash, exclude and delete times, move
 * paths), and carries all of it through a Parcel. A fresh MediaStore read is compared against the
 * stored item with hasChanged, and when they differ updateFrom pulls in the MediaStore columns
 * while keeping the gallery's own state. Identity is the path alone: equals and hashCode ignore id
 * and every other field, so entity lists match items by file. getUri and getCacheSignature build a
 * content URI and an image-cache key from these same fields.
 */
package com.prisario.gallery.entity;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.filedata.MediaFileSource;
import folder.FolderManager;

import java.io.File;

/**
 * One image or video of the gallery, as stored in MediaDatabase and passed between screens as a
 * Parcelable. mediaType follows MediaStore.Files: 1 image, 3 video. id is the MediaStore id.
 */
public class ImageEntity implements Parcelable, MediaFileSource {
    private long id;
    private String path;
    private String displayName;
    private String mimeType;
    /**
     * Starts at 1, so an entity whose type is never set counts as an image in isImage, getUri and
     * isCutBlocked.
     */
    private int mediaType = 1;
    private int width;
    private int height;
    private int orientation;
    private long duration;
    private long size;
    private long dateTaken;
    private long lastModified;
    private double latitude;
    private double longitude;
    private String address;
    private String detailAddress;
    private long bookmark;
    private int bucketId;
    private String bucketName;
    private boolean collected;
    /**
     * Any nonzero value makes hasChanged report a change, and updateFrom resets it to 0.
     */
    private long deleteTime;
    private long excludeTime;
    /**
     * isTrashed treats any value above 0 as trashed, and 0 or a negative value as not trashed.
     */
    private long trashTime;
    private String originalPath;
    private String targetPath;

    public ImageEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Writes the same field as setId, which is the id that getUri appends.
     */
    public void setMediaId(long mediaId) {
        this.id = mediaId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSelectPath() {
        return path;
    }

    public String getSharePath() {
        return path;
    }

    public String getFileName() {
        // Prefers the stored display name and otherwise takes the last path segment, so
        // "/DCIM/a.jpg" gives "a.jpg". It returns null only when both are null.
        return displayName != null ? displayName : path == null ? null : new File(path).getName();
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isImage() {
        return mediaType == 1;
    }

    public boolean isPicture() {
        return isImage();
    }

    public boolean isVideo() {
        return mediaType == 3;
    }

    public boolean isGif() {
        // Either the MIME type or a ".gif" ending in any letter case is enough, so a GIF with no
        // stored MIME type still counts.
        return "image/gif".equals(mimeType) || (path != null && path.toLowerCase().endsWith(".gif"));
    }

    /**
     * A video shorter than the cutter's 1 second minimum range cannot be cut.
     */
    public boolean isCutBlocked() {
        // Applies to every non-image type, not only 3. A duration left at 0 blocks cutting, as
        // does 999 ms, while 1000 ms does not.
        return !isImage() && duration < 1000L;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Writes lastModified, the same field as setLastModified.
     */
    public void setDateModified(long dateModified) {
        this.lastModified = dateModified;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * The place name, or "unknow_address" for items synced from MediaStore with none yet.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the same field as getAddress.
     */
    public String getLocation() {
        return address;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public long getBookmark() {
        return bookmark;
    }

    public void setBookmark(long bookmark) {
        this.bookmark = bookmark;
    }

    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    /**
     * Time the sync found the file gone; 0 while it exists.
     */
    public long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public long getExcludeTime() {
        return excludeTime;
    }

    public void setExcludeTime(long excludeTime) {
        this.excludeTime = excludeTime;
    }

    public long getTrashTime() {
        return trashTime;
    }

    public void setTrashTime(long trashTime) {
        this.trashTime = trashTime;
    }

    public boolean isTrashed() {
        return trashTime > 0;
    }

    /**
     * Items of the app's private folder (FolderManager).
     */
    public boolean isPrivate() {
        // The answer depends only on path and is asked of the FolderManager singleton on each
        // call, with nothing cached here.
        return FolderManager.getInstance().isPrivate(path);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    @Override
    public String getDestPath() {
        // Returns targetPath, the same value as getTargetPath.
        return targetPath;
    }

    @Override
    public Uri getUri(int type) {
        // An id of 0 or below has no MediaStore row, so no URI is built.
        if (id <= 0) {
            return null;
        }
        // A type of 3 always uses the generic Files table, whatever the item is. Any other type
        // picks the images or the video table by mediaType, and every non-image goes to the video
        // table.
        Uri base = type == 3 ? MediaStore.Files.getContentUri("external")
                : isImage() ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Appends the id as the last segment, so id 42 gives the chosen table's URI ending in /42.
        return ContentUris.withAppendedId(base, id);
    }

    /**
     * Glide signature: changes when the file or its rotation changes.
     */
    public String getCacheSignature() {
        // Joins four fields with underscores, so path /x/a.jpg, modified 100, size 2048 and
        // orientation 90 give "/x/a.jpg_100_2048_90". A change in any one of them yields a new
        // key.
        return path + "_" + lastModified + "_" + size + "_" + orientation;
    }

    /**
     * True when a fresh MediaStore read differs from this stored item, or the stored item was
     * marked deleted and the file is back.
     */
    public boolean hasChanged(ImageEntity other) {
        // Dereferences other, so other must not be null. lastModified, path, dates, name and the
        // app's own fields are not compared, so a change to only those goes unreported. Right
        // after updateFrom(other) this returns false for that same other, because every compared
        // field then matches and deleteTime is 0.
        return deleteTime != 0 || size != other.size || width != other.width || height != other.height
                || bucketId != other.bucketId || mediaType != other.mediaType;
    }

    /**
     * Takes the MediaStore fields of a fresh read and clears the delete mark.
     */
    public void updateFrom(ImageEntity other) {
        // Copies eight MediaStore fields. Path, name, MIME type, date taken, duration,
        // orientation, coordinates and all app state (address, bookmark, favorite, trash and
        // exclude times, move paths) stay as they were.
        id = other.id;
        size = other.size;
        width = other.width;
        height = other.height;
        mediaType = other.mediaType;
        bucketId = other.bucketId;
        bucketName = other.bucketName;
        lastModified = other.lastModified;
        deleteTime = 0;
    }

    public ImageEntity copy() {
        // Makes a full copy by writing every field to a pooled Parcel and reading them back
        // through the Parcel constructor.
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        // Rewinds to the start, without which the constructor would read past the written data.
        parcel.setDataPosition(0);
        ImageEntity entity = new ImageEntity(parcel);
        // Returns the Parcel to its pool, and the new entity keeps no reference to it.
        parcel.recycle();
        return entity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Items with different ids but one path are equal, and two null paths are also equal.
        // Because of this, indexOf and retainAll over entity lists match items by path.
        return TextUtils.equals(path, ((ImageEntity) o).path);
    }

    @Override
    public int hashCode() {
        // Hashes the path only, consistent with equals, and a null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return "ImageEntity{id=" + id + ", path='" + path + "', mediaType=" + mediaType + ", size=" + size
                + ", dateTaken=" + dateTaken + ", bucketId=" + bucketId + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(displayName);
        dest.writeString(mimeType);
        dest.writeInt(mediaType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(orientation);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeLong(dateTaken);
        dest.writeLong(lastModified);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(address);
        dest.writeString(detailAddress);
        dest.writeLong(bookmark);
        dest.writeInt(bucketId);
        dest.writeString(bucketName);
        // Stored as one byte, 1 or 0, and the constructor turns any nonzero byte back into true.
        dest.writeByte(collected ? (byte) 1 : (byte) 0);
        dest.writeLong(deleteTime);
        dest.writeLong(excludeTime);
        dest.writeLong(trashTime);
        dest.writeString(originalPath);
        dest.writeString(targetPath);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one method
     * must go in at the same position in the other, or every later field reads shifted data.
     */
    protected ImageEntity(Parcel in) {
        id = in.readLong();
        path = in.readString();
        displayName = in.readString();
        mimeType = in.readString();
        mediaType = in.readInt();
        width = in.readInt();
        height = in.readInt();
        orientation = in.readInt();
        duration = in.readLong();
        size = in.readLong();
        dateTaken = in.readLong();
        lastModified = in.readLong();
        latitude = in.readDouble();
        longitude = in.readDouble();
        address = in.readString();
        detailAddress = in.readString();
        bookmark = in.readLong();
        bucketId = in.readInt();
        bucketName = in.readString();
        collected = in.readByte() != 0;
        deleteTime = in.readLong();
        excludeTime = in.readLong();
        trashTime = in.readLong();
        originalPath = in.readString();
        targetPath = in.readString();
    }

    /**
     * Android uses this to rebuild single entities and arrays of them from a Parcel.
     */
    public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
        @Override
        public ImageEntity createFromParcel(Parcel source) {
            return new ImageEntity(source);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            // Only sizes the array, and its slots start as null.
            return new ImageEntity[size];
        }
    };
}
