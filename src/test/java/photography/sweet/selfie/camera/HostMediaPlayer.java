package photography.sweet.selfie.camera;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's media player: a file plays for the length it holds (read with ffprobe, as
 * {@link HostMediaRetriever} does), and a video reports its picture size before it is prepared.
 */
@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {

    @RealObject
    private MediaPlayer player;
    private MediaPlayer.OnVideoSizeChangedListener sizeListener;
    private int width;
    private int height;

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        Map<Integer, String> metadata = HostMediaRetriever.probe(path);
        String duration = metadata.get(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (duration != null) {
            addMediaInfo(DataSource.toDataSource(path), new MediaInfo(Integer.parseInt(duration), 0));
            width = Integer.parseInt(metadata.getOrDefault(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "0"));
            height = Integer.parseInt(metadata.getOrDefault(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "0"));
        }
        super.setDataSource(path);
    }

    @Implementation
    protected void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    @Override
    public void invokePreparedListener() {
        if (sizeListener != null && width > 0) {
            sizeListener.onVideoSizeChanged(player, width, height);
        }
        super.invokePreparedListener();
    }
}
