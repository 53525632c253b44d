/*
 * Manages makeup looks, which are preset MakeupItem2 entries, together with per-part MakeupItem
 * modules keyed by their key. buildMakeup starts from the face makeup bundle and lets the current
 * look's group configure it from those parts. Part edits (second- and third-level choices and
 * intensity) update the live effect when one exists, then go through persistMakeup. persistMakeup
 * writes to storage and, unless the look is custom, switches back to the default look. Only
 * feature type 0 restores part state from storage at construction; other types start every part at
 * index 0.
 */
package app.makeup;

import bus.EventBus;
import android.util.Log;

import app.beauty.FuDataHelper;
import app.beauty.MakeupPresets;

import com.lb.library.Callbacks;
import com.lb.library.DebugConfig;

import effect.BundleEffect;

import app.event.RefreshEvent;
import app.event.SecondItemChangedEvent;
import app.event.ThirdItemChangedEvent;

import app.render.EffectEditor;
import app.render.RenderEffect;

import device.DeviceInfo;

import settings.LegacySharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LooksMakeupModule extends BaseMakeupModule {
    /**
     * Taken from index 1 of the looks list, so construction needs at least two looks. It is the
     * look that resetAll and persistMakeup return to.
     */
    private final MakeupItem2 defaultLook;
    private MakeupItem2 currentLook;
    private final LegacySharedPreferences storage;
    private final boolean isFirst;
    /**
     * The LinkedHashMap keeps the filter list order, so getSubModules and every save loop follow
     * it. A repeated key replaces the earlier part but keeps its original position.
     */
    private final Map modulesByKey;
    private final List looks;

    public LooksMakeupModule(LegacySharedPreferences storage, int type) {
        super(type);
        this.modulesByKey = new LinkedHashMap();
        this.looks = MakeupPresets.getMakeupList(true);
        this.defaultLook = (MakeupItem2) looks.get(1);
        registerSubModules(MakeupPresets.getFilterList(type));
        this.currentLook = this.defaultLook;
        this.storage = storage;
        // Type 0 restores each part from storage. Other types make index 0 both the default and
        // the current index, so applyDefault also leads to index 0.
        boolean first = type == 0;
        this.isFirst = first;
        if (first) {
            for (Map.Entry entry : (Set<Map.Entry>) this.modulesByKey.entrySet()) {
                ((MakeupItem) entry.getValue()).restoreState(storage);
            }
            return;
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) this.modulesByKey.entrySet()) {
            ((MakeupItem) entry2.getValue()).setDefaultIndex(0);
            ((MakeupItem) entry2.getValue()).setIndex(0);
            ((MakeupItem) entry2.getValue()).reset();
        }
    }

    private void registerSubModules(List list) {
        for (MakeupItem makeupItem : (List<MakeupItem>) list) {
            this.modulesByKey.put(makeupItem.getKey(), makeupItem);
        }
    }

    // Stores only the changed item for the custom look, otherwise every item
    private void persistMakeup(Callbacks.ValueReceiver receiver) {
        HashMap hashMap = new HashMap();
        // The receiver gets an empty map to fill, for example with one part's three keys. A null
        // receiver or a non-custom look stores every part instead.
        if (receiver != null && this.currentLook.isCustom()) {
            receiver.receive(hashMap);
        } else {
            for (Map.Entry entry : (Set<Map.Entry>) this.modulesByKey.entrySet()) {
                ((MakeupItem) entry.getValue()).saveState(hashMap);
            }
        }
        this.storage.putAll(hashMap);
        // Editing under a non-custom look moves currentLook to the default look and posts a
        // refresh; the live effect is not reconfigured here.
        if (!this.currentLook.isCustom()) {
            this.currentLook = this.defaultLook;
            EventBus.getDefault().post(new RefreshEvent());
        }
    }

    @Override
    protected RenderEffect buildMakeup() {
        EffectEditor makeup = new EffectEditor(new BundleEffect("graphics/face_makeup.bundle"));
        // Without a group, the effect has only the bundle and the two intensities, and the look's
        // path value is not applied.
        MakeupConfigurer group = currentLook.getGroup();
        if (group != null) {
            group.configure(makeup, modulesByKey);
            if (currentLook.hasPath()) {
                if (DebugConfig.DEBUG) {
                    Log.e("LooksMakeupModule", "buildMakeup :" + currentLook.getPath());
                }
                FuDataHelper.getInstance().getBeautyParams(featureType).applyCustomValue(currentLook.getPath(), currentLook.getIntensity());
            }
        }
        makeup.setFilterIntensity(currentLook.getIntensity());
        makeup.setMakeupIntensity(currentLook.getSize());
        // High quality is used only when the device level is above 1.
        makeup.setHighQuality(DeviceInfo.deviceLevel > 1);
        return makeup;
    }

    @Override
    public void updateIntensity(MakeupItem model, float intensity) {
        super.updateIntensity(model, intensity);
        // With the none look, every intensity change is ignored.
        if (currentLook.isNone()) {
            return;
        }
        // A null model stands for the whole-look slider: it changes the look's size and the live
        // effect, and nothing is persisted.
        if (model == null) {
            currentLook.setSize(intensity);
            if (currentMakeup != null) {
                currentMakeup.setMakeupIntensity(intensity);
                return;
            }
            return;
        }
        // The intensity goes to the part's currently selected sub-item; index 0 is the radioNone
        // entry.
        model.getCurrentSubItem().setIntensity(intensity);
        if (currentMakeup != null) {
            // The cast relies on currentMakeup being the EffectEditor that buildMakeup returns.
            model.onApplied((EffectEditor) currentMakeup);
        }
        // For a custom look only this part's keys are written; otherwise every part is saved.
        persistMakeup(values -> model.saveState((Map) values));
    }

    /**
     * Only parts whose current sub-item is not a none item have reset called on them.
     */
    public void resetSubModules() {
        for (Map.Entry entry : (Set<Map.Entry>) this.modulesByKey.entrySet()) {
            MakeupItem makeupItem = (MakeupItem) entry.getValue();
            if (makeupItem.hasSelectedEffect()) {
                makeupItem.reset();
            }
        }
    }

    public MakeupItem2 getDefaultLook() {
        return this.defaultLook;
    }

    public List getSubModules() {
        // Returns a new list in key order, so changing it does not touch the map.
        return new ArrayList(this.modulesByKey.values());
    }

    public MakeupItem2 getCurrentLook() {
        return this.currentLook;
    }

    public List getLooks() {
        return this.looks;
    }

    /**
     * Returns true for any non-custom look, for a custom look whose isSameAmount is false, or when
     * any non-none part is not all-default. It returns false only when all of these checks pass.
     */
    public boolean hasPendingChanges() {
        if (!this.currentLook.isCustom()) {
            return true;
        }
        if (!this.currentLook.isSameAmount()) {
            return true;
        }
        for (Map.Entry entry : (Set<Map.Entry>) this.modulesByKey.entrySet()) {
            MakeupItem value = (MakeupItem) entry.getValue();
            if (!value.isNone() && !value.isAllDefault()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Switches to the default look first, then restores each changed part to its defaults and
     * gives it the live effect. Next it sets look sizes back to their strengths and finally
     * persists every part.
     */
    public void resetAll() {
        setLook(this.defaultLook);
        for (Map.Entry entry : (Set<Map.Entry>) this.modulesByKey.entrySet()) {
            MakeupItem makeupItem = (MakeupItem) entry.getValue();
            if (!makeupItem.isAllDefault()) {
                makeupItem.applyDefault();
                if (currentMakeup != null) {
                    makeupItem.onReverted((EffectEditor) currentMakeup);
                }
            }
        }
        for (MakeupItem2 makeupItem2 : (List<MakeupItem2>) this.looks) {
            if (!makeupItem2.isNone() && !makeupItem2.isSameAmount()) {
                makeupItem2.setSize(makeupItem2.getStrength());
                // Only the current look's new size is pushed to the live effect.
                if (makeupItem2 == this.currentLook && currentMakeup != null) {
                    currentMakeup.setMakeupIntensity(makeupItem2.getSize());
                }
            }
        }
        persistMakeup(null);
    }

    public void setLook(MakeupItem2 makeupItem2) {
        MakeupConfigurer group;
        // On a real switch, a custom look reloads part state from storage and the none look resets
        // every part. Other looks leave the parts as they are.
        if (!this.currentLook.equals(makeupItem2)) {
            this.currentLook = makeupItem2;
            if (this.currentLook.isCustom()) {
                for (Map.Entry entry : (Set<Map.Entry>) this.modulesByKey.entrySet()) {
                    ((MakeupItem) entry.getValue()).restoreState(this.storage);
                }
            } else if (this.currentLook.isNone()) {
                for (Map.Entry entry2 : (Set<Map.Entry>) this.modulesByKey.entrySet()) {
                    ((MakeupItem) entry2.getValue()).reset();
                }
            }
            EventBus.getDefault().post(new RefreshEvent());
            // The live effect is reconfigured in place only when the look has a group and an
            // effect exists; otherwise the next buildMakeup picks up the change.
            if (!this.currentLook.isNone() && (group = this.currentLook.getGroup()) != null && currentMakeup != null) {
                group.configure((EffectEditor) this.currentMakeup, this.modulesByKey);
                this.currentMakeup.setMakeupIntensity(this.currentLook.getSize());
            }
        }
        // The path value is applied even when the same look is selected again.
        if (makeupItem2.hasPath()) {
            if (DebugConfig.DEBUG) {
                Log.e("LooksMakeupModule", "setMakeupLookItem :" + makeupItem2.getPath());
            }
            FuDataHelper.getInstance().getBeautyParams(this.featureType).applyCustomValue(makeupItem2.getPath(), makeupItem2.getIntensity());
        }
    }

    public void resetToDefault() {
        resetSubModules();
        persistMakeup(null);
    }

    public void setSecondItem(MakeupItem makeupItem, MakeupSubItem makeupSubItem) {
        // The position is found by object lookup. A sub-item that is not in the list (-1) or is
        // already selected causes no change.
        int indexOf = makeupItem.getSubItems().indexOf(makeupSubItem);
        if (DebugConfig.DEBUG) {
            Log.e("TAG", "setMakeupSecondItem :" + indexOf);
        }
        if (indexOf == -1 || indexOf == makeupItem.getIndex()) {
            return;
        }
        if (DebugConfig.DEBUG) {
            Log.e("TAG", "setSecondItemIndex :" + indexOf);
        }
        makeupItem.setIndex(indexOf);
        if (currentMakeup != null) {
            // The part's onReverted hook receives the live effect so it can show the new
            // selection.
            makeupItem.onReverted((EffectEditor) currentMakeup);
        }
        EventBus.getDefault().post(new SecondItemChangedEvent(makeupItem, makeupSubItem));
        persistMakeup(values -> makeupItem.saveState((Map) values));
    }

    public void setThirdItem(MakeupItem makeupItem, MakeupSubItem makeupSubItem, MakeupOption makeupOption) {
        // Works the same way one level deeper: the option's position within the sub-item becomes
        // that sub-item's index.
        int indexOf = makeupSubItem.getItems().indexOf(makeupOption);
        if (indexOf == -1 || indexOf == makeupSubItem.getIndex()) {
            return;
        }
        makeupSubItem.setIndex(indexOf);
        if (currentMakeup != null) {
            makeupItem.onReverted((EffectEditor) currentMakeup);
        }
        EventBus.getDefault().post(new ThirdItemChangedEvent(makeupItem, makeupSubItem, makeupOption));
        persistMakeup(values -> makeupItem.saveState((Map) values));
    }
}
