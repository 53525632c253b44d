/*
 * Feeds frames from a SegmentPlayer into the current SegmentProp. Playback runs only while four
 * things hold together: resumed, a SegmentProp present, its source path known and a surface view
 * set. Every setter calls updatePlayState, which either pauses the player or restarts it, and
 * frames delivered through onSegmentData go to whatever prop is current at that moment.
 */
package app.effect;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.prisario.face.entity.StickerItem;
import com.lb.library.DebugConfig;

import app.decoder.SegmentCallback;
import app.player.SegmentPlayer;
import app.prop.StickerProp;
import app.prop.segment.SegmentProp;

class SegmentPlayHelper implements SegmentCallback {
    private SegmentPlayer segmentPlayer;
    private GLSurfaceView surfaceView;
    private String bundleKey;
    private SegmentProp effectProp;
    private boolean playing;

    private void updatePlayState() {
        // Any missing piece pauses the player; if none was created yet there is nothing to pause.
        if (!playing || effectProp == null || bundleKey == null || surfaceView == null) {
            if (DebugConfig.DEBUG) {
                Log.e("SegmentPlayHelper", "checkPlayOrPause : pause");
            }
            stopPlayer();
        } else {
            if (DebugConfig.DEBUG) {
                Log.e("SegmentPlayHelper", "checkPlayOrPause : play");
            }
            // Pausing before play makes every state change restart playback with the current
            // bundleKey, for example after switching to another segment sticker.
            stopPlayer();
            startPlayer();
        }
    }

    private void stopPlayer() {
        SegmentPlayer segmentPlayer = this.segmentPlayer;
        if (segmentPlayer != null) {
            segmentPlayer.pause();
        }
    }

    private void startPlayer() {
        // Created lazily on the first play and attached to the surface view set at that moment.
        if (this.segmentPlayer == null) {
            this.segmentPlayer = new SegmentPlayer(this);
            this.segmentPlayer.attach(this.surfaceView, false);
        }
        if (DebugConfig.DEBUG) {
            Log.e("SegmentPlayHelper", "requestPlay play: " + bundleKey);
        }
        this.segmentPlayer.play(this.bundleKey);
    }

    @Override
    public void onSegmentData(byte[] data, int position, int length) {
        pushSegmentData(data, position, length);
    }

    @Override
    public void pushSegmentData(byte[] data, int position, int length) {
        SegmentProp segmentProp = effectProp;
        // Frames arriving after the prop was cleared are dropped.
        if (segmentProp != null) {
            segmentProp.setFrameData(data, position, length);
        }
    }

    public void release() {
        SegmentPlayer segmentPlayer = this.segmentPlayer;
        if (segmentPlayer != null) {
            segmentPlayer.release();
            // Clearing the field lets a later startPlayer build a new player.
            this.segmentPlayer = null;
        }
        if (surfaceView != null) {
            surfaceView = null;
        }
    }

    public void onPause() {
        playing = false;
        updatePlayState();
    }

    public void onResume() {
        playing = true;
        updatePlayState();
    }

    public void onStickerChanged(StickerProp stickerProp, StickerItem stickerItem) {
        if (stickerProp instanceof SegmentProp) {
            effectProp = (SegmentProp) stickerProp;
            // Only SegmentProp stickers get playback; any other prop clears both fields, which
            // pauses the player.
            bundleKey = stickerItem.getSourcePath();
        } else {
            effectProp = null;
            bundleKey = null;
        }
        updatePlayState();
    }

    public void setSurfaceView(GLSurfaceView glSurfaceView) {
        surfaceView = glSurfaceView;
        updatePlayState();
    }
}
