/*
 * Chooses which of four makeup modules drives rendering and routes user actions to it. Only
 * currentModule is attached to the renderer: setCurrentModule detaches the old one, attaches the
 * new one and posts a MakeupChangedEvent, and most setters first update effectModule or
 * styleModule and then make it current. Looks and their sub-items live in effectModule and whole
 * style effects in styleModule. Of the two EmptyMakeupEffect instances, secondaryModule stands for
 * no makeup and stickerModule for a sticker taking over; previousModule remembers what to return
 * to when the sticker goes away.
 */
package app.effect;

import android.util.Log;

import com.lb.library.AppContext;
import com.lb.library.DebugConfig;

import java.util.List;

import app.beauty.MakeupPresets;
import bus.EventBus;
import app.event.MakeupChangedEvent;
import app.makeup.BaseMakeupModule;
import app.makeup.EffectMakeupModule;
import app.makeup.EmptyMakeupEffect;
import app.makeup.LooksMakeupModule;
import app.makeup.MakeupItem;
import app.makeup.MakeupItem2;
import app.makeup.MakeupOption;
import app.makeup.MakeupSubItem;

public class MakeupController extends BaseEffectController {

    private final LooksMakeupModule effectModule;

    private final EffectMakeupModule styleModule;
    private BaseMakeupModule currentModule;
    private final EmptyMakeupEffect secondaryModule;
    /**
     * Set only while stickerModule is current; any setCurrentModule call clears it, so switching
     * modules during a sticker cancels the later restore.
     */
    private BaseMakeupModule previousModule;
    private final EmptyMakeupEffect stickerModule;

    public MakeupController(int activityPage) {
        super(activityPage);
        effectModule = new LooksMakeupModule(preferences, activityPage);
        styleModule = new EffectMakeupModule(activityPage);
        stickerModule = new EmptyMakeupEffect(activityPage);
        secondaryModule = new EmptyMakeupEffect(activityPage);
        // Page 0 starts with the looks module, other pages with the empty secondaryModule.
        if (activityPage == 0) {
            currentModule = effectModule;
        } else {
            currentModule = secondaryModule;
        }
    }

    public void setThirdItem(MakeupItem makeupItem, MakeupSubItem makeupSubItem, MakeupOption makeupOption) {
        if (DebugConfig.DEBUG) {
            Log.e("MakeupController", "setMakeupThirdItem :" + makeupSubItem.getTitle(AppContext.getInstance().getApplication()));
        }
        // The sub-item choice is stored in the looks module first, then that module is made
        // current so it gets rendered.
        effectModule.setThirdItem(makeupItem, makeupSubItem, makeupOption);
        setCurrentModule(effectModule);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On pages other than 0 both modules are reset and the empty module is assigned directly,
        // without detach, attach or an event.
        if (activityPage != 0) {
            styleModule.resetEffects();
            effectModule.resetAll();
            currentModule = secondaryModule;
        }
    }

    @Override
    public void setDataInitialized(boolean initialized) {
        super.setDataInitialized(initialized);
        // Page 1 skips this; elsewhere every module receives the flag, but only currentModule is
        // attached or detached.
        if (activityPage != 1) {
            styleModule.setDataInitialized(initialized);
            effectModule.setDataInitialized(initialized);
            stickerModule.setDataInitialized(initialized);
            secondaryModule.setDataInitialized(initialized);
            if (DebugConfig.DEBUG) {
                Log.e("MakeupController", "setDataInitialized dataInitialized:" + initialized + " activityPage:" + activityPage + " mCurrentMakeupModule:" + currentModule);
            }
            if (initialized) {
                currentModule.attachRender();
            } else {
                currentModule.detachRender();
            }
        }
    }

    public MakeupItem2 findMatchingItem(MakeupItem2 makeupItem2) {
        // Matches by key, searching style effects before looks; when no key matches, the argument
        // itself is returned.
        for (MakeupItem2 candidate : (List<MakeupItem2>) styleModule.getEffectItems()) {
            if (candidate.getKey().equals(makeupItem2.getKey())) {
                return candidate;
            }
        }
        for (MakeupItem2 candidate : (List<MakeupItem2>) effectModule.getLooks()) {
            if (candidate.getKey().equals(makeupItem2.getKey())) {
                return candidate;
            }
        }
        return makeupItem2;
    }

