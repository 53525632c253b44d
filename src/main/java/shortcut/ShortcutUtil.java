package shortcut;

import android.content.Intent;

import com.prisario.gallery.entity.GroupEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Album shortcuts on the launcher: the intent carries the album as JSON in its "extra_data" extra
 * ({"id": kind, "bucketId": folder, "name": album name, "path": folder path}).
 */
public class ShortcutUtil {
    private static final String EXTRA_DATA = "extra_data";

    public static boolean isShortcutIntent(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_DATA);
    }

    /**
     * The album of a shortcut's data; one without a name when the data is unreadable.
     */
    public static GroupEntity parseShortcut(String data) {
        GroupEntity group = new GroupEntity();
        try {
            JSONObject json = new JSONObject(data);
            group.setId(json.optInt("id", GroupEntity.OTHER_ID));
            group.setBucketId(json.optInt("bucketId"));
            group.setBucketName(json.optString("name", null));
            group.setAlbumPath(json.optString("path", null));
        } catch (JSONException | NullPointerException e) {
            group.setBucketName(null);
        }
        return group;
    }
}
