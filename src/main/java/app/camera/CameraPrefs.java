/*
 * Lazily created singleton with typed getters and setters over the fu_data store, reached through
 * MmkvPreferenceProvider. Each setting is a single key, and each getter supplies a default, so an
 * unset key reads as that default. The storage path ignores any saved value when the device uses
 * scoped storage.
 */
package app.camera;

import com.lb.library.VersionUtil;

import app.prefs.MmkvPreferenceProvider;

import settings.LegacySharedPreferences;

import storage.StoragePaths;

public class CameraPrefs extends LegacySharedPreferences {

    /**
     * volatile so the double-checked locking in getInstance publishes the reference safely across
     * threads.
     */
    private static volatile CameraPrefs instance;

    private CameraPrefs() {
        super(new MmkvPreferenceProvider("fu_data", true));
    }

    private void initDefaults() {

    }

    /**
     * The first null check skips the lock once the instance exists. The second check inside the
     * lock keeps two threads from both constructing one. initDefaults runs once, straight after
     * construction.
     */
    public static CameraPrefs getInstance() {
        if (instance == null) {
            synchronized (CameraPrefs.class) {
                if (instance == null) {
                    instance = new CameraPrefs();
                    instance.initDefaults();
                }
            }
        }
        return instance;
    }

    /**
     * Unset defaults differ per key: front mirror, shutter sound, countdown sound and HD preview
     * read true, while every other boolean here reads false.
     */
    public boolean isFrontCameraMirror() {
        return getBoolean("front_camera_mirror", true);
    }

    /**
     * Returns null when no banner has been stored.
     */
    public String getMainBanner() {
        return getString("MAIN_BANNER", null);
    }

    public boolean isNeedRequestPermission() {
        return getBoolean("need_request_permission", false);
    }

    public boolean isSaveInSdcard() {
        return getBoolean("save_in_sdcard", false);
    }

    /**
     * On scoped storage the saved pref_storage_path is ignored and the DCIM/Camera folder under
     * StoragePaths.rootPath is always returned; otherwise that folder is only the default.
     */
    public String getStoragePath() {
        if (VersionUtil.isScopedStorage()) {
            return StoragePaths.rootPath.concat("/DCIM/Camera");
        }
        return getString("pref_storage_path", StoragePaths.rootPath.concat("/DCIM/Camera"));
    }

    public boolean isVibrationFeedback() {
        return getBoolean("pref_vibration_feedback_key", false);
    }

    public boolean isUseEnglish() {
        return getBoolean("key_is_use_english", false);
    }

    public void setExternalSdcardUri(String uriString) {
        putString("externalSdcardUri", uriString);
    }

    public void setShutterSound(boolean enable) {
        putBoolean("shutter_sound", enable);
    }

    public void setEnableVolumeKeyCapture(boolean enable) {
        putBoolean("preference_enable_capture_with_volume_keys", enable);
    }

    public void setCountDownSound(boolean enable) {
        putBoolean("preference_count_down_sound", enable);
    }

    public void setDisableFocusBeep(boolean enable) {
        putBoolean("preference_disable_focus_beep", enable);
    }

    public void setEnableHdPreview(boolean enable) {
        putBoolean("preference_enable_hd_preview", enable);
    }

    public void setEnterCameraKey(boolean enable) {
        putBoolean("ENTER_CAMERA_KEY", enable);
    }

    public void setFloatingShutterButton(boolean b) {
        putBoolean("floating_shutter_button_key", b);
    }

    public void setFrontCameraMirror(boolean b) {
        putBoolean("front_camera_mirror", b);
    }

    public void setMainBanner(String mainBanner) {
        putString("MAIN_BANNER", mainBanner);
    }

    public void setNeedRequestPermission(boolean b) {
        putBoolean("need_request_permission", b);
    }

    public void setSaveInSdcard(boolean b) {
        putBoolean("save_in_sdcard", b);
    }

    public void setUseEnglish(boolean b) {
        putBoolean("key_is_use_english", b);
    }

    public void setVibrationFeedback(boolean b) {
        putBoolean("pref_vibration_feedback_key", b);
    }

    /**
     * An unset URI reads as an empty string, not null as getMainBanner does.
     */
    public String getExternalSdcardUri() {
        return getString("externalSdcardUri", "");
    }

    public boolean isShutterSound() {
        return getBoolean("shutter_sound", true);
    }

    public boolean isEnableVolumeKeyCapture() {
        return getBoolean("preference_enable_capture_with_volume_keys", false);
    }

    public boolean isCountDownSound() {
        return getBoolean("preference_count_down_sound", true);
    }

    public boolean isDisableFocusBeep() {
        return getBoolean("preference_disable_focus_beep", false);
    }

    public boolean isEnableHdPreview() {
        return getBoolean("preference_enable_hd_preview", true);
    }

    public boolean isEnterCameraKey() {
        return getBoolean("ENTER_CAMERA_KEY", false);
    }

    public boolean isFloatingShutterButton() {
        return getBoolean("floating_shutter_button_key", false);
    }

}
