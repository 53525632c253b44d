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

    public boolean isPlayGuideNeeded() {
        return getBoolean("play_guide_needed", true);
    }

    public void setPlayGuideShown() {
        putBoolean("play_guide_needed", false);
    }
}
