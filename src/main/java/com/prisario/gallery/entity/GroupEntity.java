/*
 * Describes one album group in the gallery. Its identity is a fixed group id plus a bucket id and
 * album path, and it also carries media counts, cover, time range, several sort keys, pin time and
 * hidden and selected flags. Instances move between components as Parcelables, written and read
 * field by field in one fixed order. Once a path is set, equality and hashing use only bucketId
 * and albumPath, so separately built objects for the same album match in sets and maps. Without a
 * path, they fall back to object identity.
 */
package com.prisario.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.prisario.gallery.util.GalleryState;

public class GroupEntity implements Parcelable {
    /**
     * Values for albumType; every new group starts as TYPE_OTHER.
     */
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_HEADER = 2;

    /**
     * Fixed ids for built-in groups, stored in id. The three-argument constructor derives a bucket
     * id only for camera, collage, screenshot and download.
     */
    public static final int CAMERA_ID = 1;
    public static final int FAVORITE_ID = 2;
    public static final int VIDEO_ID = 3;
    public static final int COLLAGE_ID = 4;
    public static final int DOWNLOAD_ID = 5;
    public static final int LOCATION_ID = 6;
    public static final int SCREENSHOT_ID = 7;
    public static final int TIME_ID = 8;
    public static final int SEARCH_ID = 9;
    public static final int DIVIDE_ID = 10;
    public static final int OTHER_ID = 11;
    public static final int PRIVACY_ID = 12;
    public static final int TRASH_ID = 13;
    public static final int ALL_PHOTO_ID = 14;
    public static final int RECENT_ID = 15;

    public static final int APP_LOCKER_DEFAULT = 100;
    public static final int EXTRA_ID = 99;

    private int id;
    private int bucketId;
    private String bucketName;
    private int count;
    private int imageCount;
    private int videoCount;
    private String path;
    private String coverPath;
    private int orientation;
    private long dateTaken;
    private long lastModify;
    private boolean isSelected;
    private long size;
    private String albumPath;
    private long endTime;
    private long startTime;
    /**
     * Each of the four sort keys starts at 9999 until a caller sets it, and the Parcel constructor
     * overwrites all of them.
     */
    private int sort = 9999;
    private int photoAlbumSort = 9999;
    private int videoAlbumSort = 9999;
    private int defaultSort = 9999;
    /**
     * Zero, the default, counts as unpinned; isPin treats only a positive time as pinned.
     */
    private long pinTime;
    private int albumType = TYPE_OTHER;
    private boolean isHide;
    /**
     * Copied from the static GalleryState.dataType when the object is created, so later changes to
     * that static do not affect existing groups. The Parcel constructor replaces it with the value
     * that was written.
     */
    private int dataType = GalleryState.dataType;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public String getAlbumPath() {
        return albumPath;
    }

    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    /**
     * Zero and negative pin times both report false.
     */
    public boolean isPin() {
        return pinTime > 0;
    }

    public long getPinTime() {
        return pinTime;
    }

