package app.onlineconfig;

import com.lb.library.Cancellable;
import com.lb.library.MainHandler;

import executor.BackgroundExecutor;

/**
 * Loads one request off the main thread and delivers one value: the network copy, else the
 * storage copy, else the assets. The network is asked once the cache's update interval has passed:
 * the online version file is fetched, and when it is newer than the local one, the config is
 * downloaded to its temp file and committed with its version only when it parses. A version limit
 * stored for this app version (1 keep assets, 2 keep storage) skips the network, pins the local
 * choice and marks the value valid, so the listener can ask the user to update the app.
 */
class ConfigTask implements Runnable, Cancellable {

    private final ConfigRequest request;
    private volatile boolean cancelled;
    private int sequence;

    ConfigTask(ConfigRequest request) {
        this.request = request;
    }

    void start() {
        BackgroundExecutor.getExecutor().execute(this);
    }

    void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        String key = request.getKey();
        ConfigSource loader = request.getLoader();
        ConfigSource version = request.getVersionParser();
        ConfigStorage cache = request.getCache();
        Object assetsVersion = version.loadFromAssets();
        Object sdcardVersion = version.loadFromSdcard();
        int strategy = sdcardVersion == null ? 0 : cache.put(key, sdcardVersion, true);
        boolean sdcard = sdcardVersion != null && strategy != 1 && (strategy == 2 || assetsVersion == null
                || cache.compare(sdcardVersion, assetsVersion) > 0);
        Object localVersion = sdcard ? sdcardVersion : assetsVersion;
        Object value = null;
        ConfigOrigin origin = ConfigOrigin.ONLINE;
        if (strategy == 0 && (localVersion == null || cache.contains(key, localVersion))) {
            Object onlineVersion = version.loadOnline(this, true);
            if (onlineVersion != null && !cancelled) {
                if (localVersion != null && cache.compare(onlineVersion, localVersion) <= 0) {
                    cache.putLong(key, System.currentTimeMillis());
                } else if (cache.put(key, onlineVersion, false) != 0) {
                    // The new table limits this app version: only the table is kept, and the
                    // limit applies from now on.
                    if (version.commit()) {
                        strategy = cache.put(key, onlineVersion, true);
                        cache.putLong(key, System.currentTimeMillis());
                    }
                } else {
                    Object online = loader.loadOnline(this, true);
                    if (online != null && !cancelled && loader.commit() && version.commit()) {
                        cache.putLong(key, System.currentTimeMillis());
                        value = online;
                    }
                }
            }
        }
        if (value == null && sdcardVersion != null && (strategy == 2 || strategy != 1 && sdcard)) {
            value = loader.loadFromSdcard();
            origin = ConfigOrigin.SDCARD;
        }
        if (value == null) {
            value = loader.loadFromAssets();
            origin = ConfigOrigin.ASSETS;
        }
        if (!cancelled) {
            deliver(value, origin, strategy != 0);
            // A cancelled task may already have been replaced under its key.
            ConfigManager.getInstance().remove(key);
        }
    }

    private void deliver(Object value, ConfigOrigin origin, boolean valid) {
        if (value == null) {
            return;
        }
        final ConfigValue result = new ConfigValue();
        result.setValue(value);
        result.setSource(origin);
        result.setSequence(++sequence);
        result.setValid(valid);
        MainHandler.getInstance().post(() -> {
            if (!cancelled && request.getListener() != null) {
                request.getListener().onConfigLoaded(result);
            }
        });
    }
}
