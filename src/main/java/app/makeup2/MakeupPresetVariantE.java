/*
 * Preset that selects each of the ten categories by key; lip, blush, brow, eyeshadow, eyeliner and
 * eyelash also get a color option chosen by label. Intensities set on the current sub items range
 * from 0.4 to 0.9, and any unmatched key or label resolves to index 0.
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

public class MakeupPresetVariantE extends MakeupPresetApplier {

    @Override
    protected void applyFoundation(FoundationMakeup item) {
        // Example: if "foundation_04" sits at position 4 of the foundation list, setIndex(4)
        // selects it and that sub item gets 0.8.
        int index = findItemIndex(item.getSubItems(), "foundation_04");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        subItem.setIntensity(0.8f);
    }

    @Override
    protected void applyLip(LipstickMakeup item) {
        int index = findItemIndex(item.getSubItems(), "lip_16");
        item.setIndex(index);

        {
            // The lip sub item is fetched inside this block for the color pick and again below for
            // the intensity; the item's index is unchanged between the two.
            MakeupSubItem subItem = item.getCurrentSubItem();
            {
                String targetLabel = "lip_style_04";
                subItem.setIndex(findColorIndex(subItem.getItems(), targetLabel));
            }
        }
        item.getCurrentSubItem().setIntensity(0.9f);
    }

    @Override
    protected void applyBlush(BlusherItem item) {
        int index = findItemIndex(item.getSubItems(), "blush_04");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        {
            // The blush color label is matched with getLabel, unlike the item key, which is
            // matched with getKey.
            String targetLabel = "blush_style_09";
            subItem.setIndex(findColorIndex(subItem.getItems(), targetLabel));
        }
        subItem.setIntensity(0.4f);
    }

    @Override
    protected void applyEyeBrow(EyebrowItem item) {
        int index = findItemIndex(item.getSubItems(), "brow_11");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        {
            String targetLabel = "brow_color_03";
            subItem.setIndex(findColorIndex(subItem.getItems(), targetLabel));
        }
        // Brow intensity 0.77 goes to the sub item whose color was just set.
        subItem.setIntensity(0.77f);
    }

    @Override
    protected void applyEyeShadow(EyeshadowItem item) {
        int index = findItemIndex(item.getSubItems(), "eyeshadow_05");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        {
            String targetLabel = "eyeshadow_color_1";
            subItem.setIndex(findColorIndex(subItem.getItems(), targetLabel));
        }
        subItem.setIntensity(0.42f);
    }

    @Override
    protected void applyEyeLiner(EyelinerMakeupItem item) {
        int index = findItemIndex(item.getSubItems(), "eyeliner_01");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        {
            // Eyeliner color "eyeliner_color_05" is looked up in the chosen eyeliner's options;
            // when unmatched, the first option is used.
            String targetLabel = "eyeliner_color_05";
            subItem.setIndex(findColorIndex(subItem.getItems(), targetLabel));
        }
        subItem.setIntensity(0.7f);
    }

    @Override
    protected void applyEyelash(EyelashMakeupItem item) {
        int index = findItemIndex(item.getSubItems(), "eyelash_02");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        {
            String targetLabel = "eyelash_color_03";
            subItem.setIndex(findColorIndex(subItem.getItems(), targetLabel));
        }
        subItem.setIntensity(0.7f);
    }

    @Override
    protected void applyHighlight(HighlightMakeup item) {
        // Highlight, shadow and pupil are key-only, with no color index set on their sub items.
        int index = findItemIndex(item.getSubItems(), "hightlight_03");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        subItem.setIntensity(0.71f);
    }

    @Override
    protected void applyShadow(ShadowMakeup item) {
        int index = findItemIndex(item.getSubItems(), "shadow_01");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        subItem.setIntensity(0.9f);
    }

    @Override
    protected void applyPupil(PupilMakeupItem item) {
        // The pupil key is matched exactly with equals, so "pupil_01_5" must appear verbatim as a
        // sub item key or position 0 is used.
        int index = findItemIndex(item.getSubItems(), "pupil_01_5");
        item.setIndex(index);

        MakeupSubItem subItem = item.getCurrentSubItem();
        subItem.setIntensity(0.49f);
    }
}