    public void setPinTime(long pinTime) {
        this.pinTime = pinTime;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getPhotoAlbumSort() {
        return photoAlbumSort;
    }

    public void setPhotoAlbumSort(int photoAlbumSort) {
        this.photoAlbumSort = photoAlbumSort;
    }

    public int getVideoAlbumSort() {
        return videoAlbumSort;
    }

    public void setVideoAlbumSort(int videoAlbumSort) {
        this.videoAlbumSort = videoAlbumSort;
    }

    public int getDefaultSort() {
        return defaultSort;
    }

    public void setDefaultSort(int defaultSort) {
        this.defaultSort = defaultSort;
    }

    public GroupEntity() {
    }

    /**
     * For camera, collage, screenshot and download ids, the bucket id is the hash of the
     * lower-cased path, so the same folder spelled with different letter case gets one bucket id.
     * Other ids keep bucketId 0. For those four ids albumPath must not be null, because
     * toLowerCase is called on it.
     */
    public GroupEntity(int id, String bucketName, String albumPath) {
        setId(id);
        setBucketName(bucketName);
        setAlbumPath(albumPath);
        if (id == CAMERA_ID || id == COLLAGE_ID || id == SCREENSHOT_ID || id == DOWNLOAD_ID) {
            setBucketId(albumPath.toLowerCase().hashCode());
        }
    }

    /**
     * Leaves albumPath null, so equals and hashCode fall back to identity for this object until a
     * path is set.
     */
    public GroupEntity(int id, String bucketName) {
        setId(id);
        setBucketName(bucketName);
    }

    @Override
    public String toString() {
        return "GroupEntity{" +
                "id=" + id +
                ", bucketId=" + bucketId +
                ", bucketName='" + bucketName + '\'' +
                ", count=" + count +
                ", imageCount=" + imageCount +
                ", videoCount=" + videoCount +
                ", path='" + path + '\'' +
                ", coverPath='" + coverPath + '\'' +
                ", orientation=" + orientation +
                ", dateTaken=" + dateTaken +
                ", lastModify=" + lastModify +
                ", isSelected=" + isSelected +
                ", size=" + size +
                ", albumPath='" + albumPath + '\'' +
                ", endTime=" + endTime +
                ", startTime=" + startTime +
                ", sort=" + sort +
                ", photoAlbumSort=" + photoAlbumSort +
                ", videoAlbumSort=" + videoAlbumSort +
                ", defaultSort=" + defaultSort +
                ", pinTime=" + pinTime +
                ", albumType=" + albumType +
                ", dataType=" + dataType +
                ", isHide=" + isHide +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupEntity that = (GroupEntity) o;
        // Groups with non-empty paths on both sides are equal only when bucket ids match and paths
        // match exactly, case included. If either path is null or empty, only the same instance is
        // equal.
        if (!TextUtils.isEmpty(albumPath) && !TextUtils.isEmpty(that.albumPath)) {
            return bucketId == that.bucketId && albumPath.equals(that.albumPath);
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: a non-empty path hashes as 31 * bucketId + the path's hash,
        // so bucketId 0 yields just the path's hash. A null or empty path uses the identity hash.
        if (!TextUtils.isEmpty(albumPath)) {
            return 31 * bucketId + albumPath.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here must match the reads in the Parcel constructor exactly, so a
        // new field has to go at the same position in both.
        dest.writeInt(this.id);
        dest.writeInt(this.bucketId);
        dest.writeString(this.bucketName);
        dest.writeInt(this.count);
        dest.writeInt(this.imageCount);
        dest.writeInt(this.videoCount);
        dest.writeString(this.path);
        dest.writeString(this.coverPath);
        dest.writeInt(this.orientation);
        dest.writeLong(this.dateTaken);
        dest.writeLong(this.lastModify);
        // Booleans are written as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeLong(this.size);
        dest.writeString(this.albumPath);
        dest.writeLong(this.endTime);
        dest.writeLong(this.startTime);
        dest.writeInt(this.sort);
        dest.writeInt(this.photoAlbumSort);
        dest.writeInt(this.videoAlbumSort);
        dest.writeInt(this.defaultSort);
        dest.writeLong(this.pinTime);
        dest.writeInt(this.albumType);
        dest.writeInt(this.dataType);
        dest.writeByte(this.isHide ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any nonzero byte reads back as
     * true.
     */
    protected GroupEntity(Parcel in) {
        this.id = in.readInt();
        this.bucketId = in.readInt();
        this.bucketName = in.readString();
        this.count = in.readInt();
        this.imageCount = in.readInt();
        this.videoCount = in.readInt();
        this.path = in.readString();
        this.coverPath = in.readString();
        this.orientation = in.readInt();
        this.dateTaken = in.readLong();
        this.lastModify = in.readLong();
        this.isSelected = in.readByte() != 0;
        this.size = in.readLong();
        this.albumPath = in.readString();
        this.endTime = in.readLong();
        this.startTime = in.readLong();
        this.sort = in.readInt();
        this.photoAlbumSort = in.readInt();
        this.videoAlbumSort = in.readInt();
        this.defaultSort = in.readInt();
        this.pinTime = in.readLong();
        this.albumType = in.readInt();
        this.dataType = in.readInt();
        this.isHide = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild GroupEntity objects and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<GroupEntity> CREATOR = new Creator<GroupEntity>() {
        @Override
        public GroupEntity createFromParcel(Parcel source) {
            return new GroupEntity(source);
        }

        @Override
        public GroupEntity[] newArray(int size) {
            return new GroupEntity[size];
        }
    };
}
