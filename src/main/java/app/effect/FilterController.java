/*
 * Holds the filter presets keyed by name, tracks which one is selected, and pushes that filter and
 * its strength into the engine's EffectView. Values are loaded from and saved to preferences only
 * when activityPage is 0; on other pages onDestroy puts them back to their defaults. A single
 * customItem, reused by every applyCustomValue call, can override the selection: while usingCustom
 * is set the custom value is rendered, but getCurrentItem reports originItem. setDataInitialized
 * re-applies whichever item is active once the engine's view exists.
 */
package app.effect;

import android.util.Log;

import com.lb.library.DebugConfig;
import com.lb.library.progress.ProgressUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.beauty.FilterPresets;
import bus.EventBus;
import app.event.FilterChangeEvent;
import app.filter.FilterItem;
import app.render.EffectView;

public class FilterController extends BaseEffectController {

    /**
     * Insertion-ordered map from key to item, so getItemsByType returns items in preset-list
     * order; a duplicate key replaces the earlier item but keeps its original position.
     */
    private final Map itemsByKey = new LinkedHashMap();

    private final FilterItem originItem;

    private boolean usingCustom;
    private FilterItem currentItem;
    private final FilterItem customItem;

    public FilterController(int activityPage) {
        super(activityPage);
        addItems(FilterPresets.buildFilterList());
        // The preset list must contain an "origin" entry; without it requireNonNull throws and the
        // controller cannot be built.
        FilterItem filterItem = (FilterItem) itemsByKey.get("origin");
        Objects.requireNonNull(filterItem);
        originItem = filterItem;
        currentItem = filterItem;
        // customItem starts with the origin key, so before any applyCustomValue call it describes
        // the unfiltered state.
        customItem = new FilterItem();
        customItem.setKey(filterItem.getKey());
    }

    private void addItems(List list) {
        for (FilterItem filterItem : (List<FilterItem>) list) {
            itemsByKey.put(filterItem.getKey(), filterItem);
            if (activityPage == 0) {
                // Only page 0 restores a stored value, and it falls back to the preset's own value
                // when nothing was saved.
                filterItem.setValue(preferences.getFilterValue(filterItem.getKey(), filterItem.getValue()));
            }
        }
    }

    private void applyItem(EffectView effectView, FilterItem filterItem) {
        String key = filterItem.getKey();
        String currentName = effectView.getFilterName();
        // Strength is derived from the item's origin, maximum and current values through
        // ProgressUtil. The name is only set when it differs, so repeated updates on the same
        // filter only change the intensity.
        float intensity = ProgressUtil.evaluate(filterItem.getOriginValue(), filterItem.getMaxValue(), filterItem.getValue());
        if (!key.equals(currentName)) {
            effectView.setFilterName(key);
        }
        effectView.setFilterIntensity(intensity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Page 0 keeps the user's values because updateFilter already saved them; other pages
        // start from defaults next time.
        if (activityPage != 0) {
            for (Map.Entry entry : (Set<Map.Entry>) itemsByKey.entrySet()) {
                FilterItem filterItem = (FilterItem) entry.getValue();
                if (!filterItem.isFixed()) {
                    filterItem.setValue(filterItem.getDefaultValue());
                }
            }
            currentItem = originItem;
        }
    }

    @Override
    public void setDataInitialized(boolean initialized) {
        super.setDataInitialized(initialized);
        if (initialized) {
            EffectView effectView = engine.getEffectView();
            FilterItem item = usingCustom ? customItem : currentItem;
            // The origin item is never pushed here, so a freshly initialized view is left
            // untouched when nothing is selected.
            if (effectView != null && !item.isOrigin()) {
                if (DebugConfig.DEBUG) {
                    Log.e("FuFilterController", "setDataInitialized :" + item.getKey());
                }
                applyItem(effectView, item);
            }
        }
    }

    public List getItemsByType(int type) {
        ArrayList arrayList = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) itemsByKey.entrySet()) {
            FilterItem filterItem = (FilterItem) entry.getValue();
            if (filterItem.getType() == type) {
                arrayList.add(filterItem);
            }
        }
        return arrayList;
    }

    // While a custom value is applied, the origin item is reported as selected.
    public FilterItem getCurrentItem() {
        return usingCustom ? originItem : currentItem;
    }

    public FilterItem getOriginItem() {
        return originItem;
    }

    public void resetFilter() {
        for (Map.Entry entry : (Set<Map.Entry>) itemsByKey.entrySet()) {
            FilterItem filterItem = (FilterItem) entry.getValue();
            // Fixed items keep their value, and this loop writes nothing to preferences.
            if (!filterItem.isFixed()) {
                filterItem.setValue(filterItem.getDefaultValue());
            }
        }
        // The view is only touched when something other than origin was shown; usingCustom is
        // cleared afterwards so this check still sees the old mode.
        if (usingCustom || !currentItem.isOrigin()) {
            currentItem = originItem;
            EffectView effectView = engine.getEffectView();
            if (effectView != null) {
                applyItem(effectView, currentItem);
            }
        }
        usingCustom = false;
    }

    public void selectItem(FilterItem filterItem) {
        currentItem = filterItem;
        // Custom mode is dropped first so getCurrentItem reports the new item; the event is posted
        // even when the same item is selected again.
        usingCustom = false;
        updateFilter(filterItem.getKey(), filterItem.getValue());
        EventBus.getInstance().post(new FilterChangeEvent(filterItem));
    }

    public void updateFilter(String key, float value) {
        if (DebugConfig.DEBUG) {
            Log.e("FuFilterController", "updateFilter :" + key);
        }
        FilterItem item = (FilterItem) itemsByKey.get(key);
        // Unknown keys are ignored apart from a debug log, so nothing is stored or rendered for
        // them.
        if (item == null) {
            if (DebugConfig.DEBUG) {
                Log.e("FuFilterController", "updateFilter: fuKey(" + key + ") not found!");
            }
            return;
        }
        // The value is stored, and on page 0 saved, even when there is no EffectView yet.
        item.setValue(value);
        if (activityPage == 0) {
            preferences.putFilterValue(key, value);
        }
        EffectView effectView = engine.getEffectView();
        if (effectView != null) {
            applyItem(effectView, item);
        } else if (DebugConfig.DEBUG) {
            Log.e("FuFilterController", "updateFilter: faceBeauty is not initialized");
        }
    }

    public void applyCustomValue(String key, float value) {
        // Captured before the mode changes so the event below fires only when the reported
        // selection changes.
        FilterItem previousItem = getCurrentItem();
        customItem.setKey(key);
        customItem.setValue(value);
        boolean isOrigin = customItem.isOrigin();
        usingCustom = !isOrigin;
        // If the custom key counts as origin, the regular selection is rendered and custom mode is
        // off. Example: with "a" selected, a non-origin custom value switches getCurrentItem from
        // "a" to originItem and posts one event; further custom values still report origin and
        // post nothing. Custom values are never stored in itemsByKey or saved.
        FilterItem item = isOrigin ? currentItem : customItem;
        EffectView effectView = engine.getEffectView();
        if (effectView != null) {
            applyItem(effectView, item);
        }
        FilterItem currentItem = getCurrentItem();
        if (previousItem != currentItem) {
            EventBus.getInstance().post(new FilterChangeEvent(currentItem));
        }
    }
}
