/*
 * Applies a fixed makeup preset to a map of makeup items. configure first resets all sub items of
 * every map value. Then, for each of ten known keys present in the map, it casts the value to its
 * category type and passes it to an abstract hook. Finally it hands the map to the parent
 * configure. Subclasses implement the hooks and turn key and label names into list positions with
 * findItemIndex and findColorIndex.
 */
package app.makeup2;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.render.EffectEditor;
import app.makeup.MakeupGroupApplier;
import app.makeup.MakeupItem;
import app.makeup.MakeupOption;
import app.makeup.MakeupSubItem;

import makeup.BlusherItem;
import makeup.EyebrowItem;
import makeup.EyelashMakeupItem;
import makeup.EyelinerMakeupItem;
import makeup.EyeshadowItem;
import makeup.FoundationMakeup;
import makeup.HighlightMakeup;
import makeup.LipstickMakeup;
import makeup.PupilMakeupItem;
import makeup.ShadowMakeup;

public abstract class MakeupPresetApplier extends MakeupGroupApplier {

    @SuppressWarnings("unchecked")
    @Override
    public void configure(EffectEditor editor, Map subItems) {

        // reset every sub item before the preset is applied
        for (Iterator it = subItems.entrySet().iterator(); it.hasNext(); ) {
            // Every map value is cast to MakeupItem, so a value of another type throws
            // ClassCastException; resetting before any hook means a category whose key is absent
            // still has its sub items reset.
            MakeupItem item = (MakeupItem) ((Map.Entry) it.next()).getValue();
            for (MakeupSubItem subItem : item.getSubItems()) {
                subItem.reset();
            }
        }

        {
            // Each lookup casts to its category type, so the value under this key must be that
            // type; a missing key or null value skips the hook.
            FoundationMakeup item = (FoundationMakeup) subItems.get("makeup_intensity_foundation");
            if (item != null) {
                applyFoundation(item);
            }
        }
        {
            LipstickMakeup item = (LipstickMakeup) subItems.get("makeup_intensity_lip");
            if (item != null) {
                applyLip(item);
            }
        }
        {
            BlusherItem item = (BlusherItem) subItems.get("makeup_intensity_blusher");
            if (item != null) {
                applyBlush(item);
            }
        }
        {
            EyebrowItem item = (EyebrowItem) subItems.get("makeup_intensity_eyeBrow");
            if (item != null) {
                applyEyeBrow(item);
            }
        }
        {
            EyeshadowItem item = (EyeshadowItem) subItems.get("makeup_intensity_eye");
            if (item != null) {
                applyEyeShadow(item);
            }
        }
        {
            EyelinerMakeupItem item = (EyelinerMakeupItem) subItems.get("makeup_intensity_eyeLiner");
            if (item != null) {
                applyEyeLiner(item);
            }
        }
        {
            EyelashMakeupItem item = (EyelashMakeupItem) subItems.get("makeup_intensity_eyelash");
            if (item != null) {
                applyEyelash(item);
            }
        }
        {
            HighlightMakeup item = (HighlightMakeup) subItems.get("makeup_intensity_highlight");
            if (item != null) {
                applyHighlight(item);
            }
        }
        {
            ShadowMakeup item = (ShadowMakeup) subItems.get("makeup_intensity_shadow");
            if (item != null) {
                applyShadow(item);
            }
        }
        {
            PupilMakeupItem item = (PupilMakeupItem) subItems.get("makeup_intensity_pupil");
            if (item != null) {
                applyPupil(item);
            }
        }

        // The parent configure runs last, so it sees the indices and intensities the hooks have
        // just set.
        super.configure(editor, subItems);
    }

    /**
     * Hooks run at most once per configure, in the order of the blocks above, each on an item
     * already reset.
     */
    protected abstract void applyFoundation(FoundationMakeup item);

    protected abstract void applyLip(LipstickMakeup item);

    protected abstract void applyBlush(BlusherItem item);

    protected abstract void applyEyeBrow(EyebrowItem item);

    protected abstract void applyEyeShadow(EyeshadowItem item);

    protected abstract void applyEyeLiner(EyelinerMakeupItem item);

    protected abstract void applyEyelash(EyelashMakeupItem item);

    protected abstract void applyHighlight(HighlightMakeup item);

    protected abstract void applyShadow(ShadowMakeup item);

    protected abstract void applyPupil(PupilMakeupItem item);


    /**
     * Linear scan on getKey where the first match wins. A miss returns 0, not -1: looking up
     * "lip_02" among keys [lip_00, lip_01] selects index 0. resName must not be null, as equals is
     * called on it.
     */
    protected int findItemIndex(List<MakeupSubItem> optionList, String resName) {
        for (int i = 0; i < optionList.size(); i++) {
            if (resName.equals(optionList.get(i).getKey())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same scan as findItemIndex but on MakeupOption labels; an unmatched label, or an empty list,
     * also yields 0.
     */
    protected int findColorIndex(List<MakeupOption> optionList, String resName) {
        for (int i = 0; i < optionList.size(); i++) {
            if (resName.equals(optionList.get(i).getLabel())) {
                return i;
            }
        }
        return 0;
    }
}