    public MakeupItem2 getCurrentItem() {
        BaseMakeupModule baseMakeupModule = currentModule;
        EffectMakeupModule effectMakeupModule = styleModule;
        // While the style module is not current, noneMakeup is reported instead of its stored
        // selection.
        if (baseMakeupModule != effectMakeupModule) {
            return MakeupPresets.noneMakeup;
        }
        return effectMakeupModule.getSelectedEffect();
    }

    public List getStyleItems() {
        return styleModule.getEffectItems();
    }

    public List getEffectItems() {
        return effectModule.getSubModules();
    }

    public MakeupItem2 getPresetItem() {
        BaseMakeupModule baseMakeupModule = currentModule;
        LooksMakeupModule looksMakeupModule = effectModule;
        // While the looks module is not current, noneMakeupAlt is reported instead of its current
        // look.
        if (baseMakeupModule != looksMakeupModule) {
            return MakeupPresets.noneMakeupAlt;
        }
        return looksMakeupModule.getCurrentLook();
    }

    public List getPresetItems() {
        return effectModule.getLooks();
    }

    public boolean isCustomActive() {
        BaseMakeupModule baseMakeupModule = currentModule;
        // True for the looks module and for the empty secondaryModule; false while a style effect
        // or the sticker module is current.
        return baseMakeupModule == effectModule || baseMakeupModule == secondaryModule;
    }

    public boolean isMakeupApplied() {
        // On page 0 every module other than looks gives true, secondaryModule included; with looks
        // current the result comes from hasPendingChanges.
        if (activityPage == 0) {
            BaseMakeupModule baseMakeupModule = currentModule;
            LooksMakeupModule looksMakeupModule = effectModule;
            if (baseMakeupModule != looksMakeupModule) return true;
            return looksMakeupModule.hasPendingChanges();
        } else {
            // On other pages looks again defers to hasPendingChanges, secondaryModule gives false,
            // and the style or sticker module gives true.
            BaseMakeupModule baseMakeupModule = currentModule;
            LooksMakeupModule looksMakeupModule = effectModule;
            if (baseMakeupModule == looksMakeupModule) return looksMakeupModule.hasPendingChanges();
            else if (baseMakeupModule != secondaryModule) return true;
        }
        return false;
    }

    public void setStyleName(String str) {
        styleModule.onEffectRemoved(str);
    }

    public void setStyleItem(MakeupItem2 makeupItem2) {
        styleModule.setPendingItem(makeupItem2);
    }

    public void onStickerChanged(boolean stickerActive) {
        if (DebugConfig.DEBUG) {
            Log.e("MakeupController", "onStickerMakeupChanged :" + stickerActive);
        }
        BaseMakeupModule baseMakeupModule;
        if (stickerActive) {
            // The switch happens before previousModule is set because setCurrentModule clears
            // previousModule; the reverse order would lose the module to restore. Repeat calls
            // while the sticker module is current change nothing.
            baseMakeupModule = currentModule;
            EmptyMakeupEffect emptyMakeupEffect = stickerModule;
            if (baseMakeupModule != emptyMakeupEffect) {
                setCurrentModule(emptyMakeupEffect);
                previousModule = baseMakeupModule;
            }
        } else {
            // Restoring goes through setCurrentModule, which clears previousModule again, so a
            // second inactive call does nothing.
            baseMakeupModule = previousModule;
            if (baseMakeupModule != null) {
                setCurrentModule(baseMakeupModule);
            }
        }
    }

    public void reset() {
        resetMakeup();
    }

    public void resetMakeup() {
        if (DebugConfig.DEBUG) {
            Log.e("MakeupController", "resetMakeup :");
        }
        styleModule.resetEffects();
        effectModule.resetAll();
        // After a reset the looks module is current, whatever was current before.
        setCurrentModule(effectModule);
    }

