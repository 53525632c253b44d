/*
 * Moves gift data held in the legacy music_preference SharedPreferences into GiftDatabase and
 * GiftConfig. migrate reads the saved XML and update settings and calls migrateGiftList. That
 * method parses the XML into GiftEntity objects, merges per-package counters and clicked or
 * updated states, and saves them. migrate then deletes the legacy keys and hands the update
 * settings to GiftConfig. The XML key is among those deleted, so later runs find nothing and
 * return early.
 */
package app.gift;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.lb.library.LogUtil;
import com.lb.library.CollectionUtil;
import com.lb.library.IoUtil;

import giftconfig.GiftConfig;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public abstract class GiftMigration {

    /**
     * Returns without work when context is null, gifts are disabled, or the legacy XML key is
     * absent. The old update settings are read into locals before removeOldKeys deletes them. The
     * map sent to GiftConfig carries those values with migration set to false. Exceptions and
     * Errors are both swallowed and printed only when debug logging is on.
     */
    public static void migrate(Context context, AppWallConfig config) {
        if (context == null || !GiftConfig.isEnabled())
            return;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("music_preference", Context.MODE_PRIVATE);
            // 获取礼包数据
            String giftXml = sharedPreferences.getString("preference_appwall_data", null);
            if (giftXml != null) {
                AppWallManager.getInstance().prepareMigration();
                String version = sharedPreferences.getString("preference_gift_version", "");
                // Fallbacks used when the old keys are missing: 6*24*60*60*1000 = 518400000 and
                // 10*60*60*1000 = 36000000.
                long interval = sharedPreferences.getLong("preference_update_interval", 6 * 24L * 60L * 60L * 1000L);
                long subInterval = sharedPreferences.getLong("preference_update_subinterval", 10 * 60L * 60L * 1000L);
                String lastSucceedUrl = sharedPreferences.getString("preference_last_succeed_url", null);
                long lastAppWallUpdate = sharedPreferences.getLong("preference_last_appwall_update", 0);
                // 迁移礼包列表
                migrateGiftList(config, sharedPreferences, giftXml, version);
                // 清理礼包相关的key
                removeOldKeys(sharedPreferences);
                // By now the legacy keys are already gone even if migrateGiftList failed, because
                // that method catches its own exceptions; the data is not retried on a later run.
                Map<String, Object> updateParamMap = new HashMap<>();
                updateParamMap.put("interval", interval);
                updateParamMap.put("subInterval", subInterval);
                updateParamMap.put("lastUrl", lastSucceedUrl);
                updateParamMap.put("lastTime", lastAppWallUpdate);
                updateParamMap.put("version", version);
                updateParamMap.put("migration", false);
                GiftConfig.getInstance().setUpdateParams(updateParamMap);
            }
        } catch (Exception e) {
            if (LogUtil.isDebug())
                e.printStackTrace();
        } catch (Error error) {
            if (LogUtil.isDebug())
                error.printStackTrace();
        }
    }

    /**
     * Every key that starts with any listed prefix is collected, including per-package counters
     * such as preference_rate_show_ followed by a package name. The collected keys are then
     * removed in one editor. Nothing is written when no key matches or the store is empty.
     */
    private static void removeOldKeys(SharedPreferences sharedPreferences) {
        Map<String, ?> all = sharedPreferences.getAll();
        if (all == null || all.isEmpty())
            return;
        List<String> removeKeys = new ArrayList<>();
        Set<String> keys = all.keySet();
        collectKeysWithPrefix(removeKeys, keys, "preference_gift_version");
        collectKeysWithPrefix(removeKeys, keys, "preference_update_interval");
        collectKeysWithPrefix(removeKeys, keys, "preference_update_subinterval");
        collectKeysWithPrefix(removeKeys, keys, "preference_appwall_data");
        collectKeysWithPrefix(removeKeys, keys, "preference_last_appwall_update");
        collectKeysWithPrefix(removeKeys, keys, "preference_clicked_packagenames");
        collectKeysWithPrefix(removeKeys, keys, "preference_update_packagenames");
        collectKeysWithPrefix(removeKeys, keys, "preference_image_base_url");
        collectKeysWithPrefix(removeKeys, keys, "preference_last_succeed_url");
        collectKeysWithPrefix(removeKeys, keys, "preference_rate_show_");
        collectKeysWithPrefix(removeKeys, keys, "preference_display_count_");
        collectKeysWithPrefix(removeKeys, keys, "preference_list_show_");
        // 移除旧key
        if (!removeKeys.isEmpty()) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (String removeKey : removeKeys) {
                editor.remove(removeKey);
            }
            // commit writes synchronously, so the removal is stored before migrate goes on.
            editor.commit();
        }
    }

    /**
     * Splits the &-joined list and drops empty parts, so "a&&b&" gives [a, b]; a missing key gives
     * an empty list.
     */
    private static List readClickedPackages(SharedPreferences sharedPreferences) {
        List<String> clickedPackages = new ArrayList<>();
        String clickedPackageNames = sharedPreferences.getString("preference_clicked_packagenames", null);
        if (clickedPackageNames != null) {
            String[] packageNames = clickedPackageNames.split("&");
            for (String packageName : packageNames)
                if (!TextUtils.isEmpty(packageName))
                    clickedPackages.add(packageName);
        }
        return clickedPackages;
    }

    /**
     * Appends matches to removeKeys in place; null keys are skipped.
     */
    private static void collectKeysWithPrefix(List removeKeys, Set<String> keys, String prefix) {
        for (String key : keys) {
            if (key != null && key.startsWith(prefix))
                removeKeys.add(key);
        }
    }

    /**
     * Same parsing as readClickedPackages, applied to the updated-package list.
     */
    private static List readUpdatePackages(SharedPreferences sharedPreferences) {
        List<String> updatePackages = new ArrayList<>();
        String updatePackageNames = sharedPreferences.getString("preference_update_packagenames", null);
        if (updatePackageNames != null) {
            String[] packageNames = updatePackageNames.split("&");
            for (String packageName : packageNames) {
                if (!TextUtils.isEmpty(packageName))
                    updatePackages.add(packageName);
            }
        }
        return updatePackages;
    }

    /**
     * Pull-parses gift XML into entities in document order. Each gift start tag opens a new
     * entity, and the field tags after it fill that entity. Icon and poster paths get imageBaseUrl
     * as a prefix, while baseMarketUrl is appended after the market URL text. A parse error, or a
     * null string, is logged, and whatever was read up to that point is still returned, so the
     * result is never null.
     */
    public static List parseGiftXml(String gfitXml, String imageBaseUrl, String baseMarketUrl, String version) {
        List<GiftEntity> giftList = new ArrayList<>();
        ByteArrayInputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(gfitXml.getBytes());
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            // Target for field tags that appear before the first gift tag; this placeholder is
            // never added to the list.
            GiftEntity giftEntity = new GiftEntity();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String parserName = parser.getName();
                    if ("gift".equals(parserName)) {
                        giftEntity = new GiftEntity();
                        giftList.add(giftEntity);
                    } else if ("title".equals(parserName)) {
                        giftEntity.setTitle(parser.nextText());
                    } else if ("detailed".equals(parserName)) {
                        giftEntity.setDetails(parser.nextText());
                    } else if ("icon_imagePath".equals(parserName)) {
                        giftEntity.setIconImagePath(imageBaseUrl + parser.nextText());
                    } else if ("posterPath".equals(parserName)) {
                        giftEntity.setPosterPath(imageBaseUrl + parser.nextText());
                    } else if ("marketUrl".equals(parserName)) {
                        giftEntity.setMarketUrl(parser.nextText() + baseMarketUrl);
                    } else if ("packageName".equals(parserName)) {
                        giftEntity.setPackageName(parser.nextText());
                    } else if ("apptype".equals(parserName)) {
                        giftEntity.setAppType(parser.nextText());
                    } else if ("showTarget".equals(parserName)) {
                        giftEntity.setShowTarget(parser.nextText());
                    }
                }
                // After nextText the parser sits on the field's end tag, so next() moves on to the
                // following event.
                eventType = parser.next();
            }
        } catch (Exception e) {
            LogUtil.logError("GiftMigration", e);
        } finally {
            IoUtil.close(inputStream);
        }
        int giftsSize = giftList.size();
        // Index follows document order, e.g. the second gift gets index 1, and every entity gets
        // the same version.
        for (int i = 0; i < giftsSize; i++) {
            GiftEntity entity = giftList.get(i);
            entity.setIndex(i);
            entity.setVersion(version);
        }
        return giftList;
    }

    /**
     * The image base URL prefers the saved key and falls back to the config value. Each entity
     * gets its three per-package counters, with 0 when missing. It is marked clicked or updated
     * when its package name is in the matching list. Names left in either list after the loop
     * match no gift and are saved separately through savePackageStates.
     */
    private static void migrateGiftList(AppWallConfig config, SharedPreferences sharedPreferences, String giftXml, String version) {
        try {
            String imageBaseUrl = sharedPreferences.getString("preference_image_base_url", config.getImageBaseUrl());
            List giftEntities = parseGiftXml(giftXml, imageBaseUrl, config.getMarketUrlSuffix(), version);
            if (giftEntities != null) {
                List clickedPackages = readClickedPackages(sharedPreferences);
                List updatePackages = readUpdatePackages(sharedPreferences);
                // 设置点击和展示数据，点击状态，更新状态
                for (Object giftEntity : giftEntities) {
                    GiftEntity giftEntity2 = (GiftEntity) giftEntity;
                    giftEntity2.setRateShowCount(sharedPreferences.getInt("preference_rate_show_" + giftEntity2.getPackageName(), 0));
                    giftEntity2.setDisplayCount(sharedPreferences.getInt("preference_display_count_" + giftEntity2.getPackageName(), 0));
                    giftEntity2.setListShowCount(sharedPreferences.getInt("preference_list_show_" + giftEntity2.getPackageName(), 0));
                    // The matched name is removed, so a package listed once marks only the first
                    // gift with that package name.
                    int clickedIndex = clickedPackages.indexOf(giftEntity2.getPackageName());
                    if (clickedIndex >= 0) {
                        giftEntity2.setClickState(1);
                        clickedPackages.remove(clickedIndex);
                    }
                    int updateIndex = updatePackages.indexOf(giftEntity2.getPackageName());
                    if (updateIndex >= 0) {
                        giftEntity2.setUpdated(true);
                        updatePackages.remove(updateIndex);
                    }
                }
                GiftDatabase.getInstance().saveGifts(giftEntities, true, true);
                GiftDatabase.getInstance().savePackageStates(clickedPackages, updatePackages);
            }
            if (LogUtil.isDebug())
                Log.e("GiftMigration", "migrateGiftList giftEntities:" + CollectionUtil.toString(giftEntities));
        } catch (Exception e) {
            if (LogUtil.isDebug())
                e.printStackTrace();
        }
    }
}
