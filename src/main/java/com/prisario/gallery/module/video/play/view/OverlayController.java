/*
 * Binds the player's overlay controls and surface gestures to the shared PlaybackManager. init
 * must run first: it looks up the views, wires the buttons and seek bar, registers as the gesture
 * listener and starts a loop. Every 500 ms the loop copies play state, position, duration and
 * title into the controls. Each change made by the user shows a short text in the indicator, which
 * hides one second after the latest change. release stops the loop and any pending hide.
 * Brightness is kept in a field shared by applySetting and the brightness drag.
 */
package com.prisario.gallery.module.video.play.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.dialog.VideoLoopDialog;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.play.floating.FloatWindowPermissionChecker;
import com.prisario.gallery.util.TimeFormatUtil;

import java.io.File;

import photography.sweet.selfie.camera.R;
import player.PlaybackManager;
import player.PlayerPreferences;

/**
 * Connects the player controls (VideoOverlayView) and gestures (SurfaceOverlayView) to
 * PlaybackManager: play/pause, seeking, scale, floating window, loop mode, brightness and volume,
 * with a short indicator text for each change.
 */
public class OverlayController implements SurfaceOverlayView.GestureListener {
    /**
     * Indicator text for each scale mode; the scale value indexes it, and its length is the cycle
     * count for the scale button.
     */
    private static final int[] SCALE_NAMES = {R.string.video_scale_fit, R.string.video_scale_fill, R.string.video_scale_stretch, R.string.video_scale_original};
    private final VideoPlayActivity activity;
    private final VideoOverlayView overlay;
    private final SurfaceOverlayView surface;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AudioManager audioManager;
    private TextView title;
    private TextView indicator;
    private ImageView play;
    private SeekBar seekBar;
    private TextView time;
    private TextView duration;
    /**
     * Window brightness from 0.01 to 1, or negative to follow the system setting.
     */
    private float brightness;
    /**
     * Posted by showIndicator, which removes and reposts it on each new text, so the hide comes
     * one second after the last change.
     */
    private final Runnable hideIndicator = () -> indicator.setVisibility(View.GONE);
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            PlaybackManager manager = PlaybackManager.getInstance();
            play.setSelected(manager.isPlaying());
            // The max is set before the progress so the SeekBar does not clamp the position to an
            // outdated max.
            seekBar.setMax(manager.getDuration());
            seekBar.setProgress(manager.getCurrentPosition());
            time.setText(TimeFormatUtil.formatDuration(manager.getCurrentPosition()));
            duration.setText(TimeFormatUtil.formatDuration(manager.getDuration()));
            ImageEntity video = manager.getCurrentVideo();
            title.setText(video == null ? "" : new File(video.getPath()).getName());
            // Reschedules itself on the main looper until release clears the handler.
            handler.postDelayed(this, 500);
        }
    };

    public OverlayController(VideoPlayActivity activity, VideoOverlayView overlay, SurfaceOverlayView surface) {
        this.activity = activity;
        this.overlay = overlay;
        this.surface = surface;
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    public void init() {
        title = overlay.findViewById(R.id.video_title);
        indicator = overlay.findViewById(R.id.video_indicator);
        play = overlay.findViewById(R.id.video_play);
        seekBar = overlay.findViewById(R.id.video_seek);
        time = overlay.findViewById(R.id.video_time_current);
        duration = overlay.findViewById(R.id.video_time_total);
        overlay.findViewById(R.id.video_back).setOnClickListener(v -> activity.onBackPressed());
        // The play button reuses the double-tap play/pause toggle.
        play.setOnClickListener(v -> onDoubleTap());
        // Cycles through the four scale modes: from 3, the next is (3 + 1) % 4 = 0.
        overlay.findViewById(R.id.video_scale).setOnClickListener(v -> activity.setScale((activity.getScale() + 1) % SCALE_NAMES.length, false, true));
        overlay.findViewById(R.id.video_float).setOnClickListener(v -> showFloating());
        // The dialog gets showIndicator as its callback, so the text it passes appears in the
        // indicator.
        overlay.findViewById(R.id.video_loop).setOnClickListener(v -> new VideoLoopDialog(activity, this::showIndicator).show());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                // Only user drags seek; the 500 ms loop sets the progress from code and would
                // otherwise seek back to the current position.
                if (fromUser) PlaybackManager.getInstance().seekTo(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        surface.setGestureListener(this);
        // Starts the polling loop on the main thread, so the views are only touched from there.
        handler.post(progress);
    }

    /**
     * Applies the stored brightness (-1 follows the system).
     */
    public void applySetting(VideoPlayActivity activity, float brightness) {
        this.brightness = brightness;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE lets the window follow the system brightness; a value from 0 to
        // 1 overrides it for this window only.
        params.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : brightness;
        activity.getWindow().setAttributes(params);
    }

    private void showFloating() {
        if (FloatWindowPermissionChecker.canDrawOverlays(activity)) {
            PlaybackManager.getInstance().showFloatingWindow();
        } else {
            // Set before opening the system overlay-permission screen for this package; the result
            // comes back under REQUEST_CODE_FLOAT_PERMISSION.
            FloatWindowPermissionChecker.setWaitingPermission(true);
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())), VideoPlayActivity.REQUEST_CODE_FLOAT_PERMISSION);
        }
    }

    private void showIndicator(String text) {
        indicator.setText(text);
        indicator.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideIndicator);
        handler.postDelayed(hideIndicator, 1000);
    }

    public void updateLayout(Configuration configuration) {
        // Re-lays the overlay after a configuration change such as rotation.
        overlay.requestLayout();
    }

    public void updateScale(int scaleType, boolean showText) {
        if (showText) {
            // The modulo keeps any scale value inside the four names: 5 shows the name at index 1.
            showIndicator(activity.getString(SCALE_NAMES[scaleType % SCALE_NAMES.length]));
        }
    }

    /**
     * Closes the indicator if it shows; returns whether it did.
     */
    public boolean consumeBack() {
        // Returns true so the caller can stop there; when no indicator is shown, the back press is
        // left to the caller.
        if (indicator.getVisibility() == View.VISIBLE) {
            hideIndicator.run();
            return true;
        }
        return false;
    }

    public void adjustVolume(boolean up) {
        // Flags 0 change the music volume without showing the system volume panel.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, up ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
        showIndicator(activity.getString(R.string.video_volume, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
    }

    /**
     * Shows or hides the video's title.
     */
    public void toggleSubtitle() {
        // INVISIBLE rather than GONE keeps the title's space, so the rest of the layout does not
        // move.
        title.setVisibility(title.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }

    public void release() {
        // A null token removes every pending callback: the progress loop and the indicator hide.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onTap() {
        // A tap hides or shows the whole control overlay.
        overlay.setVisibility(overlay.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDoubleTap() {
        if (PlaybackManager.getInstance().isPlaying()) {
            PlaybackManager.getInstance().pause();
        } else {
            PlaybackManager.getInstance().play();
        }
    }

    @Override
    public void onSeek(float fraction) {
        PlaybackManager manager = PlaybackManager.getInstance();
        // The fraction is of the whole duration; it is added to the current position and the
        // result is clamped. At 30 s of 120 s, 0.25 seeks to 60 s and -0.5 seeks to 0.
        int position = Math.max(0, Math.min(manager.getDuration(), manager.getCurrentPosition() + (int) (fraction * manager.getDuration())));
        manager.seekTo(position);
        showIndicator(TimeFormatUtil.formatDuration(position));
    }

    @Override
    public void onVerticalDrag(boolean leftHalf, float fraction) {
        if (leftHalf) {
            // Starts from 0.5 when following the system, then clamps to 0.01–1: from 0.5, a drag
            // of 0.3 gives 0.8.
            brightness = Math.max(0.01f, Math.min(1f, (brightness < 0 ? 0.5f : brightness) + fraction));
            applySetting(activity, brightness);
            // Saved at each step of the drag, not only when it ends.
            PlayerPreferences.getInstance().setOverlaySetting(brightness);
            // Shown as a percent: 0.8 displays 80.
            showIndicator(activity.getString(R.string.video_brightness, (int) (brightness * 100)));
        } else {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The fraction is of the stream's maximum, rounded and clamped: with max 15 at volume
            // 5, a fraction of 0.2 adds 3 to give 8.
            int volume = Math.max(0, Math.min(max, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + Math.round(fraction * max)));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            showIndicator(activity.getString(R.string.video_volume, volume));
        }
    }
}
