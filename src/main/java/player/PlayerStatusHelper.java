package player;

import android.app.Activity;
import android.media.AudioManager;

/**
 * While a player screen is active, the volume keys change the media volume.
 */
public class PlayerStatusHelper {

    public static void setActive(Activity activity, boolean active) {
        activity.setVolumeControlStream(active ? AudioManager.STREAM_MUSIC : AudioManager.USE_DEFAULT_STREAM_TYPE);
    }
}
