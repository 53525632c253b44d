/*
 * A singleton that plays camera sounds, reading the camera preferences on every call so that a
 * changed setting takes effect at once. The MediaActionSound and ToneGenerator are created lazily
 * on first use and kept for later calls.
 */
package effect;

import android.media.AudioManager;
import android.media.MediaActionSound;
import android.media.ToneGenerator;

import app.camera.CameraPrefs;

/**
 * Camera sounds: the shutter and record start/stop follow the shutter sound setting, the
 * count-down beep its own setting.
 */
public final class Effect {
    private static final Effect INSTANCE = new Effect();
    private MediaActionSound actionSound;
    private ToneGenerator toneGenerator;

    private Effect() {
    }

    public static Effect getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads cannot both create the MediaActionSound.
     */
    private synchronized void play(int sound) {
        if (!CameraPrefs.getInstance().isShutterSound()) {
            return;
        }
        if (actionSound == null) {
            actionSound = new MediaActionSound();
        }
        actionSound.play(sound);
    }

    public void playShutter() {
        play(MediaActionSound.SHUTTER_CLICK);
    }

    public void setRecording(boolean recording) {
        play(recording ? MediaActionSound.START_VIDEO_RECORDING : MediaActionSound.STOP_VIDEO_RECORDING);
    }

    public synchronized void playCountDown() {
        if (!CameraPrefs.getInstance().isCountDownSound()) {
            return;
        }
        if (toneGenerator == null) {
            // Uses the system stream at volume 80 on ToneGenerator's 0..100 scale; each beep lasts
            // 150 ms.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 80);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }
}
