/*
 * Lets Robolectric's MediaPlayer play real files on the host. install registers mediaInfo, which
 * gives each data source the duration ffprobe finds through HostMediaRetriever.probe, so
 * Robolectric can time the playback. setDataSource probes the same file again for its picture size
 * before passing the path on. The size waits in width and height until invokePreparedListener,
 * which tells the size listener first and the prepared listener second, so a client knows the
 * video's size before onPrepared runs.
 */
package photography.sweet.selfie.camera;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's media player: Robolectric's MediaPlayer plays any media file the host can read, for the
 * length ffprobe finds in it (as {@link HostMediaRetriever} reads it; it knows no file by itself), and
 * a video reports its picture size before it is prepared.
 */
@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {

    /**
     * The MediaPlayer this shadow stands for; the size listener is told that this player changed
     * size.
     */
    @RealObject
    private MediaPlayer player;
    private MediaPlayer.OnVideoSizeChangedListener sizeListener;
    private int width;
    private int height;

    /**
     * Static and process-wide: every player given a source after this call gets its MediaInfo from
     * mediaInfo.
     */
    static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(HostMediaPlayer::mediaInfo);
    }

    /**
     * Reads the path from DataSource's private dataSource field. A missing file, a file without a
     * duration or a failed reflective read gives null. Example: a duration of 2.5 seconds reaches
     * here as "2500" and becomes MediaInfo(2500, 0), with no preparation delay.
     */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String path = (String) field.get(source);
            String duration = new File(path).exists()
                    ? HostMediaRetriever.probe(path).get(MediaMetadataRetriever.METADATA_KEY_DURATION) : null;
            return duration == null ? null : new ShadowMediaPlayer.MediaInfo(Integer.parseInt(duration), 0);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        Map<Integer, String> metadata = HostMediaRetriever.probe(path);
        width = Integer.parseInt(metadata.getOrDefault(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "0"));
        height = Integer.parseInt(metadata.getOrDefault(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "0"));
        super.setDataSource(path);
    }

    @Implementation
    protected void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    @Override
    public void invokePreparedListener() {
        // A width of 0 means the probe found no video stream, so audio-only files never call the
        // size listener.
        if (sizeListener != null && width > 0) {
            sizeListener.onVideoSizeChanged(player, width, height);
        }
        super.invokePreparedListener();
    }
}
