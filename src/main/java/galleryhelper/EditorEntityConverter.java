package galleryhelper;

import android.content.Context;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;

import java.util.ArrayList;
import java.util.List;

import gallery.database.MediaDatabase;

/**
 * Converts between the gallery's entities and the editor's Photo and Album.
 */
public final class EditorEntityConverter {

    private EditorEntityConverter() {
    }

    public static Photo toPhoto(ImageEntity image) {
        return new Photo(image.getPath(), image.getDateTaken());
    }

    /**
     * The all-photos group (bucket 0) becomes the album of bucket 0.
     */
    public static Album toAlbum(GroupEntity group) {
        return new Album(group.getBucketId(), group.getBucketName(), group.getCoverPath(), group.getCount());
    }

    /**
     * One group per folder holding photos, newest folder first.
     */
    public static List<GroupEntity> loadGroups(Context context) {
        List<GroupEntity> groups = new ArrayList<>();
        for (Album album : MediaDatabase.getInstance().queryAlbums(1)) {
            GroupEntity group = new GroupEntity();
            group.setBucketId(album.getBucketId());
            group.setBucketName(album.getBucketDisplayName());
            group.setCoverPath(album.getBucketPath());
            group.setCount(album.getCount());
            groups.add(group);
        }
        return groups;
    }

    /**
     * Items of the album's folder, or of every folder for bucket 0, newest first.
     */
    public static List<ImageEntity> getImages(Album album) {
        return album.getBucketId() == 0 ? MediaDatabase.getInstance().queryAllMedia()
                : MediaDatabase.getInstance().getRecentImagesInBucket(album.getBucketId());
    }

    /**
     * Keeps the items the gallery's display option shows: 1 images, 3 videos, 0 both.
     */
    public static List<ImageEntity> applyDisplayOption(List<ImageEntity> images, int displayOption) {
        List<ImageEntity> result = new ArrayList<>();
        for (ImageEntity image : images) {
            if (displayOption == 0 || image.getMediaType() == displayOption) {
                result.add(image);
            }
        }
        return result;
    }
}
