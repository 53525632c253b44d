/*
 * Represents one makeup part with a list of sub-items. Entry 0 is always MakeupPresets.radioNone,
 * followed by whatever populateItems adds. index picks the current sub-item and defaultIndex is
 * the one applyDefault returns to. State is saved and restored under three keys built from
 * getKey(): the second index, plus the current sub-item's intensity and third-level index.
 * onApplied and onReverted do nothing here; subclasses can override them to update a live
 * EffectEditor.
 */
package app.makeup;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.beauty.MakeupPresets;

import com.lb.library.CollectionUtil;

import app.render.EffectEditor;

import settings.LegacySharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class MakeupItem {

    protected final int typeId;
    protected int defaultIndex;
    protected int index;
    private final List subItems;

    protected MakeupItem(int typeId, int defaultIndex) {
        this.typeId = typeId;
        this.defaultIndex = defaultIndex;
        this.subItems = new ArrayList();
        this.subItems.add(MakeupPresets.radioNone);
        // populateItems runs inside this constructor, before subclass field initializers run, so
        // it cannot use fields set in a subclass constructor.
        populateItems(this.subItems);
    }

    protected abstract void populateItems(List items);

    public abstract Drawable getIcon(Context context);

    public abstract String getKey();

    public abstract String getTitle(Context context);

    public void onApplied(EffectEditor editor) {
    }

    public void onReverted(EffectEditor editor) {
    }

    public void reset() {
        this.index = 0;
    }

    public final MakeupSubItem getCurrentSubItem() {
        // Throws if index is outside subItems; setIndex does not check the range.
        return (MakeupSubItem) this.subItems.get(this.index);
    }

    public final int getIndex() {
        return this.index;
    }

    public final List<MakeupSubItem> getSubItems() {
        return this.subItems;
    }

    public boolean hasSelectedEffect() {
        // Whether this is true depends on the current sub-item's isNoneItem, which subclasses may
        // override.
        return !getCurrentSubItem().isNoneItem();
    }

    public final boolean isNone() {
        // A part counts as none by its key, not by its index.
        return "makeup_none".equals(getKey());
    }

    public final boolean isDefault() {
        // True for index 0, the radioNone entry, whatever defaultIndex is; isAllDefault compares
        // with defaultIndex instead.
        return this.index == 0;
    }

    /**
     * Requires index to equal defaultIndex and every sub-item, selected or not, to be at its own
     * default index and intensity.
     */
    public final boolean isAllDefault() {
        if (this.index != this.defaultIndex) {
            return false;
        }
        for (MakeupSubItem makeupSubItem : (List<MakeupSubItem>) this.subItems) {
            if (!makeupSubItem.isDefault()) {
                return false;
            }
        }
        return true;
    }

    public void applyDefault() {
        this.index = this.defaultIndex;
        for (MakeupSubItem sub : (List<MakeupSubItem>) this.subItems) {
            sub.reset();
        }
    }

    public void restoreState(LegacySharedPreferences sharedPreferences) {
        String key = getKey();
        // For key K, the entries are K_second_index, K_second_intensity and K_third_index. A
        // stored index outside the list leaves the part unchanged.
        int index = sharedPreferences.getInt(key + "_second_index", this.defaultIndex);
        if (!CollectionUtil.isIndexOutOfRange(this.subItems, index)) {
            setIndex(index);
            MakeupSubItem currentSubItem = getCurrentSubItem();
            // Only the current sub-item's intensity and option index are restored; each falls back
            // to that sub-item's defaults.
            currentSubItem.setIntensity(sharedPreferences.getFloat(key + "_second_intensity", currentSubItem.defaultIntensity));
            currentSubItem.setIndex(sharedPreferences.getInt(key + "_third_index", currentSubItem.defaultIndex));
        }
    }

    public void saveState(Map linkedHashMap) {
        String key = getKey();
        // Values are boxed as Integer and Float to match the getInt and getFloat reads in
        // restoreState.
        linkedHashMap.put(key + "_second_index", Integer.valueOf(getIndex()));
        MakeupSubItem currentSubItem = getCurrentSubItem();
        linkedHashMap.put(key + "_second_intensity", Float.valueOf(currentSubItem.getIntensity()));
        linkedHashMap.put(key + "_third_index", Integer.valueOf(currentSubItem.getIndex()));
    }

    public void setIndex(int i10) {
        this.index = i10;
    }

    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
    }
}
