package photography.sweet.selfie.camera;

import java.io.File;
import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's media player: Robolectric's MediaPlayer plays any media file the host can read, for
 * the duration ffprobe finds in it (it knows no file by itself).
 */
final class HostMediaPlayer {

    private HostMediaPlayer() {
    }

    static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(HostMediaPlayer::mediaInfo);
    }

    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String path = (String) field.get(source);
            String duration = new File(path).exists() ? HostMediaRetriever.probe(path).get(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION) : null;
            return duration == null ? null : new ShadowMediaPlayer.MediaInfo(Integer.parseInt(duration), 0);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
