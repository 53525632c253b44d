/*
 * Turns ExoPlayer events for one ExoVideoRenderer into actions. Errors and completion go to both
 * the player callback and the render callback, which are read through the renderer's getters when
 * each event arrives. Readiness while playWhenReady is set asks the view to render, and the other
 * overrides only call the interface defaults.
 */
package app.render2;

import android.opengl.GLSurfaceView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;

import app.render.PlayerEventCallback;

import logging.Logger;

final class PlayerListener implements Player.Listener {
    /**
     * May be null, in which case ready events request no render.
     */
    final GLSurfaceView view;
    final ExoVideoRenderer renderer;

    PlayerListener(GLSurfaceView view, ExoVideoRenderer renderer) {
        this.view = view;
        this.renderer = renderer;
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    /**
     * Logs the error under the renderer's tag, then maps the error type to one of three fixed
     * messages: types 0 and 1 get their own, and every other type shares the third. Each callback
     * still set receives it; both are null after the player is released.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        Logger.e(this.renderer.getTag(), "onPlayerError:" + error.getMessage() + " ");
        String errorMsg;
        switch (((ExoPlaybackException) error).type) {
            case 0:
                errorMsg = "数据源异常";
                break;
            case 1:
                errorMsg = "解码异常";
                break;
            default:
                errorMsg = "其他异常";
        }

        PlayerEventCallback callback = this.renderer.getPlayerCallback();
        if (callback != null) {
            callback.onPlayError(errorMsg);
        }
        callback = this.renderer.getRenderCallback();
        if (callback != null) {
            callback.onPlayError(errorMsg);
        }
    }

    /**
     * Only two states act. State 3 with playWhenReady set requests a render, so the first frame
     * appears in when-dirty mode. State 4 reports completion to each callback that is set. Every
     * other value, including unknown ones, does nothing.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        PlayerEventCallback callback;
        switch (playbackState) {
            case 1:
            case 2:
            case 5:
            default:
                break;
            case 3:
                if (playWhenReady && this.view != null) {
                    this.view.requestRender();
                }
                break;
            case 4:
                callback = this.renderer.getPlayerCallback();
                if (callback != null) {
                    callback.onPlayCompleted();
                }

                callback = this.renderer.getRenderCallback();
                if (callback != null) {
                    callback.onPlayCompleted();
                }
        }

    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
    }
}
