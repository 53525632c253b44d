/*
 * Keeps online strategy config bookkeeping in a preference file, with every key suffixed by the
 * app version so each version reads only its own entries. It compares configs by code and reports
 * whether the update interval has passed since the saved last time. It also picks the
 * version-limit strategy for this app version: 1 for keep-assets, 2 for keep-sdcard, 0 for none. A
 * nonzero strategy is saved only when it came from a cached response.
 */
package onlineconfig;

import com.lb.library.ObjectUtils2;

import app.onlineconfig.ConfigStorage;

import java.util.List;

import settings.LegacySharedPreferences;

/**
 * 策略配置表缓存配置
 */
public class ConfigCache implements ConfigStorage {

    /**
     * Running app version, used as the key suffix and to match VersionLimit ranges.
     */
    private final int appVersion;

    private final LegacySharedPreferences preferences;

    public ConfigCache(int appVersion) {
        this.appVersion = appVersion;
        preferences = new LegacySharedPreferences("online_config_preference");
    }

    @Override
    public int compare(Object last, Object cache) {
        // Both values are cast, so only StrategyConfig instances may be passed.
        return compareConfig((StrategyConfig) last, (StrategyConfig) cache);
    }

    /**
     * For example, key theme, prefix last_time and version 12 give theme_last_time_12.
     */
    protected final String buildKey(String key, String prefix) {
        return key + "_" + prefix + "_" + appVersion;
    }

    /**
     * 比较策略表版本号
     */
    public int compareConfig(StrategyConfig file1, StrategyConfig file2) {
        return ObjectUtils2.compare(file1.getCode(), file2.getCode());
    }

    @Override
    public boolean contains(String key, Object config) {
        // True means the update interval has elapsed, not that the key exists.
        return isTimeToUpdate(key, (StrategyConfig) config);
    }

    @Override
    public final void putLong(String key, long value) {
        // Writes the versioned last_time key that isTimeToUpdate reads.
        putLong2(buildKey(key, "last_time"), value);
    }

    @Override
    public int put(String key, Object config, boolean isCachedResponse) {
        return resolveLimit(key, (StrategyConfig) config, isCachedResponse);
    }

    /**
     * 返回上次从网络策略表提取的数据与当前版本冲突
     */
    public int resolveLimit(String key, StrategyConfig config, boolean isCachedResponse) {
        String strategyKey = buildKey(key, "version_limit");
        // A saved nonzero strategy wins over the passed config, so once stored it holds for this
        // app version.
        int previousStrategy = getInt(strategyKey, 0);
        if (previousStrategy != 0) {
            return previousStrategy;
        }

        List<StrategyConfig.VersionLimit> limits = config.getLimits();
        int strategy = 0;
        for (StrategyConfig.VersionLimit limit : limits) {
            // Ranges are inclusive, and the first matching limit with a known strategy decides.
            // For example, version 12 in a 10 to 15 keep-sdcard limit gives 2.
            if (appVersion >= limit.minAppVersion && appVersion <= limit.maxAppVersion) {
                //发现在正在使用的App版本
                if ("keep-assets".equals(limit.strategy)) {
                    strategy = 1;
                    break;
                } else if ("keep-sdcard".equals(limit.strategy)) {
                    strategy = 2;
                    break;
                }
            }
        }

        // Only cached responses save the result; for a fresh response the strategy is returned but
        // not stored.
        if (isCachedResponse && strategy != 0) {
            putInt(buildKey(key, "version_limit"), strategy);
        }

        return strategy;
    }

    public boolean isTimeToUpdate(String key, StrategyConfig config) {
        // 是否到检查更新的间隔时间
        long update = getLong(buildKey(key, "last_time"), 0);
        // The interval is in hours, e.g. 48 gives 172800000 ms. With no saved time the stored
        // value is 0, so the check compares the full current clock value.
        return System.currentTimeMillis() - update > config.getInterval() * 3600 * 1000L;
    }

    protected long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    protected void putLong2(String key, long value) {
        preferences.putLong(key, value);
    }

    protected int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    protected void putInt(String key, int value) {
        preferences.putInt(key, value);
    }

}
