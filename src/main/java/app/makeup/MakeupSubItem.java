/*
 * Represents a makeup sub-item with its own list of options, a selected option index and an
 * intensity, each with a default that reset restores. Options are filled only when loadItems runs,
 * which also sets the index back to 0 if it points outside the list.
 */
package app.makeup;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lb.library.CollectionUtil;
import com.lb.library.FloatUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class MakeupSubItem {

    private final String key;
    protected int index;
    protected final int defaultIndex;
    private float intensity;
    protected final float defaultIntensity;
    protected final List items;

    protected abstract void populateItems(List items);

    public abstract Drawable getIcon(Context context);

    public abstract String getTitle(Context context);

    /**
     * The index starts at its default but the intensity starts at a separate value. For example,
     * defaultInt 1.0 with currentInt 0.5 makes isDefault false from the start.
     */
    protected MakeupSubItem(String keyName, int defaultIdx, float defaultInt, float currentInt) {
        this.key = keyName;
        this.defaultIndex = defaultIdx;
        this.defaultIntensity = defaultInt;
        index = defaultIndex;
        intensity = currentInt;
        items = new ArrayList();
    }

    public float getIntensity() {
        return intensity;
    }

    public float getDefaultIntensity() {
        return defaultIntensity;
    }

    public String getKey() {
        return key;
    }

    public MakeupOption getCurrentItem() {
        if (items.isEmpty()) {
            return null;
        }
        // An empty list gives null. A non-empty list with an out-of-range index throws, because
        // setIndex does not check.
        return (MakeupOption) items.get(index);
    }

    public final int getIndex() {
        return index;
    }

    public final List getItems() {
        return items;
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    protected void loadItems() {
        populateItems(items);
        if (CollectionUtil.isIndexOutOfRange(items, index)) {
            // For example, index 3 with two options becomes 0.
            index = 0;
        }
    }

    public boolean isNoneItem() {
        // Subclasses can override this to mark a none entry; MakeupItem.hasSelectedEffect reads
        // it.
        return false;
    }

    public boolean isDefault() {
        // Intensity is compared through FloatUtil.isEqual rather than with ==.
        return index == defaultIndex && FloatUtil.isEqual(defaultIntensity, intensity);
    }

    public void reset() {
        intensity = defaultIntensity;
        index = defaultIndex;
    }

    public void setIntensity(float f) {
        intensity = f;
    }

    public void setIndex(int i) {
        index = i;
    }
}