    public void setCurrentModule(BaseMakeupModule baseMakeupModule) {
        if (DebugConfig.DEBUG) {
            Log.e("MakeupController", "setCurrentMakeupModule :" + baseMakeupModule);
        }
        // Every switch request, even to the already current module, forgets the saved pre-sticker
        // module.
        if (previousModule != null) {
            previousModule = null;
        }
        // A request for the module already current stops here, so no render change and no event.
        if (currentModule != baseMakeupModule) {
            BaseMakeupModule oldModule = currentModule;
            oldModule.detachRender();
            currentModule = baseMakeupModule;
            baseMakeupModule.attachRender();
            EventBus.getInstance().post(new MakeupChangedEvent());
        }
    }

    public void activatePreset() {
        // Only runs while styleModule or stickerModule is current. A look that is not custom is
        // replaced with the default look before the looks module is attached.
        if (!isCustomActive()) {
            if (!effectModule.getCurrentLook().isCustom()) {
                effectModule.setLook(effectModule.getDefaultLook());
            }
            setCurrentModule(effectModule);
        }
    }

    public void setMakeupEffect(MakeupItem2 makeupItem2) {
        if (DebugConfig.DEBUG) {
            Log.e("MakeupController", "setMakeupEffectItem :" + makeupItem2.getKey());
        }
        // Ids 0 and 1 select a style effect, id 2 selects a look, and any other id is ignored.
        // Reselecting what getCurrentItem reports is a no-op; since it reports noneMakeup while
        // styles are inactive, an item equal to noneMakeup is then ignored.
        int id = makeupItem2.getId();
        if (id == 0 || id == 1) {
            if (!makeupItem2.equals(getCurrentItem())) {
                styleModule.setSelectedEffect(makeupItem2);
                // Choosing the none style also clears the look and its sub-modules and falls back
                // to secondaryModule.
                if (makeupItem2.isNone()) {
                    effectModule.setLook(MakeupPresets.noneMakeupAlt);
                    effectModule.resetSubModules();
                    setCurrentModule(secondaryModule);
                    return;
                }
                setCurrentModule(styleModule);
                return;
            }
            return;
        }
        // Looks compare against getPresetItem, which reports noneMakeupAlt unless the looks module
        // is current.
        if (id != 2 || makeupItem2.equals(getPresetItem())) {
            return;
        }
        effectModule.setLook(makeupItem2);
        // A none look resets the sub-modules and switches to the empty module; any other look
        // makes the looks module current.
        if (makeupItem2.isNone()) {
            effectModule.resetSubModules();
            setCurrentModule(secondaryModule);
            return;
        }
        setCurrentModule(effectModule);
    }

    public void setMakeupIntensity(MakeupItem makeupItem, float intensity) {
        if (DebugConfig.DEBUG) {
            Log.e("MakeupController", "setMakeupIntensity :" + intensity);
        }
        // Goes to whichever module is current, the empty ones included.
        currentModule.updateIntensity(makeupItem, intensity);
    }

    public void setMakeupNone() {
        if (DebugConfig.DEBUG) {
            Log.e("MakeupController", "setMakeupNone :");
        }
        BaseMakeupModule baseMakeupModule = currentModule;
        LooksMakeupModule looksMakeupModule = effectModule;
        // Acts only while the looks module is current; otherwise the call is ignored.
        if (baseMakeupModule == looksMakeupModule) {
            looksMakeupModule.resetToDefault();
            setCurrentModule(secondaryModule);
        }
    }

    public void setMakeupSecondItem(MakeupItem makeupItem, MakeupSubItem makeupSubItem) {
        if (DebugConfig.DEBUG) {
            Log.e("MakeupController", "setMakeupSecondItem :" + makeupSubItem.getTitle(AppContext.getInstance().getApplication()));
        }
        effectModule.setSecondItem(makeupItem, makeupSubItem);
        setCurrentModule(effectModule);
    }
}
