package app.render2;

import android.opengl.GLSurfaceView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import listener.PlayerEventCallback;

import util.Logger;

/**
 * Forwards ExoPlayer events to the renderer's callbacks. Events arrive on the player's handler
 * thread. Callbacks are read through the getters on each event, so any cleared by onPause or
 * releasePlayer receive nothing.
 */
final class PlayerListener implements Player.EventListener {
    final GLSurfaceView view;
    final ExoVideoRenderer renderer;

    PlayerListener(GLSurfaceView view, ExoVideoRenderer renderer) {
        this.view = view;
        this.renderer = renderer;
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Logger.log(this.renderer.getTag(), "onPlayerError:" + error.getMessage() + " ");
        String errorMsg;
        // Types 0 and 1 are ExoPlaybackException.TYPE_SOURCE and TYPE_RENDERER. Every other type
        // shares one message.
        switch (error.type) {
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
            callback.onError(errorMsg);
        }
        // The frame callback and the loop callback get the same error, and either may be null.
        callback = this.renderer.getRenderCallback();
        if (callback != null) {
            callback.onError(errorMsg);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        PlayerEventCallback callback;
        switch (playbackState) {
            // Idle, buffering and unknown states need no action.
            case 1:
            case 2:
            case 5:
            default:
                break;
            // Player.STATE_READY: in RENDERMODE_WHEN_DIRTY a render is requested so the first
            // frame after prepare or seek is drawn. The view is null when the renderer was built
            // without one.
            case 3:
                if (playWhenReady && this.view != null) {
                    this.view.requestRender();
                }
                break;
            // Player.STATE_ENDED notifies both callbacks. As the last case, it needs no break.
            case 4:
                callback = this.renderer.getPlayerCallback();
                if (callback != null) {
                    callback.onComplete();
                }

                callback = this.renderer.getRenderCallback();
                if (callback != null) {
                    callback.onComplete();
                }
        }

    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }
}
