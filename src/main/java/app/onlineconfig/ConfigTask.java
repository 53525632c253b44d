package app.onlineconfig;

import com.lb.library.Cancellable;
import com.lb.library.MainHandler;

import executor.BackgroundExecutor;

/**
 * Loads one request off the main thread. The local copy is delivered first: the storage copy when
 * its version is newer than the bundled one, else the assets. Then, once the cache's update
 * interval has passed, the online version file is fetched, and a newer online config is
 * downloaded, committed and delivered as the next value. A version limit stored for this app
 * version (1 keep assets, 2 keep storage) pins the local choice, skips the update and marks the
 * values valid, so the listener can ask the user to update the app.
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
        Object localVersion = null;
        Object value = null;
        ConfigOrigin origin = ConfigOrigin.SDCARD;
        if (sdcardVersion != null && strategy != 1 && (strategy == 2 || assetsVersion == null
                || cache.compare(sdcardVersion, assetsVersion) > 0)) {
            value = loader.loadFromSdcard();
            localVersion = sdcardVersion;
        }
        if (value == null) {
            value = loader.loadFromAssets();
            localVersion = assetsVersion;
            origin = ConfigOrigin.ASSETS;
        }
        deliver(value, origin, strategy != 0);
        if (strategy == 0 && !cancelled && (localVersion == null || cache.contains(key, localVersion))) {
            Object onlineVersion = version.loadOnline(this, true);
            if (onlineVersion != null && !cancelled) {
                cache.putLong(key, System.currentTimeMillis());
                if (localVersion == null || cache.compare(onlineVersion, localVersion) > 0) {
                    if (cache.put(key, onlineVersion, false) != 0) {
                        // The new table limits this app version: only the table is kept, so the
                        // next load applies the limit.
                        if (version.commit()) {
                            cache.put(key, onlineVersion, true);
                        }
                    } else {
                        Object online = loader.loadOnline(this, true);
                        if (online != null && !cancelled && loader.commit() && version.commit()) {
                            deliver(online, ConfigOrigin.ONLINE, false);
                        }
                    }
                }
            }
        }
        // A cancelled task may already have been replaced under its key.
        if (!cancelled) {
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
