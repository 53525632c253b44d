/*
 * Supplies an MMKV store with the given name as the SharedPreferences for this provider, created
 * on first request. Double-checked locking on the class ensures the process-wide MMKV.initialize
 * runs once and each provider opens its store once. When importLegacy is set, the legacy
 * preferences of the same name are copied in on first open, and an "import_sp" flag in the store
 * keeps later opens from copying again.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import settings.LegacySharedPreferences;
import preference.SharedPreferencesProvider;

public class MmkvPreferenceProvider implements SharedPreferencesProvider {

    private final String name;
    private final boolean importLegacy;

    private static volatile boolean mmkvInitialized = false;
    /**
     * Volatile so that the unsynchronized first null check sees a fully constructed store written
     * by another thread.
     */
    private volatile MMKV mmkv;

    public MmkvPreferenceProvider(String name, boolean importLegacy) {
        this.name = name;
        this.importLegacy = importLegacy;
    }

    @Override
    public SharedPreferences getSharedPreferences(final Context context) {
        if (mmkv == null) {
            synchronized (MmkvPreferenceProvider.class) {
                if (mmkv == null) {
                    if (!mmkvInitialized) {
                        //初始化mmkv配置
                        MMKV.initialize(context, MMKVLogLevel.LevelNone);
                        mmkvInitialized = true;
                    }
                    mmkv = MMKV.mmkvWithID(name);
                    if (importLegacy && !(mmkv.getBoolean("import_sp", false))) {
                        final LegacySharedPreferences legacySp = new LegacySharedPreferences(name);
                        // The second wrapper is built around a lambda returning mmkv, so its
                        // putAll writes the legacy entries into the new store.
                        new LegacySharedPreferences(c -> mmkv).putAll(legacySp.getAll());
                        // Written after the copy, so if the copy throws, the flag stays unset and
                        // the next open tries the import again.
                        mmkv.putBoolean("import_sp", true);
                    }
                }
            }
        }
        return mmkv;
    }
}
