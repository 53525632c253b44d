package com.prisario.photoeditor.entity;

/**
 * A folder of photos: its bucket id (0 for all photos), its name, the path of its cover photo and
 * its photo count.
 */
public class Album {

    private final int bucketId;
    private final String bucketDisplayName;
    private final String bucketPath;
    private final int count;

    public Album(int bucketId, String bucketDisplayName, String bucketPath, int count) {
        this.bucketId = bucketId;
        this.bucketDisplayName = bucketDisplayName;
        this.bucketPath = bucketPath;
        this.count = count;
    }

    public int getBucketId() {
        return bucketId;
    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public String getBucketPath() {
        return bucketPath;
    }

    public int getCount() {
        return count;
    }
}
