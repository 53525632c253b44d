package player;

import settings.LegacySharedPreferences;

/**
 * Stored settings of the video player.
 */
public class PlayerPreferences extends LegacySharedPreferences {
    private static final PlayerPreferences INSTANCE = new PlayerPreferences();

    private PlayerPreferences() {
        super("player_preferences");
    }

    public static PlayerPreferences getInstance() {
        return INSTANCE;
    }

    /**
     * The player's screen brightness (0 to 1), or -1 to follow the system.
     */
    public float getOverlaySetting() {
        return getFloat("brightness", -1f);
    }

    public void setOverlaySetting(float brightness) {
        putFloat("brightness", brightness);
    }

    /**
     * What follows the end of a video: 0 the next of the list until its end, 1 the same video
     * again, 2 the next of the list, from its start again after the last.
     */
    public int getLoopMode() {
        return getInt("loop_mode", 0);
    }

    public void setLoopMode(int loopMode) {
        putInt("loop_mode", loopMode);
    }

    public boolean isPlayGuideNeeded() {
        return getBoolean("play_guide_needed", true);
    }

    public void setPlayGuideShown() {
        putBoolean("play_guide_needed", false);
    }
}
