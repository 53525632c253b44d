/*
 * Preset in which all ten categories are picked by key. Lip, blush, brow, eyeshadow, eyeliner and
 * eyelash also get a color option picked by label. Every category's current sub item gets an
 * intensity from 0.4 to 1.0, and each lookup that misses falls back to index 0.
 */
package app.makeup2;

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

public class MakeupPresetVariantC extends MakeupPresetApplier {

    @Override
    protected void applyFoundation(FoundationMakeup item) {
        // Foundation is picked by key only; intensity 0.7 goes to the sub item read after
        // setIndex, the entry that lookup chose.
        int index = findItemIndex(item.getSubItems(), "foundation_06");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        subItem.setIntensity(0.7f);
    }

    @Override
    protected void applyLip(LipstickMakeup item) {
        int index = findItemIndex(item.getSubItems(), "lip_20");
        item.setIndex(index);

        // The color index is set on the sub item, not the item: findColorIndex scans this lip sub
        // item's own option labels for "lip_style_01".
        MakeupSubItem subItem = item.getCurrentSubItem();
        {
            String targetLabel = "lip_style_01";
            subItem.setIndex(findColorIndex(subItem.getItems(), targetLabel));
        }
        subItem.setIntensity(0.85f);
    }

    @Override
    protected void applyBlush(BlusherItem item) {
        int index = findItemIndex(item.getSubItems(), "blush_09");
        item.setIndex(index);

        // If "blush_style_02" is not among the chosen blush's labels, index 0 is used and the
        // first option still gets 0.73.
        MakeupSubItem subItem = item.getCurrentSubItem();
        {
            String targetLabel = "blush_style_02";
            subItem.setIndex(findColorIndex(subItem.getItems(), targetLabel));
        }
        subItem.setIntensity(0.73f);
    }

    @Override
    protected void applyEyeBrow(EyebrowItem item) {
        int index = findItemIndex(item.getSubItems(), "brow_11");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        {
            // The brow color pick and intensity 0.4 both go to the one sub item fetched above.
            String targetLabel = "brow_color_00";
            subItem.setIndex(findColorIndex(subItem.getItems(), targetLabel));
        }
        subItem.setIntensity(0.4f);
    }

    @Override
    protected void applyEyeShadow(EyeshadowItem item) {
        int index = findItemIndex(item.getSubItems(), "eyeshadow_06");
        item.setIndex(index);

        {
            MakeupSubItem subItem = item.getCurrentSubItem();
            {
                String targetLabel = "eyeshadow_color_1";
                subItem.setIndex(findColorIndex(subItem.getItems(), targetLabel));
            }
        }
        // getCurrentSubItem is called a second time here; since the first call only the sub item's
        // color index changed, not the item's index.
        item.getCurrentSubItem().setIntensity(0.82f);
    }

    @Override
    protected void applyEyeLiner(EyelinerMakeupItem item) {
        int index = findItemIndex(item.getSubItems(), "eyeliner_02");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        {
            String targetLabel = "eyeliner_color_01";
            subItem.setIndex(findColorIndex(subItem.getItems(), targetLabel));
        }
        subItem.setIntensity(0.7f);
    }

    @Override
    protected void applyEyelash(EyelashMakeupItem item) {
        int index = findItemIndex(item.getSubItems(), "eyelash_05");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        {
            // A miss on key "eyelash_05" and on label "eyelash_color_01" would give index 0 twice:
            // first eyelash, first color.
            String targetLabel = "eyelash_color_01";
            subItem.setIndex(findColorIndex(subItem.getItems(), targetLabel));
        }
        subItem.setIntensity(0.72f);
    }

    @Override
    protected void applyHighlight(HighlightMakeup item) {
        // Highlight, shadow and pupil, like foundation, get no color pick; setIndex is not called
        // on their sub items here.
        int index = findItemIndex(item.getSubItems(), "hightlight_11");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        subItem.setIntensity(0.7f);
    }

    @Override
    protected void applyShadow(ShadowMakeup item) {
        int index = findItemIndex(item.getSubItems(), "shadow_02");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        subItem.setIntensity(0.7f);
    }

    @Override
    protected void applyPupil(PupilMakeupItem item) {
        int index = findItemIndex(item.getSubItems(), "pupil_05");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        subItem.setIntensity(1.0f);
    }
}
