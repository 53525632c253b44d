/*
 * Tracks which sticker makeup is selected from the preset sticker list and builds a render effect
 * from it. Selecting an item creates a new MakeupConfig for it, posts a RefreshEvent and, if
 * attached, rebuilds through attachRender. Intensity changes update both the item's size and the
 * live effect without a rebuild. A pending item is handed to the filter params only when
 * onEffectRemoved reports a matching sticker key, and any selection call drops it.
 */
package app.makeup;

import bus.EventBus;
import android.util.Log;

import app.beauty.FuDataHelper;
import app.beauty.MakeupPresets;

import com.prisario.camera.model.download.StickerDownloads;

import com.lb.library.DebugConfig;

import effect.BundleEffect;

import app.event.RefreshEvent;

import app.render.EffectEditor;
import app.render.RenderEffect;

import device.DeviceInfo;

import java.util.List;

public class EffectMakeupModule extends BaseMakeupModule{
    /**
     * getEffectItems returns this same list, so callers see and change the items that resetEffects
     * updates.
     */
    private final List effectItems;
    private MakeupItem2 selectedEffect;
    /**
     * Stays null until setSelectedEffect picks an item; buildMakeup applies it to the effect for
     * ids 0 and 1.
     */
    private MakeupConfig effectHandle;
    private MakeupItem2 pendingItem;

    public EffectMakeupModule(int type) {
        super(type);
        this.selectedEffect = MakeupPresets.noneMakeup;
        this.effectItems = MakeupPresets.getStickerList(true);
    }

    @Override
    protected RenderEffect buildMakeup() {
        EffectEditor effect;
        // Type 0 loads the sticker bundle itself, type 1 combines it with the face makeup bundle
        if (selectedEffect.getId() == 0) {
            effect = new EffectEditor(new BundleEffect(this.selectedEffect.getSticker().getBundlePath()));
            effect.setBaseIntensity(1.0d);
            effect.setFilterIntensity(selectedEffect.getIntensity());
            this.effectHandle.applyTo(effect);
        } else if (selectedEffect.getId() != 1) {
            return null;
        } else {
            effect = new EffectEditor(new BundleEffect("graphics/face_makeup.bundle"));
            effect.setCombinedBundle(new BundleEffect(this.selectedEffect.getSticker().getBundlePath()));
            effect.setFilterIntensity(selectedEffect.getIntensity());
            this.effectHandle.applyTo(effect);
        }
        // Size is the user-set strength, the same value updateIntensity writes into the item.
        effect.setMakeupIntensity(this.selectedEffect.getSize());
        // High quality is used only above level 1. For example, level 2 enables it and level 1
        // does not.
        effect.setHighQuality(DeviceInfo.deviceLevel > 1);
        if (selectedEffect.hasPath()) {
            if (DebugConfig.DEBUG) {
                Log.e("EffectMakeupModule", "setMakeupLookItem :" + selectedEffect.getPath());
            }
            // Items that carry a path also push their intensity into this feature type's beauty
            // params.
            FuDataHelper.getInstance().getBeautyParams(featureType).applyCustomValue(selectedEffect.getPath(), selectedEffect.getIntensity());
        }
        return effect;
    }

    @Override
    public void updateIntensity(MakeupItem model, float intensity) {
        super.updateIntensity(model, intensity);
        // With the none item selected, intensity changes are ignored. The model argument is not
        // consulted here.
        if (!this.selectedEffect.isNone()) {
            this.selectedEffect.setSize(intensity);
            if (currentMakeup != null) {
                currentMakeup.setMakeupIntensity(intensity);
            }
        }
    }

    public MakeupItem2 getSelectedEffect() {
        return this.selectedEffect;
    }

    public List getEffectItems() {
        return this.effectItems;
    }

    public void onEffectRemoved(String stickerKey) {
        MakeupItem2 makeupItem2 = this.pendingItem;
        // This acts only while a pending item exists and its sticker matches the key; otherwise
        // the call is ignored.
        if (makeupItem2 == null || !StickerDownloads.matchesItem(stickerKey, makeupItem2.getSticker())) {
            return;
        }
        // The pending item is passed to the filter params for this feature type and then cleared,
        // so it is handed over once.
        FuDataHelper.getInstance().getFilterParams(this.featureType).setMakeupEffect(this.pendingItem);
        this.pendingItem = null;
    }

    public void setPendingItem(MakeupItem2 makeupItem2) {
        this.pendingItem = makeupItem2;
    }

    public void resetEffects() {
        // Every non-none item whose isSameAmount is false gets its size set back to its strength,
        // and then none is selected.
        for (MakeupItem2 makeupItem2 : (List<MakeupItem2>) this.effectItems) {
            if (!makeupItem2.isNone() && !makeupItem2.isSameAmount()) {
                makeupItem2.setSize(makeupItem2.getStrength());
            }
        }
        setSelectedEffect(MakeupPresets.noneMakeup);
    }

    public void setSelectedEffect(MakeupItem2 makeupItem2) {
        // Any selection call cancels the pending item, even when the same item is selected again.
        if (this.pendingItem != null) {
            this.pendingItem = null;
        }
        if (makeupItem2 == null) {
            makeupItem2 = MakeupPresets.noneMakeup;
        }
        // Selecting the current item again keeps its config and does not rebuild.
        if (this.selectedEffect.equals(makeupItem2)) {
            return;
        }
        this.selectedEffect = makeupItem2;
        // Each new selection gets a fresh MakeupConfig built from its title, replacing the
        // previous one.
        this.effectHandle = new MakeupConfig(makeupItem2.getTitle());
        EventBus.getDefault().post(new RefreshEvent());
        if (this.attached) {
            // attachRender rebuilds only once data is initialized; otherwise the new selection is
            // used at the next build.
            attachRender();
        }
    }
}
