package photo.player;

import playinfo.ProgressInfo;
import playinfo.StatusCode;

/**
 * Told of PhotoPlayer's events, on the main thread.
 */
public interface PlayerListener {

    void onReadyChanged(boolean loading);

    void onPlayingChanged(boolean playing);

    void onProgress(ProgressInfo progress);

    void onChanged(ChangeInfo change);

    void onStatusChanged(StatusCode status);

    void onFinished();
}
