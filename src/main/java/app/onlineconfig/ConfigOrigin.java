package app.onlineconfig;

/**
 * Where a delivered config value was read from.
 */
public enum ConfigOrigin {
    ASSETS, SDCARD, ONLINE
}
