package group;

import android.text.TextUtils;

import com.prisario.gallery.entity.GroupEntity;

/**
 * Questions about the kind of an album.
 */
public class GroupUtil {

    /**
     * An album the app makes (favorites, videos, places, trash, camera, screenshots...) rather
     * than a plain folder: it cannot be renamed or added to.
     */
    public static boolean isSystemAlbum(GroupEntity group) {
        return group.getId() != GroupEntity.OTHER_ID;
    }

    /**
     * An album that is not one folder (favorites, videos, places, trash...).
     */
    public static boolean isSpecialGroup(GroupEntity group) {
        return TextUtils.isEmpty(group.getAlbumPath());
    }
}
