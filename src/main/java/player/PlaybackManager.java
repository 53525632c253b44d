/*
 * One shared MediaPlayer is rebuilt for every video. playList keeps only the videos of the list,
 * and load releases the old player, makes a new one and prepares it asynchronously. onPrepared
 * moves to PAUSED, seeks to startPosition and starts the video if play() was asked for in the
 * meantime. onCompletion picks the next video by the loop mode and loads it with a play request
 * set. The surface is taken from the current source on each load and whenever the source changes.
 */
package player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.lb.library.AppContext;
import com.lb.library.DensityUtil;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import event.MediaDisplayEvent;
import event.MediaItemEvent;
import event.MediaPreparedEvent;
import event.PlayCompleteEvent;
import event.PlayStateEvent;
import photo.player.PlaybackSource;

/**
 * The app's one video player (MediaPlayer). It plays a list of videos and draws into the surface
 * of its PlaybackSource: the full-screen player's surface (type 1), or its own floating window
 * (type 0). Changes are posted on the bus.
 */
public class PlaybackManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * State of the player: IDLE, PREPARING, PLAYING or PAUSED.
     */
    public static class PlayState {
        public static final int IDLE = 0;
        public static final int PREPARING = 1;
        public static final int PLAYING = 2;
        public static final int PAUSED = 3;
        /**
         * Only the outer class writes this private field; callers read it through getState.
         */
        private int state = IDLE;

        public int getState() {
            return state;
        }
    }

    /**
     * Eagerly created; every field below is state shared by all callers.
     */
    private static final PlaybackManager INSTANCE = new PlaybackManager();
    private final PlayState playState = new PlayState();
    private MediaPlayer player;
    /**
     * Holds videos only, since playList drops photos, so completion steps from video to video.
     */
    private List<ImageEntity> playlist = new ArrayList<>();
    private ImageEntity current;
    private PlaybackSource source = PlaybackSource.ofDefault();
    /**
     * Seek target in ms, applied in onPrepared only when above 0; completion resets it to 0 for
     * the next video.
     */
    private int startPosition;
    /**
     * Set when play() arrives before the player is prepared, or by completion; onPrepared then
     * starts playback. pause and onError clear it.
     */
    private boolean playRequested;
    private TextureView floatingView;
    /**
     * Null until the floating texture is available, and again after it is destroyed.
     */
    private Surface floatingSurface;

    public static PlaybackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads entity from list (the videos of the list are what the next video comes from) and seeks
     * to position in milliseconds; play() starts it.
     */
    public void playList(List<ImageEntity> list, ImageEntity entity, int position) {
        // A fresh list is built, so the caller's list is neither kept nor changed.
        playlist = new ArrayList<>();
        for (ImageEntity item : list) {
            if (!item.isImage()) {
                playlist.add(item);
            }
        }
        startPosition = position;
        // The entity need not be in the list. If it isn't, indexOf gives -1 at completion and no
        // next video follows.
        load(entity);
    }

    private void load(ImageEntity entity) {
        current = entity;
        // The previous player is released first, so only one MediaPlayer exists at a time.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(entity.getPath());
            // This may be null, for example for type 0 before the floating texture exists;
            // setPlaybackSource attaches the surface later.
            player.setSurface(surface());
            player.prepareAsync();
            // Reached only if nothing above threw. A failure leaves IDLE, and play() then just
            // records the request.
            playState.state = PlayState.PREPARING;
        } catch (Exception e) {
            playState.state = PlayState.IDLE;
        }
        EventBus.getDefault().post(new MediaItemEvent());
        // Posted in both outcomes; it carries true only while the player is preparing.
        EventBus.getDefault().post(MediaPreparedEvent.of(isPreparing()));
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private Surface surface() {
        return source.getType() == 1 ? source.getSurface() : floatingSurface;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Prepared means PAUSED, which lets seekTo, getCurrentPosition and getDuration answer and
        // lets play() start the video.
        playState.state = PlayState.PAUSED;
        if (startPosition > 0) {
            mp.seekTo(startPosition);
        }
        EventBus.getDefault().post(MediaPreparedEvent.of(false));
        if (playRequested) {
            // The state is now PAUSED, so play() starts the video and clears the request.
            play();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playState.state = PlayState.PAUSED;
        EventBus.getDefault().post(PlayStateEvent.of(false));
        EventBus.getDefault().post(new PlayCompleteEvent());
        int loopMode = PlayerPreferences.getInstance().getLoopMode();
        // indexOf relies on the entity's equals to find the finished video.
        int index = playlist.indexOf(current);
        // With 3 videos and the finished one at index 2: mode 0 gives next 3, which is out of
        // range, so playback stops. Mode 1 gives 2 and replays the same video. Mode 2 gives 3,
        // which wraps to 0.
        int next = loopMode == 1 ? index : index + 1;
        if (loopMode == 2 && next >= playlist.size()) {
            next = 0;
        }
        // index >= 0 stops any follow-up when the finished video isn't in the list, even in mode
        // 2, where next would be 0.
        if (index >= 0 && next < playlist.size()) {
            startPosition = 0;
            playRequested = true;
            load(playlist.get(next));
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        playState.state = PlayState.IDLE;
        playRequested = false;
        EventBus.getDefault().post(MediaPreparedEvent.of(false));
        EventBus.getDefault().post(PlayStateEvent.of(false));
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    public void play() {
        // Only a PAUSED or PLAYING player is started. Otherwise the wish is kept for onPrepared,
        // and after a failed load it waits for a later one.
        if (player != null && playState.state != PlayState.PREPARING && playState.state != PlayState.IDLE) {
            player.start();
            playRequested = false;
            playState.state = PlayState.PLAYING;
            EventBus.getDefault().post(PlayStateEvent.of(true));
        } else {
            playRequested = true;
        }
    }

    public void pause() {
        // Cleared first, so a start still pending from preparation is cancelled too.
        playRequested = false;
        if (player != null && isPlaying()) {
            player.pause();
            playState.state = PlayState.PAUSED;
            EventBus.getDefault().post(PlayStateEvent.of(false));
        }
    }

    public void seekTo(int position) {
        if (player != null && isPrepared()) {
            player.seekTo(position);
        }
    }

    public int getCurrentPosition() {
        return player != null && isPrepared() ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null && isPrepared() ? player.getDuration() : 0;
    }

    public boolean isPlaying() {
        return playState.state == PlayState.PLAYING;
    }

    // The player answers for its position and duration only once prepared, not while idle after a failure.
    private boolean isPrepared() {
        return playState.state == PlayState.PLAYING || playState.state == PlayState.PAUSED;
    }

    public boolean isPreparing() {
        return playState.state == PlayState.PREPARING;
    }

    public PlayState getPlayState() {
        return playState;
    }

    public ImageEntity getCurrentVideo() {
        return current;
    }

    public PlaybackSource getPlaybackSource() {
        return source;
    }

    public void setPlaybackSource(PlaybackSource source) {
        this.source = source;
        // The live player switches surface at once; later loads read the surface from source.
        if (player != null) {
            player.setSurface(surface());
        }
        EventBus.getDefault().post(new MediaDisplayEvent(source));
    }

    /**
     * Moves the video into a small window over other apps (needs the overlay permission); a tap
     * on it closes it.
     */
    public void showFloatingWindow() {
        Context context = AppContext.getInstance().getContext();
        // Only one window exists at a time. From API 23, without the overlay permission, the call
        // does nothing.
        if (floatingView != null || Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The window is 240 by 135 dp, a 16:9 box. TYPE_APPLICATION_OVERLAY is required from API
        // 26, and TYPE_PHONE is used below that.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(DensityUtil.dp2px(context, 240), DensityUtil.dp2px(context, 135),
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        floatingView = new TextureView(context);
        floatingView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // The surface exists only from here, so the source switches to type 0, which hands
                // the surface to the player; play() then starts the video or waits for
                // preparation.
                floatingSurface = new Surface(texture);
                setPlaybackSource(PlaybackSource.ofDefault());
                play();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // The player is detached only when it draws into this surface, so a full-screen
                // surface is left alone.
                if (player != null && floatingSurface != null && surface() == floatingSurface) {
                    player.setSurface(null);
                }
                if (floatingSurface != null) {
                    floatingSurface.release();
                }
                floatingSurface = null;
                // Returning true lets the TextureView release its SurfaceTexture.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        floatingView.setOnClickListener(v -> {
            pause();
            windowManager.removeView(floatingView);
            // Cleared so a later showFloatingWindow can build a new window.
            floatingView = null;
        });
        windowManager.addView(floatingView, params);
    }
}
